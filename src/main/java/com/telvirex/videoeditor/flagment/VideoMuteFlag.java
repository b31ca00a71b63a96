/*
 * Silences the audio of the loaded video between the range bar's two handles by calling
 * executeMuteCommand from VideoBaseFlag when the activity's save button is pressed. onResume and
 * onDestroy only pass through to the base class.
 */
package com.telvirex.videoeditor.flagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvirex.videoeditor.R;

public class VideoMuteFlag extends VideoBaseFlag {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flag_video_cut, container, false);
        vParrent = v;
        loadFFMpegBinary();
        initView(v);
        init();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View v) {
        getActivity().findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedVideoUri != null) {
                    // intValue cuts both ends to whole numbers, which are passed on unchanged. The
                    // output name carries the current time in milliseconds, so each save makes a
                    // new file.
                    int start = rangeSeekBar.getSelectedMinValue().intValue();
                    int end = rangeSeekBar.getSelectedMaxValue().intValue();
                    executeMuteCommand(start, end, "mu" + "_" + System.currentTimeMillis() + ".mp4", mediaModel);
                } else {
                    showMessageBox("Video not found!", null);
                }
            }
        });
    }
}
