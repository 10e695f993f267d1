// Stand-in for the ads SDK's interstitial, which no registry here serves: only the members that
// Menu and Menu2 call. No ad server can be reached, so every load fails and none is shown.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAd {
    abstract fun show(activity: Activity)

    companion object {
        /** Reports to the callback later, on the main thread, as a real load would. */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            Handler(Looper.getMainLooper()).post {
                // Every load fails here, unlike the SDK, which calls onAdLoaded when an ad
                // arrives.
                callback.onAdFailedToLoad(LoadAdError(3, "No ad to show for $adUnitId"))
            }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
