// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt
// here: it lets the app's ad code run, and no ad ever fills, so every load answers with its
// failure callback.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

object MobileAds {
    fun initialize(context: Context, listener: () -> Unit) = listener()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError internal constructor(val message: String)

class LoadAdError internal constructor(message: String) : AdError(message)

internal val noFill get() = LoadAdError("No fill.")

abstract class AdListener {
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError?) {}
    open fun onAdShowedFullScreenContent() {}
}

class AdLoader private constructor(private val adListener: AdListener) {

    fun loadAd(adRequest: AdRequest) = adListener.onAdFailedToLoad(noFill)

    class Builder(context: Context, adUnitId: String) {
        private var adListener: AdListener = object : AdListener() {}

        /** Never called: no native ad fills. */
        fun forNativeAd(listener: (NativeAd) -> Unit) = this

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun build() = AdLoader(adListener)
    }
}
