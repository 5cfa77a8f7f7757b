package com.torlalix.alltrt

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.torlalix.alltrt.util.viewmodel.MainViewModel

/**
 * base fragment
 */

open class BaseFragment : CoroutineFragment() {

    lateinit var mainViewModel: MainViewModel

    /**
     * The activity this fragment is attached to, or null before attach and after detach.
     */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    override fun onAttach(context: Context) {
        // The host must be a BaseActivity, or this cast throws. Its mainViewModel is already set
        // by this point.
        mainViewModel = (lifecycleActivity!! as BaseActivity).mainViewModel
        super.onAttach(context)
    }

    override fun onPause() {
        showHideBottomSheet()
        super.onPause()
    }

    private fun showHideBottomSheet() {
    }
}
