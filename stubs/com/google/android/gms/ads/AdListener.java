// Stand-in for the Google Mobile Ads SDK, which no registry here serves and which would fetch ads:
// the listener its callers extend, with empty callbacks.
package com.google.android.gms.ads;

/**
 * Hears what happens to an ad. Here no ad ever loads, so only onAdFailedToLoad is called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
