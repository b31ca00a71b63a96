/*
 * Flips or rotates a whole video with FFmpeg and previews the choice on a still thumbnail. Unlike
 * the other screens here, it extends Fragment directly and carries its own FFmpeg loading,
 * progress dialog and message boxes. Given a "uri" argument, loadImage sets up the paths,
 * thumbnail, duration and progress dialog. The rotate dialog stores the chosen option in
 * currentRo, and save turns that into a -vf filter whose output goes to the public Movies folder.
 * A successful run is recorded in FileDb, announced to the media scanner and followed by
 * ReviewController.
 */
package com.telvirex.videoeditor.flagment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.telvirex.videoeditor.R;
import com.telvirex.videoeditor.ReviewController;
import com.telvirex.videoeditor.common.MediaModel;
import com.telvirex.videoeditor.dal.FileDb;
import com.telvirex.videoeditor.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.SneakyThrows;

public class VideoRotateFlag extends Fragment {
    final String TAG="tag";
    /**
     * File path from CommonUtil.generatePath. FFmpeg reads the video from this path, while the
     * metadata reader uses videoUrl.
     */
    private String videoPath;
    private Uri selectedVideoUri;
    private String nameFileOutput;
    /**
     * Length of the video in milliseconds, read by setTime. onProgress divides by it, so it must
     * be measured before a render starts.
     */
    private int time;
    /**
     * Non-null only after loadImage has run, which is also when progressDialog and the thumbnail
     * exist; the save click tests it for that reason.
     */
    private Uri videoUrl;
    private ProgressDialog progressDialog;
    private ImageView imgView;
    private Bitmap bitmap;
    private TextView txtRo;
    private MediaModel mediaModel;
    /**
     * Index of the chosen option in the rotate dialog. 0 means no change, and save then renders
     * nothing; 1 to 5 pick strCommand[currentRo - 1].
     */
    private int currentRo=0;
    /**
     * FFmpeg -vf filters in dialog order, starting from option 1: vertical flip, horizontal flip,
     * transpose=1 for 90 degrees clockwise, transpose=2 for 90 degrees counterclockwise, and two
     * counterclockwise turns for 180 degrees.
     */
    private String[] strCommand = {"vflip","hflip","transpose=1","transpose=2","transpose=2, transpose=2"};
    /* FFMPEG */
    public boolean ffmpegProgess = false;
    /**
     * Obtained once by loadFFMpegBinary and shared by every render here and by mediaModel.
     */
    public FFmpeg ffmpeg;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flag_video_rotation,container,false);
        imgView=(ImageView)v.findViewById(R.id.img_video);
        // FFmpeg is loaded before the argument is read, so mediaModel gets a non-null instance
        // below.
        loadFFMpegBinary();
        getActivity().findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with option 3 chosen, currentRo is 3 and the filter is strCommand[2],
                // transpose=1.
                if (videoUrl !=null && currentRo!=0) {
                    nameFileOutput="filter_" + System.currentTimeMillis() + ".mp4";
                    // The video is re-encoded with libx264's ultrafast preset, since a filter
                    // needs decoded frames. Audio is copied as is, +faststart moves the MP4 index
                    // to the front, and -y overwrites a file of the same name.
                    String[] complexCommand = {
                            "-i", videoPath,
                            "-vf",strCommand[currentRo-1],
                            "-c:v", "libx264", "-preset", "ultrafast", "-movflags", "+faststart", "-c:a", "copy",
                            "-y", getPath(nameFileOutput)
                    };

                    execFFmpegBinary(complexCommand);
                }else{
                    showMessageBox("Video not found!",null);
                }
            }
        });
        txtRo=(TextView)v.findViewById(R.id.btn_rotate);
        txtRo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRadioButtonDialog(R.array.arr_rotate_option);
            }
        });
        if(getArguments() != null)
        {
            final String strUri=getArguments().getString("uri");
            if(strUri!=null)
            {
                selectedVideoUri=Uri.parse(strUri);
                mediaModel=new MediaModel("video"+"_"+System.currentTimeMillis(),selectedVideoUri,getActivity(),ffmpeg);
                loadImage(selectedVideoUri);
            }
        }
        return v;
    }

    public void loadImage(Uri videoUri)
    {
        // videoUrl is set first because setTime reads it.
        this.videoUrl=videoUri;
        videoPath = CommonUtil.generatePath(videoUri, getActivity());
        bitmap= ThumbnailUtils.createVideoThumbnail(videoPath,MediaStore.Video.Thumbnails.MINI_KIND);
        imgView.setImageBitmap(bitmap);
        setTime();
        // show message please wait render video
        progressDialog=new ProgressDialog(getActivity());
        // The dialog runs from 0 to 100, the same scale onProgress computes, and it is only shown
        // from onStart of a render.
        progressDialog.setTitle("Render video");
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
    }
    private void showRadioButtonDialog(int arrRes) {

        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radiobutton_dialog);
        // Options come from the given string array resource. Each one becomes a radio button
        // tagged with its index, and the current choice is checked.
        final List<String> stringList=new ArrayList<>(Arrays.asList(getActivity().getResources().getStringArray(arrRes)));
        RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radio_group);
        for(int i=0;i<stringList.size();i++){

            RadioButton rb=new RadioButton(getActivity());
            rb.setText(stringList.get(i));
            if(i==currentRo)
                rb.setChecked(true);
            rb.setTag(i);
            rg.addView(rb);
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                RadioButton checkedRadioButton = (RadioButton)group.findViewById(checkedId);
                // checkedId is the id the RadioGroup gave the button, so the option index is read
                // back from the tag, not from the id.
                currentRo=Integer.parseInt(checkedRadioButton.getTag().toString());
                txtRo.setText(stringList.get(currentRo));
                switch (currentRo)
                {
                    // Rotations reset the preview to the original thumbnail first, since a flip
                    // replaces the shown bitmap. The rotation itself turns the ImageView, not the
                    // pixels.
                    case 0:
                        imgView.setImageBitmap(bitmap);
                        imgView.setRotation(0);
                        break;
                    // Flips draw a new mirrored bitmap instead of turning the view.
                    case 1:
                        flipImageView(true);
                        break;
                    case 2:
                        flipImageView(false);
                        break;
                    case 3:
                        imgView.setImageBitmap(bitmap);
                        imgView.setRotation(90);
                        break;
                    case 4: // rotate -90
                        imgView.setImageBitmap(bitmap);
                        imgView.setRotation(-90);
                        break;
                    case 5:
                        imgView.setImageBitmap(bitmap);
                        imgView.setRotation(180);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void flipImageView(boolean isVer)
    {
        Matrix matrix = new Matrix();
        // isVer true scales y by -1, mirroring top to bottom; false scales x by -1, mirroring left
        // to right. Each call starts from the original bitmap, so flips never add up.
        matrix.preScale(isVer?1:-1, !isVer?1:-1);

// flip the Bitmap
        Bitmap bOutput = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imgView.setImageBitmap(bOutput);
    }
    /**
     * A missing or non-numeric duration makes parseInt throw, leaving time unchanged. The
     * retriever is released in finally either way.
     */
    @SneakyThrows
    private void setTime() {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(getActivity(), videoUrl);
// extract duration in millis
            String duration =
                    media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            time = Integer.parseInt(duration);
        } finally {
            media.release();
        }
    }
    /**
     * If another command is already running, the user is told and nothing is rendered; the
     * running command keeps its own output name.
     */
    protected void execFFmpegBinary(final String[] command) {
        final String nameFileOutput = this.nameFileOutput;
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    // Failure only closes the dialog; no file is recorded and no message is shown.
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(String s) {
                    // The output is recorded in the files table with its name as both name and url
                    // and type 0. The media scanner is then told about the file at getPath, and
                    // ReviewController opens with extra type 1.
                    FileDb entity=new FileDb(getActivity());
                    entity.getWithCmd("INSERT INTO files(name, files_url, type) values('"+nameFileOutput+"', '"+nameFileOutput +"',"+0+" )");
                    getActivity().sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(getPath(nameFileOutput)))));

                    // send intent review file
                    Intent i=new Intent(getActivity(), ReviewController.class);
                    i.putExtra("type",1);
                    getActivity().startActivity(i);
                }

                @Override
                public void onProgress(String s) {
                    // Lines without "time=" are skipped. Example: "time=00:01:05.12 bitrate=" is
                    // read as 65120 ms. That value is divided by the duration that loadImage
                    // measured and scaled by 100.
                    int indexStart = s.indexOf("time=");
                    int indexEnd = s.indexOf("bitrate=");
                    if (indexStart > 0) {
                        // start 00:00:00.00
                        float dura = time;
                        String[] strTime = s.substring(indexStart + 5, indexEnd).replace(" ", "").split(":");
                        int timeProgess = (int) ((Integer.parseInt(strTime[0]) * 3600 + Integer.parseInt(strTime[1]) * 60 + Double.parseDouble(strTime[2])) * 1000);
                        // Float division keeps fractions: in a 130240 ms video, 65120 ms gives 50.
                        int rate = (int) ((timeProgess / dura) * 100);
                        progressDialog.setProgress(rate);

                    }
                }

                @Override
                public void onStart() {
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Nothing is queued, so the user must press save again after the running job ends.
            showMessageBox("Please wait until the running job finishes!", null);
        }
    }
    public void loadFFMpegBinary() {
        try {
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(getActivity());
            }
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    // A failed load shows a dialog whose OK button closes the whole activity, as
                    // does FFmpegNotSupportedException below.
                    showUnsupportedExceptionDialog();
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "ffmpeg : correct Loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        } catch (Exception e) {
            Log.d(TAG, "EXception no controlada : " + e);
        }
    }

    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Not Supported").setMessage("Device Not Supported").setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        }).create().show();
    }
    protected void showMessageBox(String message, DialogInterface.OnClickListener listener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton("OK", listener);
        builder.show();
    }

    public String getPath(String nameFile) {
        // The output path and the media scan both go through this, so they name the same file in
        // the public Movies folder.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/" +nameFile;
    }
}
