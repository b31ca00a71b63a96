/*
 * Exports a chosen range of the video as a GIF, building on VideoBaseFlag. It reuses the cut
 * layout with the range seek bar shown, and the save button passes the range's start and end to
 * executeConvertGifCommand with a timestamped .gif name, then pauses playback.
 */
package com.telvirex.videoeditor.flagment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvirex.videoeditor.R;

public class VideoGifFlag extends VideoBaseFlag {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flag_video_cut, container, false);
        vParrent = v;
        loadFFMpegBinary();

        v.findViewById(R.id.rangeSeekBar).setVisibility(View.VISIBLE);

        initView(v);
        init();
        return v;
    }

    private void initView(View v) {
        // Replaces the activity's save button listener so it exports a GIF.
        getActivity().findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedVideoUri == null) {
                    showMessageBox("Video not found!", null);
                } else {
                    // The selected range values are truncated to ints before conversion.
                    executeConvertGifCommand(rangeSeekBar.getSelectedMinValue().intValue(),
                            rangeSeekBar.getSelectedMaxValue().intValue(), "img_" + System.currentTimeMillis() + ".gif", mediaModel);
                    videoView.pause();
                }
            }
        });

    }


}
