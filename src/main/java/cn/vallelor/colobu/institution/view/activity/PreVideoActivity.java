/*
 * Plays one video, either a local path or a remote one turned into an OSS URL, and offers a bottom
 * popup for sharing it to four targets or saving it to the phone. The intent extras decide where
 * to play from, whether the share icon shows, and the title, description and link used for
 * sharing. Saving downloads the file, starts a countdown that shows a wait toast, and posts the
 * result as a message. onHandleMessage then closes the loading dialog, asks for a media scan and
 * adds a MediaStore video row. Playback position and player resources follow the activity's pause,
 * resume and destroy calls.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.http.OkHttpClientManager;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.util.ShareUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.view.ui.DialogUI;
import cn.vallelor.colobu.institution.view.ui.PreViewVideoView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;

public class PreVideoActivity extends BaseActivity {
    private Long mFeedId;//动态id
    private String mSharePath;// 分享视频的链接
    private String mClassName, mDes;// 分享sdk的活动标题、简介
    private TextView mCompleteTv;
    private Long mClassId;
    private String shareUrl;
    private String mVideoPath;
    IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * Static, so the last analyseIntent of any instance sets it for all of them.
     */
    public static boolean isLocal;
    PreViewVideoView videoView;
    public static String VIDEO_PATH = "videoPath";
    public static String ISLOCAL ="isLocal";
    public static String CLASS_NAME = "className";
    private ImageView mShareIv;// 分享
    private ShareUtil mShareUtil;
    private static final String TAG = PreVideoActivity.class.getSimpleName();
    private TimeCount timeCount;
    private PopupWindow mPopupWindow;
    private Boolean mShowShare;

    /**
     * Download results are posted as BASE_MSG + 1 (success) and BASE_MSG + 2 (failure).
     */
    private static final int BASE_MSG = 0x01200000;
    private static final int MSG_DOWNLOAD_SUCCESS = BASE_MSG + 1;
    private static final int MSG_DOWNLOAD_FAILED = BASE_MSG + 2;

    @Override
    protected void analyseIntent() {
        super.analyseIntent();
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            mVideoPath = bundle.getString(VIDEO_PATH);
            isLocal = bundle.getBoolean(ISLOCAL);
            // A missing "video_show_share" key reads as false.
            mShowShare = bundle.getBoolean("video_show_share");

            //在线视频分享判断
            if (bundle.containsKey(CLASS_NAME)){
                mClassName = bundle.getString(CLASS_NAME);
                mDes = mClassName + "的学习活动视频";
            }
            if (bundle.containsKey("class_id")){
                mClassId = bundle.getLong("class_id");
                mFeedId = bundle.getLong("feed_id");
                // The link is only built when "class_id" is present; a missing "feed_id" reads as
                // 0. For class id 12 and feed id 34 the query becomes cid=12t3_34.
                shareUrl = String.format("http://www.share.example/activity/jxWap/circle.html?cid=%dt3_%d",mClassId, mFeedId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_video_preview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs 10000 ms in total and ticks about once per second; it is started when a save
        // begins.
        timeCount = new TimeCount(10000,1000);
        mShareUtil = new ShareUtil(this);

        videoView = (PreViewVideoView) findViewById(R.id.common_videoView);
        mShareIv = (ImageView) videoView.findViewById(R.id.iv_share);
        mCompleteTv = (TextView) videoView.findViewById(R.id.tv_complete);
        // Only the remote branch sets mSharePath, which the share and save actions below use.
        if (isLocal){
            videoView.start(mVideoPath);
        }else {
            mSharePath= OSSImageUtil.getImageOssUrl(mVideoPath);
            videoView.start(mSharePath);
        }
        if (mShowShare){
            mShareIv.setVisibility(View.VISIBLE);
        }else {
            mShareIv.setVisibility(View.INVISIBLE);
        }
        mCompleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享
                Log.e(TAG,"单击视频分享");
                showShareVideoPopupWindow();
            }
        });
    }

    /**
     * Android only calls this when the activity handles orientation changes itself; landscape
     * switches the player to full screen and any other orientation switches it back.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoView.setFullScreen();
        } else {
            videoView.setNormalScreen();
        }
    }

    /**
     * The popup is built on first use and then reused; it is shown at the bottom center of
     * rootView.
     */
    public void showShareVideoPopupWindow(){
        if (mPopupWindow == null){
            initShareVideoPopupWindow();
        }
        mPopupWindow.showAtLocation((View) findViewById(R.id.rootView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    // 初始化保存弹框
    private void initShareVideoPopupWindow(){
        View popupView = getLayoutInflater().inflate(R.layout.popup_save_video, null);
        TextView saveTv = (TextView) popupView.findViewById(R.id.tv_save_to_phone);
        TextView cancelTv = (TextView) popupView.findViewById(R.id.tv_cancel);
        TextView qqTv = (TextView) popupView.findViewById(R.id.tv_share_to_qq);
        TextView qqZoneTv = (TextView) popupView.findViewById(R.id.tv_share_to_qq_zone);
        TextView wechatTv = (TextView) popupView.findViewById(R.id.tv_share_to_wechat);
        TextView wechatMomentTv = (TextView) popupView.findViewById(R.id.tv_share_to_wechat_moment);
        View blankV = popupView.findViewById(R.id.v_blank);
        qqTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareVideoPopupWindow();
                // Each share action closes the popup first; the thumbnail comes from
                // getVideoFrame(mSharePath).
                mShareUtil.shareToQQ(PreVideoActivity.this, mClassName, mDes, shareUrl, getVideoFrame(mSharePath), iUiListener);

            }
        });
        qqZoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareVideoPopupWindow();
                mShareUtil.shareToQQZone(PreVideoActivity.this, mClassName, mDes, shareUrl, getVideoFrame(mSharePath), iUiListener);

            }
        });
        wechatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareVideoPopupWindow();
                Log.e(PreVideoActivity.class.getSimpleName(),"图片地址" + getVideoFrame(mSharePath));
                Log.e(PreVideoActivity.class.getSimpleName(),"title" +mClassName);
                Log.e(PreVideoActivity.class.getSimpleName(),"des" + mDes);
                Log.e(PreVideoActivity.class.getSimpleName(),"链接" +shareUrl);
                mShareUtil.shareImageToWeChat(false, getVideoFrame(mSharePath),
                        mClassName, mDes, shareUrl);
            }
        });
        wechatMomentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareVideoPopupWindow();
                Log.e(PreVideoActivity.class.getSimpleName(),"图片地址" + getVideoFrame(mSharePath));
                Log.e(PreVideoActivity.class.getSimpleName(),"title" +mClassName);
                Log.e(PreVideoActivity.class.getSimpleName(),"des" + mDes);
                Log.e(PreVideoActivity.class.getSimpleName(),"链接" +shareUrl);
                mShareUtil.shareImageToWeChat(true, getVideoFrame(mSharePath),
                         mClassName,  mDes, shareUrl);
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareVideoPopupWindow();
                // The countdown and the loading dialog start before the download, so a slow
                // download gets the wait toast from onTick.
                timeCount.start();
                DialogUI.getInstance().buildLoading(PreVideoActivity.this,"","").show();
                String filePath = ConstantCode.VIDEO_DOWNLOAD_PATH;
                File dirFile = new File(filePath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // The directory path is joined to the name with no separator, so
                // VIDEO_DOWNLOAD_PATH must end with one; a time of 123456 ms gives
                // "Colobu123456.mp4" in that directory.
                final String fileName = filePath +"Colobu"+System.currentTimeMillis()+".mp4";
                WebWrapper.downloadFile(mSharePath, fileName, new OkHttpClientManager.DownloadCallback() {
                    @Override
                    public void onDownloadCallbackMsg(boolean isSuccess) {
                        // Cancelling the countdown stops a wait toast that has not yet appeared;
                        // the result then goes out as a message for onHandleMessage.
                        timeCount.onFinish();
                        timeCount.cancel();
                        if (isSuccess) {
                            Message message = new Message();
                            message.what = MSG_DOWNLOAD_SUCCESS;
                            message.obj = fileName;
                            sendMessage(message);
                        } else {
                            sendMessage(MSG_DOWNLOAD_FAILED);
                        }
                    }
                });
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareVideoPopupWindow();
            }
        });
        blankV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareVideoPopupWindow();
            }
        });
        // Full width and content height; the background drawable, even one from a null bitmap, is
        // what older platform versions need before outside touches dismiss the popup.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.animationSlide);
        // 设置可触摸弹出框以外区域
        mPopupWindow.setOutsideTouchable(true);
        // 设置弹出框可获取焦点
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }
    /**
     * Does nothing when the popup was never built or is already hidden.
     */
    private void dismissShareVideoPopupWindow(){
        if (mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    /**
     * On success the saved file is first announced to the media scanner and then inserted into
     * MediaStore; either result closes the loading dialog.
     */
    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DOWNLOAD_SUCCESS:
                DialogUI.getInstance().closeDialog();
                Toast.makeText(PreVideoActivity.this,getString(R.string.toast_save_video_success),Toast.LENGTH_SHORT).show();
                File file = new File((String) msg.obj);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);

                // 保存到手机
                saveVideoToGallery(file);
                break;
            case MSG_DOWNLOAD_FAILED:
                DialogUI.getInstance().closeDialog();
                Toast.makeText(PreVideoActivity.this,getString(R.string.toast_save_image_failed),Toast.LENGTH_SHORT).show();
                break;
        }
        return super.onHandleMessage(msg);
    }

    /**
     * 将视频文件保存到手机相册
     */
    private void saveVideoToGallery(File file) {
        ContentResolver resolver = getContentResolver();
        ContentValues values = getVideoContentValues(file, System.currentTimeMillis());
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 获取视频的ContentValues对象
     */
    private ContentValues getVideoContentValues(File outputFile, long timestamp) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, outputFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, outputFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, timestamp);
        values.put(MediaStore.Video.Media.DATA, outputFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, outputFile.length());
        return values;
    }

    /**
     * The player is released before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        Log.e(PreVideoActivity.class.getSimpleName(),"onDestroy()");
        videoView.releaseResourse();
        super.onDestroy();
    }

    /**
     * Pairs with setPosition in onResume; both calls run before the superclass hook.
     */
    @Override
    protected void onPause() {
        videoView.getPosition();
        super.onPause();
    }

    @Override
    protected void onResume() {
        videoView.setPosition();
        super.onResume();
    }

    /**
     * A non-empty path gets ".jpg" and an OSS resize query appended, so "a/v.mp4" becomes
     * "a/v.mp4.jpg?x-oss-process=image/resize,m_fill,h_100,w_100"; an empty path comes back
     * unchanged.
     */
    private String getVideoFrame(String videoPath){
        if (!StringUtil.isEmpty(videoPath)){
            videoPath=videoPath+".jpg";
            videoPath=videoPath+"?x-oss-process=image/resize,m_fill,h_100,w_100";
        }
        return videoPath;
    }
    /**
     * Inner class, so it uses the activity's mContext and timeCount.
     */
    class  TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division is 1 for any remaining time from 1000 to 1999 ms, so on the 10000
            // ms timer the toast shows about eight seconds in, and the cancel stops further ticks.
            if (millisUntilFinished/1000==1){
                Toast.makeText(mContext,"数据堵车了，请耐心等候",Toast.LENGTH_SHORT).show();
                timeCount.cancel();
            }

        }

        @Override
        public void onFinish() {

        }
    }
}
