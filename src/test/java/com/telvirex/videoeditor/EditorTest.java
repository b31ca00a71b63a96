package com.telvirex.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.telvirex.videoeditor.common.FileDto;
import com.telvirex.videoeditor.dal.FileDb;

import java.io.File;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The editor's jobs as a user runs them: pick a video, open a tab, press Save; Debian's ffmpeg
 * renders through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private VideoEditController editor;
    private File video;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        video = Media.video(RuntimeEnvironment.getApplication().getCacheDir(), "in.mp4", 3);
        editor = Robolectric.buildActivity(VideoEditController.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the video through the chooser that Open starts and lets the preview prepare. */
    private void pick(File file) throws Exception {
        editor.findViewById(R.id.btn_open_close).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        Uri uri = Uri.fromFile(file);
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowLooper.idleMainLooper();
        VideoView videoView = editor.findViewById(R.id.videoView);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(editor, uri),
                new ShadowMediaPlayer.MediaInfo((int) (Media.durationSeconds(file) * 1000), 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(editor, uri);
        player.prepare();
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
    }

    /** Presses Save, waits for ffmpeg and returns the review screen's Intent. */
    private Intent save() throws Exception {
        editor.findViewById(R.id.btn_save).performClick();
        FFmpeg ffmpeg = FFmpeg.getInstance(editor);
        Media.idleUntil(() -> !ffmpeg.isFFmpegCommandRunning());
        Intent review = shadowOf(editor).getNextStartedActivity();
        assertEquals(ReviewController.class.getName(), review.getComponent().getClassName());
        return review;
    }

    private static File movie(FileDto row) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), row.getFileUrl());
    }

    private FileDto newestRow() {
        return new FileDb(editor).getWithCmd("SELECT * FROM files ORDER BY id DESC LIMIT 1");
    }

    @Test
    public void cutRendersTheSelectedSpan() throws Exception {
        pick(video);
        RangeSeekBar<Integer> range = editor.findViewById(R.id.rangeSeekBar);
        range.setSelectedMaxValue(2000);
        Intent review = save();
        assertEquals(1, review.getIntExtra("type", 0));
        FileDto row = newestRow();
        assertTrue(row.getFileUrl().startsWith("cut_"));
        assertEquals(0, row.getType());
        assertEquals(2.0, Media.durationSeconds(movie(row)), 0.3);
    }
}
