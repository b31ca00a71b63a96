/*
 * Probes whether the app may write the system show_touches setting and stores the outcome in
 * TOUCHES_SHOW, which TouchUtil checks before writing.
 */
package com.telvirex.videoeditor.util;

import android.content.Context;
import android.provider.Settings;

public class PermissionUtil {
    public static boolean TOUCHES_SHOW = false;

    public static void setTouchesShow(Context context) {
        try {
            Settings.System.putInt(context.getContentResolver(), "show_touches", 1);
            // A successful probe ends by writing 0, which leaves touches hidden.
            Settings.System.putInt(context.getContentResolver(), "show_touches", 0);
            TOUCHES_SHOW = true;
        } catch (IllegalArgumentException | SecurityException e) {
            TOUCHES_SHOW = false;
        }
    }

}
