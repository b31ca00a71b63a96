/*
 * Loads images from the app's bundled assets and cuts tiles out of sprite sheets. cropBitmap
 * decodes the whole sheet through getImageFromAssest and copies out one tile from a grid four
 * tiles wide.
 */
package com.telvirex.videoeditor.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    public static Bitmap cropBitmap(Context ctx, String strName, String desc, int pos) {
// GET IMAGE FROM THE ASSET FOLDER

        Bitmap bitmap = getImageFromAssest(ctx, strName);
        // Fields 1 and 2 of desc are the tile width and height, and field 0 is ignored. Example:
        // width 100, height 80 and pos 6 give column 2, row 1, so the tile starts at 200, 80.
        String[] split = desc.split(",");

        int yourwidth = Integer.parseInt(split[1]);
        int yourheight = Integer.parseInt(split[2]);

        int x = yourwidth * (pos % 4);
        int y = yourheight * (int) Math.floor(pos / 4.0F);

        // CREATE A NEW BITMAP FROM CURRENT BITMAP
        return Bitmap.createBitmap(bitmap, x, y, yourwidth, yourheight);
    }

    public static Bitmap getImageFromAssest(Context ctx, String strName) {
        AssetManager assetManager = ctx.getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream is closed after decoding, whether or not opening it failed.
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            if (istr != null)
                istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
