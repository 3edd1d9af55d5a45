// Stand-in for FFmpeg-Android-Java (com.github.hiteshsondhi88.libffmpeg), for this build: the published
// library ships only Android ffmpeg binaries; this stand-in runs the host's ffmpeg (found on the PATH)
// with the arguments it is given, on a background thread, and reports through the handlers on the main
// looper as the library does.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private String binary;
    private volatile boolean running;

    private FFmpeg() {
    }

    /**
     * The context is ignored in this stub. The library keeps it to reach the app's files
     * directory, where it copies its ffmpeg binary.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * This stub never throws FFmpegNotSupportedException and checks no CPU architecture, unlike
     * the library, which throws it on a device whose CPU it ships no binary for. Here the only
     * failure is that no executable ffmpeg was found on the PATH, and that is reported through
     * onFailure.
     */
    public void loadBinary(final LoadBinaryResponseHandler responseHandler) throws FFmpegNotSupportedException {
        responseHandler.onStart();
        binary = findBinary();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (binary != null) {
                    responseHandler.onSuccess();
                } else {
                    responseHandler.onFailure();
                }
                responseHandler.onFinish();
            }
        });
    }

    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler responseHandler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, only one command runs at a time");
        }
        running = true;
        if (binary == null) {
            binary = findBinary();
        }
        final List<String> command = new ArrayList<>();
        command.add(binary != null ? binary : "ffmpeg");
        command.addAll(Arrays.asList(cmd));
        final Handler handler = new Handler(Looper.getMainLooper());
        responseHandler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                boolean success = false;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseHandler.onProgress(progress);
                            }
                        });
                    }
                    success = process.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e.toString());
                }
                running = false;
                final boolean succeeded = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            responseHandler.onSuccess(output.toString());
                        } else {
                            responseHandler.onFailure(output.toString());
                        }
                        responseHandler.onFinish();
                    }
                });
            }
        }).start();
    }

    private static String findBinary() {
        String path = System.getenv("PATH");
        for (String dir : (path != null ? path : "/usr/bin").split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.isFile() && file.canExecute()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
