/*
 * Lets the user mark a crop area over the video. After the base setup it adds a CropArtView to the
 * layout's content_video2 container. The activity's save button is rebound to pass that view and
 * mediaModel to executeCropCommand and then pause playback, or to report that no video is loaded.
 */
package com.telvirex.videoeditor.flagment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvirex.videoeditor.R;
import com.telvirex.videoeditor.view.CropArtView;

public class VideoCropFlag extends VideoBaseFlag {

    CropArtView cropArtView;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.flag_video_image, container, false);
        vParrent = v;

        loadFFMpegBinary();
        initView(v);
        init();

        // layBg is pointed at this layout's content_video2 container after init(), so the crop
        // view is added there.
        layBg = (RelativeLayout) vParrent.findViewById(R.id.content_video2);
        cropArtView = new CropArtView(getActivity());
        layBg.addView(cropArtView);
        return v;
    }

    private void initView(View v) {
        getActivity().findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedVideoUri != null) {
                    // The crop view itself is passed, so the command works from the view as it
                    // stands when save is pressed.
                    executeCropCommand("crop_"+ System.currentTimeMillis() + ".mp4", mediaModel, cropArtView);
                    videoView.pause();
                }
                else {
                    showMessageBox("Video not found!", null);
                }
            }
        });

    }

}
