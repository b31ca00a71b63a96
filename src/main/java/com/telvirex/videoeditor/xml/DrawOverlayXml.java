/*
 * Saves the six fields of a DrawOverlayModel as flat key-value pairs and reads them back into a
 * new model. Reading uses a fixed default for each key that has never been written.
 */
package com.telvirex.videoeditor.xml;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvirex.videoeditor.common.DrawOverlayModel;

/**
 * Stores the draw overlay in the private "draw_overlay" preferences file. Key names must
 * match exactly between updateDraw and getDrawModel.
 */
public class DrawOverlayXml {

	public static void updateDraw(Context context, DrawOverlayModel drawOverlayModel) {
		SharedPreferences prefs = context.getSharedPreferences("draw_overlay", Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("status", drawOverlayModel.isStatus());
			edit.putInt("color", drawOverlayModel.getColor());
			edit.putInt("stroke_width", drawOverlayModel.getStrokeWidth());
			edit.putInt("position", drawOverlayModel.getPosition());
			edit.putBoolean("isactive", drawOverlayModel.isActive());
			edit.putInt("alpha", drawOverlayModel.getAlpha());
			// commit writes synchronously on the calling thread before returning.
			edit.commit();
		}
	}

	public static DrawOverlayModel getDrawModel(Context context) {
		// Defaults apply per key: with no saved data the result has stroke width 2, position 0,
		// alpha 0 and both flags false.
		DrawOverlayModel returnModel = new DrawOverlayModel();
		SharedPreferences prefs = context.getSharedPreferences("draw_overlay", Context.MODE_PRIVATE);
		returnModel.setStrokeWidth(prefs.getInt("stroke_width", 2));
		returnModel.setColor(prefs.getInt("color", 0xff2CA626));
		returnModel.setActive(prefs.getBoolean("isactive", false));
		returnModel.setStatus(prefs.getBoolean("status", false));
		returnModel.setPosition(prefs.getInt("position", 0));
		returnModel.setAlpha(prefs.getInt("alpha", 0));
		return returnModel;
	}
}
