// Stand-in for the Android Support Library, served here only as AARs that Maven cannot put on a
// class path: the one colour helper the colour picker calls.
package android.support.v4.graphics;

import android.graphics.Color;

/**
 * Colour helpers over the platform API.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Relative luminance of an sRGB colour, from 0 (black) to 1 (white).
     */
    public static double calculateLuminance(int color) {
        return Color.luminance(color);
    }
}
