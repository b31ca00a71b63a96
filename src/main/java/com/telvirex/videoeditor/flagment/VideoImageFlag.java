/*
 * Lets the user lay picked images over a video, each shown only during its own time window, and
 * renders them through executeIconsVideoCommand from VideoBaseFlag. The add button checks the
 * storage permission and starts the image picker from the activity. onResultImage takes a picked
 * image path and decodes it, and addImage wraps the bitmap in a ClipArtView that goes into both
 * layBg and lstModel. lstModel and itemCurrent are shared by every listener: moving the range bar
 * retimes the selected overlay, tapping an overlay selects it, and a Handler loop every 200 ms
 * shows or hides overlays during playback. The save button belongs to the activity, so binding it
 * here replaces whatever listener another fragment set on it.
 */
package com.telvirex.videoeditor.flagment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.untility.ImageUtil;
import com.telvirex.videoeditor.R;
import com.telvirex.videoeditor.infrasestructure.Config;
import com.telvirex.videoeditor.util.Permissions;
import com.telvirex.videoeditor.view.ClipArtView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class VideoImageFlag extends VideoBaseFlag {
    /**
     * Counter for ClipArtView ids; it is reset to 0 when the add button is pressed with an empty
     * list and raised after each addImage.
     */
    private int idClip;
    private TextView btnAddImage;
    List<ClipArtView> lstModel;
    /**
     * Index in lstModel of the selected overlay, the one changeRangeBar retimes. It becomes -1
     * after the last overlay is deleted, so readers check lstModel.size() first.
     */
    int itemCurrent;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flag_video_image,container,false);
        // The list is made before the Handler loop is posted, since mRunnable reads its size on
        // every tick.
        lstModel=new ArrayList<>();
        vParrent =v;
        loadFFMpegBinary();
        initView(v);
        // add Handler
        handler.postDelayed(mRunnable, 200);
        init();
        return v;
    }

    private void initView(View v) {
        getActivity().findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedVideoUri != null) {
                    // An empty list is refused, since there would be nothing to draw on the video.
                    if (lstModel.size()!=0)
                    {
                        executeIconsVideoCommand("image" + "_" + System.currentTimeMillis() + ".mp4", lstModel, mediaModel);
                        videoView.pause();
                    }
                    else
                        showMessageBox("You must add Image before render.",null);
                } else {
                    showMessageBox("Video not found!", null);
                }
            }
        });
        btnAddImage=(TextView)v.findViewById(R.id.btn_add_image);
        btnAddImage.setOnClickListener(onClick);
    }

    @Override
    public void changeRangeBar(RangeSeekBar bar) {
        // Only the selected overlay takes the new window, and intValue cuts both ends to whole
        // numbers before they are stored as doubles. Example: a bar at 1500.7 to 4200.2 stores
        // {1500, 4200}.
        if(lstModel.size()>0)
        {
            double startTime = rangeSeekBar.getSelectedMinValue().intValue();
            double endTime=rangeSeekBar.getSelectedMaxValue().intValue();
            lstModel.get(itemCurrent).setTime(new double[]{startTime,endTime});
        }
    }

    /**
     * A new overlay takes the current range bar window and becomes the selected item. The listeners
     * below find it in lstModel by the view itself, as deletes shift the indexes after it.
     */
    private void addImage(Bitmap bm, String imgUrl) {
        ClipArtView clipModel=new ClipArtView(getActivity(),false,null);
        clipModel.setImageByBimap(bm);
        clipModel.setImageUri(imgUrl);
        double startTime = rangeSeekBar.getSelectedMinValue().intValue();
        double endTime=rangeSeekBar.getSelectedMaxValue().intValue();
        clipModel.setTime(new double[]{startTime, endTime});
        clipModel.setId(idClip);
        lstModel.add(clipModel);
        itemCurrent=lstModel.size()-1;
        idClip++;
        layBg.addView(lstModel.get(itemCurrent));
        lstModel.get(itemCurrent).setId(itemCurrent);
        lstModel.get(itemCurrent).setOnControlClickListener(new ClipArtView.OnControlClickListener() {
            @Override
            public void onEdit(View v) {

            }

            @Override
            public void onDeleteView(View v) {
                // remove(v) goes by object, not by index. itemCurrent is then clamped to the new
                // last index: with three overlays and itemCurrent 2, any delete leaves it at 1,
                // and deleting the only one leaves -1.
                lstModel.remove(v);
                itemCurrent=Math.min(itemCurrent,lstModel.size()-1);
            }
        });
        lstModel.get(itemCurrent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf(v) gives the overlay's current position even after earlier deletes.
                // Every overlay loses its controls first, so only the tapped one shows them.
                itemCurrent=lstModel.indexOf(v);
                disableImageView();
                ((ClipArtView)v).setEnableControlImageView();
            }
        });
    }

    public void onResultImage(String strUrl) {
        File f= new File(strUrl);
        // The decode width is the screen width from getWidthHeightScreen less 50, passed to
        // ImageUtil.decodeFile.
        Bitmap bm=ImageUtil.decodeFile(f, getWidthHeightScreen()[0]-50);
        addImage(bm,strUrl);
    }
    private void disableImageView() {
        if(lstModel.size()>0)
        {
            for (ClipArtView item: lstModel) {
                item.setDisableControlImageView();
            }
        }
    }
    final View.OnClickListener onClick = new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_add_image:
                    // add image to layout
                    if (lstModel.size() == 0) {
                        // With no overlays left, the selection and the id counter start again from
                        // 0.
                        itemCurrent = 0;
                        idClip = 0;
                    }
                    // The picker is started from the activity, so the picked image returns to the
                    // activity's onActivityResult, not to this fragment's. Without the permission,
                    // it is requested first.
                    if(Permissions.isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        getActivity().startActivityForResult(i, Config.RESULT_LOAD_IMAGE);
                    }
                    else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},Config.REQUEST_STORAGE_PERMISSION);
                    }
                    break;

            }
        }
    };
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial does nothing. Any other code goes to the base class.
        if(requestCode==Config.REQUEST_STORAGE_PERMISSION)
        {
            // Only the first result is checked, matching the single permission requested. On a
            // grant the picker starts the same way as from the add button.
            if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
            {
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                getActivity().startActivityForResult(i, Config.RESULT_LOAD_IMAGE);
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    final Handler handler =new Handler();
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the loop alive even on ticks where the video is paused or the
            // list is empty; only onDestroy stops it.
            handler.postDelayed(mRunnable, 200);
            if ((videoView != null)
                    && videoView.isPlaying() &&lstModel.size()>0) {

                int start = videoView.getCurrentPosition();
                for(ClipArtView item: lstModel)
                {
                    double[] times=item.getTime();
                    // Times are compared with getCurrentPosition(), which is in milliseconds.
                    // Example: a window {1000, 4000} at position 2500 is shown and at 5000 is
                    // hidden. At position 0, an overlay outside its window keeps whatever
                    // visibility it had.
                    if(times[0]<=start && times[1]>=start)
                    {
                        item.setVisibility(View.VISIBLE);

                    }
                    else if(start>0) {
                        item.setVisibility(View.GONE);
                    }
                }
            }
        }
    };


    @Override
    public void onDestroy() {
        // Removes the pending tick, which would otherwise keep reposting itself after the fragment
        // is gone.
        handler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
