/*
 * Keeps image-overlay settings in their own "image_overlay" preferences file. updateImg writes the
 * whole model, updateXY changes only the two margins, and getImgModel rebuilds a model from
 * whatever keys exist. Both writers use the same margin key names, so a position saved by either
 * is the one read back.
 */
package com.telvirex.videoeditor.xml;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvirex.videoeditor.common.ImageOverlayModel;

public class ImgOverLayXml {

	public static void updateImg(Context context, ImageOverlayModel imageOverlayModel) {
		SharedPreferences pref = context.getSharedPreferences("image_overlay", Context.MODE_PRIVATE);
		if (pref != null) {
			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean("status", imageOverlayModel.isStatus());
			edit.putString("name", imageOverlayModel.getName());
			edit.putInt("image_size", imageOverlayModel.getImgSize());
			edit.putInt("image_rotation", imageOverlayModel.getRotation());
			edit.putInt("image_bgcolor", imageOverlayModel.getBgColor());
			edit.putInt("margin_x", imageOverlayModel.getMarginX());
			edit.putInt("margin_y", imageOverlayModel.getMarginY());
			edit.commit();
		}
	}

	/**
	 * Leaves every other key as it was; if updateImg has never run, getImgModel still returns
	 * defaults for those fields.
	 */
	public static void updateXY(Context context, int x, int y) {
		SharedPreferences pref = context.getSharedPreferences("image_overlay", Context.MODE_PRIVATE);
		if (pref != null) {
			SharedPreferences.Editor edit = pref.edit();
			edit.putInt("margin_x", x);
			edit.putInt("margin_y", y);
			edit.commit();
		}
	}

	public static ImageOverlayModel getImgModel(Context context) {
		ImageOverlayModel returnModel = new ImageOverlayModel();
		SharedPreferences pref = context.getSharedPreferences("image_overlay", Context.MODE_PRIVATE);
		returnModel.setName(pref.getString("name", ""));
		returnModel.setBgColor(pref.getInt("image_bgcolor", 0));
		returnModel.setStatus(pref.getBoolean("status", false));
		// Rotation and size both default to 2 and the margins to 0 when nothing has been saved.
		returnModel.setRotation(pref.getInt("image_rotation", 2));
		returnModel.setImgSize(pref.getInt("image_size", 2));
		returnModel.setMarginX(pref.getInt("margin_x", 0));
		returnModel.setMarginY(pref.getInt("margin_y", 0));
		return returnModel;
	}
}
