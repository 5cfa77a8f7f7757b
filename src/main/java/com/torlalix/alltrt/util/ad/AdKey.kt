/*
 * Builds a fresh default ad request on each read, and a ConsentSDK per activity and publisher.
 */
package com.torlalix.alltrt.util.ad

import android.app.Activity
import com.google.android.gms.ads.AdRequest

object AdKey {
    val adRequest: AdRequest
        get() = AdRequest.Builder().build()

    fun getConsentSdk(activity: Activity, publisherId: String) = ConsentSDK(activity, publisherId)
}
