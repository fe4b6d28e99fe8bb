// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only what MainActivity calls.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /**
     * Does nothing, unlike the SDK, which starts its initialization.
     */
    fun initialize(context: Context) {}
}

open class AdError(val message: String)

class LoadAdError(message: String) : AdError(message)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError?) {}
    open fun onAdShowedFullScreenContent() {}
}
