// Stand-in for the Android Support Library, served here only as AARs that Maven cannot put on a
// class path: the one view helper the colour picker calls.
package android.support.v4.view;

import android.view.View;

/**
 * View helpers over the platform API.
 */
public class ViewCompat {

    protected ViewCompat() {
    }

    /**
     * View.LAYOUT_DIRECTION_LTR or LAYOUT_DIRECTION_RTL.
     */
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
