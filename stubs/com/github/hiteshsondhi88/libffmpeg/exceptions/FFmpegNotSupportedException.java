// Stand-in for the libffmpeg Android library, which no registry here serves: the checked exception
// its callers catch around FFmpeg.loadBinary.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Thrown when FFmpeg cannot be used on this device.
 */
public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
