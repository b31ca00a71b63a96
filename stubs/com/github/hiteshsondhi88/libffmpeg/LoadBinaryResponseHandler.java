// Stand-in for the libffmpeg Android library, which no registry here serves: the callbacks of
// FFmpeg.loadBinary, empty so callers override only what they need.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * Told whether the ffmpeg program can be used: onStart, then onSuccess or onFailure, then onFinish.
 */
public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
