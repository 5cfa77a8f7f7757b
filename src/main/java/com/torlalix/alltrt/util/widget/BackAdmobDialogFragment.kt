/*
 * Shows a modal dialog with a native ad, a finish button and a cancel button. The caller gets an
 * instance from newInstance, passes the ad and an optional listener through the setters, and then
 * calls show. When the view is created, the ad is bound if one was given; otherwise the
 * empty-state text is shown. Finish calls the listener's onClickFinish and then dismisses, while
 * cancel only dismisses. An atomic flag is raised in show and onResume and cleared in onDismiss,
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
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.ads.nativead.NativeAd
import com.torlalix.alltrt.R
import java.util.concurrent.atomic.AtomicBoolean

class BackAdmobDialogFragment : DialogFragment() {

    //メンバ変数
    private var adView: NativeMediumView? = null
    private var finishView: TextView? = null
    private var emptyTextView: TextView? = null
    private var tvCancel: TextView? = null
    private var clickListener: OnClickListener? = null
    private var nativeAd: NativeAd? = null
    /**
     * This flag is raised before super.show, so getIsShowing already returns true while the
     * fragment transaction is still pending and a second check made right after show sees it.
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
        return inflater.inflate(R.layout.dialog_fragment_back_admob, container)
    }

    override fun onStart() {
        super.onStart()

        if (context == null) return

        // Taps outside the dialog do not close it. The dialog and its window are asserted
        // non-null, so this code throws if the fragment has no dialog.
        dialog!!.setCanceledOnTouchOutside(false)

        val window : Window = dialog!!.window!!
        val lp: WindowManager.LayoutParams = window.attributes
        // The screen behind is dimmed to 60%, and the window background is made transparent so
        // that only the layout's own drawing is visible.
        lp.dimAmount = 0.6f
        window.attributes = lp
        window.setBackgroundDrawableResource(android.R.color.transparent)


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //コンポーネントの作成
        adView = view.findViewById(R.id.nativeView)
        finishView = view.findViewById(R.id.tv_finish)
        emptyTextView = view.findViewById(R.id.emptyTextView)
        tvCancel = view.findViewById(R.id.tv_cancel)

        // The ad is read only at this point, so setNativeAd must be called before the view is
        // created. A later call changes the field but not the view already shown.
        if(nativeAd != null){
            adView?.setNativeAd(nativeAd!!)
            emptyTextView?.visibility = View.GONE
        }else{
            emptyTextView?.visibility = View.VISIBLE
        }

        //リスナー登録
        finishView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (clickListener != null) {
                    clickListener?.onClickFinish()
                }
                // The dialog is dismissed whether or not a listener was set.
                dismiss()
            }

        })

        tvCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }

        })

    }

    companion object {
        //インスタンスの取得
        fun newInstance(): BackAdmobDialogFragment {
            return BackAdmobDialogFragment()
        }
    }

    /**
     * クリックリスナーインターフェース
     */
    interface OnClickListener {
        fun onClickFinish()
    }

    //クリックリスナーに代入
    fun setClickListener(clickListener: OnClickListener?) {
        this.clickListener = clickListener
    }

    //広告に代入
    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
    }
}
