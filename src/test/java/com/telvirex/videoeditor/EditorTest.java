package com.telvirex.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.telvirex.videoeditor.common.FileDto;
import com.telvirex.videoeditor.dal.FileDb;
import com.telvirex.videoeditor.flagment.VideoBaseFlag;
import com.telvirex.videoeditor.view.ClipArtView;
import com.telvirex.videoeditor.view.CropArtView;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The editor's jobs as a user runs them: pick a video, open a tab, press Save; Debian's ffmpeg
 * renders through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    private VideoEditController editor;
    private File video;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        video = Media.video(RuntimeEnvironment.getApplication().getCacheDir(), "in.mp4", 3);
        editor = Robolectric.buildActivity(VideoEditController.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the video through the chooser that Open starts and lets the preview prepare. */
    private void pick(File file) throws Exception {
        click(R.id.btn_open_close);
        pick(shadowOf(editor).getNextStartedActivityForResult().intent, file);
    }

    /** Answers the chooser with the file, which the retriever then knows by its Uri too. */
    private void pick(Intent chooser, File file) throws Exception {
        Uri uri = Uri.fromFile(file);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(editor, uri),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf((int) (Media.durationSeconds(file) * 1000)));
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowLooper.idleMainLooper();
        prepare(file);
    }

    /** Prepares the tab's preview, if it has one, as the player would once the file is open. */
    private void prepare(File file) throws Exception {
        VideoView videoView = editor.findViewById(R.id.videoView);
        if (videoView == null || shadowOf(videoView).getOnPreparedListener() == null) {
            return;
        }
        Uri uri = Uri.fromFile(file);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(editor, uri),
                new ShadowMediaPlayer.MediaInfo((int) (Media.durationSeconds(file) * 1000), 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(editor, uri);
        player.prepare();
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
    }

    private void span(int min, int max) {
        RangeSeekBar<Integer> range = editor.findViewById(R.id.rangeSeekBar);
        range.setSelectedMinValue(min);
        range.setSelectedMaxValue(max);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses Save, waits for ffmpeg and returns the Activity started after it, if any. */
    private Intent render() throws Exception {
        shadowOf(editor).clearNextStartedActivities();
        click(R.id.btn_save);
        FFmpeg ffmpeg = FFmpeg.getInstance(editor);
        Media.idleUntil(() -> !ffmpeg.isFFmpegCommandRunning());
        return shadowOf(editor).getNextStartedActivity();
    }

    /** Presses Save and checks that the review screen opens with the given type. */
    private void save(int type) throws Exception {
        Intent review = render();
        assertNotNull("no review screen", review);
        assertEquals(ReviewController.class.getName(), review.getComponent().getClassName());
        assertEquals(type, review.getIntExtra("type", 0));
    }

    private FileDto newestRow() {
        return new FileDb(editor).getWithCmd("SELECT * FROM files ORDER BY id DESC LIMIT 1");
    }

    /** The newest `files` row: a video of the given prefix in Movies; returns its file. */
    private File saved(String prefix) {
        FileDto row = newestRow();
        assertTrue(row.getFileUrl(), row.getFileUrl().startsWith(prefix));
        assertEquals(0, row.getType());
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), row.getFileUrl());
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Ticks option i of the radio dialog that is showing. */
    private static void choose(int i) {
        RadioGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
        group.getChildAt(i).performClick();
        ShadowLooper.idleMainLooper();
    }

    private <T extends View> T child(int parent, Class<T> type) {
        ViewGroup group = editor.findViewById(parent);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    /** Presses the delete handle of the first overlay on the video. */
    private void deleteFirstClip() {
        child(R.id.content_video2, ClipArtView.class).findViewById(R.id.del).performClick();
    }

    /** Opens the image tab on the video, with a blue PNG, its name holding a space, for the gallery to return. */
    private void imageTab() throws Exception {
        File png = new File(video.getParent(), "blue image.png");
        Media.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=blue:size=64x48", "-frames:v", "1", "-y", png.getPath());
        Images.data = png.getPath();
        Robolectric.setupContentProvider(Images.class, "editortest.images");
        click(R.id.btn_images);
        pick(video);
    }

    /** Answers the gallery with the blue PNG. */
    private void pickImage(Intent gallery) {
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://editortest.images/1")));
        ShadowLooper.idleMainLooper();
    }

    private static File only(String dir, String prefix, String suffix) {
        File[] files = Environment.getExternalStoragePublicDirectory(dir)
                .listFiles((d, n) -> n.startsWith(prefix) && n.endsWith(suffix));
        assertEquals(1, files.length);
        return files[0];
    }

    /** The image in Pictures with the given suffix, checked against the newest `files` row. */
    private File picture(String suffix) {
        File f = only(Environment.DIRECTORY_PICTURES, "img_", suffix);
        FileDto row = newestRow();
        assertEquals(f.getPath(), row.getFileUrl());
        assertEquals(1, row.getType());
        return f;
    }

    /** Average Y, U and V of the frame at one second, as ffprobe's signalstats prints them. */
    private static String colour(File f) throws Exception {
        return Media.run("ffprobe", "-v", "error", "-f", "lavfi", "-i", "movie=" + f.getPath() + ":seek_point=1,signalstats",
                "-read_intervals", "%+#1", "-show_entries",
                "frame_tags=lavfi.signalstats.YAVG,lavfi.signalstats.UAVG,lavfi.signalstats.VAVG", "-of", "csv=p=0").trim();
    }

    private static double maxVolume(File f, String from, String length) throws Exception {
        Matcher m = Pattern.compile("max_volume: (\\S+) dB").matcher(Media.run("ffmpeg", "-ss", from, "-t", length,
                "-i", f.getPath(), "-af", "volumedetect", "-f", "null", "-"));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    /** Serves a picked image's MediaStore DATA column. */
    public static class Images extends ContentProvider {
        static String data;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {data});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Without a video: a cancelled pick shows a toast and Save says there is none. */
    @Test
    public void withoutVideoPickCancelledAndSaveRefused() throws Exception {
        click(R.id.btn_open_close);
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("Not found file, please try again!", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_save);
        assertEquals("Video not found!", message());
    }

    /** Cut renders the selected span. */
    @Test
    public void cutRendersTheSelectedSpan() throws Exception {
        pick(video);
        span(0, 2000);
        save(1);
        assertEquals(2.0, Media.durationSeconds(saved("cut_")), 0.3);
    }

    /** A text with a picked colour and font renders; selecting it twice keeps its shadow. */
    @Test
    public void textOverlayRendersWithColourAndFont() throws Exception {
        click(R.id.btn_text);
        pick(video);
        click(R.id.btn_add_text);
        SeekBar shadowx = editor.findViewById(R.id.shadowx);
        shadowx.setProgress(8);
        ClipArtView clip = child(R.id.content_video2, ClipArtView.class);
        clip.performClick();
        clip.performClick();
        assertEquals(8, shadowx.getProgress());
        assertEquals(3f, clip.getTextViewModel().getShadowx(), 0);
        click(R.id.textcolor);
        editor.onColorSelected(1, Color.RED);
        assertEquals(Color.RED, clip.getTextViewModel().getTextColor());
        click(R.id.font);
        choose(2);
        save(1);
        File out = saved("text_");
        assertEquals(3.0, Media.durationSeconds(out), 0.3);
        assertNotEquals(colour(video), colour(out));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "DejaVuSansMono.ttf").exists());
    }

    /** Texts deleted out of order leave the rest editable, and another can be added. */
    @Test
    public void textOverlaysSurviveDeletes() throws Exception {
        click(R.id.btn_text);
        pick(video);
        for (int i = 0; i < 3; i++) {
            click(R.id.btn_add_text);
        }
        ViewGroup layer = editor.findViewById(R.id.content_video2);
        ClipArtView last = (ClipArtView) layer.getChildAt(layer.getChildCount() - 1);
        deleteFirstClip();
        last.performClick();
        SeekBar size = editor.findViewById(R.id.textsize);
        size.setProgress(9);
        assertEquals(20, last.getTextViewModel().getTextSize());
        last.findViewById(R.id.del).performClick();
        size.setProgress(7);
        assertEquals(18, child(R.id.content_video2, ClipArtView.class).getTextViewModel().getTextSize());
        click(R.id.btn_add_text);
        size.setProgress(3);
        last = (ClipArtView) layer.getChildAt(layer.getChildCount() - 1);
        assertEquals(14, last.getTextViewModel().getTextSize());
    }

    /** A typed text with an apostrophe, a colon, a comma and a percent sign renders. */
    @Test
    public void textWithPunctuationRenders() throws Exception {
        click(R.id.btn_text);
        pick(video);
        click(R.id.btn_add_text);
        child(R.id.content_video2, ClipArtView.class).findViewById(R.id.edit).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("It's 10:30, 50% off");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        save(1);
        assertEquals(3.0, Media.durationSeconds(saved("text_")), 0.3);
    }

    /** The preview loop is posted once however often the video prepares, and ends with the tab. */
    @Test
    public void previewLoopEndsWithTheTab() throws Exception {
        pick(video);
        prepare(video);
        assertEquals(1, loops());
        click(R.id.btn_rotation);
        assertEquals(0, loops());
    }

    /** How many of VideoBaseFlag's runnables wait in the main queue. */
    private static int loops() {
        StringBuilder queue = new StringBuilder();
        Looper.getMainLooper().dump(line -> queue.append(line).append('\n'), "");
        return queue.toString().split("callback=" + VideoBaseFlag.class.getName() + "\\$", -1).length - 1;
    }

    /**
     * An image picked from the gallery is drawn over the video; one whose provider gives no path is
     * refused with a notice. The scale handle resizes a rotated overlay along its own axes.
     */
    @Test
    public void imageOverlayRendersThePickedImage() throws Exception {
        imageTab();
        String png = Images.data;
        Images.data = null;
        click(R.id.btn_add_image);
        pickImage(shadowOf(editor).getNextStartedActivityForResult().intent);
        assertEquals("Not found file, please try again!", ShadowToast.getTextOfLatestToast());
        assertNull(child(R.id.content_video2, ClipArtView.class));
        Images.data = png;
        click(R.id.btn_add_image);
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(101, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        pickImage(gallery.intent);
        ClipArtView clip = child(R.id.content_video2, ClipArtView.class);
        clip.setRotation(90);
        View scale = clip.findViewById(R.id.sacle);
        scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
        assertEquals(clip.getHeight() + 200, clip.getLayoutParams().height);
        save(1);
        File out = saved("image_");
        assertEquals(3.0, Media.durationSeconds(out), 0.3);
        assertNotEquals(colour(video), colour(out));
    }

    /** Images added and deleted in turn all go, leaving nothing to render. */
    @Test
    public void imageOverlaysSurviveDeletes() throws Exception {
        imageTab();
        for (int i = 0; i < 3; i++) {
            click(R.id.btn_add_image);
            pickImage(shadowOf(editor).getNextStartedActivityForResult().intent);
            if (i > 0) {
                deleteFirstClip();
            }
        }
        deleteFirstClip();
        click(R.id.btn_save);
        assertEquals("You must add Image before render.", message());
    }

    /** MP3 asks for the audio permissions, then saves the span to Downloads only. */
    @Test
    public void mp3ExtractsTheSpanAfterThePermission() throws Exception {
        pick(video);
        click(R.id.btn_mp3);
        String[] audio = {Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
        assertEquals(200, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(audio);
        editor.onRequestPermissionsResult(200, audio, GRANTED);
        ShadowLooper.idleMainLooper();
        prepare(video);
        span(0, 2000);
        int rows = new FileDb(editor).getALL("files").size();
        assertNull(render());
        assertEquals(rows, new FileDb(editor).getALL("files").size());
        assertEquals(2.0, Media.durationSeconds(only(Environment.DIRECTORY_DOWNLOADS, "audio_", ".mp3")), 0.3);
    }

    /** A frame goes to Pictures as PNG and a span as GIF, each recorded with its full path. */
    @Test
    public void frameAndGifGoToPictures() throws Exception {
        click(R.id.btn_frame);
        pick(video);
        save(2);
        assertEquals("320", Media.probe(picture(".png"), "stream=width"));
        click(R.id.btn_gif);
        prepare(video);
        span(0, 1000);
        save(2);
        assertEquals(1.0, Media.durationSeconds(picture(".gif")), 0.3);
    }

    /** The editor opened with a "path" extra hands that video to Compress. */
    @Test
    public void compressRendersTheVideoGivenAsPath() throws Exception {
        editor = Robolectric.buildActivity(VideoEditController.class,
                new Intent().putExtra("path", video.getPath())).setup().get();
        ShadowLooper.idleMainLooper();
        click(R.id.btn_compress);
        save(1);
        File out = saved("compress_");
        assertEquals(3.0, Media.durationSeconds(out), 0.3);
        assertEquals("320", Media.probe(out, "stream=width"));
    }

    /** Crop keeps the region under the box, in video pixels. */
    @Test
    public void cropKeepsTheBoxRegion() throws Exception {
        crop(320.0 / editor.getResources().getDisplayMetrics().widthPixels);
    }

    /** On a screen wider than the video's 4:3, the preview's height gives the rate. */
    @Test
    @Config(qualifiers = "w400dp")
    public void cropOnAWideScreenKeepsTheBoxSize() throws Exception {
        crop(240.0 / editor.getResources().getDimensionPixelSize(R.dimen.videoview_height));
    }

    private void crop(double rate) throws Exception {
        click(R.id.btn_crop);
        pick(video);
        CropArtView box = child(R.id.content_video2, CropArtView.class);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(120, 100);
        params.leftMargin = 40;
        params.topMargin = 20;
        box.setLayoutParams(params);
        ShadowLooper.idleMainLooper();
        ImageView image = box.getImageView();
        save(1);
        File out = saved("crop_");
        assertEquals(String.valueOf((int) (image.getWidth() * rate)), Media.probe(out, "stream=width"));
        assertEquals(String.valueOf((int) (image.getHeight() * rate)), Media.probe(out, "stream=height"));
    }

    /**
     * A video picked in Cut reaches Filter, whose chosen thumbnail's filter is rendered; Save while
     * a frame is grabbed or the render runs is refused.
     */
    @Test
    public void filterRendersTheChosenThumbnail() throws Exception {
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 1500000,
                Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        pick(video);
        click(R.id.btn_filter);
        editor.findViewById(R.id.seek_video).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertNull("Save during a frame grab", render());
        assertEquals("Please wait until the running job finishes!", message());
        ViewGroup thumbnails = editor.findViewById(R.id.content_sub_img);
        assertEquals(11, thumbnails.getChildCount());
        thumbnails.getChildAt(1).performClick();
        editor.findViewById(R.id.btn_save).performClick();
        save(1); // a second Save while the render runs
        File out = saved("filter_");
        assertEquals(3.0, Media.durationSeconds(out), 0.3);
        assertNotEquals(colour(video), colour(out));
    }

    /** Merge asks for storage, refuses one video and joins two. */
    @Test
    public void mergeJoinsTwoVideos() throws Exception {
        File second = Media.video(video.getParentFile(), "second.mp4", 2);
        click(R.id.btn_trim);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        click(R.id.btn_open_close);
        assertEquals(9, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Fragment merge = editor.getFragmentManager().findFragmentById(R.id.fragment_place);
        merge.onRequestPermissionsResult(9, STORAGE, GRANTED);
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(105, chooser.requestCode);
        pick(chooser.intent, video);
        click(R.id.btn_save);
        assertEquals("Trim must be greater than 2 video!", message());
        pick(second);
        save(1);
        assertEquals(5.0, Media.durationSeconds(saved("trim_")), 0.3);
    }

    /** Reverse needs a ticked track, then renders a 3 s video. */
    @Test
    public void reverseRendersTheTickedTrack() throws Exception {
        click(R.id.btn_reverse);
        pick(video);
        click(R.id.btn_save);
        assertEquals("You must check to reverse Video or Audio", message());
        click(R.id.chkVideo);
        save(1);
        assertEquals(3.0, Media.durationSeconds(saved("re_")), 0.3);
    }

    /**
     * Rotate previews 180° and renders 90°, with the video picked inside the tab; a second Save
     * while it renders leaves the first one's output recorded.
     */
    @Test
    public void rotateTurnsTheVideo() throws Exception {
        click(R.id.btn_rotation);
        pick(video);
        click(R.id.btn_rotate);
        choose(5);
        ImageView preview = editor.findViewById(R.id.img_video);
        assertEquals(180f, preview.getRotation(), 0);
        click(R.id.btn_rotate);
        choose(3);
        editor.findViewById(R.id.btn_save).performClick();
        save(1); // a second Save while the render runs
        File out = saved("filter_");
        assertEquals("240", Media.probe(out, "stream=width"));
        assertEquals("320", Media.probe(out, "stream=height"));
    }

    /** Mute silences the selected span only. */
    @Test
    public void muteSilencesTheSpan() throws Exception {
        click(R.id.btn_mute);
        pick(video);
        span(1000, 2000);
        save(1);
        File out = saved("mu_");
        assertTrue(maxVolume(out, "1.2", "0.6") < -60);
        assertTrue(maxVolume(out, "0", "0.8") > -30);
    }
}
