/*
 * Stores the text, styling, position and time span of one text overlay as plain fields. A
 * two-argument constructor fills in starting defaults for a new overlay. Colours are int values,
 * as the use of Color.BLACK for the text colour shows. Nothing is checked or clamped, so any value
 * a caller sets is kept.
 */
package com.telvirex.videoeditor.common;

import android.graphics.Color;

public class TextViewModel {
	private String strText;
	private int textSize;
	private int textColor;
	private int textAlign;
	private boolean isBox;
	private int boxcolor;
	private int boxborderw;
	private int borderw;
	private int bordercolor;
	private int borderradius;
	private float shadowx;
	private float shadowy;
	private int shadowcolor;
	private int px;
	private int py;
	private int fontIndex;

	/**
	 * Both times are stored as given, and nothing here checks that the start comes before the end.
	 */
	private int timestart;
	private int timesend;

	public int getFontIndex() {
		return fontIndex;
	}

	public void setFontIndex(int fontIndex) {
		this.fontIndex = fontIndex;
	}

	public int getTimestart() {
		return timestart;
	}

	public void setTimestart(int timestart) {
		this.timestart = timestart;
	}

	public int getTimesend() {
		return timesend;
	}

	public void setTimesend(int timesend) {
		this.timesend = timesend;
	}

	public String getStrText() {
		return strText;
	}

	public void setStrText(String strText) {
		this.strText = strText;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextAlign() {
		return textAlign;
	}

	public void setTextAlign(int textAlign) {
		this.textAlign = textAlign;
	}

	public boolean isBox() {
		return isBox;
	}

	public void setBox(boolean isBox) {
		this.isBox = isBox;
	}

	public int getBoxborderw() {
		return boxborderw;
	}

	public void setBoxborderw(int boxborderw) {
		this.boxborderw = boxborderw;
	}

	public int getBoxcolor() {
		return boxcolor;
	}

	public void setBoxcolor(int boxcolor) {
		this.boxcolor = boxcolor;
	}

	public int getBorderw() {
		return borderw;
	}

	public void setBorderw(int borderw) {
		this.borderw = borderw;
	}

	public int getBordercolor() {
		return bordercolor;
	}

	public void setBordercolor(int bordercolor) {
		this.bordercolor = bordercolor;
	}

	public int getBorderradius() {
		return borderradius;
	}

	public void setBorderradius(int borderradius) {
		this.borderradius = borderradius;
	}

	public float getShadowx() {
		return shadowx;
	}

	public void setShadowx(float shadowx) {
		this.shadowx = shadowx;
	}

	public float getShadowy() {
		return shadowy;
	}

	public void setShadowy(float shadowy) {
		this.shadowy = shadowy;
	}

	public int getShadowcolor() {
		return shadowcolor;
	}

	public void setShadowcolor(int shadowcolor) {
		this.shadowcolor = shadowcolor;
	}

	public int getPx() {
		return px;
	}

	public void setPx(int px) {
		this.px = px;
	}

	public int getPy() {
		return py;
	}

	public void setPy(int py) {
		this.py = py;
	}

	/**
	 * Unlike the two-argument constructor, this one leaves strText null and textColor 0, so the
	 * text and colour come only from later setter calls.
	 */
	public TextViewModel() {
	}

	/**
	 * Defaults for a new overlay spanning the given times. The shadow offsets start at 0.
	 * textSize, textAlign, borderw, boxborderw and borderradius also stay 0.
	 */
	public TextViewModel(int timestart, int timesend) {

		// In Android's packed ARGB ints, the 0x00FFFFFF used for bordercolor and shadowcolor has a
		// zero alpha byte, while boxcolor gets plain 0.
		this.bordercolor = 0x00FFFFFF;
		this.timestart = timestart;
		this.timesend = timesend;
		// A new overlay starts at coordinate 0,0.
		this.px = 0;
		this.py = 0;
		this.shadowcolor = 0x00FFFFFF;
		this.shadowx = 0;
		this.shadowy = 0;
		// A new overlay shows the placeholder text in black, with no box and the first font index.
		this.strText = "Simple";
		this.boxcolor = 0;
		this.textColor = Color.BLACK;
		this.isBox = false;
		this.fontIndex = 0;
	}
}
