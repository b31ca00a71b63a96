package com.framework.untility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decodes image files at a reduced size.
 */
public class ImageUtil {

	/**
	 * Decodes f with the largest power-of-two sample size that keeps the width at or above width,
	 * e.g. a 4000 px wide image for width 980 is decoded at 1/4 (1000 px). Returns null when the file
	 * can't be decoded.
	 */
	public static Bitmap decodeFile(File f, int width) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		decode(f, bounds);

		int scale = 1;
		while (width > 0 && bounds.outWidth / (scale * 2) >= width) {
			scale *= 2;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return decode(f, options);
	}

	private static Bitmap decode(File f, BitmapFactory.Options options) {
		try (FileInputStream in = new FileInputStream(f)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}
}
