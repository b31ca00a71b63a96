/*
 * Shows a video preview with a range bar and turns editing requests into FFmpeg argument arrays
 * that run on one shared FFmpeg instance. A subclass sets vParrent, then calls init. init binds
 * views and builds the progress dialog in initBase, then sizes the video view in resizeVideoView,
 * which sets the screen-to-video rate that overlay, text and crop coordinates are multiplied by.
 * Each execute method stores choice, nameFile, outputFilePath and mediaModel before calling
 * execFFmpegBinary. Its callbacks read those fields back to scale progress and, on success, to
 * store a row through FileDb, trigger a media scan and open ReviewController. Because these fields
 * are shared, only one job is tracked at a time, and starting a job kills any running one.
 */
package com.telvirex.videoeditor.flagment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.telvirex.videoeditor.R;
import com.telvirex.videoeditor.ReviewController;
import com.telvirex.videoeditor.common.MediaModel;
import com.telvirex.videoeditor.common.TextViewModel;
import com.telvirex.videoeditor.common.TrimModel;
import com.telvirex.videoeditor.dal.FileDb;
import com.telvirex.videoeditor.util.CommonUtil;
import com.telvirex.videoeditor.view.ClipArtView;
import com.telvirex.videoeditor.view.CropArtView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * A simple {@link android.app.Fragment} subclass.
 */
public class VideoBaseFlag extends Fragment {

    private static final String TAG =  "ORVILLE";

    /**
     * Holds positions in milliseconds: the range runs from 0 to the player's duration once the
     * video is prepared, and the preview loop and listener read the selected min and max.
     */
    public RangeSeekBar rangeSeekBar;

    public VideoView videoView;

    /**
     * Shared with MediaModel and with every execute method. It stays null until loadFFMpegBinary
     * has run, and execFFmpegBinary calls it without a null check.
     */
    public FFmpeg ffmpeg;

    public Uri selectedVideoUri;

    /**
     * Full length of the previewed clip in milliseconds, taken from the MediaPlayer in onPrepared.
     */
    private int duration;

    /**
     * Length in milliseconds of the span that some commands produce; onProgress divides by it for
     * choices 2, 11, 12 and 14. Commands that don't set it leave the previous value in place.
     */
    private int aPartDuration;

    private Runnable previewLoop;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment; the preview loop reposts itself here.
     */
    private final Handler handler = new Handler();

    /**
     * Built in initBase, so initBase must have run before any execute method, because every FFmpeg
     * callback shows or dismisses this dialog.
     */
    private ProgressDialog progressDialog;

    private TextView tvLeft;

    private TextView tvRight;

    protected MediaModel mediaModel;

    /**
     * Root view that every findViewById in initBase searches; it must be set before init is
     * called.
     */
    protected View vParrent;

    RelativeLayout layBg;
    private String outputFilePath;
    private String nameFile;
    /**
     * Selects what onSuccess and onProgress do: 1, 2, 3 and 14 save to Movies with type 0, 12
     * saves to Pictures with type 1, and 11 only shows the toast.
     */
    public int choice = 0;

    /**
     * Hook that the range listener in initBase calls after each change, once the seek position and
     * time labels are updated; it is empty here.
     */
    public void changeRangeBar(RangeSeekBar rangeSeekBar) {

    }

    public VideoBaseFlag() {
        // Required empty public constructor
    }

    /**
     * Reads the "uri" argument. Without arguments or that key, nothing is set up and the views
     * stay null.
     */
    public void init() {
        if (getArguments() != null) {
            String strUri = getArguments().getString("uri");
            if (strUri != null) {
                selectedVideoUri = Uri.parse(strUri);
                // The model name is made unique by a millisecond timestamp. ffmpeg is passed as it
                // currently stands, so it is null unless loadFFMpegBinary ran first.
                mediaModel = new MediaModel("video_"+System.currentTimeMillis(), selectedVideoUri, getActivity(), ffmpeg);
                // initBase must come before resizeVideoView, because it is what assigns videoView,
                // and resizeVideoView sets that view's layout params.
                initBase(mediaModel.getStrUrl());
                resizeVideoView(mediaModel);
            }
        }
    }

    /**
     * Same setup as init() but takes the URI directly instead of from the fragment arguments.
     */
    public void init(Uri videoUri) {
        selectedVideoUri = videoUri;
        mediaModel = new MediaModel("video_"+System.currentTimeMillis(), videoUri, getActivity(), ffmpeg);
        initBase(mediaModel.getStrUrl());
        resizeVideoView(mediaModel);
    }

    public void initBase(String urlString) {
        // The dialog uses a 0 to 100 scale, matching the percentage that onProgress computes.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Render video");
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);

        rangeSeekBar = (RangeSeekBar) vParrent.findViewById(R.id.rangeSeekBar);
        rangeSeekBar.setEnabled(true);
        tvLeft = (TextView) vParrent.findViewById(R.id.tvLeft);
        tvRight = (TextView) vParrent.findViewById(R.id.tvRight);

        videoView = (VideoView) vParrent.findViewById(R.id.videoView);
        layBg = (RelativeLayout) vParrent.findViewById(R.id.content_video2);

        MediaController mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(vParrent.findViewById(R.id.content_video));
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(selectedVideoUri);
        // Playback starts before the prepared listener is attached; the seek bar stays on its old
        // range until onPrepared sets it to 0 to the duration.
        videoView.start();
        videoView
            .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    duration = mp.getDuration();

                    tvLeft.setText("00:00:00");
                    tvRight.setText(getTime(mp.getDuration()));
                    // Looping keeps the preview running, and the once-a-second runnable below
                    // narrows that loop to the selected range.
                    mp.setLooping(true);
                    rangeSeekBar.setRangeValues(0, duration);
                    rangeSeekBar.setSelectedMinValue(0);
                    rangeSeekBar.setSelectedMaxValue(duration);
                    rangeSeekBar.setEnabled(true);
                    rangeSeekBar.setOnRangeSeekBarChangeListener(
                        new RangeSeekBar.OnRangeSeekBarChangeListener() {
                            @Override
                            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue,
                                                                    Object maxValue) {
                                // Seeking to the new minimum on every change means dragging either
                                // thumb restarts the preview at the range start.
                                videoView.seekTo((int) minValue);

                                tvLeft.setText(getTime((int) bar.getSelectedMinValue()));
                                tvRight.setText(getTime((int) bar.getSelectedMaxValue()));

                                changeRangeBar(bar);
                            }
                        });

                    // Every second, playback jumps back to the selected start once it passes the
                    // selected end. The runnable reposts itself through the previewLoop field; a
                    // new prepare replaces the previous one and onDestroy removes it.
                    handler.removeCallbacks(previewLoop);
                    handler.postDelayed(
                        previewLoop =
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (videoView.getCurrentPosition()
                                        >= rangeSeekBar.getSelectedMaxValue().intValue()) {
                                        videoView.seekTo(
                                            rangeSeekBar.getSelectedMinValue().intValue());
                                    }
                                    handler.postDelayed(previewLoop, 1000);
                                }
                            },
                        1000);
                }
            });
    }

    /**
     * Overlays each clip art image on the video for its own time window. Inputs are numbered in
     * order: the video is input 0 and view i is input i+1. The graph chains the overlays so each
     * one draws on the output of the previous one.
     */
    public void executeIconsVideoCommand(String nameFile, List<ClipArtView> views, MediaModel model) {
        choice = 1;
        this.nameFile = nameFile;
        this.outputFilePath = getPath(nameFile);
        this.mediaModel = model;
        String yourRealPath = this.mediaModel.getStrUrl();
        String cmdText = "";

        List<String> lstItems = new ArrayList<String>();

        lstItems.add("-i");
        lstItems.add(yourRealPath);

        String nameSclOld = "";
        for (int i = 0; i < views.size(); i++) {
            ClipArtView clipArtView = views.get(i);
            // getTime returns the start and end in milliseconds; they are divided by 1000 below
            // because the overlay enable expression uses seconds.
            double[] time = clipArtView.getTime();
            List<Point> lstPoint = clipArtView.getImageSizePoint();
            // The second point from getImageSizePoint gives the overlay position and the first
            // gives the size. Both are multiplied by the rate from resizeVideoView to turn view
            // pixels into video pixels.
            int px = (int) (lstPoint.get(1).x * model.getRateScreen());
            int py = (int) (lstPoint.get(1).y * model.getRateScreen());
            int width = (int) (lstPoint.get(0).x * model.getRateScreen());
            int height = (int) (lstPoint.get(0).y * model.getRateScreen());

            double tStart = time[0] / 1000;
            double tEnd = time[1] / 1000;

            float rotation = clipArtView.getStartDegree();
            // Each image is its own argument, so a path with spaces stays whole.
            lstItems.add("-i");
            lstItems.add(clipArtView.getImageUri());

            String nameScl = "scale" + i;

            // Rotation is in degrees and is converted to radians inside the expression. c=none
            // leaves the uncovered corners transparent, and rotw/roth enlarge the frame so the
            // rotated image isn't clipped.
            String cmdRotation = ",rotate="+rotation+"*(PI/180):c=none:ow=rotw("+ rotation +"*(PI/180)):oh=roth("+ rotation +"*(PI/180))";

            // A single view overlays straight onto [0:v] and leaves its result unlabeled, which
            // makes it the graph's output.
            if (views.size() == 1) {
                cmdText += "[" + (i+1) + ":v]scale="+width+":"+height+" " + cmdRotation + " [" + nameScl + "];[0:v][" + nameScl + "] overlay=" + px + ":" + py + ":enable='between(t,"+tStart+","+tEnd+")';";
                break;
            }
            // The first of several views labels its result [0:v+scale0]. Each middle view consumes
            // the previous label and produces a longer one, so three views give [0:v+scale0], then
            // [0:v+scale0+scale1], and the last view leaves its output unlabeled.
            if (i == 0) {
                cmdText += "[" + (i+1) + ":v]scale="+width+":"+height+" " + cmdRotation + " [" + nameScl + "];[0:v][" + nameScl + "] overlay=" + px + ":" + py + ":enable='between(t,"+tStart+","+tEnd+")' [0:v+" + nameScl + "];";
                nameSclOld = nameScl;
                continue;
            }
            if (i == views.size() - 1) {
                cmdText += "[" + (i+1) + ":v]scale="+width+":"+height+" " + cmdRotation + " [" + nameScl + "];[0:v+" + nameSclOld + "][" + nameScl +"] overlay=" + px + ":" + py + ":enable='between(t,"+tStart+","+tEnd+")';";
                nameSclOld += ("+" + nameScl);
                continue;
            }

            cmdText += "[" + (i+1) + ":v]scale="+width+":"+height+" " + cmdRotation + " [" + nameScl + "];[0:v+" + nameSclOld + "][" + nameScl + "] overlay=" + px + ":" + py + ":enable='between(t,"+tStart+","+tEnd+")' [0:v+" + nameSclOld + "+" + nameScl + "];";
            nameSclOld += ("+" + nameScl);
        }

        // Strips the trailing ';' that each segment appends. With an empty view list cmdText is
        // empty, and substring throws StringIndexOutOfBoundsException, so at least one view is
        // required.
        cmdText = cmdText.substring(0, cmdText.length() - 1);
        lstItems.add("-filter_complex");
        lstItems.add(cmdText);
        lstItems.add("-strict");
        lstItems.add("experimental");
        lstItems.add("-vcodec");
        lstItems.add("libx264");
        lstItems.add("-preset");
        lstItems.add("ultrafast");
        lstItems.add("-movflags");
        lstItems.add("+faststart");
        // Sets the output to 10 frames per second.
        lstItems.add("-r");
        lstItems.add("10");
        lstItems.add("-y");
        lstItems.add(this.outputFilePath);

        String[] complexCommand = new String[lstItems.size()];
        complexCommand = lstItems.toArray(complexCommand);

        execFFmpegBinary(complexCommand);
    }

    /**
     * Draws each text view as a drawtext filter, chained with commas into one -vf value. Each text
     * appears only between its own start and end seconds.
     */
    public void executeTextVideoCommand(String nameFile, List<ClipArtView> views, MediaModel model) {
        choice = 1;
        this.nameFile = nameFile;
        this.outputFilePath = getPath(nameFile);
        this.mediaModel = model;
        String yourRealPath = this.mediaModel.getStrUrl();
        String cmdText = "";
        for(ClipArtView item: views) {
            TextViewModel textViewModel = item.getTextViewModel();
            // The text model's font index selects a file name from R.array.arr_fonts. The font is
            // copied from assets into Downloads once, and later calls reuse the copy.
            String fileName = getActivity().getResources().
                getStringArray(R.array.arr_fonts)[textViewModel.getFontIndex()];

            String pathFont = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + fileName;
            File f = new File(pathFont);
            if(!f.exists()){
                try {
                    copyFont(fileName, pathFont);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy deletes the file, so no partial font stays behind to pass the
                    // exists() check next time.
                    f.delete();
                }
            }

            File f1 = new File(yourRealPath);
            // When the source file is missing, no filter is added for this view. If every view is
            // skipped, cmdText stays empty and the substring below throws.
            if (f1.exists()) {
                // The position is the clip view's offset plus the text view's offset inside it,
                // scaled by the screen rate into video pixels.
                int px = (int) ((item.getX() + item.getTextView().getX()) * model.getRateScreen());
                int py = (int) ((item.getY() + item.getTextView().getY()) * model.getRateScreen());
                // The dp text size becomes screen pixels and then video pixels, so text keeps the
                // size it had on screen relative to the frame.
                int fontSize = (int) (convertDpToPixel(textViewModel.getTextSize()) * model.getRateScreen());
                double tStart = item.getTextViewModel().getTimestart() / 1000.0;
                double tEnd = item.getTextViewModel().getTimesend() / 1000.0;
                // Escaped for drawtext's expansion (\ %), then for the option value (\ ' :), where a
                // ' also closes and reopens the quotes: "It's 1:2" becomes It\'\''s 1\:2.
                String text = textViewModel.getStrText().replace("\\", "\\\\\\\\").replace("%", "\\\\%")
                    .replace(":", "\\:").replace("'", "\\'\\''");

                cmdText += "drawtext=enable='between(t,"+ tStart + ","+ tEnd +")':fontfile="+pathFont+":" +
                    "text='"+text+"'" +
                    ":fontcolor="+ CommonUtil.convertColorInt(textViewModel.getTextColor()) +":fontsize="+fontSize+":" +
                    "box=1:boxcolor="+ CommonUtil.convertColorInt(textViewModel.getBoxcolor()) +":" +
                    "boxborderw="+textViewModel.getBoxborderw()+":shadowcolor="+ CommonUtil.convertColorInt(textViewModel.getShadowcolor()) +"" +
                    ":shadowx="+textViewModel.getShadowx()+":shadowy="+textViewModel.getShadowy()+"" +
                    ":x="+px+":y="+py+",";
            }
        }

        // Removes the comma left after the last drawtext filter.
        cmdText = cmdText.substring(0, cmdText.length() - 1);
        String[] complexCommand = {"-i", yourRealPath, "-vf",
            cmdText,
            "-strict", "experimental", "-vcodec", "libx264",
            "-preset", "ultrafast", "-movflags", "+faststart",
            "-r", "25", "-y", this.outputFilePath};
        Log.e(TAG, ""+complexCommand.length);
        execFFmpegBinary(complexCommand);
    }

    /**
     * Trims the source to the range from startMs to endMs. For startMs 1500 and endMs 4000, -ss is
     * 1.5 and -t is 2.5, and aPartDuration is 2500 for progress.
     */
    public void executeCutVideoCommand(int startMs, int endMs, String nameFile, MediaModel model) {
        choice = 2;
        this.nameFile = nameFile;
        this.outputFilePath = getPath(nameFile);
        this.mediaModel = model;
        Log.e("model.", model.getStrUrl());
        String yourRealPath = this.mediaModel.getStrUrl();

        File f1 = new File(yourRealPath);
        if (f1.exists()) {
            double ss = startMs / 1000.0;
            aPartDuration = (endMs - startMs);
            double t = aPartDuration / 1000.0;

            // -ss comes after -i, so FFmpeg seeks in the output by decoding and discarding up to
            // the start instead of jumping before decoding.
            String[] complexCommand = {"-i", yourRealPath, "-ss", "" + ss, "-t", "" + t,
                "-strict", "experimental", "-vcodec", "libx264",
                "-preset", "ultrafast", "-movflags", "+faststart",
                "-r", "30", "-y", this.outputFilePath};
            execFFmpegBinary(complexCommand);
        }
    }

    /**
     * Reverses the video, the audio, or both, by adding the reverse and areverse filters only for
     * the flags that are set. With both flags false the command just re-encodes the file.
     */
    public void executeReverseCommand(boolean video, boolean audio, String nameFile, MediaModel model) {
        choice = 3;
        this.nameFile = nameFile;
        this.outputFilePath = getPath(nameFile);
        this.mediaModel = model;
        String yourRealPath = this.mediaModel.getStrUrl();

        File f1 = new File(yourRealPath);
        if (f1.exists()) {
            List<String> lstItems = new ArrayList<String>();

            lstItems.add("-i");
            lstItems.add(yourRealPath);
            if (video) {
                lstItems.add("-vf");
                lstItems.add("reverse");
            }
            if (audio) {
                lstItems.add("-af");
                lstItems.add("areverse");
            }
            lstItems.add("-strict");
            lstItems.add("experimental");
            lstItems.add("-preset");
            lstItems.add("ultrafast");
            lstItems.add("-movflags");
            lstItems.add("+faststart");
            lstItems.add("-y");
            lstItems.add(this.outputFilePath);
            String[] complexCommand = new String[lstItems.size()];
            complexCommand = lstItems.toArray(complexCommand);
            execFFmpegBinary(complexCommand);
        }
    }

    /**
     * Silences the audio between startMs and endMs and keeps the rest. The volume filter's enable
     * expression sets volume 0 only inside that window, while -vcodec copy passes the video
     * through without re-encoding.
     */
    public void executeMuteCommand(int startMs, int endMs, String nameFile, MediaModel model) {
        choice = 3;
        this.nameFile = nameFile;
        this.outputFilePath = getPath(nameFile);
        this.mediaModel = model;
        String yourRealPath = this.mediaModel.getStrUrl();

        File f1 = new File(yourRealPath);
        if (f1.exists()) {
            double s = startMs / 1000.0;
            double e = endMs / 1000.0;

            String[] complexCommand = {"-i", yourRealPath, "-vcodec", "copy",
                "-af", "volume=enable='between(t,"+ s +"," + e + ")':volume=0",
                "-preset", "ultrafast", "-movflags", "+faststart", "-y", this.outputFilePath};
            execFFmpegBinary(complexCommand);
        }
    }

    /**
     * Writes the audio from startMs to endMs as a stereo 44.1 kHz, 256 kbit/s MP3 in Downloads.
     * -vn drops the video stream. Because choice 11 matches no branch in onSuccess, nothing is
     * stored and no review screen opens.
     */
    public void executeExtractMp3Command(int startMs, int endMs, String nameFile, MediaModel model) {
        choice = 11;
        this.nameFile = nameFile;
        this.outputFilePath = getPathDownLoad(nameFile);
        this.mediaModel = model;
        String yourRealPath = this.mediaModel.getStrUrl();

        File f1 = new File(yourRealPath);
        if (f1.exists()) {
            aPartDuration = (endMs - startMs);
            double s = startMs / 1000.0;
            double t = aPartDuration / 1000.0;
            String[] complexCommand = {"-y", "-i", yourRealPath, "-ss", "" + s,
                "-t", "" + t, "-vn", "-ar", "44100", "-ac", "2",
                "-b:a", "256k", "-f", "mp3", this.outputFilePath};

            execFFmpegBinary(complexCommand);
        }
    }

    /**
     * Saves one frame, taken at currentPos milliseconds, into Pictures. -vframes 1 stops after a
     * single frame, which is why progress isn't tied to aPartDuration here.
     */
    public void executeExtractImagesCommand(int currentPos, String nameFile, MediaModel model) {
        choice = 12;
        this.nameFile = nameFile;
        this.outputFilePath = getPathImages(nameFile);
        this.mediaModel = model;
        String yourRealPath = this.mediaModel.getStrUrl();

        File f1 = new File(yourRealPath);
        if (f1.exists()) {
            double s = currentPos / 1000.0;
            String[] complexCommand = {"-i", yourRealPath, "-ss", "" + s, "-vframes", "1", "-y", this.outputFilePath};
            execFFmpegBinary(complexCommand);
        }
    }

    /**
     * Turns the span from startMs to endMs into a GIF in Pictures. The filter samples 15 frames
     * per second and scales to 320 px wide, with -1 keeping the aspect ratio and lanczos used for
     * resampling. The output is then written at 10 frames per second.
     */
    public void executeConvertGifCommand(int startMs, int endMs, String nameFile, MediaModel model) {
        choice = 12;
        this.nameFile = nameFile;
        this.outputFilePath = getPathImages(nameFile);
        this.mediaModel = model;
        String yourRealPath = this.mediaModel.getStrUrl();

        File f1 = new File(yourRealPath);
        if (f1.exists()) {
            aPartDuration = (endMs - startMs);
            double s = startMs / 1000.0;
            double t = aPartDuration / 1000.0;
            String[] complexCommand = {"-i", yourRealPath, "-ss", "" + s, "-t", "" + t,
                "-filter_complex", "fps=15,scale=320:-1:flags=lanczos", "-r", "10", "-y", this.outputFilePath};
            execFFmpegBinary(complexCommand);
        }
    }

    public void executeCompressCommand(String nameFile, MediaModel model) {
        choice = 1;
        this.nameFile = nameFile;
        this.outputFilePath = getPath(nameFile);
        this.mediaModel = model;
        String yourRealPath = this.mediaModel.getStrUrl();

        File f1 = new File(yourRealPath);
        if (f1.exists()) {
            // Re-encodes with H.264 at a target video bitrate of 512 kbit/s.
            String[] complexCommand = {"-i", yourRealPath, "-b:v", "512k", "-vcodec", "libx264",
                "-preset", "ultrafast", "-movflags", "+faststart", this.outputFilePath};
            execFFmpegBinary(complexCommand);
        }
    }

    /**
     * Crops to the rectangle that the crop overlay covers on screen, so the model's rate must
     * already be set by resizeVideoView. The offsets add the overlay view position to the image
     * position inside it.
     */
    public void executeCropCommand(String nameFile, MediaModel model, CropArtView cropArtView) {
        ImageView imageView = cropArtView.getImageView();
        int px = (int) ((cropArtView.getX() + imageView.getX()) * model.getRateScreen());
        int py = (int) ((cropArtView.getY() + imageView.getY()) * model.getRateScreen());
        int width = (int) (imageView.getWidth() * model.getRateScreen());
        int height = (int) (imageView.getHeight() * model.getRateScreen());
        choice = 1;
        this.nameFile = nameFile;
        this.outputFilePath = getPath(nameFile);
        this.mediaModel= model;
        String yourRealPath = this.mediaModel.getStrUrl();

        File f1 = new File(yourRealPath);
        if (f1.exists()) {
            String strCrop = "crop="+width+":"+height+":"+px+":"+py;
            Log.e("strCrop", strCrop);
            String[] complexCommand = {
                "-i", yourRealPath, "-filter:v", strCrop, "-vcodec",
                "libx264", "-preset", "ultrafast", "-movflags",
                "+faststart", this.outputFilePath};
            execFFmpegBinary(complexCommand);
        }
    }

    /**
     * Trims every clip to its own start and end, then concatenates the results into one video and
     * audio stream. Start and end are seconds, since the summed span is multiplied by 1000 for
     * aPartDuration. Every input needs an audio stream for its [i:a] label.
     */
    public void executeJoinAndTrimCommand(String nameFile, List<TrimModel> trimModels, String strScale ) {
        this.choice=14;
        this.nameFile = nameFile;
        this.outputFilePath = getPath(nameFile);
        String strExpress = "";
        String strConcat = "";
        int modelSize = trimModels.size();
        List<String> lstItems = new ArrayList<String>();
        double time = 0;
        for(int i = 0; i< trimModels.size(); i++) {

            TrimModel item = trimModels.get(i);
            // setpts and asetpts restart each piece at zero so concat joins them back to back.
            // strScale is inserted straight after setpts, so a non-empty value must begin with a
            // comma, as in ",scale=...".
            strExpress += "["+i+":v]trim="+item.getStartTime()+":"+item.getEndTime()+",setpts=PTS-STARTPTS"+strScale+"[v"+i+"];" +
                "["+i+":a]atrim="+item.getStartTime()+":"+item.getEndTime()+",asetpts=PTS-STARTPTS[a"+i+"];";

            strConcat+="[v"+i+"][a"+i+"]";

            lstItems.add("-i");
            lstItems.add(item.getPath());

            time += (item.getEndTime() - item.getStartTime());
        }
        // For two clips, the graph ends with "[v0][a0][v1][a1]concat=n=2:v=1:a=1 [out]", which
        // -map then selects.
        strExpress+=strConcat+"concat=n="+modelSize+":v=1:a=1 [out]";

        lstItems.add("-filter_complex");
        lstItems.add(strExpress);
        lstItems.add("-map");
        lstItems.add("[out]");
        lstItems.add("-strict");
        lstItems.add("experimental");
        lstItems.add("-vcodec");
        lstItems.add("libx264");
        lstItems.add("-preset");
        lstItems.add("ultrafast");
        lstItems.add("-movflags");
        lstItems.add("+faststart");
        lstItems.add("-y");
        lstItems.add(this.outputFilePath);

        String[] complexCommand = new String[lstItems.size()];
        complexCommand = lstItems.toArray(complexCommand);
        aPartDuration = (int) (time*1000);
        execFFmpegBinary(complexCommand);
    }

    /**
     * Deletes depth-first, so a directory is emptied before its own delete. It stops and returns
     * false at the first child that can't be removed. A null listing skips straight to deleting
     * the directory itself.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (null != children) {
                for (String aChildren : children) {
                    boolean success = deleteDir(new File(dir, aChildren));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    /**
     * Movies is where onSuccess points the media scan for choices 1, 2, 3, 4, 5 and 14, so those
     * jobs must write here.
     */
    public String getPath(String nameFile) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/" + nameFile;
    }

    public String getPathDownLoad(String nameFile) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + nameFile;
    }

    public String getPathImages(String nameFile) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + nameFile;
    }

    /**
     * loadBinary runs asynchronously. On failure, or if the device isn't supported, the dialog
     * shown next finishes the activity.
     */
    public void loadFFMpegBinary() {
        try {
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(getActivity());
            }
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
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

    /**
     * The dialog can't be cancelled, so its OK button, which finishes the activity, is the only
     * way out.
     */
    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(getActivity())
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle("Not Supported")
            .setMessage("Device Not Supported")
            .setCancelable(false)
            .setPositiveButton(
                android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
            .create()
            .show();
    }

    /**
     * Converts milliseconds to hh:mm:ss and drops the fraction of a second: 3725000 gives
     * "01:02:05".
     */
    protected String getTime(int milSeconds) {
        int seconds = milSeconds / 1000;

        int hr = seconds / 3600;
        int rem = seconds % 3600;
        int mn = rem / 60;
        int sec = rem % 60;

        return String.format("%02d", hr)
            + ":"
            + String.format("%02d", mn)
            + ":"
            + String.format("%02d", sec);
    }

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String sqlQuote(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    protected void execFFmpegBinary(final String[] command) {
        try {
            // Any running job is killed first, so only the newest command keeps the shared fields
            // and the dialog.
            if (ffmpeg.isFFmpegCommandRunning()) {
                ffmpeg.killRunningProcesses();
            }
            ffmpeg.execute(
                command,
                new ExecuteBinaryResponseHandler() {

                    @Override
                    public void onFailure(String s) {
                        Log.e(TAG, "FAILED with output : " + s);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            Toast.makeText(getActivity(), "Successfully!", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(getActivity(), ReviewController.class);
                            // These choices store only the file name as both name and URL with
                            // type 0, and scan the Movies path built from nameFile.
                            if (choice == 1 || choice == 2 || choice == 3 || choice == 4 || choice == 5 || choice == 14) {
                                FileDb fileDb = new FileDb(getActivity());
                                fileDb.getWithCmd("INSERT INTO files(name, files_url, type) values('" + sqlQuote(nameFile) + "', '" + sqlQuote(nameFile) + "',"+0+" )");
                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(getPath(nameFile)))));
                                i.putExtra("type", 1);
                                getActivity().startActivity(i);
                            } else if (choice == 12) {
                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputFilePath))));
                                FileDb fileDb = new FileDb(getActivity());
                                fileDb.getWithCmd("INSERT INTO files(name, files_url, type) values('" + sqlQuote(nameFile) + "', '" + sqlQuote(outputFilePath) + "',"+1+" )");
                                i.putExtra("type", 2);
                                getActivity().startActivity(i);
                            }
                        } catch (Throwable tx) {
                            tx.printStackTrace();
                        }
                    }

                    @Override
                    public void onProgress(String s) {

                        Log.e(TAG, "onProgress : " + s);

                        int indexStart = s.indexOf("time=");
                        int indexEnd = s.indexOf("bitrate=");

                        if (indexStart > 0) {
                            float f;

                            // Cut (2), MP3 extraction (11), GIF (12) and join (14) measure progress
                            // against the span they set in aPartDuration; a frame (also 12) sets
                            // none and is done at once. Every other choice uses the full
                            // length of mediaModel, which the execute method has just replaced
                            // with its model argument.
                            if (choice == 2 || choice == 11 || choice == 12 || choice == 14) {
                                f = aPartDuration;
                            } else {
                                f = mediaModel.getDuration();
                            }

                            // The time stamp is read as milliseconds, so "time=00:01:12.34" gives
                            // 72340, compared against a total in milliseconds. Only a "time=" found
                            // after the first character counts, since indexStart must be above zero.
                            String[] strTime = s.substring(indexStart + 5, indexEnd).replace(" ", "").split(":");
                            int timeProgess = (int) ((Integer.parseInt(strTime[0]) * 3600 + Integer.parseInt(strTime[1]) * 60 + Double.parseDouble(strTime[2])) * 1000);
                            // For a 144680 ms span, a time of 72340 gives 50.
                            int rate = (int) ((timeProgess / f) * 100);
                            progressDialog.setProgress(rate);
                        }
                    }

                    @Override
                    public void onStart() {
                        // The dialog opens with its progress left where the previous job ended,
                        // because setProgress(0) is called only in initBase.
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();
                    }

                    @Override
                    public void onFinish() {
                        Log.d(TAG, "Finished command : ffmpeg " + command);
                        progressDialog.dismiss();
                    }
                });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing for now
        }
    }

    /**
     * Fits the video view to the screen and records the ratio between video pixels and view pixels
     * in the model. The overlay, text and crop commands multiply view coordinates by this ratio.
     */
    public void resizeVideoView(MediaModel model) {
        int videoViewHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.videoview_height);
        RelativeLayout.LayoutParams params;
        // A video taller in shape than the screen width by the view height, as any portrait one,
        // keeps the fixed view height and scales the width. For a 1080x1920 video in a 600 px
        // view, the width is 337 and the rate is 3.2.
        if ((long) model.getHeight() * getWidthHeightScreen()[0] > (long) model.getWidth() * videoViewHeight) {
            double rate = (double) model.getWidth() / model.getHeight();
            int newWidth = (int) (videoViewHeight*rate);

            params = new RelativeLayout.LayoutParams(newWidth, videoViewHeight);

            double rateS = (double) model.getHeight() / videoViewHeight;
            model.setRateScreen(rateS);
        } else {
            // A wider video takes the screen width and the height of its aspect. A 1920x1080 video
            // on a 1080 px screen is 607 px high, with a rate of about 1.78.
            int Width = getWidthHeightScreen()[0];
            double rate = (double) model.getHeight() / model.getWidth();
            int newHeight = (int)(getWidthHeightScreen()[0]*rate);
            params = new RelativeLayout.LayoutParams(Width, newHeight);

            double rateS = (double) model.getWidth() / Width;
            model.setRateScreen(rateS);
        }
        // Both branches center the resized view in its parent.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(params);
    }

    protected int[] getWidthHeightScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // getRealMetrics overwrites what getMetrics filled in, so the result is the full display
        // size, including any system bars.
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        return new int[]{width, height};
    }


    /**
     * Playback position saved in onPause and restored in onResume.
     */
    private int stopPosition;

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null){
            stopPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(previewLoop);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null){
            // Resumes from the saved position, which stays 0 if the fragment was never paused.
            videoView.seekTo(stopPosition);
            videoView.start();
        }
    }

    /**
     * Calls disableAll on every ClipArtView child of layBg, so it needs initBase to have assigned
     * layBg first.
     */
    public void disableall(){
        for(int i=0;i<(layBg).getChildCount();i++) {
            if(layBg.getChildAt(i) instanceof ClipArtView) {
                ClipArtView clipArtView = (ClipArtView) layBg.getChildAt(i);
                clipArtView.disableAll();
            }
        }
    }

    /**
     * Uses the framework AlertDialog, unlike the support AlertDialog in the unsupported-device
     * dialog.
     */
    protected void showMessageBox(String message, DialogInterface.OnClickListener onClickListener) {
        android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(getActivity());
        b.setMessage(message);
        b.setPositiveButton("OK", onClickListener);
        b.show();
    }

    private void copyFont(String fileName, String outputFilePath) throws IOException
    {
        // Both streams are closed by the try-with-resources even when a read or write throws, and
        // the IOException still reaches the caller.
        try (InputStream myinput = getActivity().getAssets().open("fonts/"+fileName);
             OutputStream myoutput = new FileOutputStream(outputFilePath))
        {
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB blocks until read returns -1 at the end of the asset.
            while ((length = myinput.read(buffer)) > 0)
            {
                myoutput.write(buffer, 0, length);
            }
            myoutput.flush();
        }
    }

    public float convertDpToPixel(float dp){
        Resources resources = getActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by density relative to 160 dpi: 20 dp at 480 dpi gives 60 px.
        return dp * (metrics.densityDpi / 160f);
    }
}
