// Stand-in for FFmpeg-Android-Java (com.github.hiteshsondhi88.libffmpeg), for this build: the published
// library ships only Android ffmpeg binaries; this stand-in runs the host's ffmpeg instead.
package com.github.hiteshsondhi88.libffmpeg;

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
