package com.telvirex.videoeditor.dal;

import com.telvirex.videoeditor.common.FilterModel;

/**
 * The colour filters of the filter screen as 4x5 row-major ColorMatrix arrays. Each get method
 * gives a filter at its default value; each set method rebuilds the matrix from the slider's
 * offset from that default (setSepia from the raw value). The offsets (indices 4, 9, 14, 19) stay
 * 0 because the ffmpeg render drops them, and the other coefficients stay within -2..2 over the
 * whole slider range, the bounds of ffmpeg's colorchannelmixer.
 */
public class FilterDb {
    private static final float[] LUMA = { 0.299f, 0.587f, 0.114f };
    private static final float[] SEPIA = { 0.393f, 0.769f, 0.189f, 0.349f, 0.686f, 0.168f,
            0.272f, 0.534f, 0.131f };

    /** Brightness as a scale of all channels, 0.5 to 1.5. */
    public static FilterModel getDefault() {
        return new FilterModel(0.5f, 1.5f, 1f, 1f, "Default", setDefault(0));
    }

    public static float[] setDefault(float offset) {
        float b = 1 + offset;
        return matrix(b, 0, 0, 0, b, 0, 0, 0, b);
    }

    /** Tints: strength 0 (original) to 2, starting at 1. */
    public static FilterModel getRed() {
        return tintModel("Red", setRed(0));
    }

    public static float[] setRed(float offset) {
        return mix(1 + offset, 1.4f, 0, 0, 0, 0.8f, 0, 0, 0, 0.8f);
    }

    public static FilterModel getBlue() {
        return tintModel("Blue", setBlue(0));
    }

    public static float[] setBlue(float offset) {
        return mix(1 + offset, 0.75f, 0, 0, 0, 0.75f, 0, 0, 0, 1.45f);
    }

    public static FilterModel getGreen() {
        return tintModel("Green", setGreen(0));
    }

    public static float[] setGreen(float offset) {
        return mix(1 + offset, 0.8f, 0, 0, 0, 1.4f, 0, 0, 0, 0.8f);
    }

    /** Black and white with a contrast-like gain of 0.5 to 2, starting at 1.25. */
    public static FilterModel getBlW() {
        return new FilterModel(0.5f, 2f, 1.25f, 1.25f, "B&W", setBlW(0));
    }

    public static float[] setBlW(float offset) {
        float k = 1.25f + offset;
        return gray(k, k, k);
    }

    public static FilterModel getCold() {
        return tintModel("Cold", setCold(0));
    }

    public static float[] setCold(float offset) {
        return mix(1 + offset, 0.75f, 0, 0, 0, 1.05f, 0, 0, 0, 1.3f);
    }

    /** Desaturation from 0 (original) to 1 (grey), starting at 1. */
    public static FilterModel getGrayScale() {
        return new FilterModel(0f, 1f, 1f, 1f, "Grayscale", setGrayScale(0));
    }

    public static float[] setGrayScale(float offset) {
        float[] g = LUMA;
        return mix(1 + offset, g[0], g[1], g[2], g[0], g[1], g[2], g[0], g[1], g[2]);
    }

    /** Sepia amount from 0 (original) to 1; takes the raw slider value. */
    public static FilterModel getSepia() {
        return new FilterModel(0f, 1f, 1f, 1f, "Sepia", setSepia(1f));
    }

    public static float[] setSepia(float value) {
        return mix(value, SEPIA);
    }

    public static FilterModel getPurple() {
        return tintModel("Purple", setPurple(0));
    }

    public static float[] setPurple(float offset) {
        return mix(1 + offset, 1.25f, 0, 0, 0, 0.7f, 0, 0, 0, 1.35f);
    }

    /** Brown monochrome; the warmth goes from 0 (grey) to 2, starting at 1. */
    public static FilterModel getSepium() {
        return tintModel("Sepium", setSepium(0));
    }

    public static float[] setSepium(float offset) {
        float w = 1 + offset;
        return gray(1 + 0.3f * w, 1, 1 - 0.4f * w);
    }

    public static FilterModel getYellow() {
        return tintModel("Yellow", setYellow(0));
    }

    public static float[] setYellow(float offset) {
        return mix(1 + offset, 1.25f, 0, 0, 0, 1.2f, 0, 0, 0, 0.7f);
    }

    private static FilterModel tintModel(String name, float[] matrix) {
        return new FilterModel(0f, 2f, 1f, 1f, name, matrix);
    }

    /** Identity moved towards the 3x3 colour part e by strength s (0 keeps the colours). */
    private static float[] mix(float s, float... e) {
        float[] m = new float[9];
        for (int i = 0; i < 9; i++) {
            float identity = i % 4 == 0 ? 1 : 0;
            m[i] = identity + s * (e[i] - identity);
        }
        return matrix(m);
    }

    /** Every channel from the luminance, scaled per output channel. */
    private static float[] gray(float r, float g, float b) {
        float[] l = LUMA;
        return matrix(r * l[0], r * l[1], r * l[2], g * l[0], g * l[1], g * l[2],
                b * l[0], b * l[1], b * l[2]);
    }

    /** The 4x5 matrix with the 3x3 colour part m, alpha kept and no offsets. */
    private static float[] matrix(float... m) {
        return new float[] {
                m[0], m[1], m[2], 0, 0,
                m[3], m[4], m[5], 0, 0,
                m[6], m[7], m[8], 0, 0,
                0, 0, 0, 1, 0 };
    }
}
