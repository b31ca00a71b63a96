// Stand-in for the Android Support Library, served here only as AARs that Maven cannot put on a
// class path: the platform Activity is all the callers need.
package android.support.v7.app;

import android.app.Activity;

/**
 * A plain platform Activity.
 */
public class AppCompatActivity extends Activity {
}
