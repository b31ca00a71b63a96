/*
 * Loads banner ads into a LinearLayout. One AdRequest is held statically and built on first use,
 * so all instances reuse it. Each show call creates a new AdView and starts loading. The shared
 * listener swaps the layout's children for the banner only once it has loaded, so the layout keeps
 * its old content until then.
 */
package com.telvirex.videoeditor.service;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.telvirex.videoeditor.R;

public class AdsService {
	private static AdRequest adRequest;
	private Context mContext;
	AdView adView;
    private  LinearLayout layout;

	AdListener listener = new AdListener() {
		@Override
		public void onAdClosed() {
		}

		@Override
		public void onAdFailedToLoad(int i) {
		}

		@Override
		public void onAdLeftApplication() {
		}

		@Override
		public void onAdOpened() {
		}

		@Override
		public void onAdLoaded() {
            // The layout is cleared first, so repeated loads leave only the current banner.
            if(layout != null){
                layout.removeAllViews();
                layout.addView(adView);
            }
		}
	};

	public void createRequest() {
		adRequest = new AdRequest.Builder().build();
	}

	public AdView show(Context ctx, LinearLayout lo) {
		mContext = ctx;
		adView = new AdView(mContext);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		layout = lo;
		if (adRequest == null) {
			adRequest = new AdRequest.Builder().build();
		}

		if (adRequest == null)
			return null;

		else {
			adView.setAdListener(listener);
			adView.loadAd(adRequest);
			return adView;
		}
	}

	public AdView show(Context ctx) {
		mContext = ctx;
		adView = new AdView(mContext);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_MAIN_BANNER_AD_UNIT_ID");
        // This overload needs ctx to be an Activity, since it finds the ads_mod layout in that
        // activity's views.
        layout = (LinearLayout)((Activity)ctx).findViewById(R.id.ads_mod);
        if (adRequest == null) {
        	adRequest = new AdRequest.Builder().build();
		}
        
        if (adRequest == null)
			return null;
        
		else {
			adView.setAdListener(listener);
			adView.loadAd(adRequest);
			return adView;
		}
	}
}
