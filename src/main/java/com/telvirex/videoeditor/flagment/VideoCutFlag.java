/*
 * Trims the video to the range bar's selection. The activity's save button is rebound to pass the
 * selected min and max, as ints, with a time-stamped output name to executeCutVideoCommand, or to
 * report that no video is loaded. Unlike the other fragments, it does not pause playback after
 * starting the command.
 */
package com.telvirex.videoeditor.flagment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvirex.videoeditor.R;

public class VideoCutFlag extends VideoBaseFlag {
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.flag_video_cut, container, false);
        vParrent = v;
        loadFFMpegBinary();
        initView(v);
        init();
        return v;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View v) {

        // setOnClickListener replaces the activity button's earlier listener, so the fragment that
        // last ran initView decides what save does.
        getActivity().findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedVideoUri != null) {
                    // intValue drops any fractional part of the selected bounds, so 2.9 becomes 2.
                    executeCutVideoCommand(rangeSeekBar.getSelectedMinValue().intValue(), rangeSeekBar.getSelectedMaxValue().intValue(), "cut_"+ System.currentTimeMillis() + ".mp4", mediaModel);

                }
                else {
                    showMessageBox("Video not found!", null);
                }
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
    }
}
