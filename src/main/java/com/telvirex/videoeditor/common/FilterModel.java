/*
 * Holds one adjustable filter: a current value inside a min to max range, its default, a name and
 * a colour matrix array. It also converts that value to and from a 0 to 100 seek-bar rate.
 */
package com.telvirex.videoeditor.common;

public class FilterModel {
	private float value;
	private float valMin;
	private float valMax;
	private float valDefault;
	private String name;
	private float[] colorMatrix;

	/**
	 * Arguments come as min, max, default, then the current value, which is not the field order.
	 */
	public FilterModel(float valMin, float valMax, float valDefault,
			float value, String name, float[] colorMatrix) {
		this.valMin = valMin;
		this.valMax = valMax;
		this.valDefault = valDefault;
		this.value = value;
		this.name = name;
		this.colorMatrix = colorMatrix;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public float getValMin() {
		return valMin;
	}

	public void setValMin(float valMin) {
		this.valMin = valMin;
	}

	public float getValMax() {
		return valMax;
	}

	public void setValMax(float valMax) {
		this.valMax = valMax;
	}

	public float getValDefault() {
		return valDefault;
	}

	public void setValDefault(float valDefault) {
		this.valDefault = valDefault;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float[] getColorMatrix() {
		return colorMatrix;
	}

	public void setColorMatrix(float[] colorMatrix) {
		this.colorMatrix = colorMatrix;
	}

	/**
	 * Maps value to a truncated percentage of the range: min 0, max 2 and value 1.5 give 75. When
	 * min equals max, the float division is by zero.
	 */
	public int getRateSeek() {
		return (int) (((getValue() - getValMin()) / (getValMax() - getValMin())) * 100f);
	}

	/**
	 * Inverse of getRateSeek, with no clamping: a rate of 50 over 0 to 2 stores and returns 1.0.
	 */
	public float updateRate(float rate) {
		float tmp = ((getValMax() - getValMin()) * (rate / 100f) + getValMin());
		setValue(tmp);
		return tmp;
	}
}
