/*
 * Shows one class's details (name, time span, address, teacher, admin, a list of dates and a
 * background image) and lets the user replace the background. analyseIntent reads a class id and
 * an InstitutionVo from the launching intent, and initView fills the screen from that object and
 * creates the presenter. Tapping the background or its change label opens a single-image picker,
 * and onActivityResult hands the chosen file to CircleDetailPresenter.changeCircleBg. The
 * CircleDetailView callbacks only wrap their data in a Message. onHandleMessage then applies that
 * data to the views and, after a background update, to shared fields in ConstantCode.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.presenter.CircleDetailPresenter;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.view.adapter.ClassDetailTimeAdapter;
import cn.vallelor.colobu.institution.view.views.CircleDetailView;
import cn.vallelor.colobu.institution.vo.InstitutionVo;

import com.bumptech.glide.Glide;

import java.sql.SQLException;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ClassDetailActivity extends BaseActivity implements CircleDetailView {

    private static final String TAG = ClassDetailActivity.class.getName();

    private static final int BASE_MSG = android.R.raw.loaderror;

    /**
     * These are the what-codes for the Messages built by the callbacks below; onHandleMessage
     * switches on exactly these four.
     */
    private static final int MSG_GET_CLASS_DETAIL_SUCCESS = android.R.raw.nodomain;
    private static final int MSG_GET_CLASS_DETAIL_FAILED = 17825794;
    private static final int MSG_UPDATE_BACKGROUND_SUCCESS = 17825795;
    private static final int MSG_UPDATE_BACKGROUND_FAILED = 17825796;


    @InjectView(R.id.iv_back)
    ImageView mBackIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;

    @InjectView(R.id.iv_background)
    ImageView mBackgroundIv;
    @InjectView(R.id.tv_change_bg)
    TextView mChangeBgTv;

    @InjectView(R.id.tv_class_name)
    TextView mClassNameTv;
    @InjectView(R.id.rl_class_name)
    RelativeLayout mClassNameRl;

    @InjectView(R.id.tv_time)
    TextView mTimeTv;
    @InjectView(R.id.rl_time)
    RelativeLayout mTimeRl;

    @InjectView(R.id.tv_address)
    TextView mAddressTv;
    @InjectView(R.id.rl_address)
    RelativeLayout mAddressRl;

    @InjectView(R.id.tv_teacher)
    TextView mTeacherTv;
    @InjectView(R.id.rl_teacher)
    RelativeLayout mTeacherRl;

    @InjectView(R.id.tv_admin)
    TextView mAdminTv;
    @InjectView(R.id.rl_admin)
    RelativeLayout mAdminRl;

    @InjectView(R.id.rv_date)
    RecyclerView mDateRv;

    /**
     * Stays 0 when the intent has no extras, and is sent as the class id with every background
     * change.
     */
    private long mClassId;
    /**
     * Null when the intent has no extras or no "circle_vo" entry. In that case initView fills
     * nothing but the title, and onClick never opens the picker.
     */
    private InstitutionVo mInstitutionVo;
    private ClassDetailTimeAdapter mAdapter;
    private CircleDetailPresenter mCirclePresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are injected before super.onCreate, so the annotated
        // fields are already filled when the base class's onCreate runs.
        setContentView(R.layout.activity_class_detail);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void analyseIntent() {
        super.analyseIntent();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getLong yields 0 for a missing key, so an absent id becomes 0 rather than
            // failing.
            mClassId = bundle.getLong("activity_id");
            mInstitutionVo = (InstitutionVo) bundle.getSerializable("circle_vo");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // This activity serves both as the context and as the CircleDetailView that receives the
        // presenter's results.
        mCirclePresenter = new CircleDetailPresenter(this, this);
        mTitleTv.setText(getResources().getString(R.string.title_circle_detail));
        if (mInstitutionVo != null) {
            mClassNameTv.setText((mInstitutionVo != null && mInstitutionVo.getActivityName() != null) ? mInstitutionVo.getActivityName() : "");
            // The null checks come before the comparisons with 0 because those comparisons unbox
            // the values. With a start of 0 or a missing end, the time text stays as the layout
            // defines it.
            if (mInstitutionVo.getStartTime() != null && mInstitutionVo.getEndTime() != null && mInstitutionVo.getStartTime() != 0 && mInstitutionVo.getEndTime() != 0) {
                mTimeTv.setText(DateUtil.dateFormat(mInstitutionVo.getStartTime()) + "-" + DateUtil.dateFormat(mInstitutionVo.getEndTime()));
            }
            mAddressTv.setText(mInstitutionVo.getAddress());
            mAdminTv.setText(mInstitutionVo.getAdminName());
            mTeacherTv.setText(mInstitutionVo.getTeacherName());

            // The list's size is declared independent of its adapter's content, and
            // LinearLayoutManager stacks the dates vertically, one per row.
            mDateRv.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            mDateRv.setLayoutManager(linearLayoutManager);
            mAdapter = new ClassDetailTimeAdapter(mContext, mInstitutionVo.getClassVoArrayList());
            mDateRv.setAdapter(mAdapter);

            // An empty OSS url means there is no background to fetch, so the default drawable is
            // loaded directly. Otherwise the same drawable shows while loading and replaces the
            // image if the load fails.
            String imageOssUrl = OSSImageUtil.getImageOssUrl(mInstitutionVo.getBackground());
            if (!StringUtil.isEmpty(imageOssUrl)) {
                Glide.with(this).load(imageOssUrl).error(R.drawable.default_bg).placeholder(R.drawable.default_bg).into(mBackgroundIv);
            } else {
                Glide.with(this).load(R.drawable.default_bg).into(mBackgroundIv);
            }
        }
    }


    @OnClick({R.id.iv_back, R.id.iv_background, R.id.tv_change_bg,
            R.id.rl_class_name, R.id.rl_time, R.id.rl_address,
            R.id.rl_teacher, R.id.rl_admin})
    public void onClick(View v) {
        // Both background views open the same picker, but only when mInstitutionVo exists, because
        // the upload in onActivityResult reads its institution id.
        switch (v.getId()) {
            case R.id.tv_change_bg:
            case R.id.iv_background:
                if (mInstitutionVo != null) {
                    changeBg();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void changeBg() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        // 0: single selection
        intent.putExtra("select_count_mode", 0);
        // 102 is the request code that onActivityResult matches to start the upload.
        startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns a different result code and is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102: {
                    List<String> list = data.getStringArrayListExtra("select_result");
                    // With single selection the result holds one path, so the first entry is the
                    // chosen image.
                    String path = list.get(0);
                    // When offline, the user sees a toast and nothing is sent; the picked path is
                    // not kept for a retry.
                    if (!Utils.isNetworkConnected()) {
                        showToast(getString(R.string.error_no_network_connection));
                        return;
                    }
                    mCirclePresenter.changeCircleBg(mClassId, path, mInstitutionVo.getInstitutionId());
                }
                break;
            }
        }
    }

    @Override
    public void getActivityDetailSuccess(NetworkBean.ActivityDetailResult result) {

    }

    @Override
    public void getActivityDetailFailed(String errorMsg) {

    }

    @Override
    public void getClassDetailSuccess(NetworkBean.ClassDetailResult result) {
        // This only packages the result under its what-code; the views are filled in
        // onHandleMessage.
        Message msg = new Message();
        msg.what = MSG_GET_CLASS_DETAIL_SUCCESS;
        msg.obj = result;
        sendMessage(msg);
    }

    @Override
    public void getClassDetailFailed(String errorMsg) {
        Message msg = new Message();
        msg.what = MSG_GET_CLASS_DETAIL_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public void updateClassBgSuccess(String path) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_BACKGROUND_SUCCESS;
        msg.obj = path;
        sendMessage(msg);
    }

    @Override
    public void updateActivityBgSuccess(String path) {

    }

    @Override
    public void updateUpdateBackGroundFailed(String errorMsg) {
        // When the trimmed error equals the token-error string, the stored data for the saved
        // user_id is cleared before the failure is posted. A SQLException there is only printed,
        // and the failure message is still sent.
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
        // Every case hides the loading indicator first, and every message is then also passed to
        // the base class through the return value.
        switch (msg.what) {
            case MSG_GET_CLASS_DETAIL_SUCCESS: {
                hideLoading();
                NetworkBean.ClassDetailResult classDetailResult = (NetworkBean.ClassDetailResult) msg.obj;
                mClassNameTv.setText(classDetailResult.className);
                // Unlike initView, zero times are not filtered out here; both values only need to
                // be non-null. If the begin time is null, for example, the time text keeps
                // whatever initView set.
                if (classDetailResult.classBeginTime != null && classDetailResult.classEndTime != null) {
                    mTimeTv.setText(DateUtil.dateFormat(classDetailResult.classBeginTime) + "-" + DateUtil.dateFormat(classDetailResult.classEndTime));
                }
                mAddressTv.setText(classDetailResult.classAddress);
                mTeacherTv.setText(classDetailResult.employeeName);
                mAdminTv.setText(classDetailResult.managerName);
                if (!StringUtil.isEmpty(classDetailResult.classGoTime) && !StringUtil.isEmpty(classDetailResult.classUnTime)) {
                }
            }
            break;
            case MSG_GET_CLASS_DETAIL_FAILED: {
                hideLoading();
                handlerErrorMsg((String) msg.obj);
            }
            break;
            case MSG_UPDATE_BACKGROUND_SUCCESS: {
                hideLoading();
                String path = (String) msg.obj;
                // The reported path is turned into an OSS url before it is stored and loaded.
                path = OSSImageUtil.getImageOssUrl(path);
                // These static fields live for the whole process, so other screens can read that
                // the background changed and which url to load. Nothing in this class resets the
                // flag.
                ConstantCode.IS_CHANGE_BACKGROUND = true;
                ConstantCode.CIRCLE_BACKGROUND_PATH = path;
                Glide.with(this).load(path).error(R.drawable.default_bg).placeholder(R.drawable.default_bg).into(mBackgroundIv);
            }
            break;
            case MSG_UPDATE_BACKGROUND_FAILED: {
                hideLoading();
                handlerErrorMsg((String) msg.obj);
            }
            break;
        }
        return super.onHandleMessage(msg);
    }
}
