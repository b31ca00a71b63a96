/*
 * Checks the app's stored settings and overlay models. A fresh app gives known defaults, and what
 * a model saves reads back field by field. It also checks SettingBs' mapping from list positions
 * to values, the show_touches helpers, and Permissions.isGranted. The private helpers flatten each
 * model into a list in a fixed field order, so one assertEquals compares every field. A new test
 * application is used per test, so each test starts from the defaults.
 */
package com.telvirex.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.telvirex.videoeditor.common.DrawOverlayModel;
import com.telvirex.videoeditor.common.ImageOverlayModel;
import com.telvirex.videoeditor.common.SettingModel;
import com.telvirex.videoeditor.common.TextOverlayModel;
import com.telvirex.videoeditor.service.SettingBs;
import com.telvirex.videoeditor.util.PermissionUtil;
import com.telvirex.videoeditor.util.Permissions;
import com.telvirex.videoeditor.util.TouchUtil;
import com.telvirex.videoeditor.xml.DrawOverlayXml;
import com.telvirex.videoeditor.xml.ImgOverLayXml;
import com.telvirex.videoeditor.xml.SettingXml;
import com.telvirex.videoeditor.xml.TextOverlayXml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stored preferences (settings and overlays), SettingBs' list mappings, the show_touches
 * helpers and the permission check.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Field order here fixes the order of every expected list below; the SettingModel constructor
     * in settingsReadBack takes its values in this same order, as the read-back proves.
     */
    private List<Object> setting() {
        SettingModel m = SettingXml.getSetting(ctx);
        return List.of(m.getiFrameRate(), m.getiResolution(), m.getiBitRate(), m.getiSpeechRate(), m.getiStopOption(),
                m.isShowTouch(), m.isDrawTool());
    }

    private List<Object> draw() {
        DrawOverlayModel m = DrawOverlayXml.getDrawModel(ctx);
        return List.of(m.isStatus(), m.getColor(), m.getStrokeWidth(), m.getPosition(), m.isActive(), m.getAlpha());
    }

    private List<Object> image() {
        ImageOverlayModel m = ImgOverLayXml.getImgModel(ctx);
        return List.of(m.isStatus(), m.getName(), m.getImgSize(), m.getRotation(), m.getBgColor(), m.getMarginX(), m.getMarginY());
    }

    private List<Object> text() {
        TextOverlayModel m = TextOverlayXml.getTextModel(ctx);
        return List.of(m.isStatus(), m.getBgColorText(), m.getFontText(), m.getTextColor(), m.getTextSize(), m.getTextO(),
                m.getMarginX(), m.getMarginY());
    }

    /** Unsaved settings give the defaults; saved ones read back. */
    @Test
    public void settingsReadBack() {
        // Defaults before anything is saved: frame rate, bit rate and speech rate positions 3,
        // resolution and stop option 0, both flags off.
        assertEquals(List.of(3, 0, 3, 3, 0, false, false), setting());
        SettingXml.updateSetting(ctx, new SettingModel(1, 2, 4, 5, 1, true, true));
        assertEquals(List.of(1, 2, 4, 5, 1, true, true), setting());
    }

    /** The draw overlay: defaults, then what is saved. */
    @Test
    public void drawOverlayReadsBack() {
        // Draw defaults: off, colour 0xff2CA626, stroke width 2, position 0, inactive, alpha 0.
        assertEquals(List.of(false, 0xff2CA626, 2, 0, false, 0), draw());
        DrawOverlayModel m = new DrawOverlayModel();
        m.setStatus(true);
        m.setColor(0x80112233);
        m.setStrokeWidth(7);
        m.setPosition(3);
        m.setActive(true);
        m.setAlpha(120);
        DrawOverlayXml.updateDraw(ctx, m);
        assertEquals(List.of(true, 0x80112233, 7, 3, true, 120), draw());
    }

    /** The image overlay: defaults, what is saved, and updateXY moving only the margins. */
    @Test
    public void imageOverlayReadsBack() {
        // Image defaults: off, empty name, size 2, rotation 2, no background colour, margins 0.
        assertEquals(List.of(false, "", 2, 2, 0, 0, 0), image());
        ImageOverlayModel m = new ImageOverlayModel();
        m.setStatus(true);
        m.setName("star.png");
        m.setImgSize(4);
        m.setRotation(1);
        m.setBgColor(0xff00ff00);
        m.setMarginX(10);
        m.setMarginY(20);
        ImgOverLayXml.updateImg(ctx, m);
        assertEquals(List.of(true, "star.png", 4, 1, 0xff00ff00, 10, 20), image());
        // updateXY rewrites only marginX and marginY; every other saved field is expected
        // unchanged.
        ImgOverLayXml.updateXY(ctx, 33, 44);
        assertEquals(List.of(true, "star.png", 4, 1, 0xff00ff00, 33, 44), image());
    }

    /** The text overlay: defaults, what is saved, and updateXY moving only the margins. */
    @Test
    public void textOverlayReadsBack() {
        // Text defaults: off, no background, font 0, white text, size 2, empty text, margins 0.
        assertEquals(List.of(false, 0, 0, 0xffffffff, 2, "", 0, 0), text());
        TextOverlayModel m = new TextOverlayModel();
        m.setStatus(true);
        m.setBgColorText(0x40000000);
        m.setFontText(2);
        m.setTextColor(0xffff0000);
        m.setTextSize(5);
        m.setTextO("Hello");
        m.setMarginX(5);
        m.setMarginY(6);
        TextOverlayXml.updateText(ctx, m);
        assertEquals(List.of(true, 0x40000000, 2, 0xffff0000, 5, "Hello", 5, 6), text());
        TextOverlayXml.updateXY(ctx, 70, 80);
        assertEquals(List.of(true, 0x40000000, 2, 0xffff0000, 5, "Hello", 70, 80), text());
    }

    /**
     * Calls f for positions 0 to count-1 and gathers the results, so the expected list's index is
     * the position passed in.
     */
    private static List<Object> map(int count, IntFunction<Object> f) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            values.add(f.apply(i));
        }
        return values;
    }

    /** SettingBs maps list positions to values; a position out of range gives 0 (null for resolution). */
    @Test
    public void settingBsMappings() {
        // Positions 0 to 5 give 60 down to 20 frames per second; position 6 is past the table and
        // gives 0.
        assertEquals(List.of(60, 50, 40, 30, 25, 20, 0), map(7, SettingBs::getFrameRateByIndex));
        // Positions 0 to 8 give 12 million down to 1 million bits per second; position 9 gives 0.
        assertEquals(List.of(12000000, 9000000, 7000000, 6000000, 5000000, 4000000, 3000000, 2000000, 1000000, 0),
                map(10, SettingBs::getBitRateByIndex));
        assertEquals(List.of(3.0, 2.0, 1.5, 1.0, 0.75, 0.5, 0.25, 0.0), map(8, SettingBs::getVideoSpeedByIndex));
        // The rotation table repeats: position 4 gives 180 again, like position 1, and positions 2
        // and 5 both give 0.
        assertEquals(List.of(90f, 180f, 0f, -90f, 180f, 0f), map(6, SettingBs::getImageRotation));
        // Only non-null is checked here: positions 0 to 5 give a resolution, and position 6 gives
        // null.
        assertEquals(List.of(true, true, true, true, true, true, false),
                map(7, i -> SettingBs.getResolutionByIndex(ctx, i) != null));
    }

    /** show_touches: untouched until setTouchesShow succeeded, then turnOn writes 1 and turnOff 0. */
    @Test
    public void showTouchesHelpers() throws Exception {
        ContentResolver cr = ctx.getContentResolver();
        // TOUCHES_SHOW is static and outlives this test, so it is cleared before and again in
        // finally so that other tests start with it false.
        PermissionUtil.TOUCHES_SHOW = false;
        try {
            TouchUtil.turnOff(ctx);
            // While the flag is false, turnOff writes nothing, so the setting stays absent and
            // getString gives null.
            assertNull(Settings.System.getString(cr, "show_touches"));
            PermissionUtil.setTouchesShow(ctx);
            assertTrue(PermissionUtil.TOUCHES_SHOW);
            // setTouchesShow both sets the flag and writes 0 to show_touches.
            assertEquals(0, Settings.System.getInt(cr, "show_touches"));
            TouchUtil.turnOn(ctx);
            assertEquals(1, Settings.System.getInt(cr, "show_touches"));
            TouchUtil.turnOff(ctx);
            assertEquals(0, Settings.System.getInt(cr, "show_touches"));
        } finally {
            PermissionUtil.TOUCHES_SHOW = false;
        }
    }

    /** Permissions.isGranted follows the grant. */
    @Test
    public void permissionCheck() {
        // A bare platform Activity suffices, as isGranted only needs a context to ask.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric grants no runtime permission by default, so RECORD_AUDIO starts out denied.
        assertFalse(Permissions.isGranted(activity, Manifest.permission.RECORD_AUDIO));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(Permissions.isGranted(activity, Manifest.permission.RECORD_AUDIO));
    }
}
