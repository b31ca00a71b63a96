/*
 * Switches the system show_touches setting on or off, writing only when the value differs. Both
 * methods do nothing unless PermissionUtil.setTouchesShow succeeded earlier.
 */
package com.telvirex.videoeditor.util;

import android.content.Context;
import android.provider.Settings;

public class TouchUtil {

    public static void turnOn(Context context) {
        if (PermissionUtil.TOUCHES_SHOW) {
            // A missing setting reads as on, so turnOn leaves it alone and turnOff writes 0.
            boolean val = Settings.System.getInt(context.getContentResolver(), "show_touches", 1) != 0;
            if (!val) {
                Settings.System.putInt(context.getContentResolver(), "show_touches", 1);
            }
        }
    }

    public static void turnOff(Context context) {
        if (PermissionUtil.TOUCHES_SHOW) {
            boolean val = Settings.System.getInt(context.getContentResolver(), "show_touches", 1) != 0;
            if (val) {
                Settings.System.putInt(context.getContentResolver(), "show_touches", 0);
            }
        }
    }

}
