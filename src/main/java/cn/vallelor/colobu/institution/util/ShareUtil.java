/*
 * Shares to QQ and Qzone by building parameter Bundles and handing them to one Tencent instance
 * created in the constructor. Shares to WeChat and Moments by sending a plain-text ACTION_SEND
 * intent straight to a WeChat activity. The one-argument image variant passes its string through
 * as that text. When WeChat cannot be resolved, a toast is posted on the UI thread instead of
 * launching.
 */
package cn.vallelor.colobu.institution.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Sharing to QQ and Qzone through the Tencent SDK, and to WeChat and Moments by handing the
 * content to the WeChat app.
 */
public class ShareUtil {

    /**
     * The app's QQ open-platform id; the tree does not hold it.
     */
    private static final String QQ_APP_ID = "";

    /**
     * These are the package and activity names the WeChat intents target explicitly; the timeline
     * flag picks which of the two activities is used.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    // share params keys and types, as the QQ SDK's QQShare defines them
    private static final String KEY_TYPE = "req_type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SUMMARY = "summary";
    private static final String KEY_TARGET_URL = "targetUrl";
    private static final String KEY_IMAGE_URL = "imageUrl";
    private static final int TYPE_DEFAULT = 1;
    private static final int TYPE_IMAGE = 5;

    private Activity mActivity;
    private Tencent mTencent;

    public ShareUtil(Activity activity) {
        mActivity = activity;
        // One Tencent instance per ShareUtil, built from the application context.
        mTencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
    }

    public void shareToQQ(Activity activity, String title, String summary, String targetUrl, String imageUrl, IUiListener listener) {
        // The activity argument is what the SDK launches from; it may differ from the
        // constructor's activity, which only the WeChat path uses.
        mTencent.shareToQQ(activity, buildParams(title, summary, targetUrl, imageUrl), listener);
    }

    public void shareToQQZone(Activity activity, String title, String summary, String targetUrl, String imageUrl, IUiListener listener) {
        mTencent.shareToQzone(activity, buildParams(title, summary, targetUrl, imageUrl), listener);
    }

    public void shareImageToQQ(Activity activity, String image, IUiListener listener) {
        mTencent.shareToQQ(activity, buildImageParams(image), listener);
    }

    public void shareImageToQQZone(Activity activity, String image, IUiListener listener) {
        mTencent.shareToQzone(activity, buildImageParams(image), listener);
    }

    /**
     * @param timeline true for Moments, false for a WeChat friend
     */
    public void shareImageToWeChat(boolean timeline, String image) {
        shareToWeChat(timeline, image);
    }

    public void shareImageToWeChat(boolean timeline, String imageUrl, String title, String description, String webUrl) {
        StringBuilder text = new StringBuilder();
        // Joins the non-empty parts with newlines, e.g. title "A", empty description and url "u"
        // give "A\nu".
        for (String part : new String[]{title, description, webUrl}) {
            if (!StringUtil.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        shareToWeChat(timeline, text.toString());
    }

    private Bundle buildParams(String title, String summary, String targetUrl, String imageUrl) {
        Bundle params = new Bundle();
        // Default share type, with title, summary, link and image all put even when null.
        params.putInt(KEY_TYPE, TYPE_DEFAULT);
        params.putString(KEY_TITLE, title);
        params.putString(KEY_SUMMARY, summary);
        params.putString(KEY_TARGET_URL, targetUrl);
        params.putString(KEY_IMAGE_URL, imageUrl);
        return params;
    }

    private Bundle buildImageParams(String image) {
        Bundle params = new Bundle();
        // Image-only request: the type is TYPE_IMAGE and only imageUrl is filled in.
        params.putInt(KEY_TYPE, TYPE_IMAGE);
        params.putString(KEY_IMAGE_URL, image);
        return params;
    }

    private void shareToWeChat(boolean timeline, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The explicit component sends the intent to the friend or Moments activity directly, with
        // no chooser.
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, timeline ? WECHAT_TIMELINE_UI : WECHAT_FRIEND_UI));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // resolveActivity gives null when no such activity exists, and starting the intent then
        // would throw, so the method shows a toast and returns instead.
        if (mActivity.getPackageManager().resolveActivity(intent, 0) == null) {
            // The watermark callbacks may call in from a worker thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "未安装微信", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // Launched from the activity given to the constructor.
        mActivity.startActivity(intent);
    }
}
