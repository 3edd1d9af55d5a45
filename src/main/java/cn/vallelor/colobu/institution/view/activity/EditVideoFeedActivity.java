/*
 * Lets the user write or change the caption of a single-video feed item, preview its video, and
 * publish or delete it. The result goes back to the caller as the FeedVo in an activity result.
 * The feed and the edit mode arrive as intent extras, and initView fills the views from them. For
 * a local video with no remote path, a background thread extracts a thumbnail plus the width,
 * height and rotation into the first FeedMediaVo; publishing joins that thread before building the
 * result. Typed text and several ucrop static values survive a local preview through static
 * fields, and clearVideoInfo resets them on the screen's own exit paths.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.util.InputMethodUtil;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.view.ui.DialogUI;
import cn.vallelor.colobu.institution.vo.FeedMediaVo;
import cn.vallelor.colobu.institution.vo.FeedVo;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.ui.VideoPlayActivity;

import java.io.IOException;

public class EditVideoFeedActivity extends BaseActivity {

    private static final String TAG = EditVideoFeedActivity.class.getName();

    /**
     * 编辑类型标识
     */
    public static final String FEED_EDIT_TYPE_NEW = "feed_edit_type_new";
    /**
     * These are the values of the feed_edit_type extra. The incoming mode is compared with NEW,
     * and DELETE is only placed in the result by the delete confirmation.
     */
    public static final String FEED_EDIT_TYPE_EDIT = "feed_edit_type_edit";
    public static final String FEED_EDIT_TYPE_DELETE = "feed_edit_type_delete";


    @InjectView(R.id.iv_back)
    ImageView mBackIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;
    @InjectView(R.id.et_edit_content)
    EditText mEditContentEt;
    @InjectView(R.id.video_image)
    ImageView mVideoIv;
    @InjectView(R.id.tv_text_count)
    TextView mCountTv;
    @InjectView(R.id.tv_delete_feed)
    TextView mDeleteTv;
    private FeedVo mFeedVo; //视频动态Vo
    /**
     * Holds the feed_edit_type extra. It decides whether the delete button shows and whether
     * publishing fills in the creation fields of a new feed.
     */
    private String mEditType;
    /**
     * Stays null unless initView starts local metadata extraction; publishing joins it when set.
     */
    private Thread mExtractThread;


    //消息处理的基础值
    public static final int BASE_MSG = 18415616;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are injected before the base class's onCreate runs, so
        // the fields are already bound by the time that creation logic executes.
        setContentView(R.layout.activity_video_edit_feed);
        // Registers for the activity_finish_klass action that the receiver field handles;
        // onDestroy unregisters it.
        registerReceiver(receiver, "activity_finish_klass");
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void analyseIntent() {
        super.analyseIntent();
        // The edit type is read only when a feed_vo extra is present, so both fields keep their
        // old values if it is absent.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            if (mBundle.containsKey("feed_vo")) {
                mEditType = mBundle.getString("feed_edit_type");
                mFeedVo = (FeedVo) mBundle.getSerializable("feed_vo");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogX.e(TAG, "onNewIntent");
        // Replaces the stored intent so later getIntent calls see the new extras. The fields are
        // refreshed, but initView is not called again, so the views keep showing the earlier feed.
        setIntent(intent);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            if (mBundle.containsKey("feed_vo")) {
                mEditType = mBundle.getString("feed_edit_type");
                mFeedVo = (FeedVo) mBundle.getSerializable("feed_vo");
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleTv.setText(getResources().getString(R.string.title_edit_video_feed));
        mCompleteTv.setText(getResources().getString(R.string.tv_publish));

        // The publish button is enabled only if the feed already has content or at least one media
        // item. This check runs once here, and the text watcher does not repeat it.
        if (StringUtil.isEmpty(mFeedVo.getContent()) && (mFeedVo.getMediaList() == null || mFeedVo.getMediaList().size() <= 0)) {
            mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
            mCompleteTv.setClickable(false);
        } else {
            mCompleteTv.setTextColor(getResources().getColor(R.color.color_while));
            mCompleteTv.setClickable(true);
        }
        // 限制输入字数并显示计数
        mEditContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against a limit of 60. Example: 12
                // characters shows "12/60".
                int inputLength = mEditContentEt.getText().length();
                mCountTv.setText(inputLength + "/" + 60);
                Editable editable = mEditContentEt.getText();
                // Over the limit, the text is cut to its first 60 characters and the cursor is put
                // back at its old end, clamped to the new length. Example: a paste that yields 65
                // characters with the cursor at 65 leaves 60 characters with the cursor at 60.
                if (inputLength > 60) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    str = str.substring(0, 60);
                    // setText fires onTextChanged again with length 60, so the counter ends at
                    // "60/60" and no further cut happens.
                    mEditContentEt.setText(str);
                    editable = mEditContentEt.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mEditContentEt.getText().toString().trim();
            }
        });

        // Only the first media item is used for the preview and the metadata.
        if (!Utils.isCollectionEmpty(mFeedVo.getMediaList())) {
            final FeedMediaVo feedMediaVo = mFeedVo.getMediaList().get(0);
            if (!StringUtil.isEmpty(feedMediaVo.getImagePath())) {
                String imagePath = OSSImageUtil.getImageOssUrl(feedMediaVo.getImagePath());
                // A media item with a remote path is loaded by Glide from the OSS URL with ".jpg"
                // appended. It is center-cropped, and default_image_s is shown while loading and
                // on error.
                Glide.with(this).load(imagePath + ".jpg").placeholder(R.drawable.default_image_s)
                        .error(R.drawable.default_image_s).centerCrop().into(mVideoIv);
            } else {
                if (!StringUtil.isEmpty(feedMediaVo.getLocalPath())) {
                    final String localPath = feedMediaVo.getLocalPath();
                    // Extraction runs off the UI thread and changes feedMediaVo in place. The
                    // tv_complete handler joins this thread before reading those fields.
                    mExtractThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(localPath);

                            // 首先判断集合中是否包含本地视频的缩略图
                            if (StringUtil.isEmpty(feedMediaVo.getLocalVideoThumbPath())) {
                                String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//获取视频时长
                                Integer extraFrameTries = 20;
                                // The duration metadata is in milliseconds and becomes whole
                                // seconds. Example: "30500" gives 30, so frameTries is 30 + 20 =
                                // 50. Missing metadata gives 20 tries.
                                Integer durationSeconds = StringUtil.isEmpty(durationText) ? 0 : (Integer.parseInt(durationText) / 1000);
                                Integer frameTries = durationSeconds + extraFrameTries;
                                String bitmapPath = "";
                                Bitmap bitmap = null;
                                // begin is stringToInt of the begin time times 1000. Example:
                                // "1.5" becomes 15, so begin is 15000.
                                int begin = stringToInt(String.valueOf(feedMediaVo.getBeginTime())) * 1000;

                                // The loop tries frameTries consecutive timestamps from begin, one
                                // unit apart, and stops at the first frame that decodes. Example:
                                // begin 15000 and 50 tries covers 15000 through 15049.
                                for (int i = begin; i < frameTries + begin; i++) {
                                    try {
                                        // getFrameAtTime takes microseconds. An exception on one
                                        // attempt is printed, and the loop moves on to the next
                                        // timestamp.
                                        bitmap = retriever.getFrameAtTime((long) i);
                                        if (bitmap != null) {
                                            // The file name comes from the current time in
                                            // milliseconds, and Utils.createFile writes the bitmap
                                            // under VIDEO_PATH.
                                            bitmapPath = "Colobu" + System.currentTimeMillis() + ".jpg";
                                            Utils.createFile(bitmap, ConstantCode.VIDEO_PATH, bitmapPath);
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // If no attempt produced a file, a single frame request at time 0
                                // is tried with MICRO_KIND as the second argument.
                                if (StringUtil.isEmpty(bitmapPath)) {
                                    int kind = MediaStore.Video.Thumbnails.MICRO_KIND;
                                    bitmap = retriever.getFrameAtTime(0, kind);
                                    if (bitmap != null) {
                                        bitmapPath = "Colobu" + System.currentTimeMillis() + ".jpg";
                                        Utils.createFile(bitmap, ConstantCode.VIDEO_PATH, bitmapPath);
                                    }
                                }
                                if (!StringUtil.isEmpty(bitmapPath)) {
                                    // The full path is stored so that a later pass over this media
                                    // item skips frame extraction.
                                    feedMediaVo.setLocalVideoThumbPath(ConstantCode.VIDEO_PATH + bitmapPath);
                                }
                                final Bitmap finalBitmap = bitmap;
                                // View changes must run on the UI thread. If every attempt failed,
                                // finalBitmap is null and setImageBitmap(null) clears the image.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mVideoIv.setImageBitmap(finalBitmap);
                                    }
                                });

                            }

                            // The dimensions and rotation are read even when a thumbnail path
                            // already existed.
                            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            Log.e(TAG, "宽" + width + "--高" + height + "--rotation" + rotation);
                            // Missing metadata gives a rotation of 90 and a width and height of 0.
                            // Present values are parsed as integers.
                            feedMediaVo.setRotation(StringUtil.isEmpty(rotation) ? 90 : Integer.parseInt(rotation));
                            feedMediaVo.setWidth(StringUtil.isEmpty(width) ? 0 : Integer.parseInt(width));
                            feedMediaVo.setHeight(StringUtil.isEmpty(height) ? 0 : Integer.parseInt(height));
                            try {
                                // The retriever is released only after every extractMetadata call
                                // on it is done.
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mExtractThread.start();
                }
            }
        }

        // The feed's own content is set first, and the cursor goes to its end.
        if (!StringUtil.isEmpty(mFeedVo.getContent())) {
            mEditContentEt.setText(mFeedVo.getContent());
            mEditContentEt.setSelection(mFeedVo.getContent().length());
        }
        // This runs after the feed content, so a stored draft overrides it. The draft is saved
        // before a local preview (the video_image case in onClick) and cleared by clearVideoInfo.
        if (!StringUtil.isEmpty(ConstantCode.videoFeedContent)) {
            mEditContentEt.setText(ConstantCode.videoFeedContent);
            mEditContentEt.setSelection(ConstantCode.videoFeedContent.length());
        }

        // The delete button is hidden when the edit type ends with the NEW value and shown
        // otherwise.
        if (mEditType.endsWith(FEED_EDIT_TYPE_NEW)) {
            mDeleteTv.setVisibility(View.GONE);
        } else {
            mDeleteTv.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.iv_back, R.id.tv_complete, R.id.video_image, R.id.tv_delete_feed})
    public void onClick(View view) {
        // The four ids come from the @OnClick annotation; each case below ends with break.
        switch (view.getId()) {

            case R.id.iv_back:
                // The keyboard is hidden before the confirm dialog opens. Only the dialog's
                // confirm button leaves the screen.
                InputMethodUtil.getInstance().hitInputMethod(EditVideoFeedActivity.this);
                TextView messageTv = new TextView(EditVideoFeedActivity.this);
                LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                messageTv.setGravity(Gravity.CENTER);
                messageTv.setTextSize(18);
                messageTv.setLayoutParams(messageParams);
                messageTv.setTextColor(this.getResources().getColor(R.color.black_color));
                messageTv.setText("退出本次编辑");
                DialogUI.getInstance().buildConfirmDialog(EditVideoFeedActivity.this, messageTv, "提示", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Confirming sends a broadcast with the action app.activity.finish. This
                        // class's own receiver responds only to activity_finish_klass.
                        Intent intent = new Intent();
                        intent.setAction("app.activity.finish");
                        sendBroadcast(intent);
                        clearVideoInfo();
                        finish();
                        DialogUI.getInstance().closeDialog();
                    }

                }).show();
                break;
            case R.id.tv_delete_feed:
                InputMethodUtil.getInstance().hitInputMethod(EditVideoFeedActivity.this);
                // With no network, only a toast appears and no dialog is built.
                if (!Utils.isNetworkConnected()) {
                    showToast(getString(R.string.error_no_network_connection));
                } else {
                    TextView deleteMessageTv = new TextView(EditVideoFeedActivity.this);
                    LinearLayout.LayoutParams deleteMessageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    deleteMessageTv.setGravity(Gravity.CENTER);
                    deleteMessageTv.setTextSize(18);
                    deleteMessageTv.setLayoutParams(deleteMessageParams);
                    deleteMessageTv.setTextColor(this.getResources().getColor(R.color.black_color));
                    deleteMessageTv.setText("确认删除该记录");
                    DialogUI.getInstance().buildConfirmDialog(EditVideoFeedActivity.this, deleteMessageTv, "提示", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent();
                            // Deleting returns the unchanged feed with the DELETE type as a
                            // RESULT_OK result. The caller must tell it apart from a publish by
                            // the feed_edit_type extra.
                            intent.putExtra("feed_vo", mFeedVo);
                            intent.putExtra("feed_edit_type", FEED_EDIT_TYPE_DELETE);
                            setResult(RESULT_OK, intent);
                            clearVideoInfo();
                            DialogUI.getInstance().closeDialog();
                            finish();
                        }
                    }).show();
                }
                break;
            case R.id.tv_complete:
                // Without a network connection, publishing stops at a toast and the feed stays
                // unchanged.
                if (!Utils.isNetworkConnected()) {
                    showToast(getString(R.string.error_no_network_connection));
                } else {
                    InputMethodUtil.getInstance().hitInputMethod(this);//收起键盘
                    DialogUI.getInstance().buildLoading(EditVideoFeedActivity.this, "", "");
                    // The caption is copied into the feed before the result is built, so the
                    // result carries the text currently in the field.
                    mFeedVo.setContent(mEditContentEt.getText().toString());
                    // Joining waits for the extraction thread, so the thumbnail path, rotation,
                    // width and height are in the feed before it goes into the result.
                    if (mExtractThread != null) {
                        try {
                            mExtractThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    mFeedVo.setFeedType(0); //feed类型
                    // Only a new feed gets status 0, a feed id that is the negated current time,
                    // the stored avatar and name, and the current time as both sort id and
                    // creation time. Example: at time 1000 the id is -1000 and the sort id is
                    // 1000.
                    if (mEditType.equals(FEED_EDIT_TYPE_NEW)) { //新建动态
                        mFeedVo.setStatus(0);
                        mFeedVo.setFeedId(-System.currentTimeMillis());
                        mFeedVo.setCreateByAvatar(ColobuPreferences.getInstance().getStringKey("member_avatar"));
                        mFeedVo.setCreateByName(ColobuPreferences.getInstance().getStringKey("class_name"));
                        mFeedVo.setSortId(System.currentTimeMillis());
                        mFeedVo.setCreateAt(System.currentTimeMillis());
                    }
                    Intent mIntent = new Intent();
                    mIntent.putExtra("feed_vo", mFeedVo);
                    mIntent.putExtra("feed_edit_type", mEditType);
                    // Besides the feed and its edit type, the result carries edit_video_feed_type
                    // as false.
                    mIntent.putExtra("edit_video_feed_type", false);
                    setResult(RESULT_OK, mIntent);
                    // The static draft and ucrop values are reset before finishing, so the next
                    // edit starts empty.
                    clearVideoInfo();
                    finish();
                }
                break;
            case R.id.video_image:
                InputMethodUtil.getInstance().hitInputMethod(this);
                // A preview opens only when the first media item's type id is 2. Otherwise the
                // click does nothing beyond hiding the keyboard.
                if (!Utils.isCollectionEmpty(mFeedVo.getMediaList()) && mFeedVo.getMediaList().get(0).getMediaTypeId() == 2) {
                    // A non-null remote path plays in PreVideoActivity with ISLOCAL and sharing
                    // off. Otherwise the local path, if present, plays in the ucrop
                    // VideoPlayActivity.
                    if (mFeedVo.getMediaList().get(0).getImagePath() != null) { //网络上的视频播放
                        Intent intent = new Intent(EditVideoFeedActivity.this, PreVideoActivity.class);
                        intent.putExtra(PreVideoActivity.VIDEO_PATH, mFeedVo.getMediaList().get(0).getImagePath());
                        intent.putExtra(PreVideoActivity.ISLOCAL, false);
                        intent.putExtra("video_show_share", false);
                        startActivity(intent);
                    } else { //本地视频的预览播放
                        if (mFeedVo.getMediaList().get(0).getLocalPath() != null) {
                            //保存当前输入的feed
                            if (!StringUtil.isEmpty(mEditContentEt.getText().toString())) {
                                // An empty field does not overwrite a draft that is already
                                // stored.
                                ConstantCode.videoFeedContent = mEditContentEt.getText().toString();
                            }
                            Intent intent = new Intent(EditVideoFeedActivity.this, VideoPlayActivity.class);
                            intent.putExtra("video_path", mFeedVo.getMediaList().get(0).getLocalPath());
                            // The media item's duration is passed along with the path as
                            // video_time.
                            intent.putExtra("video_time", mFeedVo.getMediaList().get(0).getDuration());
                            startActivity(intent);
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key only opens the exit dialog. The
        // screen closes only when the user confirms. Unlike the back icon, this path sends no
        // broadcast.
        InputMethodUtil.getInstance().hitInputMethod(this);
        TextView messageTv = new TextView(EditVideoFeedActivity.this);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setTextSize(18);
        messageTv.setLayoutParams(messageParams);
        messageTv.setTextColor(this.getResources().getColor(R.color.black_color));
        messageTv.setText("退出本次编辑");
        DialogUI.getInstance().buildConfirmDialog(EditVideoFeedActivity.this, messageTv, "提示", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearVideoInfo();
                DialogUI.getInstance().closeDialog();
                finish();
            }
        }).show();
    }

    @Override
    public boolean onHandleMessage(Message msg) {
        return super.onHandleMessage(msg);
    }

    /**
     * Removes the first "." from str and parses what remains. Example: "1.5" becomes "15" and
     * returns 15; "2.0" becomes "20" and returns 20.
     */
    public int stringToInt(String str) {
        str = str.substring(0, str.indexOf(".")) + str.substring(str.indexOf(".") + 1);
        return Integer.parseInt(str);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * 清空暂存的视频编辑信息
     */
    private void clearVideoInfo() {
        // Called before finishing from the back-icon and back-key confirmations, the delete
        // confirmation and publishing. A finish caused by the receiver does not call it.
        ConstantCode.videoFeedContent = "";
        com.yalantis.ucrop.util.ConstantCode.offset = 0;
        com.yalantis.ucrop.util.ConstantCode.valueStart = 0f;
        com.yalantis.ucrop.util.ConstantCode.valueEnd = 0f;
        com.yalantis.ucrop.util.ConstantCode.videoTime = "";
    }

    /**
     * Finishes this activity when a broadcast with the activity_finish_klass action arrives.
     * Actions are compared by equals, and other actions are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("activity_finish_klass")) {
                finish();
            }
        }
    };

}
