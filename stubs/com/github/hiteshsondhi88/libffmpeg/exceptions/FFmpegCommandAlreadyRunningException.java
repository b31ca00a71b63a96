// Stand-in for the libffmpeg Android library, which no registry here serves: the checked exception
// its callers catch around FFmpeg.execute.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Thrown by FFmpeg.execute while another command is still running.
 */
public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
