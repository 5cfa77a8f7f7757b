// Stand-in for the ad consent information (com.google.ads.consent), a service of the ad network
// that is not rebuilt here: it always answers that consent is unknown, and so is the location.
package com.google.ads.consent

import android.content.Context

enum class ConsentStatus { UNKNOWN }

interface ConsentInfoUpdateListener {
    fun onConsentInfoUpdated(consentStatus: ConsentStatus)
}

class ConsentInformation private constructor() {

    val isRequestLocationInEeaOrUnknown = true

    fun requestConsentInfoUpdate(publisherIds: Array<String>, listener: ConsentInfoUpdateListener) =
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN)

    companion object {
        fun getInstance(context: Context) = ConsentInformation()
    }
}
