/*
 * Application subclass that stores itself as a static instance in onCreate and limits how often a
 * full-screen interstitial ad appears. resumeAds shows the ad only when timeDelay milliseconds
 * (75000) have passed since startTime; otherwise it tells the registered AdsListener to carry on
 * with the current flag. Closing an ad resets startTime, loads the next ad and notifies the
 * listener. crContext must be set before the first ad is built.
 */
package com.telvirex.videoeditor.service;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsInterstitial extends Application {

    private static AdsInterstitial instance;
    private AdsListener mOnEventListener;
    public Context crContext;

    public long startTime = 0;
    public long timeDelay = 75000;

    public int flag = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AdsInterstitial getInstance() {
        return instance;
    }

    public void setupAds() {
        initAds();
    }

    public void resumeAds() {
        long timeNew = (System.nanoTime() - startTime);
        // Elapsed nanoseconds divided by 1,000,000 give milliseconds; for example, 30 s after the
        // last close, delay is 75000 - 30000 = 45000, so no ad is shown.
        long delay = timeDelay - timeNew / 1000000;

        if (delay <= 0) {
            displayInterstitial();
        } else if (mOnEventListener != null) {
            mOnEventListener.DissmisAds(flag);
        }
    }

    public void resumeAds(int flag) {
        // The flag is kept so the later onAdClosed callback reports the same value.
        this.flag = flag;
        long timeNew = (System.nanoTime() - startTime);
        long delay = timeDelay - timeNew / 1000000;

        if (delay <= 0) {
            displayInterstitial();
        } else if (mOnEventListener != null) {
            mOnEventListener.DissmisAds(flag);
        }
    }

    InterstitialAd interstitial;

    private void initAds() {
        interstitial = new InterstitialAd(crContext);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                startTime = System.nanoTime();
                initAds();

                if (mOnEventListener != null) {
                    mOnEventListener.DissmisAds(flag);
                }
            }
        });
    }

    public void displayInterstitial() {
        if (interstitial == null)
            setupAds();

        // When no ad is ready, a new load starts and the listener is notified at once, so the
        // caller is not left waiting.
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            initAds();
            if (mOnEventListener != null) {
                mOnEventListener.DissmisAds(flag);
            }
        }
    }


    public void setOnEventListener(AdsListener listener) {
        mOnEventListener = listener;
    }
}
