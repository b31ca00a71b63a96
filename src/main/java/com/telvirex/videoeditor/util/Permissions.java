/*
 * Reports whether a runtime permission is currently granted, by comparing the support-library
 * check result with PERMISSION_GRANTED.
 */
package com.telvirex.videoeditor.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class Permissions {

    public static boolean isGranted(Activity activity, String permission) {
        int result = ContextCompat.checkSelfPermission(activity, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

}
