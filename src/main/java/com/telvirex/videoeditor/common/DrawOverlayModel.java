/*
 * Plain mutable holder for the drawing overlay's settings. No setter checks or limits its value,
 * so colour, stroke width, position and alpha keep whatever callers set and start at 0 or false.
 */
package com.telvirex.videoeditor.common;

/**
 * Settings of the drawing overlay: on/off, colour, stroke width, position, active flag, alpha.
 */
public class DrawOverlayModel {
    /**
     * status and active are two separate flags, and each is read through its own is-method.
     */
    private boolean status;
    private int color;
    private int strokeWidth;
    private int position;
    private boolean active;
    /**
     * alpha is stored as an int, with no range enforced here.
     */
    private int alpha;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
