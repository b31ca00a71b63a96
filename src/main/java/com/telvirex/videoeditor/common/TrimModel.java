package com.telvirex.videoeditor.common;

import android.content.Context;

/**
 * One clip of a join: the span to keep in seconds, the file path and the clip's size as
 * displayed. The context is accepted for the caller but not used.
 */
public class TrimModel {
    private final double startTime;
    private final double endTime;
    private final String path;
    private final int width;
    private final int height;

    public TrimModel(Context context, double startTime, double endTime, String path) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.path = path;
        long[] info = MediaModel.readVideo(path);
        width = (int) info[0];
        height = (int) info[1];
    }

    public double getStartTime() {
        return startTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
