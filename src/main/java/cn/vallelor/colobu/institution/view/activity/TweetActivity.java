/*
 * Hosts a web page whose script calls back into the activity through the "adJs" bridge to share,
 * read an app name or close the screen. A share call from script parses the share fields, posts a
 * share popup to the UI thread, then blocks its own bridge thread on a semaphore. Several paths
 * release that semaphore: the share-result broadcast, resuming after a share client was opened,
 * the cancel button or blank area, an outside dismissal, and the back key. Through
 * isShareClientOpened and isShareSuccess those paths decide whether to release and what result the
 * script gets back. The receiver listens only between onResume and onPause.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.ShareUtil;
import cn.vallelor.colobu.institution.view.ui.NoConfilctWebView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.concurrent.Semaphore;

import org.json.JSONObject;

public class TweetActivity extends BaseActivity {

    // 数据
    private static final String TAG = TweetActivity.class.getSimpleName();
    private String mUrl;
    private String mShareTitle;
    private String mShareDes;
    private String mShareUrl;
    private String mShareImage;
    /**
     * Read by appShare after it wakes; written on the UI thread by the receiver and by onResume.
     */
    public boolean isShareSuccess = false;
    /**
     * Replaced on every share request with zero permits, so acquire blocks until one of the
     * release paths runs.
     */
    public Semaphore semaphore;
    private ShareUtil mShareUtil;

    //控件
    @InjectView(R.id.webView)
    NoConfilctWebView  mWebView;

    //分享部分
    private PopupWindow mPopupWindow;
    /**
     * True only while dismissSharePopupWindow is dismissing the popup, so the dismiss listener can
     * tell a programmatic close from an outside touch and skip a second release.
     */
    private boolean mDismissing = false;
    public final static String INTENT_ACTION_SHARE_RESULT = "INTENT_ACTION_SHARE_RESULT";
    /**
     * Static, so the value is shared across instances; set when the popup opens and cleared by
     * whichever path ends the share.
     */
    public static boolean isShareClientOpened = false;
    IntentFilter mFilter;
    /**
     * Receives the result broadcasts that iUiListener sends, records the outcome, closes the popup
     * and wakes the waiting appShare.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (INTENT_ACTION_SHARE_RESULT.equals(intent.getAction())) {
                isShareClientOpened = false;
                // A broadcast without the "success" extra counts as a failure.
                isShareSuccess = intent.getBooleanExtra("success", false);
                dismissSharePopupWindow();
                if (semaphore != null){
                    semaphore.release();
                }
                LogX.d(TAG, "INTENT_ACTION_SHARE_RESULT接受到-->" + isShareSuccess);
            }
        }
    };

    /**
     * Turns the share callbacks into INTENT_ACTION_SHARE_RESULT broadcasts, so every outcome
     * reaches mReceiver by the same route.
     */
    IUiListener iUiListener = new IUiListener(){
        @Override
        public void onComplete(Object o) {
            try {
                Intent intent = new Intent(INTENT_ACTION_SHARE_RESULT);
                intent.putExtra("success", true);
                sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            try {
                Intent intent = new Intent(INTENT_ACTION_SHARE_RESULT);
                intent.putExtra("success", false);
                sendBroadcast(intent);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        @Override
        public void onCancel() {
            try {
                Intent intent = new Intent(INTENT_ACTION_SHARE_RESULT);
                intent.putExtra("success", true);
                sendBroadcast(intent);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views are bound before super.onCreate, so mWebView is already
        // assigned when the base class's onCreate runs.
        setContentView(R.layout.activity_tweet);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void analyseIntent() {
        Bundle bundle = getIntent().getExtras();
        // Without extras mUrl stays null.
        if (bundle != null) {
            mUrl = bundle.getString("tweet_url");
        }
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initView() {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8"); // 设置网页编码
        mWebView.getSettings().setJavaScriptEnabled(true); // 支持 js
        // Exposes this activity's @JavascriptInterface methods (appShare, getAppName, goBack) to
        // page script under the name adJs.
        mWebView.addJavascriptInterface(this, "adJs");
        mWebView.loadUrl(mUrl);
    }

    @JavascriptInterface
    public String appShare(String json) {
        // Reset for each request so a success left over from an earlier share is not reported
        // again.
        isShareSuccess = false;
        try {
            JSONObject bean = new JSONObject(json);
            mShareTitle = bean.getString("title");
            mShareDes = bean.getString("desc");
            mShareUrl = bean.getString("url");
            mShareImage = bean.getString("imgUrl");
            LogX.e(TAG,"shareUrl-->"+mShareUrl);
            LogX.e(TAG,"title-->"+mShareTitle);
            LogX.e(TAG,"desc-->"+mShareDes);
            LogX.e(TAG,"shareIcon-->"+mShareImage);
            // Any query is dropped before the resize query is added, e.g. "a/b.png?v=2" becomes
            // "a/b.png?x-oss-process=...", and a path without '?' just gets the query appended.
            int queryIndex = mShareImage.indexOf("?");
            mShareImage =  (queryIndex >= 0 ? mShareImage.substring(0, queryIndex) : mShareImage)+"?x-oss-process=image/resize,m_fill,h_100,w_100";
            // Relative image paths get the prefix from the system property colobu.media, or the
            // built-in default when the property is unset.
            if (!mShareImage.startsWith("http")){
                mShareImage = System.getProperty("colobu.media", "http://media-bucket.example/")+mShareImage;
            }
            LogX.e(TAG,"shareIcon-->"+mShareImage);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSaveImagePopupWindow();
                }
            });
            // Fair and with zero permits; the acquire below parks this thread until some release.
            semaphore = new Semaphore(0,true);
            LogX.e(TAG, "锁之前" + semaphore.isFair());
            // An interrupt here falls through to the outer catch and returns failure.
            semaphore.acquire();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LogX.e(TAG, "锁之后" + semaphore.isFair());
            // Result JSON: "1" when a path marked the share successful, otherwise "0".
            if (isShareSuccess){
                LogX.e(TAG,"成功");
                return "{\"result\":\"1\"}";
            }else{
                LogX.e(TAG,"失败");
                return "{\"result\":\"0\"}";
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogX.e(TAG,"失败");
            return "{\"result\":\"0\"}";
        }
    }

    @JavascriptInterface
    public String getAppName() {
        // Fixed name returned to page script.
        return "jxt";
    }

    @JavascriptInterface
    public void goBack() {
        // Lets the page close this activity.
        finish();
    }

    /**
     * Called from onResume and paired with unregisterReceiver in onPause, so the receiver is
     * registered only while the activity is resumed.
     */
    public void initBroadcastReceiver() {
        mFilter = new IntentFilter(INTENT_ACTION_SHARE_RESULT);
        registerReceiver(mReceiver, mFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        initBroadcastReceiver();
        // Coming back while a share client is marked open counts as success and wakes appShare,
        // even if no result broadcast arrived.
        if (semaphore != null && isShareClientOpened){
            isShareSuccess = true;
            semaphore.release();
        }
        // Cleared every time, so a later resume does not release again.
        isShareClientOpened = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    /**
     * Marks a share as in progress before showing; the popup is built on first use and reused
     * after that.
     */
    public void showSaveImagePopupWindow() {
        isShareClientOpened = true;
        if (mPopupWindow == null) {
            initSharePopupWindow();
        }
        mPopupWindow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initSharePopupWindow() {
        try {
            mShareUtil = new ShareUtil(this);
            //分享弹窗
            View popupView = getLayoutInflater().inflate(R.layout.popup_share_circle_url, null);
            TextView cancelTv = (TextView) popupView.findViewById(R.id.tv_cancel);
            TextView qqTv = (TextView) popupView.findViewById(R.id.tv_share_to_qq);
            TextView qqZoneTv = (TextView) popupView.findViewById(R.id.tv_share_to_qq_zone);
            TextView wechatTv = (TextView) popupView.findViewById(R.id.tv_share_to_wechat);
            TextView wechatMomentTv = (TextView) popupView.findViewById(R.id.tv_share_to_wechat_moment);
            View blankV = popupView.findViewById(R.id.v_blank);
            // Each share target closes the popup through dismissSharePopupWindow, so the dismiss
            // listener does not release; the waiting appShare is then woken by the result
            // broadcast or by onResume. The QQ targets pass iUiListener, while the WeChat calls
            // take no listener here.
            qqTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSharePopupWindow();
                    mShareUtil.shareToQQ(TweetActivity.this, mShareTitle, mShareDes, mShareUrl, mShareImage, iUiListener);
                }
            });
            qqZoneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSharePopupWindow();
                    mShareUtil.shareToQQZone(TweetActivity.this, mShareTitle, mShareDes, mShareUrl, mShareImage, iUiListener);
                }
            });
            wechatTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSharePopupWindow();
                    mShareUtil.shareImageToWeChat(false, mShareImage, mShareTitle,
                            mShareDes, mShareUrl);
                }
            });
            wechatMomentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSharePopupWindow();
                    mShareUtil.shareImageToWeChat(true, mShareImage, mShareTitle, mShareDes, mShareUrl);
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel ends the share without success: it releases while isShareSuccess is
                    // still false from the reset in appShare.
                    if (semaphore != null && isShareClientOpened){
                        semaphore.release();
                    }
                    isShareClientOpened = false;
                    dismissSharePopupWindow();
                }
            });
            blankV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the blank area acts the same as cancel.
                    if (semaphore != null && isShareClientOpened){
                        semaphore.release();
                    }
                    isShareClientOpened = false;
                    dismissSharePopupWindow();
                }
            });
            mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setAnimationStyle(R.style.animationSlide);
            // Outside touches dismiss the popup without a button click, so that case goes only
            // through the OnDismissListener.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Releases only on dismissals not started by dismissSharePopupWindow, such as
                    // an outside touch or the back key in the focusable popup, and clears the flag
                    // so that no other path releases again.
                    if (!mDismissing && semaphore != null && isShareClientOpened){
                        semaphore.release();
                        isShareClientOpened = false;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissSharePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // The flag brackets dismiss() so the dismiss listener, called during dismiss(), sees
            // it set.
            mDismissing = true;
            mPopupWindow.dismiss();
            mDismissing = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by back wakes a waiting appShare, which then reports whatever isShareSuccess
        // holds.
        if (semaphore != null && isShareClientOpened){
            semaphore.release();
        }
        isShareClientOpened = false;
        super.onBackPressed();
    }
}
