// Stand-in for the Google Mobile Ads SDK, which no registry here serves and which would fetch ads:
// a banner view in which no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty banner view. loadAd reports at once that no ad was available.
 */
public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Nothing is drawn, so the size is not kept.
     */
    public void setAdSize(AdSize adSize) {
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

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
