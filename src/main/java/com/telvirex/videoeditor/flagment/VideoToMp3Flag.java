/*
 * Extracts the audio of the selected video's chosen range into a new MP3 file. onCreateView
 * inflates flag_video_cut, loads the FFmpeg binary, wires the save button and then runs the
 * inherited init(). On save, the seek bar's selected bounds, a timestamped file name and
 * mediaModel go to the inherited extraction command.
 */
package com.telvirex.videoeditor.flagment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvirex.videoeditor.R;

public class VideoToMp3Flag extends VideoBaseFlag {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.flag_video_cut, container, false);
		vParrent = v;

		loadFFMpegBinary();
		initView(v);
		init();
		return v;
	}

	private void initView(final View v) {

		final Activity activity = getActivity();

		// The listener is set on the hosting activity's view tree, not on the inflated fragment
		// view, so btn_save must exist in the activity layout.
		activity.findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (selectedVideoUri != null) {

							executeExtractMp3Command(
									rangeSeekBar.getSelectedMinValue()
											.intValue(),
									rangeSeekBar.getSelectedMaxValue()
											.intValue(), "audio_"
											+ System.currentTimeMillis()
											+ ".mp3", mediaModel);

							videoView.pause();

						} else
							showMessageBox("Video not found!", null);
					}

				});
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
