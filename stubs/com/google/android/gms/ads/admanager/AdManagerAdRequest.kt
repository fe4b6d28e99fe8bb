// Stand-in for the Google Mobile Ads SDK's ad request: it carries nothing.
package com.google.android.gms.ads.admanager

class AdManagerAdRequest {
    class Builder {
        fun build() = AdManagerAdRequest()
    }
}
