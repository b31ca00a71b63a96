/*
 * Reuses the cut layout but hides its range bar and both side labels, so no time range is offered.
 * The activity's save button is rebound to run executeCompressCommand on mediaModel with a
 * time-stamped output name and then pause playback, or to report that no video is loaded.
 */
package com.telvirex.videoeditor.flagment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvirex.videoeditor.R;

public class VideoCompressFlag extends VideoBaseFlag {
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.flag_video_cut, container, false);
        vParrent = v;
        loadFFMpegBinary();
        initView(v);
        init();
        // Hiding happens after init(), once the base setup has run on the inflated layout.
        v.findViewById(R.id.rangeSeekBar).setVisibility(View.GONE);
        v.findViewById(R.id.tvLeft).setVisibility(View.GONE);
        v.findViewById(R.id.tvRight).setVisibility(View.GONE);
        return v;
    }

    private void initView(View v) {
        getActivity().findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedVideoUri != null) {
                    // The output name carries the current time in milliseconds, so each save gets
                    // a new file unless two saves land in the same millisecond.
                    executeCompressCommand("compress_"+ System.currentTimeMillis() + ".mp4", mediaModel);
                    videoView.pause();
                }
                else {
                    showMessageBox("Video not found!", null);
                }
            }
        });
    }
}
