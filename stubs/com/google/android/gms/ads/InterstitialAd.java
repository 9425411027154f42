// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never fills: every load reports no fill, so it is never loaded or shown. */
public final class InterstitialAd {
    /** The error code the ad service gives when it has no ad for the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
