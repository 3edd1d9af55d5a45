/*
 * Tells the caller whether Compressor loaded the FFmpeg binary, with a failure reason.
 */
package com.yalantis.ucrop.util.compress;

public interface InitListener {
    void onLoadSuccess();

    void onLoadFail(String reason);
}
