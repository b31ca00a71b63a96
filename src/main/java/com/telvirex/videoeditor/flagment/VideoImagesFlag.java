/*
 * Saves one frame of the loaded video as a PNG. The range bar and its labels are hidden, since no
 * range is used. The save button, which belongs to the activity, calls executeExtractImagesCommand
 * at the current playback position.
 */
package com.telvirex.videoeditor.flagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvirex.videoeditor.R;

public class VideoImagesFlag extends VideoBaseFlag {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flag_video_cut, container, false);
        vParrent = v;
        loadFFMpegBinary();
        initView(v);
        v.findViewById(R.id.rangeSeekBar).setVisibility(View.GONE);
        v.findViewById(R.id.tvLeft).setVisibility(View.GONE);
        v.findViewById(R.id.tvRight).setVisibility(View.GONE);
        init();
        return v;
    }

    private void initView(View v) {
        getActivity().findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedVideoUri != null) {
                    // The frame is taken at videoView.getCurrentPosition(), so the user picks it
                    // by seeking or pausing before saving.
                    executeExtractImagesCommand(videoView.getCurrentPosition(), "img" + "_" + System.currentTimeMillis() + ".png", mediaModel);
                    videoView.pause();
                } else {
                    showMessageBox("Video not found!", null);
                }
            }
        });
    }

}
