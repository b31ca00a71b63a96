/*
 * Carries a set of settings as plain values: frame rate, resolution, bit rate, speech rate, a stop
 * option code, and two on/off flags for showing touches and a drawing tool. Nothing is validated.
 */
package com.telvirex.videoeditor.common;

public class SettingModel {
	private int iFrameRate;
	private int iBitRate;
	private int iSpeechRate;
	private int iStopOption;
	private int iResolution;
	private boolean isShowTouch;
	private boolean isDrawTool;

	/**
	 * The argument order is frame rate, resolution, bit rate, speech rate, stop option, then the
	 * two flags, which is not the field order. Swapping resolution and bit rate here would still
	 * compile, since both are int.
	 */
	public SettingModel(int iFrameRate, int iResolution, int iBitRate,
			int iSpeechRate, int iStopOption, boolean isShowTouch,
			boolean isDrawTool) {
		super();
		this.iFrameRate = iFrameRate;
		this.iResolution = iResolution;
		this.iBitRate = iBitRate;
		this.iSpeechRate = iSpeechRate;
		this.iStopOption = iStopOption;
		this.isShowTouch = isShowTouch;
		this.isDrawTool = isDrawTool;
	}

	public int getiResolution() {
		return iResolution;
	}

	public void setiResolution(int iResolution) {
		this.iResolution = iResolution;
	}

	/**
	 * Leaves all ints at 0 and both flags false until setters are called.
	 */
	public SettingModel() {
	}

	public int getiFrameRate() {
		return iFrameRate;
	}

	public void setiFrameRate(int iFrameRate) {
		this.iFrameRate = iFrameRate;
	}

	public int getiBitRate() {
		return iBitRate;
	}

	public void setiBitRate(int iBitRate) {
		this.iBitRate = iBitRate;
	}

	public int getiSpeechRate() {
		return iSpeechRate;
	}

	public void setiSpeechRate(int iSpeechRate) {
		this.iSpeechRate = iSpeechRate;
	}

	public int getiStopOption() {
		return iStopOption;
	}

	public void setiStopOption(int iStopOption) {
		this.iStopOption = iStopOption;
	}

	public boolean isShowTouch() {
		return isShowTouch;
	}

	public void setShowTouch(boolean isShowTouch) {
		this.isShowTouch = isShowTouch;
	}

	public boolean isDrawTool() {
		return isDrawTool;
	}

	public void setDrawTool(boolean isDrawTool) {
		this.isDrawTool = isDrawTool;
	}
}
