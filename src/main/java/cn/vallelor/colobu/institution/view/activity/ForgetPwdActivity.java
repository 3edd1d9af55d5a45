/*
 * Runs the password-recovery screen: the user enters a phone number, requests a verification code,
 * types it in, and on a passed check moves to SettingNewPwdActivity with both values. Clicks are
 * validated locally and then passed to ForgetPwdPresenter. The presenter answers through the
 * ForgetPwdView callbacks; the failure and send-success callbacks post message codes that
 * onHandleMessage turns into messages, while checkCodeSuccess jumps straight to the next page. One
 * 60-second TimeCount locks the code button after each request and is reset whenever the screen
 * pauses.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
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
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.presenter.ForgetPwdPresenter;
import cn.vallelor.colobu.institution.util.InputMethodUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.views.ForgetPwdView;

/**
 * 功能：找回密码
 */
public class ForgetPwdActivity extends BaseActivity implements ForgetPwdView {
    private static final String TAG = ForgetPwdActivity.class.getName();
    /**
     * The message codes are offsets from this base, so the four codes below are BASE_MSG+1 to
     * BASE_MSG+4 and differ from one another.
     */
    public static final int BASE_MSG = android.R.attr.theme;
    private static final int MSG_GET_VERIFY_CODE_SUCCESS = BASE_MSG + 1;
    private static final int MSG_GET_VERIFY_CODE_FAILED = BASE_MSG + 2;
    private static final int MSG_CHECK_VERIDY_CODE_SUCCESS = BASE_MSG + 3;
    private static final int MSG_CHECK_VERIDY_CODE_FAILED = BASE_MSG + 4;

    @InjectView(R.id.iv_back)
    ImageView mBackIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.iv_username_delete)
    ImageView mNameDeleteIv;
    @InjectView(R.id.et_name)
    EditText mNameEt;
    @InjectView(R.id.tv_verify_code)
    TextView mVerifyCodeTv;
    @InjectView(R.id.et_verify_code)
    EditText mVerifyCodeEt;
    @InjectView(R.id.tv_next)
    TextView mNextTv;

    /**
     * Fixed type value sent with every code check; nothing here changes it.
     */
    private String mType = "RESET_PASSWORD";

    /**
     * Created in initView; onClick and getVerifyCode call it, so they rely on initView having run
     * first.
     */
    private ForgetPwdPresenter mForgetPwdPresenter;

    /**
     * A single timer reused for every code request, built in onCreate.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and view fields are set before super.onCreate, so the base class's onCreate
        // already sees a bound layout.
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

        // 60 000 ms total with a 1 000 ms tick gives a countdown of about sixty one-second steps.
        timeCount = new TimeCount(60*1000, 1000);
    }

    @Override
    protected void initView() {
        super.initView();

        mForgetPwdPresenter = new ForgetPwdPresenter(this);

        mTitleTv.setText(getResources().getString(R.string.title_forget_pwd));
        // The clear icon is shown only while the name field holds text; deleting the last
        // character hides it.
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
    }

    @OnClick({R.id.iv_back, R.id.iv_username_delete, R.id.tv_verify_code, R.id.tv_next})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_username_delete:
                mNameEt.setText("");
                break;
            case R.id.tv_verify_code:
                // The keyboard is hidden before any check, so it closes even when the request is
                // then refused.
                InputMethodUtil.getInstance().hideInputEditMethod(this,mNameEt);
                // With no network the click only shows a message: no request is sent and the timer
                // does not start.
                if(!Utils.isNetworkConnected()){
                    showMessage(getString(R.string.error_no_network_connection));
                    return;
                }
                getVerifyCode();
                break;
            case R.id.tv_next:
                InputMethodUtil.getInstance().hideInputEditMethod(this,mVerifyCodeEt);
                if(!Utils.isNetworkConnected()){
                    showMessage(getString(R.string.error_no_network_connection));
                    return;
                }
                // Both values are trimmed, so surrounding spaces do not count toward the length
                // checks.
                String phoneNum = mNameEt.getText().toString().trim();
                String verifyCode = mVerifyCodeEt.getText().toString().trim();
                // The first failing check wins: empty number, number shorter than 11 characters,
                // then a code that is not exactly 6 characters. For example, "13800138000" with
                // "12345" fails the code check because 5 ≠ 6.
                if(StringUtil.isEmpty(phoneNum)){
                    showMessage(getString(R.string.toast_username_not_null));
                }else if(phoneNum.length()<11){
                    showMessage(getString(R.string.toast_invalid_phone_num));
                }else if(StringUtil.isEmpty(verifyCode) || verifyCode.length()!=6){
                    showMessage(getString(R.string.toast_invalid_verify_code));
                }else{
                    mForgetPwdPresenter.checkVerifyCode(phoneNum,verifyCode,mType);
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(){
        // Checks run in order: empty, under 11 characters, then isPhoneNumberValid. Only when all
        // three pass is the request sent and the countdown started.
        String username = mNameEt.getText().toString().trim();
        if(StringUtil.isEmpty(username)){
            showMessage(getString(R.string.toast_username_not_null));
        }else if(username.length()<11){
            showMessage(getString(R.string.toast_invalid_phone_num));
        }else if(!StringUtil.isPhoneNumberValid(username)){
            showMessage(getResources().getString(R.string.toast_phone_num_illegal));
        }else{
            mForgetPwdPresenter.getVerifyCode(username,1);
            // The countdown starts when the request is sent, not when it succeeds, so the button
            // stays locked for the full minute even if getVerifyCodeFailed reports an error.
            timeCount.start();
        }
    }

    @Override
    public void getVerifyCodeSuccess(String code) {
        // The result is turned into a message code so the toast is shown from onHandleMessage.
        sendMessage(MSG_GET_VERIFY_CODE_SUCCESS);
    }

    @Override
    public void getVerifyCodeFailed(String errorMsg) {
        // The error text travels in msg.obj; onHandleMessage casts it back to String.
        Message msg = new Message();
        msg.what = MSG_GET_VERIFY_CODE_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public void checkCodeSuccess() {
        // The trimmed number and code are passed under the keys phone_num and verify_code for
        // SettingNewPwdActivity.
        Bundle extra = new Bundle();
        extra.putString("phone_num",mNameEt.getText().toString().trim());
        extra.putString("verify_code",mVerifyCodeEt.getText().toString().trim());
        jumpToPage(SettingNewPwdActivity.class,extra);
    }

    @Override
    public void checkCodeFailed(String errorMsg) {
        Message msg = new Message();
        msg.what = MSG_CHECK_VERIDY_CODE_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public void changePwdCompleted(NetworkBean.RegisterResult data) {

    }

    @Override
    public void changePwdFailed(String errorMsg) {

    }

    @Override
    public boolean onHandleMessage(Message msg) {
        // Both failure codes share one branch that shows the text in msg.obj; any other code
        // reaches only the super call.
        switch (msg.what){
            case MSG_GET_VERIFY_CODE_SUCCESS:
                showToast(getString(R.string.toast_send_verify_code_success));
                break;
            case MSG_GET_VERIFY_CODE_FAILED:
            case MSG_CHECK_VERIDY_CODE_FAILED:
                showMessage((String) msg.obj);
                break;
        }
        // Every message is also handed to the base class, whether or not it matched here.
        return super.onHandleMessage(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel stops the ticks, and the direct onFinish call restores the label and
        // clickability, so the button works again after the screen resumes.
        timeCount.cancel();
        timeCount.onFinish();
    }

    /*倒计时*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off on every tick, which keeps the button locked for the
            // whole countdown.
            mVerifyCodeTv.setClickable(false);

            // Integer division drops the remainder: for example, 45 300 ms left shows "45秒".
            mVerifyCodeTv.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Runs both when the countdown ends and when onPause calls it, putting the button back
            // in its ready state.
            mVerifyCodeTv.setText("重新获取");

            mVerifyCodeTv.setClickable(true);
        }
    }
}
