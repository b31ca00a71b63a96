/*
 * Drives the home screen through Robolectric and checks what the user sees and which activities
 * each button starts. Each test seeds state first: files are made with ffmpeg, and rows go into
 * the files table through FileDb. Then open() builds the activity and presses a tab. The static
 * helpers folder, insert, rows, picture and next are also used by ReviewTest, so changing them
 * affects both classes.
 */
package com.telvirex.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telvirex.videoeditor.dal.FileDb;
import com.telvirex.videoeditor.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home screen as a user meets it: the four tabs, the editor button, the saved videos and
 * images with their buttons, and the More tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Tab ids in the order the tests index them; tabsShowTheirFragments pairs index t with
     * fragments[t], so index 0, btn_setting, is expected to show HomeFlagment.
     */
    private static final int[] TABS = {R.id.btn_setting, R.id.btn_videos, R.id.btn_images, R.id.btn_more};

    private final Context ctx = RuntimeEnvironment.getApplication();
    private HomeController home;

    /**
     * Public external folder of the given type, such as Movies or Pictures, where the tests put
     * the files the app lists.
     */
    static File folder(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }

    /** Adds a files row with the same INSERT the editor runs after a render. */
    static void insert(Context ctx, String name, String url, int type) {
        // Values are pasted straight into the SQL text, so name and url go in single quotes and
        // type stays an unquoted number; the tests use type 0 for rows the Videos tab lists and 1
        // for rows the Images tab lists.
        new FileDb(ctx).getWithCmd("INSERT INTO files(name, files_url, type) values('" + name + "', '" + url + "'," + type + " )");
    }

    static int rows(Context ctx) {
        // The condition 1=1 matches every row, so this counts the whole files table.
        return new FileDb(ctx).countRow("files", "id", "1=1");
    }

    /** A small picture (PNG, or an animated GIF) made by ffmpeg. */
    static File picture(String name) throws Exception {
        File f = new File(folder(Environment.DIRECTORY_PICTURES), name);
        // testsrc makes 64x48 frames, which is the width imagesTab checks; a GIF gets three frames
        // so it is animated, a PNG one, and -y overwrites any file left from an earlier run.
        Media.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=5", "-frames:v",
                name.endsWith(".gif") ? "3" : "1", "-y", f.getPath());
        return f;
    }

    static Intent next(Activity activity) {
        // Takes the next started intent off the shadow's queue, so each call consumes one; call it
        // once per click, in click order.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the home screen and presses a tab. */
    private void open(int tab) {
        // setup() runs the activity through create, start and resume; idling the looper then runs
        // any work posted during start-up before the tab is pressed.
        home = Robolectric.buildActivity(HomeController.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(tab).performClick();
        // A second idle lets the click's posted work run, such as the fragment commit, before the
        // test looks at the screen.
        ShadowLooper.idleMainLooper();
    }

    /** The names the list shows, once laid out. */
    private static List<String> shown(ListView list) {
        // Runs pending layout so the list has its child rows; only rows laid out as children are
        // read, which is enough for the few rows these tests insert.
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_content)).getText().toString());
        }
        return names;
    }

    /** Each tab shows its fragment and is the only one highlighted. */
    @Test
    public void tabsShowTheirFragments() {
        // Starts on Videos and then visits 1, 2, 3, 0, so every click moves away from the previous
        // tab, and Home is checked last after it has lost the highlight.
        open(R.id.btn_videos);
        String[] fragments = {"HomeFlagment", "VideosFlagment", "ImagesFlagment", "MoreFlagment"};
        for (int t : new int[] {1, 2, 3, 0}) {
            home.findViewById(TABS[t]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(fragments[t], home.getFragmentManager().findFragmentById(R.id.fragment_place).getClass().getSimpleName());
            for (int i = 0; i < TABS.length; i++) {
                int color = ((ColorDrawable) home.findViewById(TABS[i]).getBackground()).getColor();
                // Only the pressed tab has the background colour 0x3D000000; every other tab's
                // ColorDrawable has colour 0.
                assertEquals(i == t ? 0x3D000000 : 0, color);
            }
        }
    }

    /** The Home tab's button opens the editor. */
    @Test
    public void homeOpensEditor() {
        open(R.id.btn_setting);
        home.findViewById(R.id.btn_edit_video).performClick();
        assertEquals(VideoEditController.class.getName(), next(home).getComponent().getClassName());
    }

    /** Videos tab: lists type-0 rows; play views the file; edit loads it in the editor; delete removes it. */
    @Test
    public void videosTab() throws Exception {
        File video = Media.video(folder(Environment.DIRECTORY_MOVIES), "clip.mp4", 1);
        // Only the bare name is stored as the url, yet the play intent below carries
        // video.getPath(), so the app joins the Movies folder to the stored url for videos.
        insert(ctx, "clip.mp4", "clip.mp4", 0);
        insert(ctx, "other.mp4", "other.mp4", 0);
        // A type-1 row, which must be left out of the Videos list.
        insert(ctx, "still.png", "/x/still.png", 1);
        open(R.id.btn_videos);
        ListView list = home.findViewById(R.id.list_videos);
        assertEquals(List.of("clip.mp4", "other.mp4"), shown(list));

        list.getChildAt(0).findViewById(R.id.tab_lst_play).performClick();
        Intent play = next(home);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Playing hands the file to any viewer as video/mp4, rather than opening an activity of
        // the app.
        assertEquals(List.of(video.getPath(), "video/mp4"), List.of(play.getData().toString(), play.getType()));

        list.getChildAt(0).findViewById(R.id.tab_lst_edit).performClick();
        Intent edit = next(home);
        assertEquals(VideoEditController.class.getName(), edit.getComponent().getClassName());
        assertEquals(video.getPath(), edit.getStringExtra("path"));
        VideoEditController editor = Robolectric.buildActivity(VideoEditController.class, edit).setup().get();
        ShadowLooper.idleMainLooper();
        // The editor takes the "path" extra and loads it into its VideoView, which Robolectric
        // reports as the URI string.
        assertEquals(video.getPath(), shadowOf((VideoView) editor.findViewById(R.id.videoView)).getVideoURIString());

        list.getChildAt(0).findViewById(R.id.tab_lst_delete).performClick();
        assertFalse(video.exists());
        // Three rows were inserted, so 2 means that only the clicked row was removed; the file is
        // gone as well.
        assertEquals(2, rows(ctx));
        assertEquals(List.of("other.mp4"), shown(list));
    }

    /** Images tab: lists type-1 rows (PNG and GIF) with their pictures; share sends one; delete removes it. */
    @Test
    public void imagesTab() throws Exception {
        File png = picture("frame.png");
        File gif = picture("anim.gif");
        // Unlike videos, image rows store the full path.
        insert(ctx, "frame.png", png.getPath(), 1);
        insert(ctx, "anim.gif", gif.getPath(), 1);
        insert(ctx, "clip.mp4", "clip.mp4", 0);
        open(R.id.btn_images);
        ListView list = home.findViewById(R.id.list_images);
        assertEquals(List.of("frame.png", "anim.gif"), shown(list));
        for (int i = 0; i < 2; i++) {
            ImageView img = list.getChildAt(i).findViewById(R.id.img_video);
            // Both rows show a bitmap 64 wide, which is ffmpeg's frame width; for the GIF this
            // means a decoded frame is displayed.
            assertEquals(64, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
        }

        // On this tab the play button of row 1, the GIF, shares the file through a chooser instead
        // of viewing it.
        list.getChildAt(1).findViewById(R.id.tab_lst_play).performClick();
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(List.of(Intent.ACTION_SEND, "image/*"), List.of(share.getAction(), share.getType()));
        assertEquals(Uri.fromFile(gif), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting row 0, the PNG, leaves the GIF and the untouched mp4 row, so the table goes
        // from 3 rows to 2.
        list.getChildAt(0).findViewById(R.id.tab_lst_delete).performClick();
        assertFalse(png.exists());
        assertEquals(2, rows(ctx));
        assertEquals(List.of("anim.gif"), shown(list));
    }

    /** More tab: Rate app opens the store page, Feedback the mail chooser. */
    @Test
    public void moreTab() {
        open(R.id.btn_more);
        home.findViewById(R.id.btn_rate).performClick();
        Intent rate = next(home);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens exactly NetworkUtil.URL_APPS in a viewer.
        assertEquals(NetworkUtil.URL_APPS, rate.getDataString());
        home.findViewById(R.id.btn_feedback).performClick();
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertNotNull(mail.getData());
        // Feedback wraps an ACTION_SENDTO intent with a mailto: address in a chooser.
        assertEquals("mailto", mail.getData().getScheme());
    }
}
