/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth), for this build: the real SDK cannot be
 * had here. Only the members ShareUtil calls. A share is handed to the QQ app (package
 * com.tencent.mobileqq) as an ACTION_SEND Intent carrying the share params as extras and their
 * title, summary, link and image as text. The listener gets onComplete when an activity took the
 * Intent, onError when none could.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /** Params keys, as the SDK's QQShare names them. */
    private static final String KEY_TITLE = "title";
    private static final String KEY_SUMMARY = "summary";
    private static final String KEY_TARGET_URL = "targetUrl";
    private static final String KEY_IMAGE_URL = "imageUrl";

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, false);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, true);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, boolean qzone) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("text/plain");
        intent.putExtras(params);
        intent.putExtra("appid", mAppId);
        intent.putExtra("qzone", qzone);
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString(KEY_TITLE));
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{KEY_TITLE, KEY_SUMMARY, KEY_TARGET_URL, KEY_IMAGE_URL}) {
            String value = params.getString(key);
            if (value != null && value.length() > 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(value);
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());

        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return;
        }
        try {
            activity.startActivity(intent);
            listener.onComplete(null);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed", e.getMessage()));
        }
    }
}
