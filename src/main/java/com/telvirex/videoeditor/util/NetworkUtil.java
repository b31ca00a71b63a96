/*
 * Sends the user out of the app: Ratting opens the page in URL_APPS with a view intent, and
 * Feedback opens a chooser of mail apps with a fixed recipient and subject.
 */
package com.telvirex.videoeditor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NetworkUtil {
    /**
     * Public and not final, so callers can change the target page before calling Ratting.
     */
    public static String URL_APPS = "https://play.google.com/store/apps/details?id=com.telvirex.videoeditor";

    public static void Ratting(Context context) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse(URL_APPS));
        context.startActivity(it);
    }

    public static void Feedback(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Screen Capture");

        context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }
}
