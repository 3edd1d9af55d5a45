// Stand-in for FFmpeg-Android-Java (com.github.hiteshsondhi88.libffmpeg), for this build: the published
// library ships only Android ffmpeg binaries; this stand-in runs the host's ffmpeg instead.
package com.github.hiteshsondhi88.libffmpeg;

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
