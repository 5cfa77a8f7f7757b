package com.torlalix.alltrt.util.ad

import android.app.Activity
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus

/**
 * Asks the consent information for this publisher and reports whether the user may be in the EEA
 * or the location is unknown.
 */
class ConsentSDK(private val activity: Activity, private val publisherId: String) {

    interface ConsentCallback {
        fun onResult(isRequestLocationInEeaOrUnknown: Boolean)
    }

    fun checkConsent(callback: ConsentCallback) {
        val consentInformation = ConsentInformation.getInstance(activity)
        consentInformation.requestConsentInfoUpdate(arrayOf(publisherId), object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                callback.onResult(consentInformation.isRequestLocationInEeaOrUnknown)
            }
        })
    }
}
