/*
 * Keeps one FunctionConfig and one result callback in static fields and starts the picker. init
 * sets the config; if openPhoto finds no config, it creates a default one that then stays in
 * place. openPhoto ignores fast repeated clicks, starts the album screen and the picker together,
 * and passes the config to both as "function_config". It stores the callback last, where
 * getResultCallback reads it.
 */
package com.yalantis.ucrop.util;

import android.app.Activity;
import android.content.Intent;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.ui.AlbumDirectoryActivity;
import com.yalantis.ucrop.ui.ImageGridActivity;
import com.yalantis.ucrop.ui.SelectVideoActivity;

import java.util.List;

public class PictureConfig {
    public static FunctionConfig config;
    public static OnSelectResultCallback resultCallback;

    public static OnSelectResultCallback getResultCallback() {
        return resultCallback;
    }

    public static void init(FunctionConfig galleryConfig) {
        config = galleryConfig;
    }

    /**
     * 打开相册选择
     */
    public static void openPhoto(Activity context, PictureConfig.OnSelectResultCallback callback) {
        if (!Utils.isFastDoubleClick()) {

            if (config == null) {
                config = new FunctionConfig();
            }
            Intent albumIntent = new Intent(context, AlbumDirectoryActivity.class);
            Intent pickerIntent;
            // TYPE_IMAGE opens the image grid; any other type opens video selection.
            if (config.getType() == FunctionConfig.TYPE_IMAGE) {
                pickerIntent = new Intent(context, ImageGridActivity.class);
            } else {
                pickerIntent = new Intent(context, SelectVideoActivity.class);
            }
            // With startActivities the last intent ends up on top, so the picker shows first and
            // pressing back returns to the album screen beneath it.
            Intent[] intents = {albumIntent, pickerIntent};
            albumIntent.putExtra("function_config", config);
            pickerIntent.putExtra("function_config", config);
            context.startActivities(intents);
            context.overridePendingTransition(R.anim.slide_bottom_in, 0);
            // Each accepted call replaces the previous callback, while a call ignored as a double
            // click leaves it unchanged.
            resultCallback = callback;
        }

    }

    public interface OnSelectResultCallback {
        void onSelectSuccess(List<LocalMedia> resultList);
    }

}
