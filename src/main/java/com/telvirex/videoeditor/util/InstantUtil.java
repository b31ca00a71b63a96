/*
 * Groups fixed integer codes: 9 to 11 name overlay kinds, 1 to 7 name recorder and app actions,
 * and 100 lies outside both ranges, so these codes never collide.
 */
package com.telvirex.videoeditor.util;

public class InstantUtil {
    public static final int TEXT_OVERLAY = 9;
    public static final int IMAGE_OVERLAY = 10;
    public static final int DRAW_OVERLAY = 11;
    public static final int RECORDER_RUN = 1;
    public static final int CAPTURE_SCREEN = 2;
    public static final int RATING_APP = 3;
    public static final int MANAGER_APP = 4;
    public static final int CLOSE_APP = 5;
    public static final int RECORDER_STOP = 6;
    public static final int SHOW_TOUCH_DISPLAY = 7;
    public static final int CLOSE_APP_WHEN_PLAYING = 100;

}
