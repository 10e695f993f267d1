// Stand-in for the ads SDK, which no registry here serves: only the members that Menu and Menu2
// call. No ad server can be reached, so no ad is ever loaded or shown.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

object MobileAds {
    fun interface OnInitializationCompleteListener {
        fun onInitializationComplete()
    }

    /** There is nothing to set up, so initialization completes at once. */
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

/** The error that a load reports when no ad can be had. */
data class LoadAdError(val code: Int, val message: String)

/** The banner: an empty view that the layouts place; a request leaves it empty. */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * loadAd does nothing here; the SDK's AdView requests an ad and fills the banner.
     */
    fun loadAd(request: AdRequest) {}
}
