/*
 * Shows a modal dialog with a review button and a close button. Each button calls the matching
 * method of the optional listener and then dismisses. The caller gets an instance from
 * newInstance, sets a listener and then shows it.
 */
package com.torlalix.alltrt.util.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.torlalix.alltrt.R

class BackFirstDialogFragment : DialogFragment() {

    //メンバ変数
    private var reviewTextView: TextView? = null
    private var closeTextView: TextView? = null
    private var onClickListener: OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //レイアウト指定
        return inflater.inflate(R.layout.dialog_back_first, container)
    }

    override fun onStart() {
        super.onStart()

        if (context == null) return

        // Styling is skipped quietly when the fragment has no dialog or the dialog has no window.
        if (dialog != null) {
            dialog!!.setCanceledOnTouchOutside(false)

            val window : Window? = dialog!!.window
            if (window != null) {
                val lp: WindowManager.LayoutParams = window.attributes
                // The background is dimmed to 60% behind a transparent window, so only the
                // layout's own drawing is visible.
                lp.dimAmount = 0.6f
                window.attributes = lp
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //コンポーネントの作成
        reviewTextView = view.findViewById(R.id.reviewTextView)
        closeTextView = view.findViewById(R.id.closeTextView)

        //リスナー登録
        closeTextView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The close button maps to onClickFinish, and the dialog dismisses even when no
                // listener is set.
                if (onClickListener != null) {
                    onClickListener?.onClickFinish()
                }
                dismiss()
            }

        })

        //リスナー登録
        reviewTextView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The review button maps to onClickReview. The listener runs before dismiss, while
                // the fragment is still attached.
                if (onClickListener != null) {
                    onClickListener?.onClickReview()
                }
                dismiss()
            }

        })
    }

    companion object {
        //インスタンスの取得
        fun newInstance(): BackFirstDialogFragment {
            return BackFirstDialogFragment()
        }
    }

    /**
     * クリックリスナーインターフェース
     */
    interface OnClickListener {
        fun onClickFinish()
        fun onClickReview()
    }

    /**
     * The listener is stored only in a field, so it must be set on the instance that is shown.
     * Passing null leaves both buttons dismiss-only.
     */
    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }
}
