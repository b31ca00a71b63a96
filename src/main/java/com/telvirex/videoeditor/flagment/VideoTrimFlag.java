/*
 * Lets the user pick several videos, set a time range on each, and join the trimmed pieces into
 * one MP4. Each chosen clip gets its own row in llVideos with a thumbnail, a delete button and a
 * range seek bar, all tagged with one integer id. That id is also the key of the clip's file path
 * in lstVideo. On save, rows are walked in display order and each tag is matched back to its path.
 * The ranges become TrimModel objects, which go with a common scale filter to the inherited join
 * command.
 */
package com.telvirex.videoeditor.flagment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvirex.videoeditor.R;
import com.telvirex.videoeditor.common.TrimModel;
import com.telvirex.videoeditor.infrasestructure.Config;
import com.telvirex.videoeditor.util.CommonUtil;
import com.telvirex.videoeditor.util.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class VideoTrimFlag extends VideoBaseFlag {

	/**
	 * Container holding one inflated layout_trim row per added clip; its child order is the join
	 * order.
	 */
	private LinearLayout llVideos;
	/**
	 * Maps each row's tag id to the file path of its clip; an entry is removed together with its
	 * row.
	 */
	HashMap<Integer, String> lstVideo;
	/**
	 * Next id to hand out; it starts at 1 and only grows, so ids of deleted rows are never reused.
	 */
	private int idIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.flag_video_trim, container, false);
		vParrent = v;

		loadFFMpegBinary();
		initView(v);
		// The layout's single seek bar and time labels are hidden because each clip row carries
		// its own.
		v.findViewById(R.id.rangeSeekBar).setVisibility(View.GONE);
		v.findViewById(R.id.tvLeft).setVisibility(View.GONE);
		v.findViewById(R.id.tvRight).setVisibility(View.GONE);
		init();

		llVideos = (LinearLayout) v.findViewById(R.id.videos_trim);
		lstVideo = new HashMap<>();
		idIndex = 1;

		return v;
	}

	private void initView(final View v) {

		final Activity activity = getActivity();

		activity.findViewById(R.id.btn_open_close).setOnClickListener(
				new View.OnClickListener() {
					@RequiresApi(api = Build.VERSION_CODES.M)
					@Override
					public void onClick(View v) {
						// With storage permission the chooser is started through the activity, so
						// the result arrives at the activity's onActivityResult under
						// RESULT_LOAD_VIDEO_TRIM. Without it, the fragment asks for permission,
						// and onRequestPermissionsResult clicks this button again once it is
						// granted.
						if (Permissions.isGranted(getActivity(),
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							Intent intent = new Intent();
							intent.setType("video/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							getActivity().startActivityForResult(
									Intent.createChooser(intent, "Select Video"),
									Config.RESULT_LOAD_VIDEO_TRIM);
						} else {
							requestPermissions(
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									Config.REQUEST_STORAGE_PERMISSION);
						}
					}
				});

		activity.findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selectedVideoUri != null) {
							List<TrimModel> lstTrim = new ArrayList<>();
							choice = 2;

							// At least two registered clips are needed before anything is joined.
							if (lstVideo.size() > 1) {

								for (int i = 0; i < llVideos.getChildCount(); i++) {
									View ll = llVideos.getChildAt(i);
									// Only LinearLayout children are treated as clip rows, and
									// each row's seek bar tag gives its id.
									if (ll instanceof LinearLayout) {
										RangeSeekBar ra = (RangeSeekBar) ll
												.findViewById(R.id.rangeSeekBar);
										int idx = Integer.parseInt(ra.getTag()
												.toString());
										for (Map.Entry<Integer, String> entry : lstVideo
												.entrySet()) {
											int key = entry.getKey();
											if (key == idx) {
												String value = entry
														.getValue();
												// Seek bar values are milliseconds, so dividing by
												// 1000 gives seconds; for example, a selection of
												// 1500 to 4000 becomes 1.5 to 4.0.
												lstTrim.add(new TrimModel(
														getActivity(), ra
																.getSelectedMinValue()
																.doubleValue() / 1000.0,
														ra.getSelectedMaxValue()
																.doubleValue() / 1000.0,
														value));
											}
										}
									}
								}

								double max = Math.sqrt((lstTrim.get(0).getWidth() * lstTrim
										.get(0).getWidth())
										+ (lstTrim.get(0).getHeight() * lstTrim
												.get(0).getHeight()));
								// This ends as a scale filter set to the width x height of the
								// clip that measures largest, so every clip joins at one size.
								String strScale = "";
								for (TrimModel item : lstTrim) {
									double dis = Math
											.sqrt((item.getWidth() * item
													.getWidth())
													+ (item
															.getHeight() * item
															.getHeight()));
									// Because the comparison is <=, the first clip always matches
									// its own diagonal, so strScale is always set, and a later
									// clip with an equal diagonal wins the tie. For 1280x720
									// (about 1468.6) and 1920x1080 (about 2202.9) the result is
									// ,scale=1920x1080.
									if (max <= dis) {
										max = dis;
										strScale = ",scale="
												+ item.getWidth()
												+ "x"
												+ item.getHeight();
									}
								}
								executeJoinAndTrimCommand("trim_"
										+ System.currentTimeMillis() + ".mp4",
										lstTrim, strScale);
								videoView.pause();

							} else {
								showMessageBox(
										"Trim must be greater than 2 video!",
										null);
							}
						} else
							showMessageBox("Video not found!", null);
					}
				});
	}

	/**
	 * Adds one clip row for the given video. It resolves the file path, shows a thumbnail, loads
	 * the clip into the preview and sets the row's seek bar from 0 to the clip's duration in
	 * milliseconds. It then tags the row's views with idIndex and records the path under that id.
	 */
	public void addVideo(Uri vdUri) {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View addView = inflater.inflate(R.layout.layout_trim, null);

		String path = CommonUtil.generatePath(vdUri, getActivity());
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
				MediaStore.Video.Thumbnails.MINI_KIND);

		ImageView img = (ImageView) addView.findViewById(R.id.img_video);
		ImageView btnDel = (ImageView) addView.findViewById(R.id.btn_del);
		img.setImageBitmap(bitmap);
		// The preview player switches to the newly added clip.
		videoView.setVideoURI(vdUri);

		final RangeSeekBar range = (RangeSeekBar) addView
				.findViewById(R.id.rangeSeekBar);
		range.setEnabled(true);

		final TextView tvLeft = (TextView) addView.findViewById(R.id.tvLeft);
		final TextView tvRight = (TextView) addView.findViewById(R.id.tvRight);
		int duration = getTimeVideo(vdUri);
		tvLeft.setText("00:00:00");
		tvRight.setText(getTime(duration));
		range.setRangeValues(0, duration);
		range.setSelectedMinValue(0);
		range.setSelectedMaxValue(duration);
		range.setEnabled(true);
		range.setTag(idIndex);
		img.setTag(idIndex);
		btnDel.setTag(idIndex);

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a thumbnail plays that clip's stored file path in the preview.
				int idx = Integer.parseInt(v.getTag().toString());
				for (Map.Entry<Integer, String> entry : lstVideo.entrySet()) {
					int key = entry.getKey();
					if (key == idx) {
						String value = entry.getValue();
						videoView.setVideoURI(Uri.fromFile(new File(value)));
					}
				}
			}
		});

		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx = Integer.parseInt(v.getTag().toString());
				// The id is removed from lstVideo and the button's parent view is removed from its
				// own parent, so the save loop no longer finds that row.
				lstVideo.remove(idx);
				((ViewGroup) (v.getParent()).getParent())
						.removeView((ViewGroup) v.getParent());
			}
		});

		range.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar,
					Object minValue, Object maxValue) {
				// The casts hold because the range was set with int values.
				tvLeft.setText(getTime((Integer) bar.getSelectedMinValue()));
				tvRight.setText(getTime((Integer) bar.getSelectedMaxValue()));
			}
		});

		llVideos.addView(addView);

		lstVideo.put(idIndex, path);
		idIndex++;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only the storage request is handled here; other codes go to the superclass.
		if (requestCode == Config.REQUEST_STORAGE_PERMISSION) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Now granted, the add button opens its video chooser.
				getActivity().findViewById(R.id.btn_open_close).performClick();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	@SneakyThrows
	private int getTimeVideo(Uri videoUrl) {
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		try {
			media.setDataSource(getActivity(), videoUrl);
			String duration = media
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return Integer.parseInt(duration);
		} finally {
			media.release();
		}
	}
}
