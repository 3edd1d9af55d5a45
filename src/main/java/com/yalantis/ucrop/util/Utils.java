package com.yalantis.ucrop.util;

import android.os.SystemClock;

public class Utils {
    private static long lastClickTime;

    /**
     * True when called again within 800 ms of the last accepted call.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
