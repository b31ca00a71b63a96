// Stand-in for the libffmpeg Android library, which no registry here serves: hands the commands on
// to Debian's ffmpeg program.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the system's ffmpeg program, one command at a time. Call it on the main thread; the
 * handlers are called there too.
 */
public class FFmpeg {

    private static final String PROGRAM = "ffmpeg";
    private static final File NO_INPUT = new File("/dev/null");

    private static FFmpeg instance;

    /**
     * The running command's process, or null. Only read and written on the main thread.
     */
    private Process process;

    private FFmpeg() {
    }

    /**
     * Returns the one instance. The context is not needed: the program comes from the system.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Tells the handler, before returning, whether {@code ffmpeg -version} runs and exits with 0.
     * A missing program is reported through onFailure; the exception is never thrown here.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        handler.onStart();
        if (programRuns()) {
            handler.onSuccess();
        } else {
            handler.onFailure();
        }
        handler.onFinish();
    }

    private static boolean programRuns() {
        try {
            Process p = new ProcessBuilder(PROGRAM, "-version")
                    .redirectInput(NO_INPUT)
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            return p.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Calls onStart, then starts ffmpeg with the given arguments and standard input closed. Each
     * output line (ffmpeg ends progress lines with \r) goes to onProgress; the exit status picks
     * onSuccess or onFailure with the whole output; onFinish comes last. Those are posted to the
     * main looper.
     */
    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (process != null) {
            throw new FFmpegCommandAlreadyRunningException("An FFmpeg command is already running");
        }
        handler.onStart();

        List<String> command = new ArrayList<>(cmd.length + 1);
        command.add(PROGRAM);
        command.addAll(Arrays.asList(cmd));
        final Process started;
        try {
            started = new ProcessBuilder(command)
                    .redirectInput(NO_INPUT)
                    .redirectErrorStream(true)
                    .start();
        } catch (final IOException e) {
            post(() -> {
                handler.onFailure(String.valueOf(e.getMessage()));
                handler.onFinish();
            });
            return;
        }
        process = started;
        new Thread(() -> readOutput(started, handler), "ffmpeg").start();
    }

    /**
     * Runs on the reading thread until ffmpeg ends. Once its process has been killed, the handler
     * hears nothing more.
     */
    private void readOutput(final Process p, final ExecuteBinaryResponseHandler handler) {
        StringBuilder output = new StringBuilder();
        StringBuilder line = new StringBuilder();
        int status;
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\r' || c == '\n') {
                    endLine(p, handler, line, output);
                } else {
                    line.append((char) c);
                }
            }
            endLine(p, handler, line, output);
            status = p.waitFor();
        } catch (IOException | InterruptedException e) {
            // The stream closes under us when killRunningProcesses destroys the process.
            status = -1;
        }

        final boolean succeeded = status == 0;
        final String text = output.toString();
        post(() -> {
            if (process != p) {
                return;
            }
            process = null;
            if (succeeded) {
                handler.onSuccess(text);
            } else {
                handler.onFailure(text);
            }
            handler.onFinish();
        });
    }

    private void endLine(final Process p, final ExecuteBinaryResponseHandler handler,
            StringBuilder line, StringBuilder output) {
        if (line.length() == 0) {
            return;
        }
        final String text = line.toString();
        line.setLength(0);
        output.append(text).append('\n');
        post(() -> {
            if (process == p) {
                handler.onProgress(text);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * True from execute until the command's onFinish has been called.
     */
    public boolean isFFmpegCommandRunning() {
        return process != null;
    }

    /**
     * Destroys the running ffmpeg process, if any; its handler gets no further calls.
     */
    public void killRunningProcesses() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
