/*
 * Hosts the app's main screen: one fragment slot with a bottom bar of four tab buttons. onCreate
 * loads the banner ad, tints the tab icons white, routes every tab to the shared onClick, and
 * opens the home fragment with its tab highlighted. Each tap swaps in a new fragment through
 * setFrag and moves the highlight through changeColorTab, so the two calls have to stay paired.
 * The ad view returned by AdsService is kept in a field so the lifecycle callbacks can resume,
 * pause and destroy it.
 */
package com.telvirex.videoeditor;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.telvirex.videoeditor.FragmentHome.HomeFlagment;
import com.telvirex.videoeditor.FragmentHome.ImagesFlagment;
import com.telvirex.videoeditor.FragmentHome.MoreFlagment;
import com.telvirex.videoeditor.FragmentHome.VideosFlagment;
import com.telvirex.videoeditor.service.AdsService;

/**
 * Main Activity của ứng dụng, chứa fragment, chứa menu đáy giữa các fragment
 * 
 */
public class HomeController extends Activity implements OnClickListener {

	/**
	 * Tab containers; the home tab is the view with id btn_setting.
	 */
	private LinearLayout btnHome, btnVideos, btnImage, btnMore;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_manager);
		
		loadAds(this);
		
		changeColorIcon();

		btnHome = (LinearLayout) findViewById(R.id.btn_setting);
		btnVideos = (LinearLayout) findViewById(R.id.btn_videos);
		btnImage = (LinearLayout) findViewById(R.id.btn_images);
		btnMore = (LinearLayout) findViewById(R.id.btn_more);

		btnMore.setOnClickListener(this);
		btnImage.setOnClickListener(this);
		btnVideos.setOnClickListener(this);
		btnHome.setOnClickListener(this);

		setFrag(new HomeFlagment());
		// The first fragment is shown without any click, so the highlight has to be set here as
		// well.
		changeColorTab(R.id.btn_setting);
	}

	private void changeColorIcon () {
		ImageView image = (ImageView) findViewById(R.id.ic_images);
		ImageView plays = (ImageView) findViewById(R.id.ic_play);
		ImageView setting = (ImageView) findViewById(R.id.ic_setting);
		ImageView more = (ImageView) findViewById(R.id.ic_more);
		// SRC_ATOP paints white only over the icon's opaque pixels, so the icon keeps its shape.
		image.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		plays.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		setting.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		more.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting:
			setFrag(new HomeFlagment());
			changeColorTab(R.id.btn_setting);
			break;
		case R.id.btn_videos:
			setFrag(new VideosFlagment());
			changeColorTab(R.id.btn_videos);

			break;
		case R.id.btn_images:
			setFrag(new ImagesFlagment());
			changeColorTab(R.id.btn_images);

			break;

		case R.id.btn_more:
			setFrag(new MoreFlagment());
			changeColorTab(R.id.btn_more);
			break;

		default:
			break;
		}

	}

	/**
	 * All four backgrounds are cleared first so only one tab stays highlighted. 0x3D000000 is
	 * black with alpha 0x3D, a light shade. Any id that matches neither more, images nor home
	 * falls through to the videos tab.
	 */
	private void changeColorTab(int vId) {
		btnMore.setBackgroundColor(Color.TRANSPARENT);
		btnImage.setBackgroundColor(Color.TRANSPARENT);
		btnHome.setBackgroundColor(Color.TRANSPARENT);
		btnVideos.setBackgroundColor(Color.TRANSPARENT);

		if (btnMore.getId() == vId) {
			btnMore.setBackgroundColor(0x3D000000);

		} else if (btnImage.getId() == vId) {
			btnImage.setBackgroundColor(0x3D000000);

		} else if (btnHome.getId() == vId) {
			btnHome.setBackgroundColor(0x3D000000);

		} else {

			btnVideos.setBackgroundColor(0x3D000000);
		}
	}

	/**
	 * replace drops whatever fragment sits in fragment_place. No back stack entry is added, so
	 * Back leaves the activity instead of returning to the previous tab. The commit runs
	 * asynchronously.
	 */
	public void setFrag(Fragment fr) {

		FragmentManager fm = getFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_place, fr);
		fragmentTransaction.commit();

	}

	public void loadAds(Context mContext) {
		AdsService ads = new AdsService();
		adView = ads.show(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		// AdsService may hand back null, so each lifecycle hook checks before touching the ad.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
