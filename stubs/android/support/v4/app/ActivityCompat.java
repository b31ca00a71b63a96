// Stand-in for the Android Support Library, served here only as AARs that Maven cannot put on a
// class path: hands on to the platform Activity.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/**
 * Activity helpers over the platform API; checkSelfPermission comes from ContextCompat.
 */
public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
