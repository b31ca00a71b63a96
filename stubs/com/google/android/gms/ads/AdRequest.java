// Stand-in for the Google Mobile Ads SDK, which no registry here serves and which would fetch ads:
// the request its callers build.
package com.google.android.gms.ads;

/**
 * A request for an ad. No ad is served here, so every load fails with NO_FILL.
 */
public final class AdRequest {

    /**
     * The code reported when no ad was available.
     */
    static final int NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Builds an AdRequest.
     */
    public static final class Builder {

        /**
         * Test devices make no difference when no ad is ever served, so nothing is kept.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
