/*
 * Login screen: checks the phone number and password locally, then passes them to LoginPresenter,
 * and on loginCompleted opens MainActivity. The phone field can be prefilled from the launching
 * intent's phone_num extra or from a registration result in onActivityResult. Clear icons track
 * whether each field has text. The presenter's onResume is called once in initView and its
 * onDestroy in onDestroy. The back key calls exitApp.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.presenter.LoginPresenter;
import cn.vallelor.colobu.institution.util.InputMethodUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.views.LoginView;

/**
 * 功能：登录界面
 */
public class LoginActivity extends BaseActivity implements LoginView {
    private static final String TAG = LoginActivity.class.getName();
    private static final int BASE_REQUEST = 1;
    /**
     * Equals 2; used as the request code when opening RegisterActivity and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_REGISTER = BASE_REQUEST + 1;

    @InjectView(R.id.iv_username_delete)
    ImageView mNameDeleteIv;
    @InjectView(R.id.et_username)
    EditText mNameEt;
    @InjectView(R.id.iv_password_delete)
    ImageView mPwdDeleteIv;
    @InjectView(R.id.et_password)
    EditText mPasswordEt;
    @InjectView(R.id.tv_register)
    TextView mRegisterTv;
    @InjectView(R.id.tv_forget_password)
    TextView mForgetPwdTv;
    @InjectView(R.id.tv_login)
    TextView mLoginTv;

    /**
     * Stays null when the intent carries no extras.
     */
    private String mPhoneNum;

    private LoginPresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void analyseIntent() {
        super.analyseIntent();

        // getExtras can return null when the screen is started without a bundle, hence the check.
        Bundle extra = getIntent().getExtras();
        if(extra != null){
            mPhoneNum = extra.getString("phone_num");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // The presenter is created here, so onDestroy, which calls mLoginPresenter.onDestroy,
        // assumes initView has run.
        mLoginPresenter = new LoginPresenter(mContext, this);
        mLoginPresenter.onResume();

        if(!StringUtil.isEmpty(mPhoneNum)){
            mNameEt.setText(mPhoneNum);
            // Puts the cursor after the prefilled text; for an 11-digit number the selection is
            // 11.
            mNameEt.setSelection(mPhoneNum.length());
        }

        // The watchers are added after the prefill, so that setText does not change the clear
        // icons; their first state comes from the layout.
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mNameEt.getText().length() == 0){
                    mNameDeleteIv.setVisibility(View.GONE);
                }else{
                    mNameDeleteIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mPasswordEt.getText().length() == 0){
                    mPwdDeleteIv.setVisibility(View.GONE);
                }else{
                    mPwdDeleteIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.iv_username_delete, R.id.iv_password_delete, R.id.tv_login, R.id.tv_register,
            R.id.tv_forget_password})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_username_delete:
                mNameEt.setText("");
                break;
            case R.id.iv_password_delete:
                mPasswordEt.setText("");
                break;
            case R.id.tv_login:
                // The keyboard is hidden before the network check, so it closes even when there is
                // no connection.
                InputMethodUtil.getInstance().hideInputMethod(this);
                if(!Utils.isNetworkConnected()){
                    showMessage(getString(R.string.error_no_network_connection));
                    return;
                }
                login();
                break;
            case R.id.tv_register:
                // After registering, SettingPwdActivity closes this screen and opens a new login
                // with the registered phone number.
                jumpToPage(RegisterActivity.class, null, true, REQUEST_REGISTER, false);
                break;
            case R.id.tv_forget_password:
                jumpToPage(ForgetPwdActivity.class);
                break;
        }
    }

    private void login(){
        String phoneNo = mNameEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString().trim();

        // The presenter is called only when every local check passes.
        if(checkUserInfo(phoneNo, password)){
            mLoginPresenter.login(phoneNo, password);
        }
    }

    private boolean checkUserInfo(String phoneNum, String password){
        boolean result = true;
        // Phone checks are chained, so at most one phone message appears. The password check is
        // separate, so both can show. For example, "138" with an empty password shows the
        // minimum-length and empty-password messages and returns false.
        if (TextUtils.isEmpty(phoneNum)) {
            showMessage(getResources().getString(R.string.toast_phone_num_not_null));
            result = false;
        } else if(phoneNum.length()<11){
            showMessage(getResources().getString(R.string.toast_phone_num_min_length));
            result = false;
        } else if(!StringUtil.isPhoneNumberValid(phoneNum)){
            showMessage(getResources().getString(R.string.toast_phone_num_illegal));
            result = false;
        }

        if (TextUtils.isEmpty(password)) {
            showMessage(getResources().getString(R.string.toast_password_not_null));
            result = false;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for REQUEST_REGISTER is handled; null data leaves the field as it was.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_REGISTER:
                    if(data != null){
                        String phoneNum = data.getStringExtra("register_phone_num");
                        mNameEt.setText(phoneNum);
                    }
                    break;
            }
        }
    }

    @Override
    public void loginCompleted() {
        // The loading indicator is hidden before leaving the screen.
        hideLoading();
        Bundle bundle = new Bundle();
        // Position 0 is passed under to_fragment_position for MainActivity.
        bundle.putInt("to_fragment_position", 0);
        jumpToPage(MainActivity.class, bundle, true);
    }

    @Override
    public boolean onHandleMessage(Message msg) {
        // This screen posts no messages of its own, so everything goes to the base class.
        return super.onHandleMessage(msg);
    }

    @Override
    public void onBackPressed() {
        // exitApp is called instead of super.onBackPressed, so back does not just close this
        // screen.
        exitApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initView.
        mLoginPresenter.onDestroy();
    }
}
