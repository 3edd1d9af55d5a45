package com.yalantis.ucrop.util;

import android.os.Environment;

public class ClipUtil {
    /**
     * Directory for trimmed clips, on external storage.
     */
    public static String Cache = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoClip";
}
