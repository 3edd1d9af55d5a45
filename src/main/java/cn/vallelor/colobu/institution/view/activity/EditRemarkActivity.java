/*
 * Screen for editing an attendance remark of up to 30 characters with no spaces, sent through
 * AttendanceDetailPresenter for the school id passed in the intent. analyseIntent reads the school
 * id and any existing remark. initView installs the watcher and filter before filling in that
 * remark, so the prefilled text is cleaned and counted like typed text. Complete checks the
 * network and calls the presenter, whose addRemark callbacks post messages handled in
 * onHandleMessage. Both the back icon and the back key always ask for confirmation, even when the
 * field is empty.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.presenter.AttendanceDetailPresenter;
import cn.vallelor.colobu.institution.util.InputMethodUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.ui.DialogUI;
import cn.vallelor.colobu.institution.view.views.AttendanceDetailView;

public class EditRemarkActivity extends BaseActivity implements AttendanceDetailView {
	/**
	 * The offset from a platform id only has to give onHandleMessage two distinct codes.
	 */
	private static final int BASE_MSG = android.R.id.icon;
	private static final int MSG_PUBLISH_REMARK_SUCCESS = BASE_MSG + 1;
	private static final int MSG_PUBLISH_REMARK_FAILED = BASE_MSG + 2;

	@InjectView(R.id.iv_back) ImageView mBackIv;
	@InjectView(R.id.tv_title) TextView mTitleTv;
	@InjectView(R.id.tv_complete) TextView mCompleteTv;
	@InjectView(R.id.tv_text_count) TextView mTextCountTv;
	@InjectView(R.id.et_content) EditText mContentTv;

	/**
	 * Stays null when the intent has no extras; with extras but no school_id entry, getLong yields
	 * 0.
	 */
	private Long mSchoolId;
	private String mRemark;
	private AttendanceDetailPresenter mPresenter;

	/**
	 * The override skips LengthFilter's own check, so it only drops a single typed space; the 30
	 * character cap is applied in onTextChanged.
	 */
	private InputFilter.LengthFilter filter = new InputFilter.LengthFilter(30) {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			return source.equals(" ") ? "" : null;
		}
	};

	@Override protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_remark);
		ButterKnife.inject(this);

		super.onCreate(savedInstanceState);
	}

	@Override protected void analyseIntent() {
		super.analyseIntent();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mSchoolId = bundle.getLong("school_id");
			mRemark = bundle.getString("attendance_remark");
		}
	}

	@Override protected void initView() {
		super.initView();
		mPresenter = new AttendanceDetailPresenter(this);
		mTitleTv.setText(getResources().getText(R.string.text_remark));
		mCompleteTv.setText(getResources().getText(R.string.tv_confirm_button));
		mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
		mCompleteTv.setClickable(false);
		mContentTv.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				// All spaces are removed by splitting on a space and joining the pieces, so "a b
				// c" becomes "abc". The cursor is put back at start, the offset where the change
				// began, and setText re-enters this watcher with the cleaned text.
				if (s.toString().contains(" ")) {
					String[] parts = s.toString().split(" ");
					String withoutSpaces = "";
					for (int i = 0; i < parts.length; i++) {
						withoutSpaces += parts[i];
					}
					mContentTv.setText(withoutSpaces);
					mContentTv.setSelection(start);
				}
				int inputLength = mContentTv.getText().length();
				mTextCountTv.setText(inputLength + "/30");
				Editable editable = mContentTv.getText();
				// Text over 30 characters is cut to its first 30 and the cursor is clamped to the
				// new end, so a cursor at 35 moves to 30 and one at 10 stays at 10.
				if (inputLength > 30) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					String newStr = str.substring(0, 30);
					mContentTv.setText(newStr);
					editable = mContentTv.getText();
					int new_len = editable.length();
					if (selEndIndex > new_len) {
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);
				}
			}

			@Override public void afterTextChanged(Editable s) {
				String inputString = mContentTv.getText().toString().trim();

				// Publishing is enabled only for text that is not blank after trimming.
				if (StringUtil.isEmpty(inputString)) {
					mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
					mCompleteTv.setClickable(false);
				} else {
					mCompleteTv.setTextColor(getResources().getColor(R.color.color_while));
					mCompleteTv.setClickable(true);
				}
			}
		});

		mContentTv.setFilters(new InputFilter[] { filter });

		mContentTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// swallow the enter key so no line break is inserted
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				// A null event, which soft keyboard actions deliver, returns false and keeps the
				// default handling.
				return false;
			}
		});

		// Because the watcher and filter are already installed, a prefilled remark has its spaces
		// stripped, is counted and is cut to 30 characters; the cursor then moves to its end.
		if (!TextUtils.isEmpty(mRemark)) {
			mContentTv.setText(mRemark);
			mContentTv.setSelection(mContentTv.getText().toString().length());
			mCompleteTv.setTextColor(getResources().getColor(R.color.color_while));
			mCompleteTv.setClickable(true);
		} else {
			mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
			mCompleteTv.setClickable(false);
		}
	}

	@OnClick({ R.id.iv_back, R.id.tv_complete }) public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				// Unlike the notice editor, the back icon asks for confirmation even when the
				// field is empty.
				InputMethodUtil.getInstance().hitInputMethod(this);
				TextView messageTv = new TextView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				messageTv.setGravity(Gravity.CENTER);
				messageTv.setTextSize(18);
				messageTv.setLayoutParams(params);
				messageTv.setTextColor(getResources().getColor(R.color.black_color));
				messageTv.setText("退出本次编辑");
				DialogUI.getInstance()
						.buildConfirmDialog(this, messageTv, "提示", new View.OnClickListener() {
							@Override public void onClick(View v) {
								DialogUI.getInstance().closeDialog();
								finish();
							}
						})
						.show();
				break;
			case R.id.tv_complete:
				InputMethodUtil.getInstance().hideInputEditMethod(this, mContentTv);
				// No request is made while offline; a toast explains why.
				if (!Utils.isNetworkConnected()) {
					showToast(getString(R.string.error_no_network_connection));
					return;
				}
				publishRemark();
				break;
			default:
				break;
		}
	}

	private void publishRemark() {
		String content = mContentTv.getText().toString().trim();
		// Sends the school id from the intent together with the trimmed text.
		mPresenter.postToAddRemark(mSchoolId, content);
	}

	@Override public boolean onHandleMessage(Message msg) {
		switch (msg.what) {
			case MSG_PUBLISH_REMARK_SUCCESS:
				hideLoading();
				// Success reuses the notice success toast text and sets no activity result before
				// finishing.
				showToast(getResources().getString(R.string.toast_publish_notice_success));
				finish();
				break;
			case MSG_PUBLISH_REMARK_FAILED:
				hideLoading();
				handlerErrorMsg((String) msg.obj);
				break;
		}
		return super.onHandleMessage(msg);
	}

	/**
	 * super is not called, so the back key only closes the screen through the dialog's confirm
	 * button.
	 */
	@Override public void onBackPressed() {
		InputMethodUtil.getInstance().hitInputMethod(this);
		TextView view = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		view.setLayoutParams(params);
		view.setTextColor(getResources().getColor(R.color.black_color));
		view.setText("是否取消编辑");
		DialogUI.getInstance()
				.buildConfirmDialog(this, view, "提示", new View.OnClickListener() {
					@Override public void onClick(View v) {
						DialogUI.getInstance().closeDialog();
						finish();
					}
				})
				.show();
	}

	/**
	 * Only the addRemark callbacks of AttendanceDetailView do anything on this screen; the others
	 * are left empty.
	 */
	@Override public void getAttendanceInfoSuccess(NetworkBean.GetDayAttendanceResult attendanceList) {

	}

	@Override public void getAttendanceInfoFailed(String error) {

	}

	@Override public void attendanceStudentSuccess(String result) {

	}

	@Override public void attendanceStudentFailed(String error) {

	}

	@Override public void deleteStudentSuccess() {

	}

	@Override public void addRemarkSuccess() {
		sendMessage(MSG_PUBLISH_REMARK_SUCCESS);
	}

	@Override public void addRemarkFailed(String error) {
		// The error text travels as obj and reaches handlerErrorMsg after the loading indicator is
		// hidden.
		Message message = new Message();
		message.what = MSG_PUBLISH_REMARK_FAILED;
		message.obj = error;
		sendMessage(message);
	}

	@Override public void getRemarkSuccess(String remark) {

	}

	@Override public void getRemarkFailed(String error) {

	}
}
