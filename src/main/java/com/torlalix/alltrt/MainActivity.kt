/*
 * Main screen: on create it initializes ads and messaging, preloads a native ad into the
 * back-press dialog, clears the notification badge, checks ad consent before showing the splash
 * interstitial, and adds MainFragment. Back presses show a first-launch dialog once, then toggle
 * the ad dialog, whose finish button closes the activity.
 */
package com.torlalix.alltrt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.MobileAds
import com.google.firebase.messaging.FirebaseMessaging
import com.torlalix.alltrt.extensions.addFragment
import com.torlalix.alltrt.extensions.clickReview
import com.torlalix.alltrt.util.SharedHelper
import com.torlalix.alltrt.util.ad.AdKey
import com.torlalix.alltrt.util.ad.ConsentSDK
import com.torlalix.alltrt.util.fragment.MainFragment
import com.torlalix.alltrt.util.widget.BackAdmobDialogFragment
import com.torlalix.alltrt.util.widget.BackFirstDialogFragment
import com.torlalix.alltrt.util.widget.InterstitialAdView
import me.leolin.shortcutbadger.ShortcutBadger

class MainActivity : BaseActivity() {

    private lateinit var adLoader: AdLoader
    /**
     * Built with the activity instance so the native ad loaded in onCreate can be handed to it
     * before it is shown; the same instance is reused on every back press.
     */
    private val backDialogFragment: BackAdmobDialogFragment =
        BackAdmobDialogFragment.newInstance().apply {
            setClickListener(object : BackAdmobDialogFragment.OnClickListener {
                override fun onClickFinish() {
                    finish()
                }
            })
        }

    lateinit var consentSDK: ConsentSDK

    var isFromDeepLink = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_bottom)

        MobileAds.initialize(this) {}
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.distinct))

        consentSDK = AdKey.getConsentSdk(this, getString(R.string.admobpubid))
        // Each native ad the loader delivers is passed to backDialogFragment; the AdListener
        // overrides nothing.
        adLoader = AdLoader.Builder(this, getString(R.string.admob_native_dialog_key))
            .forNativeAd { backDialogFragment.setNativeAd(it) }
            .withAdListener(object : AdListener() {})
            .build()
        adLoader.loadAd(AdKey.adRequest)

        SharedHelper.clearNotificationCount()
        ShortcutBadger.removeCount(this)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Besides the short toast BaseActivity registers in onResume, this observer shows each
        // event as a long toast.
        mainViewModel.toastEvent.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        }

        // True when the launching intent carries a "video" extra of any serializable value.
        isFromDeepLink = intent.getSerializableExtra("video") != null
        checkConsent()
        addFragment(fragment = MainFragment())
    }

    private fun checkConsent() {
        consentSDK.checkConsent(object : ConsentSDK.ConsentCallback {
            override fun onResult(isRequestLocationInEeaOrUnknown: Boolean) {
                // The consent result is not inspected; the splash and ad are shown once the
                // callback fires, whatever it reports.
                findViewById<InterstitialAdView>(R.id.interstitialAdView)
                    .showSplashAndAd(this@MainActivity, this@MainActivity)
            }
        })
    }

    override fun onBackPressed() {
        // In either state no dialog is shown.
        if (isFinished || isFinishing) {
            finish()
            return
        }

        // While SharedHelper reports a first launch the review dialog is shown, and the flag is
        // cleared right after, so later presses go to the ad dialog.
        if (SharedHelper.isFirstLaunch) {
            val backFirstDialogFragment = BackFirstDialogFragment.newInstance().apply {
                setOnClickListener(object : BackFirstDialogFragment.OnClickListener {
                    override fun onClickFinish() { finish() }
                    override fun onClickReview() {
                        clickReview()
                    }
                })
            }
            backFirstDialogFragment.show(supportFragmentManager, "first_dialog")
            SharedHelper.setIsNotFirstLaunch()
        } else {
            // DialogFragment.show can throw, for example after state was saved; in that case the
            // activity closes instead.
            try {
                if (backDialogFragment.getIsShowing()) {
                    backDialogFragment.dismiss()
                } else {
                    backDialogFragment.show(supportFragmentManager, "back_dialog")
                }
            } catch (e: Exception) {
                finish()
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            context.startActivity(intent)
        }
    }
}
