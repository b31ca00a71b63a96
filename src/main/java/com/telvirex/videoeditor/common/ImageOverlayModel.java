/*
 * Mutable holder for the image overlay's settings. Each setter stores its value as given, and the
 * fields start at null, 0 or false until they are set.
 */
package com.telvirex.videoeditor.common;

/**
 * Settings of the image overlay: on/off, image name, size, rotation, background colour, margins.
 */
public class ImageOverlayModel {
    private boolean status;
    /**
     * name is the only reference field, so it stays null until setName is called.
     */
    private String name;
    private int imgSize;
    private int rotation;
    private int bgColor;
    /**
     * The two margins are independent ints; nothing here ties them to a unit or to the video's
     * size.
     */
    private int marginX;
    private int marginY;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgSize() {
        return imgSize;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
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
