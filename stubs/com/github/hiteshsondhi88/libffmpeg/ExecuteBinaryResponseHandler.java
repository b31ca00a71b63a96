// Stand-in for the libffmpeg Android library, which no registry here serves: the callbacks of
// FFmpeg.execute, empty so callers override only what they need.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * Follows one ffmpeg command on the main thread: onStart, onProgress for each output line, then
 * onSuccess or onFailure with the whole output, then onFinish.
 */
public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
