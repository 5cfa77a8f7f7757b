/*
 * Shows a modal dialog with three choices: a share image, a finish button and a continue button.
 * Share and finish notify the optional listener through onShare or onFinish and then dismiss.
 * Continue only dismisses. An atomic flag is raised in show and onResume and cleared in onDismiss,
 * and getIsShowing reports it.
 */
package com.torlalix.alltrt.util.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.torlalix.alltrt.R
import java.util.concurrent.atomic.AtomicBoolean

/**
 * view.findViewによるView初期化
 */
class BackDialogSharing : DialogFragment() {

    //メンバ変数
    private var sharingImageView: ImageView? = null
    private var finishView: TextView? = null
    private var onClickListener: OnClickListener? = null
    /**
     * This flag is raised before super.show, so it reads true at once, even before the dialog is
     * attached. onResume raises it again when the fragment resumes, and onDismiss lowers it.
     */
    private val isShowing = AtomicBoolean(false)

    override fun show(manager: FragmentManager, tag: String?) {
        isShowing.set(true)
        super.show(manager, tag)
    }

    override fun onResume() {
        super.onResume()
        isShowing.set(true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing.set(false)
    }

    fun getIsShowing(): Boolean {
        return isShowing.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //レイアウト指定
        return inflater.inflate(R.layout.dialog_back_sharing, container)
    }

    override fun onStart() {
        super.onStart()

        if (context == null) return

        // Taps outside do not close the dialog. Both the dialog and its window are asserted
        // non-null here.
        dialog!!.setCanceledOnTouchOutside(false)

        val window : Window = dialog!!.window!!
        val lp: WindowManager.LayoutParams = window.attributes
        // The screen behind is dimmed to 60%, and the window background is cleared so that only
        // the layout's own drawing shows.
        lp.dimAmount = 0.6f
        window.attributes = lp
        window.setBackgroundDrawableResource(android.R.color.transparent)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //コンポーネントの作成
        sharingImageView = view.findViewById(R.id.sharingImageView)
        //リスナー登録
        sharingImageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The listener is held only in a field, so it must be set on this instance before
                // the user taps. The dialog dismisses either way.
                if (onClickListener != null) {
                    onClickListener?.onShare()
                }
                dismiss()
            }

        })
        //コンポーネントの作成
        finishView = view.findViewById(R.id.tv_finish)
        //リスナー登録
        finishView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (onClickListener != null) {
                    onClickListener?.onFinish()
                }
                dismiss()
            }

        })

        //コンポーネントの作成
        val tvCancel: TextView = view.findViewById(R.id.tv_continue)
        //リスナー登録
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }

        })
    }

    companion object {
        //インスタンスの取得
        fun newInstance(): BackDialogSharing {
            return BackDialogSharing()
        }
    }

    /**
     * クリックリスナーインターフェース
     */
    interface OnClickListener {
        fun onShare()
        fun onFinish()
    }

    /**
     * Passing null clears the listener, and the share and finish buttons then only dismiss.
     */
    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }
}
