/*
 * Registration step that sets the account password for a verified phone number and submits it
 * through RegisterPresenter. analyseIntent takes the phone number and verify code from the extras,
 * and initView creates the presenter and hides the complete label. Tapping next hides the
 * keyboard, checks the network and the password, then registers with the source "app". The
 * register callbacks post messages that onHandleMessage turns into a jump to login or an error
 * toast. The show icon flips the field between plain and masked text.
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
import cn.vallelor.colobu.institution.presenter.RegisterPresenter;
import cn.vallelor.colobu.institution.util.InputMethodUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.views.RegisterView;

/**
 * 设置账号密码界面
 */
public class SettingPwdActivity extends BaseActivity implements RegisterView {

    private static final String TAG = SettingPwdActivity.class.getName();

    private static final int BASE_MSG = 10027013;

    /**
     * Message codes are offsets from BASE_MSG, so success is 10027013 + 1 = 10027014 and failure
     * is 10027015. onHandleMessage matches them on Message.what.
     */
    private static final int MSG_REGISTER_SUCCESS = BASE_MSG + 1;
    private static final int MSG_REGISTER_FAILED = BASE_MSG + 2;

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


    private RegisterPresenter mRegisterPresenter;
    /**
     * Both stay null when the intent carries no extras and are handed to the presenter as they
     * are.
     */
    private String mPhoneNum;
    private String mCode;

    /**
     * True while the password is shown in plain text; because it starts false, the first tap on
     * the show icon reveals it.
     */
    boolean isVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so initView and onClick find their fields bound.
        setContentView(R.layout.activity_setting_pwd);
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
        mRegisterPresenter = new RegisterPresenter(this);
        mCompleteTv.setVisibility(View.GONE);
        mTitleTv.setText(getResources().getString(R.string.title_setting_pwd));
    }

    @OnClick({R.id.iv_back, R.id.tv_next, R.id.iv_show})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:    //返回
                finish();
                break;
            case R.id.tv_next:    //完成
                // The keyboard is hidden first on each tap of next, even if the network or
                // password check then stops the request.
                InputMethodUtil.getInstance().hideInputEditMethod(this, mPasswordEt);
                if (!Utils.isNetworkConnected()) {
                    showMessage(getString(R.string.error_no_network_connection));
                } else {
                    register();
                }
                break;
            case R.id.iv_show:    //切换密码的显示与隐藏状态
                int cursor = mPasswordEt.getSelectionStart(); //保存光标位置
                // A false flag switches to plain text with the show icon and sets the flag. A
                // true flag masks the text with the hide icon and clears the flag.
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
     * 注册
     */
    private void register() {
        // The trimmed text is both checked and sent. A blank or all-space entry gets the not-null
        // toast, and lengths outside 6 to 20 inclusive get the range toast, for example 21
        // characters.
        String password = mPasswordEt.getText().toString().trim();
        if (StringUtil.isEmpty(password)) {
            showToast(getResources().getString(R.string.toast_pwd_not_null));
            return;
        }  else if (password.length() < 6 || password.length() > 20) {
            showToast(getResources().getString(R.string.toast_pwd_min_max));
            return;
        } else {
            // The fourth argument is always the fixed string "app", and the password passed here
            // is the trimmed one.
            mRegisterPresenter.register(mPhoneNum, password, mCode, "app");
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
    public void registerCompleted(NetworkBean.RegisterResult registerResult) {
        // Only a code is posted, so hiding the loading state and the jump to login run later in
        // onHandleMessage.
        sendMessage(MSG_REGISTER_SUCCESS);
    }

    @Override
    public void registerFailed(String errorMsg) {
        // Message.obtain reuses a pooled message; the error text travels in obj and is cast back
        // to String when handled.
        Message msg = Message.obtain();
        msg.what = MSG_REGISTER_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public boolean onHandleMessage(Message message) {
        switch (message.what) {
            case MSG_REGISTER_SUCCESS:
                hideLoading();
                // On success the screens so far close and the user goes to a new login with the
                // phone number. No toast is shown, unlike the reset screen.
                Bundle bundle = new Bundle();
                bundle.putString("phone_num", mPhoneNum);
                exitApp();
                jumpToPage(LoginActivity.class, bundle, true);
                break;
            case MSG_REGISTER_FAILED:
                hideLoading();
                // A failure shows its error text as a toast, whereas the reset screen uses
                // showMessage.
                showToast((String) message.obj);
                break;
        }
        // Each message also goes to the base handler, and its result is what this method returns.
        return super.onHandleMessage(message);
    }
}
