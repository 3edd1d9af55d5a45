/*
 * Receives the progress, success and failure messages of one FFmpeg command run by Compressor.
 */
package com.yalantis.ucrop.util.compress;

public interface CompressListener {
    void onExecSuccess(String message);

    void onExecFail(String reason);

    void onExecProgress(String message);
}
