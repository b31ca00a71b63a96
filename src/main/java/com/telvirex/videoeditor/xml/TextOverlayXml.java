/*
 * Stores text-overlay settings in the "text_overlay" preferences file. updateText writes every
 * field, updateXY rewrites only the position, and getTextModel reads each key with its own
 * default. The margin and status key names match those in the image-overlay file, but the separate
 * file names keep the two sets of values apart.
 */
package com.telvirex.videoeditor.xml;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvirex.videoeditor.common.TextOverlayModel;

public class TextOverlayXml {

	public static void updateText(Context context, TextOverlayModel textOverlayModel) {
		SharedPreferences prefs = context.getSharedPreferences("text_overlay", Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("status", textOverlayModel.isStatus());
			edit.putInt("bg_color", textOverlayModel.getBgColorText());
			edit.putInt("font", textOverlayModel.getFontText());
			edit.putInt("text_color", textOverlayModel.getTextColor());
			edit.putInt("text_size", textOverlayModel.getTextSize());
			// The text itself is stored as a string; all the other values except the status flag
			// are stored as ints.
			edit.putString("text", textOverlayModel.getTextO());
			edit.putInt("margin_x", textOverlayModel.getMarginX());
			edit.putInt("margin_y", textOverlayModel.getMarginY());
			edit.commit();
		}
	}

	/**
	 * Used to move the overlay without rewriting its text or styling; it uses the same margin keys
	 * as updateText.
	 */
	public static void updateXY(Context context, int x, int y) {
		SharedPreferences prefs = context.getSharedPreferences("text_overlay", Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("margin_x", x);
			edit.putInt("margin_y", y);
			edit.commit();
		}
	}

	public static TextOverlayModel getTextModel(Context context) {
		TextOverlayModel returnModel = new TextOverlayModel();
		SharedPreferences prefs = context.getSharedPreferences("text_overlay", Context.MODE_PRIVATE);
		// With nothing saved, the background defaults to 0x00000000, the text colour to
		// 0xffffffff, the font index and margins to 0, and the size to 2.
		returnModel.setBgColorText(prefs.getInt("bg_color", 0x00000000));
		returnModel.setFontText(prefs.getInt("font", 0));
		returnModel.setStatus(prefs.getBoolean("status", false));
		returnModel.setTextColor(prefs.getInt("text_color", 0xffffffff));
		returnModel.setTextSize(prefs.getInt("text_size", 2));
		returnModel.setTextO(prefs.getString("text", ""));
		returnModel.setMarginX(prefs.getInt("margin_x", 0));
		returnModel.setMarginY(prefs.getInt("margin_y", 0));
		return returnModel;
	}
}
