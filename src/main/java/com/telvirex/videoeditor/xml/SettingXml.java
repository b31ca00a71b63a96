/*
 * Saves recording settings from a SettingModel into the "setting" preferences file and reads them
 * back into a new model. The five integer options and two flags are stored under keys named after
 * the model's fields.
 */
package com.telvirex.videoeditor.xml;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvirex.videoeditor.common.SettingModel;

public class SettingXml {

	public static void updateSetting(Context context, SettingModel settingModel) {
		SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor edit = prefs.edit();
			// Each key here must be spelled the same in getSetting, or the value will silently
			// fall back to its default.
			edit.putInt("iFrameRate",settingModel.getiFrameRate());
			edit.putInt("iResolution",settingModel.getiResolution());
			edit.putInt("iBitRate",settingModel.getiBitRate());
			edit.putInt("iSpeechRate", settingModel.getiSpeechRate());
			edit.putInt("iStopOption",settingModel.getiStopOption());
			edit.putBoolean("isShowTouch",settingModel.isShowTouch());
			edit.putBoolean("isDrawTool",settingModel.isDrawTool());
			edit.commit();
		}
	}

	public static SettingModel getSetting(Context context) {
		SettingModel returnModel = new SettingModel();
		SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// An empty file gives frame rate, bit rate and speech rate 3, resolution and stop option
		// 0, and both flags false.
		returnModel.setiFrameRate(prefs.getInt("iFrameRate", 3));
		returnModel.setiResolution(prefs.getInt("iResolution", 0));
		returnModel.setiBitRate(prefs.getInt("iBitRate", 3));
		returnModel.setiSpeechRate(prefs.getInt("iSpeechRate", 3));
		returnModel.setiStopOption(prefs.getInt("iStopOption", 0));
		returnModel.setDrawTool(prefs.getBoolean("isDrawTool", false));
		returnModel.setShowTouch(prefs.getBoolean("isShowTouch", false));
		return returnModel;
	}
}
