/*
 * Mutable holder for the text overlay's settings. The setters store their values without checks,
 * so the text is null and every number is 0 until set.
 */
package com.telvirex.videoeditor.common;

/**
 * Settings of the text overlay: on/off, background colour, font, text colour, size, text, margins.
 */
public class TextOverlayModel {
    private boolean status;
    private int bgColorText;
    /**
     * fontText is an int, so the font is picked by a number rather than by a name.
     */
    private int fontText;
    private int textColor;
    private int textSize;
    /**
     * textO is the only reference field, and anything that reads it before setTextO gets null.
     */
    private String textO;
    /**
     * The margins are stored as given; no unit or bound is applied here.
     */
    private int marginX;
    private int marginY;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getBgColorText() {
        return bgColorText;
    }

    public void setBgColorText(int bgColorText) {
        this.bgColorText = bgColorText;
    }

    public int getFontText() {
        return fontText;
    }

    public void setFontText(int fontText) {
        this.fontText = fontText;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTextO() {
        return textO;
    }

    public void setTextO(String textO) {
        this.textO = textO;
    }

    public int getMarginX() {
        return marginX;
    }

    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }

    public int getMarginY() {
        return marginY;
    }

    public void setMarginY(int marginY) {
        this.marginY = marginY;
    }
}
