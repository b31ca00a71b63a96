/*
 * Reverses the video track, the audio track or both, as chosen by two checkboxes, through
 * executeReverseCommand from VideoBaseFlag. The range bar and its labels are hidden because the
 * whole clip is reversed. Save first refuses a missing video, no box checked, or a clip that is
 * too long.
 */
package com.telvirex.videoeditor.flagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.telvirex.videoeditor.R;

public class VideoReverseFlag extends VideoBaseFlag {
    private CheckBox chkAudio, chkVideo;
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
        // The boxes are found after initView binds the save listener. This works because the
        // listener reads them only when it is clicked.
        chkAudio=(CheckBox)v.findViewById(R.id.chkAudio);
        chkVideo=(CheckBox)v.findViewById(R.id.chkVideo);
        init();
        return v;
    }

    private void initView(View v) {
        getActivity().findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedVideoUri != null) {
                    if (!chkVideo.isChecked() && !chkAudio.isChecked())
                    {
                        showMessageBox("You must check to reverse Video or Audio",null);
                    }
                    else if (mediaModel.getDuration()>9800)
                    {
                        showMessageBox("Video must be a time less than 10 seconds!",null);

                    }
                    else {
                        // Reached only with at least one box checked and a duration of 9800 or
                        // less, so 9800 passes and 9801 is refused. Playback is paused once the
                        // command starts.
                        executeReverseCommand(chkVideo.isChecked(),chkAudio.isChecked(), "re" + "_" + System.currentTimeMillis() + ".mp4",mediaModel);
                        videoView.pause();
                    }
                } else {
                    showMessageBox("Video not found!", null);
                }
            }
        });
    }

}
