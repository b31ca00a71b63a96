package com.telvirex.videoeditor.common;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.telvirex.videoeditor.util.CommonUtil;

import java.io.IOException;

/**
 * The video being edited: its file path, size as displayed, duration in milliseconds and the rate
 * from preview pixels to video pixels. The name and the FFmpeg instance are accepted for the
 * callers but not used.
 */
public class MediaModel {
    private final String strUrl;
    private final int width;
    private final int height;
    private final long duration;
    private double rateScreen;

    public MediaModel(String name, Uri uri, Context context, FFmpeg ffmpeg) {
        strUrl = CommonUtil.generatePath(uri, context);
        long[] info = readVideo(strUrl);
        width = (int) info[0];
        height = (int) info[1];
        duration = info[2];
    }

    /**
     * Returns {width, height, duration in ms} of the video at path. Width and height are swapped
     * for a rotation of 90 or 270, so a portrait phone clip stored as 1920x1080 gives 1080x1920.
     * A missing value reads as 0.
     */
    static long[] readVideo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            long w = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            long h = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            long rotation = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            long d = number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (rotation == 90 || rotation == 270) {
                return new long[] { h, w, d };
            }
            return new long[] { w, h, d };
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
            }
        }
    }

    private static long number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return value == null ? 0 : Long.parseLong(value);
    }

    public String getStrUrl() {
        return strUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public double getRateScreen() {
        return rateScreen;
    }

    public void setRateScreen(double rateScreen) {
        this.rateScreen = rateScreen;
    }
}
