/*
 * Shows one activity's details and lets the user replace its background image. Extras read in
 * analyseIntent fill the screen first, and CircleDetailPresenter reports detail and upload results
 * through the CircleDetailView callbacks. Each callback wraps its result in a Message and passes
 * it to sendMessage, and onHandleMessage then updates the views. Picking a new background goes
 * from changeBg to the image selector and back through onActivityResult, which hands the chosen
 * path to the presenter.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.map.ActivityMap;
import cn.vallelor.colobu.institution.presenter.CircleDetailPresenter;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.view.views.CircleDetailView;
import cn.vallelor.colobu.institution.vo.ActivityVo;
import cn.vallelor.colobu.institution.vo.InstitutionVo;

import com.bumptech.glide.Glide;

import java.sql.SQLException;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 活动详情
 */
public class ActivityDetailActivity extends BaseActivity implements CircleDetailView {
    /**
     * Framework drawable ids are used here only as distinct int codes for Message.what.
     */
    private static final int BASE_MSG = android.R.drawable.alert_dark_frame;
    private static final int MSG_GET_ACTIVITY_DETAIL_SUCCESS = android.R.drawable.alert_light_frame;
    private static final int MSG_GET_ACTIVITY_DETAIL_FAILED = android.R.drawable.arrow_down_float;
    private static final int MSG_UPDATE_BACKGROUND_SUCCESS = android.R.drawable.arrow_up_float;
    private static final int MSG_UPDATE_BACKGROUND_FAILED = android.R.drawable.btn_default;

    @InjectView(R.id.iv_back)
    ImageView mBackIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;


    /*返回、背景图片和更换背景的点击*/
    @OnClick({R.id.iv_background, R.id.tv_change_bg, R.id.iv_back})
    public void onClick(View v) {
        // The background image and the change text open the picker only when circle data came in
        // the intent, because the upload later reads its institution id.
        switch (v.getId()) {
            case R.id.iv_background:
                if (mInstitutionVo != null) {
                    changeBg();
                }
                break;
            case R.id.tv_change_bg:
                if (mInstitutionVo != null) {
                    changeBg();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void changeBg() {
        Intent intent = new Intent(ActivityDetailActivity.this, MultiImageSelectorActivity.class);
        // 显示相机，单选
        intent.putExtra("show_camera", true);
        // Mode 0 is the single-choice mode, as the Chinese comment above notes, so at most one
        // path comes back.
        intent.putExtra("select_count_mode", 0);
        // Request code 102 must match the case in onActivityResult, or the chosen image is
        // ignored.
        startActivityForResult(intent, 102);
    }

    @InjectView(R.id.iv_background)
    ImageView mBackgroundIv;
    @InjectView(R.id.tv_change_bg)
    TextView mChangeBgTv;
    @InjectView(R.id.tv_activity_name)
    TextView mActivityNameTv;
    @InjectView(R.id.tv_time)
    TextView mTimeTv;
    /*报名截止时间*/
    @InjectView(R.id.tv_end_time)
    TextView mEndTimeTv;
    /*地址*/
    @InjectView(R.id.tv_address)
    TextView mAddressTv;
    /*报名管理员*/
    @InjectView(R.id.tv_admin)
    TextView mAdminTv;
    /*电话*/
    @InjectView(R.id.tv_phone_num)
    TextView mPhoneNumTv;

    private CircleDetailPresenter mCirclePresenter;
    private InstitutionVo mInstitutionVo;
    private long mActivityId;
    @Override
    protected void analyseIntent() {
        super.analyseIntent();
        Bundle bundle = getIntent().getExtras();
        // Without extras, mActivityId stays 0 and mInstitutionVo stays null, so initView fills in
        // only the title and background changes are disabled.
        if (bundle != null) {
            mActivityId = bundle.getLong("activity_id");
            mInstitutionVo = (InstitutionVo)bundle.getSerializable("circle_vo");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the fields are injected before super.onCreate, so the bound views
        // already exist when the base class runs its own setup.
        setContentView(R.layout.activity_activity_detail);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The activity serves as both the context and the CircleDetailView that receives the
        // presenter's callbacks.
        mCirclePresenter = new CircleDetailPresenter(this, this);
        mTitleTv.setText(getResources().getString(R.string.title_circle_detail));

        if (mInstitutionVo != null) {
            mActivityNameTv.setText(mInstitutionVo.getActivityName());
            // A time range is shown only when both ends are set and neither is 0, so a 0 time is
            // never formatted as a date.
            if (mInstitutionVo.getStartTime() != null && mInstitutionVo.getEndTime() != null
                    && mInstitutionVo.getStartTime() != 0 && mInstitutionVo.getEndTime() != 0) {
                mTimeTv.setText(DateUtil.dateFormat(mInstitutionVo
                        .getStartTime()) + "-"
                        + DateUtil.dateFormat(mInstitutionVo.getEndTime()));
            }
            if (mInstitutionVo.getSignUpEndAt() != null) {
                mEndTimeTv.setText(DateUtil.dateFormat(mInstitutionVo.getSignUpEndAt()));
            }
            mAddressTv.setText(mInstitutionVo.getAddress());
            mAdminTv.setText(mInstitutionVo.getAdminName());
            // A null phone number is shown as an empty string.
            mPhoneNumTv.setText(mInstitutionVo.getPhoneNum() == null ? "" : mInstitutionVo.getPhoneNum());
            String path = OSSImageUtil.getImageOssUrl(mInstitutionVo.getBackground());
            // When the OSS URL is empty the default background is loaded directly; otherwise the
            // default is shown while the URL loads and when it fails.
            if (!StringUtil.isEmpty(path)) {
                Glide.with(this).load(path).error(R.drawable.default_bg)
                        .placeholder(R.drawable.default_bg).into(mBackgroundIv);
            } else {
                Glide.with(this).load(R.drawable.default_bg).into(mBackgroundIv);
            }
        }
    }

    /*监听图片的选择结果*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves everything unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    List<String> pathList = data
                            .getStringArrayListExtra("select_result");
                    // Only the first path is used, which matches the single-choice picker.
                    String path = pathList.get(0);
                    if (!Utils.isNetworkConnected()) {
                        showToast(getString(R.string.error_no_network_connection));
                    } else {
                        // mInstitutionVo is non-null here because changeBg is only started when it
                        // is set.
                        mCirclePresenter.changeCircleBg(mActivityId, path, mInstitutionVo.getInstitutionId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void getActivityDetailSuccess(NetworkBean.ActivityDetailResult result) {
        // The result is posted rather than shown here; onHandleMessage does the view updates.
        Message msg = new Message();
        msg.what = MSG_GET_ACTIVITY_DETAIL_SUCCESS;
        msg.obj = result;
        sendMessage(msg);
    }

    @Override
    public void getActivityDetailFailed(String errorMsg) {
        Message msg = new Message();
        msg.what = MSG_GET_ACTIVITY_DETAIL_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public void getClassDetailSuccess(NetworkBean.ClassDetailResult result) {

    }

    @Override
    public void getClassDetailFailed(String errorMsg) {

    }

    /**
     * Class and activity background updates share the same success message and handling.
     */
    @Override
    public void updateClassBgSuccess(String path) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_BACKGROUND_SUCCESS;
        msg.obj = path;
        sendMessage(msg);
    }

    @Override
    public void updateActivityBgSuccess(String path) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_BACKGROUND_SUCCESS;
        msg.obj = path;
        sendMessage(msg);
    }

    @Override
    public void updateUpdateBackGroundFailed(String errorMsg) {
        // When the error is the token error, the current user's stored data is cleared before the
        // failure is posted. A SQLException is only printed, and the failure is still posted.
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            try {
                mManager.clearUserMessage(ColobuPreferences.getInstance().getLongKey("user_id"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        Message msg = new Message();
        msg.what = MSG_UPDATE_BACKGROUND_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_ACTIVITY_DETAIL_SUCCESS:
                hideLoading();
                NetworkBean.ActivityDetailResult result = (NetworkBean.ActivityDetailResult)msg.obj;
                // The network result is mapped to an ActivityVo before the views are filled.
                ActivityVo activityVo = ActivityMap.activityMap(result);
                mActivityNameTv.setText(activityVo.getActivityName());
                // Unlike initView, only null times are skipped here, so a time of 0 is still
                // formatted.
                if (activityVo.getStartTime() != null && activityVo.getEndTime() != null) {
                    mTimeTv.setText(DateUtil.dateFormat(activityVo.getStartTime()) + "-"
                            + DateUtil.dateFormat(activityVo.getEndTime()));
                }
                if (activityVo.getEndSignUpTime() != null) {
                    mEndTimeTv.setText(DateUtil.dateFormat(activityVo.getEndSignUpTime()));
                }
                mAddressTv.setText(activityVo.getAddress());
                mAdminTv.setText(activityVo.getAdmin());
                mPhoneNumTv.setText(activityVo.getPhoneNum() == null ? "" : activityVo.getPhoneNum());
                break;
            case MSG_GET_ACTIVITY_DETAIL_FAILED:
                hideLoading();
                handlerErrorMsg((String) msg.obj);
                break;
            case MSG_UPDATE_BACKGROUND_SUCCESS:
                hideLoading();
                String path = (String)msg.obj;
                // The server path becomes an OSS URL, and it is saved in the shared ConstantCode
                // fields together with a changed flag so that other code can pick up the new
                // background.
                path = OSSImageUtil.getImageOssUrl(path);
                ConstantCode.IS_CHANGE_BACKGROUND = true;
                ConstantCode.CIRCLE_BACKGROUND_PATH = path;
                Glide.with(this).load(path).error(R.drawable.default_bg).placeholder(R.drawable.default_bg).into(mBackgroundIv);
                break;
            case MSG_UPDATE_BACKGROUND_FAILED:
                hideLoading();
                String errorMsg = (String)msg.obj;
                // A token error sends the user to LoginActivity with the stored phone number; any
                // other error is shown as a message.
                if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
                    showToast(getString(R.string.error_login_in));
                    String phoneNum = ColobuPreferences.getInstance().getStringKey("user_phone_num");
                    Bundle bundle = new Bundle();
                    bundle.putString("phone_num", phoneNum);
                    jumpToPage(LoginActivity.class, bundle, true);
                } else {
                    showMessage(errorMsg);
                }
                break;
            default:
                break;
        }
        // Every message is passed on to the base handler, and its return value is returned, after
        // this switch.
        return super.onHandleMessage(msg);
    }
}
