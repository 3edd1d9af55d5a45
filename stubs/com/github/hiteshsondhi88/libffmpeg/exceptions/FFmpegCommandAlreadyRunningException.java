// Stand-in for FFmpeg-Android-Java (com.github.hiteshsondhi88.libffmpeg), for this build: the published
// library ships only Android ffmpeg binaries; this stand-in runs the host's ffmpeg instead.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
