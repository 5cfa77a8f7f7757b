package com.torlalix.alltrt

import android.content.Context
import com.torlalix.alltrt.util.viewmodel.MainViewModel

/**
 * base fragment
 */

open class BaseFragment : CoroutineFragment() {

    lateinit var mainViewModel: MainViewModel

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
