/*
 * Inflates a medium native-ad layout into itself and fills its views from a NativeAd. It registers
 * headline, body, call-to-action and media views with the NativeAdView, so the ad is bound to
 * them. The last ad passed in is kept so destroyNativeAd can release it.
 */
package com.torlalix.alltrt.util.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.torlalix.alltrt.R

class NativeMediumView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null
                                                 , defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ad_medium_native, this)
    }

    private var nativeAd: NativeAd? = null

    /**
     * Asset views are assigned to adView before adView.setNativeAd at the end, so the ad is bound
     * to views that are already registered.
     */
    fun setNativeAd(ad: NativeAd) {
        this.nativeAd = ad
        val headline = ad.headline
        val cta = ad.callToAction
        val icon = ad.icon
        val body = ad.body

        val headLineView = findViewById<TextView>(R.id.headline)
        val adIconView = findViewById<ImageView>(R.id.adIcon)
        val callToActionView = findViewById<TextView>(R.id.cta)
        val bodyView = findViewById<TextView>(R.id.secondline)
        val adView = findViewById<NativeAdView>(R.id.ad_frame)
        val mediaView = findViewById<MediaView>(R.id.mediaView)

        adView.headlineView = headLineView
        // Null headline, body or call-to-action text simply leaves the TextView empty.
        bodyView.text = body
        adView.bodyView = bodyView
        adView.callToActionView = callToActionView
        adView.mediaView = mediaView

        headLineView.text =headline
        callToActionView.text = cta
        // The icon is optional; when it is missing its view is removed from layout rather than
        // left blank.
        if (icon != null) {
            adIconView.visibility = View.VISIBLE
            adIconView.setImageDrawable(icon.drawable)
        } else {
            adIconView.visibility = View.GONE
        }
        Log.e("hhh", "call setNative Ad")
        adView.setNativeAd(ad)

    }

    /**
     * Only the most recent ad given to setNativeAd is destroyed.
     */
    fun destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd!!.destroy()
        }
    }
}
