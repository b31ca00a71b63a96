/*
 * Static lookups that turn a setting's list index into a value: frame rate, bit rate, output
 * resolution, playback speed or rotation angle. Indexes outside each switch fall through and
 * return 0, or null for the resolution.
 */
package com.telvirex.videoeditor.service;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.telvirex.videoeditor.common.ResolutionModel;

public class SettingBs {
    /**
     * Indexes 0 to 5 give 60, 50, 40, 30, 25 and 20 frames per second.
     */
    public static int getFrameRateByIndex(int index) {
        int frameRate = 0;
        switch (index) {
            case 0:
                frameRate = 60;
                break;
            case 1:
                frameRate = 50;
                break;
            case 2:
                frameRate = 40;
                break;
            case 3:
                frameRate = 30;
                break;
            case 4:
                frameRate = 25;
                break;
            case 5:
                frameRate = 20;
                break;
        }
        return frameRate;
    }

    /**
     * Indexes 0 to 8 give 12,000,000 down to 1,000,000 bits per second; for example, index 3
     * returns 6,000,000.
     */
    public static int getBitRateByIndex(int index) {
        int bitRate = 0;
        switch (index) {
            case 0:
                bitRate = 12000000;
                break;
            case 1:
                bitRate = 9000000;
                break;
            case 2:
                bitRate = 7000000;
                break;
            case 3:
                bitRate = 6000000;
                break;
            case 4:
                bitRate = 5000000;
                break;
            case 5:
                bitRate = 4000000;
                break;
            case 6:
                bitRate = 3000000;
                break;
            case 7:
                bitRate = 2000000;
                break;
            case 8:
                bitRate = 1000000;
                break;
        }
        return bitRate;
    }

    /**
     * Index 0 returns the device's display size. Indexes 1 to 5 return fixed sizes as width then
     * height: 1 and 2 are taller than wide, and 3 to 5 are wider than tall.
     */
    public static ResolutionModel getResolutionByIndex(Context ctx, int index) {
        ResolutionModel res = null;
        switch (index) {
            case 0:
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                // getRealMetrics overwrites the values from getMetrics with the full display size,
                // including areas taken by system bars.
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                res = new ResolutionModel(displayMetrics.widthPixels, displayMetrics.heightPixels);
                break;
            case 1:
                res = new ResolutionModel(1080, 1920);
                break;
            case 2:
                res = new ResolutionModel(720, 1280);
                break;
            case 3:
                res = new ResolutionModel(854, 480);
                break;
            case 4:
                res = new ResolutionModel(480, 320);
                break;
            case 5:
                res = new ResolutionModel(432, 240);
                break;
        }
        return res;
    }

    /**
     * Indexes 0 to 6 give speed factors from 3 down to 0.25; index 2 returns 1.5 and index 3
     * returns 1, the unchanged speed.
     */
    public static double getVideoSpeedByIndex(int index) {
        double speed = 0;
        switch (index) {
            case 0:
                speed = 3;
                break;
            case 1:
                speed = 2;
                break;
            case 2:
                speed = 1.5;
                break;
            case 3:
                speed = 1;
                break;
            case 4:
                speed = 0.75;
                break;
            case 5:
                speed = 0.5;
                break;
            case 6:
                speed = 0.25;
                break;
        }
        return speed;
    }

    /**
     * Returns an angle in degrees: index 0 gives 90, 1 and 4 give 180, 3 gives -90, and index 2 or
     * any other index leaves the starting 0.
     */
    public static float getImageRotation(int index) {
        float f = 0f;
        switch (index) {
            case 0:
                f = 90;
                break;
            case 1:
                f = 180;
                break;
            case 2:
                break;
            case 3:
                f = -90;
                break;
            case 4:
                f = 180;
                break;
        }
        return f;
    }
}
