/*
 * Shows a splash screen and prepares the interstitial ad held by the application, then after three
 * seconds asks it to show. The ad's dismiss callback then opens HomeController. The application
 * object must be an AdsInterstitial, since it is cast directly. Ad setup runs once in onCreate and
 * again in onPostExecute of an empty background task, which is also where the database helper is
 * created.
 */
package com.telvirex.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.telvirex.videoeditor.dal.FileDb;
import com.telvirex.videoeditor.service.AdsInterstitial;
import com.telvirex.videoeditor.service.AdsListener;
import com.telvirex.videoeditor.service.AdsService;

public class SplashController extends Activity implements AdsListener  {

	/**
	 * Duration of wait
	 * */
	private static int SPLASH_TIME_OUT = 3000;

	private AdsInterstitial ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		AdsService adsb = new AdsService();
		adsb.createRequest();
		ads = (AdsInterstitial)getApplicationContext();
		ads.setOnEventListener(this);
		ads.crContext = SplashController.this;
		ads.setupAds();

		// The background work is empty; only onPostExecute, which runs on the UI thread, does
		// anything.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... aVoid) {
				return null;
			}

			@Override
			public void onPostExecute(Void item) {

				AdsService adsb = new AdsService();
				adsb.createRequest();
				ads = (AdsInterstitial)getApplicationContext();
				ads.setOnEventListener(SplashController.this);
				ads.crContext = SplashController.this;
				ads.setupAds();

				//call sqlite
				new FileDb(SplashController.this);

				// run
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {						
						ads.resumeAds();
						
					}
				}, SPLASH_TIME_OUT);
			}
		}.execute();
	}

	/**
	 * Called by the ad side when the ad closes. The slide animation replaces the default
	 * transition, and finish keeps the splash screen out of the back stack.
	 */
	@Override
	public void DissmisAds(int flag) {
		Intent lIntent = new Intent();
		lIntent.setClass(this, HomeController.class);
		lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(lIntent);

		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_left);
		finish();

	}

	/**
	 * The application keeps the ad listener and context; they are let go with this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ads.setOnEventListener(null);
		ads.crContext = null;
	}

}
