/*
 * Shows the signed-in user's profile page and lets the user replace the avatar. initView fills in
 * the name and phone from a serialized account kept in preferences and draws the stored avatar.
 * Tapping the avatar opens a single-image picker (request 102), whose result goes to the system
 * crop screen (request 107), and the cropped file is passed to MinePresenter for upload. The
 * presenter reports back through updateAvatarSuccess or updateAvatarFailed, which post a Message
 * so that onHandleMessage redraws the avatar and saves its URL, or reports the error. mAvatarPath
 * carries the file path across these steps.
 */
package cn.vallelor.colobu.institution.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.base.BaseFragment;
import cn.vallelor.colobu.institution.presenter.MinePresenter;
import cn.vallelor.colobu.institution.util.GlideCircleTransform;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.SerializeUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.view.activity.MineActivity;
import cn.vallelor.colobu.institution.view.activity.SettingActivity;
import cn.vallelor.colobu.institution.view.views.MineView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Description 我的界面
 */

public class MeFragment extends BaseFragment implements MineView {

    private static final String TAG = MineActivity.class.getName();

    private static final int BASE_MSG = android.R.bool.config_sendPackageName;
    /**
     * These message codes only need to differ from each other; onHandleMessage switches on them.
     */
    private static final int MSG_UPDATE_AVATAR_FAILED = android.R.bool.config_showDefaultEmergency;
    private static final int MSG_UPDATE_AVATAR_SUCCESS = android.R.bool.config_showDefaultAssistant;

    @InjectView(R.id.iv_back)
    ImageView mBackIv;                                       // 返回
    @InjectView(R.id.tv_title)
    TextView mTitleTv;                                       // 标题
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;                                    // 完成
    @InjectView(R.id.iv_background)
    ImageView mBackgroundIv;                                 // 背景图片
    @InjectView(R.id.tv_name)
    TextView mNameTv;                                        // 姓名
    @InjectView(R.id.tv_phone_num)
    TextView mPhoneNumTv;                                    // 手机号
    @InjectView(R.id.iv_avatar)
    ImageView mAvatarIv;                                     // 头像
    @InjectView(R.id.rl_setting)
    RelativeLayout mSettingRl;                               // 设置

    private MinePresenter mMinePresenter;

    /**
     * Holds the path picked in the selector until cropPhoto runs, and after that the path of the
     * cropped output file that request 107 uploads.
     */
    private String mAvatarPath;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_me);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the eight injected view fields so the fragment holds no views after its view is
        // destroyed.
        ButterKnife.reset(this);
    }

    @Override
    protected void initView() {
        // The presenter is created here, so updateAvatar can only be called after initView has
        // run.
        mMinePresenter = new MinePresenter(getActivity(), this);

        mBackIv.setVisibility(View.GONE);
        mTitleTv.setText(getResources().getString(R.string.title_mine));

        String userAccount = ColobuPreferences.getInstance().getStringKey("user_account_key");

        String userName = "";
        String phoneNum = "";
        try {
            // The stored string is deserialized once per field; if a read throws, the catch leaves
            // any value not yet read as blank text.
            userName = SerializeUtil.deSerialization(userAccount).getUserNick();
            phoneNum = SerializeUtil.deSerialization(userAccount).getUserPhone();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        mNameTv.setText(userName);
        mPhoneNumTv.setText(phoneNum);

        String avatar = ColobuPreferences.getInstance().getStringKey("member_avatar");
        // The stored avatar value is turned into a full image URL before loading, and an empty
        // result falls back to the bundled default picture.
        avatar = OSSImageUtil.getImageOssUrl(avatar);

        if (!StringUtil.isEmpty(avatar)) {
            // Glide crops the image to a circle and shows the default avatar while loading and
            // when loading fails.
            Glide.with(this).load(avatar).transform(new GlideCircleTransform(getActivity())).
                    error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).into(mAvatarIv);
        } else {
            Glide.with(this).load(R.drawable.default_avatar).into(mAvatarIv);
        }
    }


    @Override
    @OnClick({R.id.iv_background, R.id.iv_avatar, R.id.rl_setting})
    public void onClick(View view) {
        // The background image is bound to this method as well but has no case here, so tapping it
        // does nothing.
        switch (view.getId()) {
            case R.id.iv_avatar:
                Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                // 选择模式
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                // Request code 102 ties this picker launch to the matching case in
                // onActivityResult.
                startActivityForResult(intent, 102);
                break;
            case R.id.rl_setting:
                jumpToPage(SettingActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker and crop screens are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 107:
                    // Request 107 is the crop result, and the upload uses the output path that
                    // cropPhoto set; with no network a toast is shown and nothing is sent.
                    if (!StringUtil.isEmpty(mAvatarPath)) {
                        if (!Utils.isNetworkConnected()) {
                            showToast(getString(R.string.error_no_network_connection));
                            return;
                        }
                        mMinePresenter.updateAvatar(mAvatarPath);
                    }
                    break;
                case 102:
                    List<String> selectList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    // In single-select mode only the first entry matters; its path becomes a file
                    // Uri for the crop screen.
                    mAvatarPath = selectList.get(0);
                    LogX.e(TAG, mAvatarPath);

                    Uri uri = Uri.fromFile(new File(mAvatarPath));

                    cropPhoto(uri);
                    break;
            }
        }
    }

    /**
     * 裁剪头像图片
     *
     * @param uri
     */
    private void cropPhoto(Uri uri) {
        Intent intent = new Intent();

        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);

        // return-data also asks for the cropped bitmap inside the result Intent, though
        // onActivityResult reads only the saved file.
        intent.putExtra("return-data", true);


        File file = new File(Utils.getImageCachePath(getActivity()));
        // Creates the image cache directory before a file inside it is named, so the crop screen
        // has somewhere to write.
        if (file.isAbsolute()) {
            file.mkdirs();
        }

        // The output name is "Colobu" plus the current epoch milliseconds, so each crop gets a new
        // .jpeg; overwriting mAvatarPath here is what makes request 107 upload the cropped file
        // rather than the original pick.
        mAvatarPath = Utils.getImageCachePath(getActivity()) + File.separator + "Colobu" + System.currentTimeMillis() + ".jpeg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mAvatarPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 107);
    }


    @Override
    public void updateAvatarSuccess(String avatar) {
        // The result is not applied here but wrapped in a Message passed to sendMessage, and it is
        // matched by the MSG_UPDATE_AVATAR_SUCCESS case in onHandleMessage.
        Message message = new Message();
        message.what = MSG_UPDATE_AVATAR_SUCCESS;
        message.obj = avatar;

        sendMessage(message);
    }

    @Override
    public void updateAvatarFailed(String errorMsg) {
        // When the trimmed error text equals the token-error string, the stored data for the
        // current user_id is cleared before the error is reported; a SQLException there is printed
        // and the report still goes out.
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            try {
                mManager.clearUserMessage(ColobuPreferences.getInstance().getLongKey("user_id"));
            } catch (SQLException e) {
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
            case MSG_UPDATE_AVATAR_SUCCESS:
                hideLoading();
                String avatar = (String) msg.obj;
                avatar = OSSImageUtil.getImageOssUrl(avatar);

                if (!StringUtil.isEmpty(avatar)) {
                    Glide.with(this).load(avatar).transform(new GlideCircleTransform(getActivity())).
                            error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).into(mAvatarIv);
                } else {
                    Glide.with(this).load(R.drawable.default_avatar).into(mAvatarIv);
                }

                // The converted URL is saved as member_avatar, so the next initView starts from
                // it.
                ColobuPreferences.getInstance().putStringKey("member_avatar", avatar);
                break;
            case MSG_UPDATE_AVATAR_FAILED:
                hideLoading();
                handlerErrorMsg((String) msg.obj);
                break;
        }
        // Handled and unmatched codes alike are passed on to the base class.
        return super.onHandleMessage(msg);
    }
}
