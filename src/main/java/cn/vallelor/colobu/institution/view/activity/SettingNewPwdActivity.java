/*
 * Password reset screen that takes a new password for a phone number verified earlier and submits
 * it through ForgetPwdPresenter. analyseIntent reads the phone number and verify code from the
 * extras, and initView creates the presenter and hides the title bar's complete label. Tapping
 * next hides the keyboard, checks connectivity and the password, then calls the presenter. The
 * result callbacks only post messages, and onHandleMessage hides the loading state and either goes
 * to login or shows the error. The show icon toggles the field between plain and masked text.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.presenter.ForgetPwdPresenter;
import cn.vallelor.colobu.institution.util.InputMethodUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.views.ForgetPwdView;

/**
 * 设置账号密码界面
 */
public class SettingNewPwdActivity extends BaseActivity implements ForgetPwdView {

    private static final String TAG = SettingNewPwdActivity.class.getName();

    private static final int BASE_MSG = android.R.attr.allowClearUserData;

    /**
     * Two different framework attribute ids serve only as distinct Message.what codes, matched in
     * onHandleMessage.
     */
    private static final int MSG_CHANGE_PWD_SUCCESS = android.R.attr.permission;
    private static final int MSG_CHANGE_PWD_FAILED = android.R.attr.readPermission;

    @InjectView(R.id.iv_back)
    ImageView mBackIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;
    @InjectView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @InjectView(R.id.iv_icon_pwd)
    android.widget.ImageView ivIconPwd;
    @InjectView(R.id.iv_show)
    ImageView mShowIv;
    @InjectView(R.id.et_password)
    EditText mPasswordEt;
    @InjectView(R.id.rl_password)
    RelativeLayout rlPassword;
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.tv_next)
    TextView mNextTv;


    private ForgetPwdPresenter mForgetPwdPresenter;
    /**
     * Phone number and verify code stay null when the intent has no extras, and are passed to the
     * presenter unchanged.
     */
    private String mPhoneNum;
    private String mCode;

    /**
     * True while the password is shown as plain text; it starts false, so the first tap on the
     * show icon reveals the password.
     */
    boolean isVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before super.onCreate so the fields used by initView and onClick are
        // already bound.
        setContentView(R.layout.activity_setting_new_pwd);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void analyseIntent() {
        super.analyseIntent();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mPhoneNum = bundle.getString("phone_num");
            mCode = bundle.getString("verify_code");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mForgetPwdPresenter = new ForgetPwdPresenter(this);
        mCompleteTv.setVisibility(View.GONE);
        mTitleTv.setText(getResources().getString(R.string.title_setting_new_pwd));
    }

    @OnClick({R.id.iv_back, R.id.tv_next, R.id.iv_show})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:    //返回
                finish();
                break;
            case R.id.tv_next:    //完成
                // The keyboard is hidden on every tap of next, even when the network check or the
                // password checks then stop the request.
                InputMethodUtil.getInstance().hideInputEditMethod(this, mPasswordEt);
                if (!Utils.isNetworkConnected()) {
                    showMessage(getString(R.string.error_no_network_connection));
                } else {
                    forgetPwd();
                }
                break;
            case R.id.iv_show:    //切换密码的显示与隐藏状态
                int cursor = mPasswordEt.getSelectionStart(); //保存光标位置
                // When isVisible is false, the text is shown plain with the show icon and the flag
                // is set. Otherwise it is masked with the hide icon and the flag is cleared.
                if (!isVisible) {
                    mShowIv.setImageResource(R.drawable.icon_show);
                    //显示密码
                    mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mShowIv.setImageResource(R.drawable.icon_hide);
                    //隐藏密码
                    mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isVisible = !isVisible;
                //重新设置光标位置
                mPasswordEt.setSelection(cursor);
                break;
        }
    }

    /**
     * 忘记密码
     */
    private void forgetPwd() {
        // The password is trimmed before both checks and before sending, so leading or trailing
        // spaces never reach the presenter.
        String password = mPasswordEt.getText().toString().trim();
        if (StringUtil.isEmpty(password)) {
            showToast(getResources().getString(R.string.toast_password_not_null_forget));
            return;
        }  else if (password.length() < 6 || password.length() > 20) {
            showToast(getResources().getString(R.string.toast_pwd_min_max));
            return;
        } else {
            mForgetPwdPresenter.forgetPwd(mPhoneNum, password, mCode);
        }
    }


    @Override
    public void getVerifyCodeSuccess(String result) {
        hideLoading();
    }

    @Override
    public void getVerifyCodeFailed(String errorMsg) {
        hideLoading();
    }

    @Override
    public void checkCodeSuccess() {
    }

    @Override
    public void checkCodeFailed(String errorMsg) {
    }

    @Override
    public void changePwdCompleted(NetworkBean.RegisterResult registerResult) {
        // The callback only posts a code, so the toast, the screen closing and the login jump all
        // happen later in onHandleMessage.
        sendMessage(MSG_CHANGE_PWD_SUCCESS);
    }

    @Override
    public void changePwdFailed(String errorMsg) {
        // The error text rides in msg.obj and is cast back to String when the failure message is
        // handled.
        Message msg = new Message();
        msg.what = MSG_CHANGE_PWD_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public boolean onHandleMessage(Message message) {
        switch (message.what) {
            case MSG_CHANGE_PWD_SUCCESS:
                hideLoading();
                showToast(getString(R.string.toast_password_reset_success));
                Bundle bundle = new Bundle();
                bundle.putString("phone_num", mPhoneNum);
                // The screens so far close; the phone number goes on to a new LoginActivity under
                // "phone_num".
                exitApp();
                jumpToPage(LoginActivity.class, bundle, true);
                break;
            case MSG_CHANGE_PWD_FAILED:
                hideLoading();
                showMessage((String) message.obj);
                break;
        }
        // Every message, handled above or not, is also passed to the base handler, and its return
        // value is returned.
        return super.onHandleMessage(message);
    }
}
