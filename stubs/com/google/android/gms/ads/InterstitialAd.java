// Stand-in for the Google Mobile Ads SDK, which no registry here serves and which would fetch ads:
// a full-screen ad that never loads, so callers go straight on.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that is never loaded: loadAd reports no fill and show does nothing.
 */
public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * Nothing is fetched, so the unit id is not kept.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
