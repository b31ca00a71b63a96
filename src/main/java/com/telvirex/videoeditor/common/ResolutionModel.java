package com.telvirex.videoeditor.common;

/**
 * A recording size in pixels, width by height.
 */
public class ResolutionModel {
    private final int width;
    private final int height;

    public ResolutionModel(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
