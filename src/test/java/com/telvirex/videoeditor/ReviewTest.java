package com.telvirex.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The review screen as the editor opens it after a render (type 1 for a video, 2 for an image),
 * showing the newest files row.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private ReviewController review(int type) {
        ReviewController review = Robolectric.buildActivity(ReviewController.class,
                new Intent(ctx, ReviewController.class).putExtra("type", type)).setup().get();
        ShadowLooper.idleMainLooper();
        return review;
    }

    private static Bitmap shown(ReviewController review) {
        return ((BitmapDrawable) ((ImageView) review.findViewById(R.id.img_review)).getDrawable()).getBitmap();
    }

    /** Presses Delete and confirms. */
    private static void delete(ReviewController review) {
        review.findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A video: its thumbnail shows; play views it; edit opens the editor with it; delete asks, then removes it. */
    @Test
    public void videoReview() throws Exception {
        File video = Media.video(HomeTest.folder(Environment.DIRECTORY_MOVIES), "cut_1.mp4", 1);
        // ThumbnailUtils reads width, height and duration (Media.register), then the frame at half
        // the registered duration, in microseconds; without it the thumbnail is null.
        long durationMs = Math.round(Media.durationSeconds(video) * 1000);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), durationMs * 500, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        HomeTest.insert(ctx, "cut_1.mp4", "cut_1.mp4", 0);
        ReviewController review = review(1);
        assertEquals(320, shown(review).getWidth());

        review.findViewById(R.id.img_review).performClick();
        Intent play = HomeTest.next(review);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(List.of(video.getPath(), "video/mp4"), List.of(play.getDataString(), play.getType()));

        review.findViewById(R.id.img_edit).performClick();
        Intent edit = HomeTest.next(review);
        assertEquals(VideoEditController.class.getName(), edit.getComponent().getClassName());
        assertEquals(video.getPath(), edit.getStringExtra("path"));
        assertTrue(review.isFinishing());

        review = review(1);
        delete(review);
        assertFalse(video.exists());
        assertEquals(0, HomeTest.rows(ctx));
        assertTrue(review.isFinishing());
    }

    /** An image: the picture shows and edit is hidden; close goes back; delete asks, then removes it. */
    @Test
    public void imageReview() throws Exception {
        File png = HomeTest.picture("frame_1.png");
        HomeTest.insert(ctx, "frame_1.png", png.getPath(), 1);
        ReviewController review = review(2);
        assertEquals(64, shown(review).getWidth());
        assertEquals(View.GONE, review.findViewById(R.id.img_edit).getVisibility());
        review.findViewById(R.id.img_close).performClick();
        assertTrue(review.isFinishing());

        review = review(2);
        delete(review);
        assertFalse(png.exists());
        assertEquals(0, HomeTest.rows(ctx));
        assertTrue(review.isFinishing());
    }
}
