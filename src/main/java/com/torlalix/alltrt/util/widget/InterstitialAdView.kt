/*
 * Shows a full-screen splash overlay while an interstitial ad loads, then hides itself once the ad
 * appears, fails, or is skipped. showSplashAndAd starts a load only when none is pending and no ad
 * is held. loadAd's callback either hides the splash or passes the ad to showInterstitialAd. That
 * happens only when the app reports an activity as visible. The loading flag and the held ad are
 * shared between these steps. Every hide goes through disappear, which runs on a main-thread scope
 * cancelled when the view leaves the window.
 */
package com.torlalix.alltrt.util.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.torlalix.alltrt.R
import com.torlalix.alltrt.TorlaLixApp
import com.torlalix.alltrt.util.ad.AdKey
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InterstitialAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Parent of scope; cancelling it on detach drops any hide still queued.
     */
    val job: CompletableJob = Job()

    /**
     * Main dispatcher, so disappear can change visibility from any caller.
     */
    val scope = CoroutineScope(Dispatchers.Main + job)


    init {
        setUpViews(context)
    }

    private fun setUpViews(context: Context) {
        // Passing this as root attaches the splash layout to this view.
        LayoutInflater.from(context).inflate(R.layout.activity_splash, this)
        // The colour is looked up by a name stored in a string resource. getIdentifier returns 0
        // for an unknown name, and getColor then throws.
        val splashColorId = context.resources.getIdentifier(context.getString(R.string.splash_color), "color", context.packageName)
        this.findViewById<FrameLayout>(R.id.splashLayout)
            .setBackgroundColor(ContextCompat.getColor(context, splashColorId))
        // A clickable overlay consumes touches so they don't reach views underneath.
        isClickable = true

        // Same runtime lookup for the splash image, which Glide then loads by resource id.
        val splashImageId = context.resources.getIdentifier(context.getString(R.string.mipmapres), "mipmap", context.packageName)
        Glide.with(this).load(splashImageId).into(this.findViewById<ImageView>(R.id.splashImageView))

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this, disappear launches into a cancelled scope and has no effect.
        job.cancel()
    }
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * True from the check in showSplashAndAd until either load callback runs.
     */
    private var mAdIsLoading: Boolean = false

    private fun showInterstitialAd(activity: Activity) {

        // With no ad held, the splash is hidden at once.
        if (mInterstitialAd != null) {
            mInterstitialAd!!.fullScreenContentCallback = object:
                FullScreenContentCallback() {
                // Clearing the ad lets a later showSplashAndAd load a fresh one.
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    mInterstitialAd = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                    // Called when fullscreen content failed to show.
                    mInterstitialAd = null
                    disappear()
                }

                // The splash hides as soon as the ad covers the screen, not after it is dismissed.
                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    disappear()
                }
            }

            mInterstitialAd?.show(activity)
        } else {
            disappear()
        }
    }

    internal fun loadAd(activity: Activity) {
        InterstitialAd.load(
            context, context.getString(R.string.admob_front_key), AdKey.adRequest,
            object : InterstitialAdLoadCallback() {
                // Both flags are reset so a later call can retry the load.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    mAdIsLoading = false
                    mInterstitialAd = null
                    disappear()
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    mAdIsLoading = false
                    // If the activity is not visible, the ad is not shown and the splash goes.
                    if ((context.applicationContext as TorlaLixApp).isActivityVisible()) {
                        showInterstitialAd(activity)
                    } else {
                        disappear()
                    }

                }
            })
    }

    /**
     * Safe to call repeatedly; each call only sets GONE again.
     */
    fun disappear() {
        scope.launch {
            this@InterstitialAdView.visibility = View.GONE
        }


    }

    fun showSplashAndAd(context: Context, activity: Activity) {
        // If the coroutine throws, the splash is hidden instead of staying on screen.
        val handler = CoroutineExceptionHandler { _, _ ->
            disappear()
        }

        GlobalScope.launch (Dispatchers.Default + handler) {
            //We don't want to load unneeded ads all the time, so we check if it is necessary
            withContext(Dispatchers.Main + handler) {
                // The check and the set happen in one main-thread block. Two calls therefore
                // cannot both start a load. A call made while an ad is pending or held starts
                // nothing.
                if (!mAdIsLoading && mInterstitialAd == null) {
                    mAdIsLoading = true
                    loadAd(activity)
                }
            }

        }
    }

}
