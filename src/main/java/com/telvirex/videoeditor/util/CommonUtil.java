package com.telvirex.videoeditor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * File paths for picked media and colours in ffmpeg's notation.
 */
public class CommonUtil {

    /**
     * The file path behind uri: the MediaStore DATA column for a content: uri, the path of a
     * file: uri, and the text itself for a plain path such as "/sdcard/Movies/a.mp4".
     */
    public static String generatePath(Uri uri, Context context) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] column = { MediaStore.MediaColumns.DATA };
            Cursor cursor = context.getContentResolver().query(uri, column, null, null, null);
            try {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
            } finally {
                cursor.close();
            }
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return uri.toString();
    }

    /**
     * An ARGB colour as ffmpeg writes it, with the alpha as a fraction: 0x80FF0000 gives
     * "0xFF0000@0.50".
     */
    public static String convertColorInt(int color) {
        return String.format(Locale.US, "0x%06X@%.2f", color & 0xFFFFFF, (color >>> 24) / 255f);
    }
}
