/*
 * Drives the phone-number step of registration: the user types a number, asks for an SMS code,
 * enters it and taps next. Input is checked locally before each call to RegisterPresenter. The
 * presenter answers through the RegisterView callbacks, which either post a Message that is
 * handled later in onHandleMessage or, for an accepted code, open SettingPwdActivity. A single
 * TimeCount counts down 60 seconds after each code request and keeps the code button unclickable
 * while it runs.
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
import cn.vallelor.colobu.institution.presenter.RegisterPresenter;
import cn.vallelor.colobu.institution.util.InputMethodUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.views.RegisterView;

/**
 * 用户注册&忘记密码
 */
public class RegisterActivity extends BaseActivity implements RegisterView {

	/**
	 * Message what codes are BASE_MSG plus a small offset, e.g. 0x00990000 + 0x01 = 0x00990001 for
	 * a sent code, which keeps them together in one block.
	 */
	public static final int BASE_MSG = 0x00990000;
	private static final int MSG_GET_VERIFY_CODE_SUCCESS = BASE_MSG + 0x01;
	private static final int MSG_GET_VERIFY_CODE_FAILED  = BASE_MSG + 0x02;
	private static final int MSG_CHECK_VERIDY_CODE_SUCCESS = BASE_MSG + 0x03;
	private static final int MSG_CHECK_VERIDY_CODE_FAILED  = BASE_MSG + 0x04;

	private static final String TAG = RegisterActivity.class.getName();
	
	
	@InjectView(R.id.iv_back) ImageView mBackIv; // 返回

	@InjectView(R.id.tv_title)    TextView  mTitleTv; // 标题

	@InjectView(R.id.iv_username_delete) ImageView mNameDeleteIv; // 账户名删除
	@InjectView(R.id.et_name)            EditText mNameEt;        // 账户名

	@InjectView(R.id.tv_verify_code) TextView mVerifyCodeTv;
	@InjectView(R.id.et_verify_code) EditText mVerifyCodeEt;
	@InjectView(R.id.tv_next)        TextView mNextTv;

	private RegisterPresenter mRegisterPresenter;
	/**
	 * Passed as the type argument of every checkVerifyCode call.
	 */
	private String      mType = "REGISTER";
	private TimeCount   timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and the views injected before super.onCreate, so the injected fields
		// are already set for anything that base call reaches.
		setContentView(R.layout.activity_register);
		ButterKnife.inject(this);
		super.onCreate(savedInstanceState);

		// 60 000 ms in 1 000 ms steps, so the button counts down about 60 ticks before onFinish.
		timeCount = new TimeCount(60 * 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		// Stops a countdown that is still running so its callbacks no longer touch the views.
		timeCount.cancel();
		super.onDestroy();
	}

	@Override
	protected void initView() {
		super.initView();
		mRegisterPresenter = new RegisterPresenter(this);
		mTitleTv.setText(getResources().getString(R.string.tv_register));
		mNameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the clear icon only while the name field holds text; clearing the field
				// through the icon fires this too and hides the icon again.
				if(mNameEt.getText().length() == 0){
					mNameDeleteIv.setVisibility(View.GONE);
				}else {
					mNameDeleteIv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@OnClick({ R.id.iv_back, R.id.iv_username_delete, R.id.tv_verify_code, R.id.tv_next })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_username_delete:
				mNameEt.setText("");
				break;
			case R.id.tv_verify_code:
				InputMethodUtil.getInstance().hideInputEditMethod(this, mNameEt);
				if(Utils.isNetworkConnected()) {
					getVerifyCode();
				} else {
					showMessage(getString(R.string.error_no_network_connection));
				}
				break;
			case R.id.tv_next:
				InputMethodUtil.getInstance().hideInputEditMethod(this, mVerifyCodeEt);
				if (Utils.isNetworkConnected()) {
					String phoneNum = mNameEt.getText().toString().trim();
					String verifyCode = mVerifyCodeEt.getText().toString().trim();
					// Checks run in order and stop at the first failure: an empty number, then
					// fewer than 11 characters or rejection by isPhoneNumberValid, then a code
					// that is not exactly 6 characters. For example, a 5-character code gets the
					// invalid code message and no request is sent.
					if (StringUtil.isEmpty(phoneNum)) {
						showMessage(getString(R.string.toast_username_not_null));
						return;
					}
					if (phoneNum.length() < 11 || !StringUtil.isPhoneNumberValid(phoneNum)) {
						showMessage(getString(R.string.toast_invalid_phone_num));
						return;
					}
					if (StringUtil.isEmpty(verifyCode) || verifyCode.length() != 6) {
						showMessage(getString(R.string.toast_invalid_verify_code));
						return;
					}
					mRegisterPresenter.checkVerifyCode(phoneNum, verifyCode, mType);
				} else {
					showMessage(getString(R.string.error_no_network_connection));
				}
				break;
		}
	}

	/**
	 * 点击“获取验证码”发送获取验证码请求
	 */
	private void getVerifyCode() {
		String username = mNameEt.getText().toString().trim();
		// The countdown starts only when checkPhoneNum accepts the number, and it starts right
		// after the request goes to the presenter without waiting for the reply.
		if(checkPhoneNum(username)) {
			mRegisterPresenter.getVerifyCode(username, 0);
			timeCount.start();
		}
	}

	/**
	 * 判断手机号码是否合法 11位数字,不允许出现特殊字符
	 * @param phoneNum 要判断的手机号码
	 * @return true：是合法的手机号码
	 */
	private boolean checkPhoneNum(String phoneNum){
		// Unlike the next button, a short number gets its own toast_min_phone_num message before
		// the format check; each failure shows one toast and returns false.
		boolean verify = true;
		if(StringUtil.isEmpty(phoneNum)) {
			verify = false;
			showToast(getResources().getString(R.string.toast_username_not_null));
		} else if(phoneNum.trim().length() < 11){
			verify = false;
			showToast(getResources().getString(R.string.toast_min_phone_num));
		} else if(!StringUtil.isPhoneNumberValid(phoneNum)){
			verify = false;
			showToast(getResources().getString(R.string.toast_invalid_phone_num));
		}
		return verify;
	}

	@Override
	public boolean onHandleMessage(Message msg) {
		// A failed code request uses showMessage and a failed check uses showToast, each showing
		// the error text carried in msg.obj; every message is still passed on to the base handler.
		switch (msg.what) {
			case MSG_GET_VERIFY_CODE_SUCCESS:
				showToast(getString(R.string.toast_send_verify_code_success));
				break;
			case MSG_GET_VERIFY_CODE_FAILED:
				showMessage((String) msg.obj);
				break;
			case MSG_CHECK_VERIDY_CODE_FAILED:
				showToast((String)msg.obj);
				break;
		}
		return super.onHandleMessage(msg);
	}


	/**
	 * 处理注册返回结果
	 */
	private void handlerRegisterRsp(NetworkBean.RegisterResult result) {


	}

	@Override
	public void getVerifyCodeSuccess(String code) {
		// The callbacks only wrap their data in a Message and post it, so the feedback to the user
		// happens in onHandleMessage rather than inside this call.
		Message msg = Message.obtain();
		msg.what = MSG_GET_VERIFY_CODE_SUCCESS;
		msg.obj = code;
		sendMessage(msg);
	}

	@Override
	public void getVerifyCodeFailed(String errorMsg) {
		Message msg = Message.obtain();
		msg.what = MSG_GET_VERIFY_CODE_FAILED;
		msg.obj  = errorMsg;
		sendMessage(msg);
	}

	@Override
	public void registerCompleted(NetworkBean.RegisterResult result) {

	}

	@Override
	public void registerFailed(String errorMsg) {

	}

	@Override
	public void checkCodeSuccess() {
		Bundle extra = new Bundle();
		// The trimmed number and code go to the next page under the keys phone_num and
		// verify_code.
		extra.putString("phone_num", mNameEt.getText().toString().trim());
		extra.putString("verify_code", mVerifyCodeEt.getText().toString().trim());
		jumpToPage(SettingPwdActivity.class, extra);

	}

	@Override
	public void checkCodeFailed(String errorMsg) {
		Message msg = new Message();
		msg.what = MSG_CHECK_VERIDY_CODE_FAILED;
		msg.obj = errorMsg;
		sendMessage(msg);

	}


	/**
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the code button once the 60 seconds run out, so that another code can be
			// requested.
			mVerifyCodeTv.setText("重新获取");
			mVerifyCodeTv.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished){// 计时过程显示
			mVerifyCodeTv.setClickable(false);
			// Shows whole seconds left; e.g. 42 700 ms becomes 42 by integer division and is shown
			// as 42秒.
			mVerifyCodeTv.setText(millisUntilFinished /1000  + "秒");
		}
	}
}
