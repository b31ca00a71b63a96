package com.telvirex.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Test media made with Debian's ffmpeg and read back with ffprobe. Robolectric's
 * MediaMetadataRetriever knows only what is registered, so each made file is registered there.
 */
final class Media {

    private Media() {
    }

    /** A 320x240 test picture at 10 fps with a sine tone, seconds long. */
    static File video(File dir, String name, int seconds) throws Exception {
        File f = new File(dir, name);
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=320x240:rate=10",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest", "-y", f.getPath());
        register(f);
        return f;
    }

    /** Tells Robolectric's MediaMetadataRetriever the size and length ffprobe reads from f. */
    static void register(File f) throws Exception {
        String path = f.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, probe(f, "stream=width"));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, probe(f, "stream=height"));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(durationSeconds(f) * 1000)));
    }

    /** One entry of the first video stream or of the format, as ffprobe prints it. */
    static String probe(File f, String entry) throws Exception {
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry,
                "-of", "default=nw=1:nk=1", f.getPath()).trim();
    }

    static double durationSeconds(File f) throws Exception {
        return Double.parseDouble(probe(f, "format=duration"));
    }

    /** Runs a program, checks that it succeeded and returns what it printed. */
    static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(out);
        }
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString();
    }

    /** Runs the main looper, as the app's thread would, until done or a minute has passed. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.shadowMainLooper().idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
