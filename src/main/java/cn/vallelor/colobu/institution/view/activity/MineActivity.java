/*
 * Shows the signed-in user's name, phone and avatar from saved preferences and lets the user
 * change the avatar. A tap on the avatar opens an image picker (request 102). The chosen file goes
 * to the system crop action, which writes to a new cache file (request 107), and that file goes to
 * MinePresenter.updateAvatar. The presenter answers through updateAvatarSuccess or
 * updateAvatarFailed, which post Messages; onHandleMessage updates the view and saves the new
 * avatar. mAvatarPath is shared by these steps and holds the picked file first, then the crop
 * output.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.presenter.MinePresenter;
import cn.vallelor.colobu.institution.util.GlideCircleTransform;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.SerializeUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.view.views.MineView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class MineActivity extends BaseActivity implements MineView{
    private static final String TAG = MineActivity.class.getName();
    private static final int BASE_MSG = android.R.bool.config_sendPackageName;
    /**
     * These two constants are used as Message.what codes, so onHandleMessage can tell which result
     * arrived.
     */
    private static final int MSG_UPDATE_AVATAR_FAILED = android.R.bool.config_showDefaultEmergency;
    private static final int MSG_UPDATE_AVATAR_SUCCESS = android.R.bool.config_showDefaultAssistant;

    @InjectView(R.id.iv_back)
    ImageView mBackIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;
    @InjectView(R.id.iv_background)
    ImageView mBackgroundIv;
    @InjectView(R.id.iv_avatar)
    ImageView mAvatarIv;
    @InjectView(R.id.tv_name)
    TextView mNameTv;
    @InjectView(R.id.tv_phone_num)
    TextView mPhoneNumTv;
    @InjectView(R.id.rl_setting)
    RelativeLayout mSettingRl;

    private String mAvatarPath;
    private MinePresenter mMinePresenter;

    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine);
        ButterKnife.inject(this);
        // Layout and binding come before super.onCreate, so the fields are set before the base
        // class goes on.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void analyseIntent() {
        super.analyseIntent();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("change_avatar_type")) {
                mType = bundle.getString("change_avatar_type");
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // The presenter is created here with this activity as its MineView, so onActivityResult
        // can only use it after initView has run.
        mMinePresenter = new MinePresenter(this, this);

        mTitleTv.setText(getResources().getString(R.string.title_mine));

        // 首次加载的时候获取的是sp里保存的用户名、电话号码和头像
        String userAccount = ColobuPreferences.getInstance().getStringKey("user_account_key");
        String userName = "";
        String phoneNum = "";
        // Name and phone both come from the serialized account string, which is deserialized once
        // for each; if deserialization fails, both stay empty strings.
        try {
            userName = SerializeUtil.deSerialization(userAccount).getUserNick();
            phoneNum = SerializeUtil.deSerialization(userAccount).getUserPhone();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        mNameTv.setText(userName);
        mPhoneNumTv.setText(phoneNum);

        // "member_avatar" is the same key that onHandleMessage writes after a successful upload.
        String avatar = ColobuPreferences.getInstance().getStringKey("member_avatar");
        avatar = OSSImageUtil.getImageOssUrl(avatar);
        if (!StringUtil.isEmpty(avatar)) {
            Glide.with(this).load(avatar)
                    .transform(new GlideCircleTransform(this))
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .into(mAvatarIv);
        } else {
            Glide.with(this).load(R.drawable.default_avatar).into(mAvatarIv);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_background, R.id.iv_avatar, R.id.rl_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // 点击返回
                ConstantCode.IS_CHANGE_AVATAR = true;
                finish();
                break;
            case R.id.iv_avatar:
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("select_count_mode", 0);
                // Request code 102 is matched in onActivityResult, which then starts cropping.
                startActivityForResult(intent, 102);
                break;
            case R.id.rl_setting:
                // 点击个人设置
                jumpToPage(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results of either request are ignored, and mAvatarPath keeps its last value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    List<String> pathList = data.getStringArrayListExtra("select_result");
                    // Only the first selected path is used.
                    mAvatarPath = pathList.get(0);
                    LogX.e(TAG, mAvatarPath);
                    cropPhoto(Uri.fromFile(new File(mAvatarPath)));
                    break;
                case 107:
                    // By now mAvatarPath holds the crop output set in cropPhoto, not the picked
                    // file.
                    if (!StringUtil.isEmpty(mAvatarPath)) {
                        // Without a network a toast is shown and the upload is skipped; the
                        // cropped file stays in the cache folder.
                        if (!Utils.isNetworkConnected()) {
                            showToast(getString(R.string.error_no_network_connection));
                            return;
                        }
                        // The outcome comes back later through updateAvatarSuccess or
                        // updateAvatarFailed.
                        mMinePresenter.updateAvatar(mAvatarPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     */
    private void cropPhoto(Uri uri) {
        // 启动裁剪
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);

        // 裁剪结果写入缓存目录下的文件，返回时请求码为107
        File file = new File(Utils.getImageCachePath(this));
        // mkdirs creates the cache folder and any missing parents; a folder that already exists is
        // left as it is.
        if (file.isAbsolute()) {
            file.mkdirs();
        }
        // "Colobu" plus the current time in milliseconds gives each crop its own file name. It
        // replaces the picked path, so request 107 uploads the crop output.
        mAvatarPath = Utils.getImageCachePath(this) + File.separator + "Colobu" + System.currentTimeMillis() + ".jpeg";
        intent.putExtra("output", Uri.fromFile(new File(mAvatarPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The 107 result is handled in onActivityResult, which starts the upload.
        startActivityForResult(intent, 107);
    }

    @Override
    public void updateAvatarSuccess(String avatar) {
        // The new avatar goes to onHandleMessage as the Message object, and the view work is done
        // there.
        Message message = new Message();
        message.what = MSG_UPDATE_AVATAR_SUCCESS;
        message.obj = avatar;
        sendMessage(message);
    }

    @Override
    public void updateAvatarFailed(String errorMsg) {
        // The message is compared, after trimming, with the token error text. On a match, the
        // stored user data for the saved user_id is cleared through mManager before the failure is
        // shown.
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            try {
                mManager.clearUserMessage(ColobuPreferences.getInstance().getLongKey("user_id"));
            } catch (SQLException e) {
                // A SQLException is only printed, and the failure message is still posted.
                e.printStackTrace();
            }
        }

        Message message = new Message();
        message.what = MSG_UPDATE_AVATAR_FAILED;
        message.obj = errorMsg;
        sendMessage(message);
    }

    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_AVATAR_FAILED:
                hideLoading();
                // handlerErrorMsg gets the presenter's message as it came.
                handlerErrorMsg((String) msg.obj);
                break;
            case MSG_UPDATE_AVATAR_SUCCESS:
                hideLoading();
                String avatar = (String) msg.obj;
                // The converted URL is saved under "member_avatar" below, even when it is empty.
                avatar = OSSImageUtil.getImageOssUrl(avatar);
                if (!StringUtil.isEmpty(avatar)) {
                    Glide.with(this).load(avatar)
                            .transform(new GlideCircleTransform(this))
                            .error(R.drawable.default_avatar)
                            .placeholder(R.drawable.default_avatar)
                            .into(mAvatarIv);
                } else {
                    Glide.with(this).load(R.drawable.default_avatar).into(mAvatarIv);
                }
                ColobuPreferences.getInstance().putStringKey("member_avatar", avatar);
                break;
        }
        // The base handler always runs after this one, also for codes this switch does not match.
        return super.onHandleMessage(msg);
    }

    @Override
    public void onBackPressed() {
        // System back sets the same flag as the back arrow.
        ConstantCode.IS_CHANGE_AVATAR = true;
        super.onBackPressed();
    }
}
