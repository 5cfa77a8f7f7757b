/*
 * Base for the app's activities: takes the shared MainViewModel from the application object, shows
 * its toast events while resumed, and records its destruction in isFinished.
 */
package com.torlalix.alltrt

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.torlalix.alltrt.extensions.activityPaused
import com.torlalix.alltrt.extensions.activityResumed
import com.torlalix.alltrt.util.viewmodel.MainViewModel

/**
 * base 액티비티
 */

open class BaseActivity : AppCompatActivity() {

    lateinit var mainViewModel: MainViewModel
    var isFinished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, which may reattach restored fragments whose
        // BaseFragment.onAttach reads this field.
        mainViewModel = (application as TorlaLixApp).mainViewModel
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        activityResumed()
        mainViewModel.toastEvent.observe(this, Observer {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
    }

    override fun onPause() {
        super.onPause()
        activityPaused()
    }

    override fun onDestroy() {
        // Read by MainActivity.onBackPressed to finish directly.
        isFinished = true
        super.onDestroy()
    }
}
