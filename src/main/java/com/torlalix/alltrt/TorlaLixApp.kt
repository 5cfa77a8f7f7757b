/*
 * Application object that builds one MainViewModel over a Retrofit GithubApi at construction,
 * initializes SharedHelper and starts Koin in onCreate, and keeps a visibility flag set by
 * activityResumed and cleared by activityPaused.
 */
package com.torlalix.alltrt

import androidx.multidex.MultiDexApplication
import com.torlalix.alltrt.api.GithubApi
import com.torlalix.alltrt.api.provideOkHttpClient
import com.torlalix.alltrt.api.provideRetrofit
import com.torlalix.alltrt.util.SharedHelper
import com.torlalix.alltrt.util.viewmodel.MainViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class TorlaLixApp : MultiDexApplication() {

    val mainViewModel: MainViewModel

    var activityVisible = false

    override fun onCreate() {
        super.onCreate()
        SharedHelper.init(this)

        startKoin {
            androidLogger()
            androidContext(this@TorlaLixApp)
        }
    }

    /**
     * Runs at construction, before onCreate, so mainViewModel exists when BaseActivity.onCreate
     * reads it.
     */
    init {
        val okHttpClient = provideOkHttpClient()
        val retrofit = provideRetrofit(okHttpClient)
        val api = retrofit.create(GithubApi::class.java)
        mainViewModel = MainViewModel(api)
    }

    fun isActivityVisible() = activityVisible

    fun activityResumed() {
        activityVisible = true
    }

    fun activityPaused() {
        activityVisible = false
    }
}
