// Stand-in for the Android Support Library, served here only as AARs that Maven cannot put on a
// class path: hands on to the platform Context.
package android.support.v4.content;

import android.content.Context;

/**
 * Context helpers over the platform API.
 */
public class ContextCompat {

    protected ContextCompat() {
    }

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
