/*
 * Screen for writing a notice of up to 120 characters and publishing it through NoticePresenter,
 * for the circle id kept in preferences. initView installs a text watcher that keeps the counter,
 * the length cap and the complete button's enabled state in step with the text. Complete checks
 * the network and calls publishNotice. The presenter answers through NoticeView callbacks that
 * post messages, and onHandleMessage does the UI work. Leaving with non-blank text, by the back
 * icon or the back key, asks for confirmation first.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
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
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.presenter.NoticePresenter;
import cn.vallelor.colobu.institution.util.InputMethodUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.ui.DialogUI;
import cn.vallelor.colobu.institution.view.views.NoticeView;

import java.sql.SQLException;

public class EditNoticeActivity extends BaseActivity implements NoticeView{
	/**
	 * The two message codes are offset from a platform id only so that onHandleMessage can tell
	 * them apart.
	 */
	private static final int BASE_MSG = android.R.id.edit;
	private static final int MSG_PUBLISH_NOTICE_SUCCESS = BASE_MSG + 1;
	private static final int MSG_PUBLISH_NOTICE_FAILED = BASE_MSG + 2;

	@InjectView(R.id.iv_back) ImageView mBackIv;
	@InjectView(R.id.tv_title) TextView mTitleTv;
	@InjectView(R.id.tv_complete) TextView mCompleteTv;
	@InjectView(R.id.tv_text_count) TextView mTextCountTv;
	@InjectView(R.id.et_content) EditText mContentTv;

	private NoticePresenter mNoticePresenter;
	/**
	 * Although this extends LengthFilter, the override never calls super, so it does not enforce
	 * 120. It only drops an insertion that is exactly one space and keeps any other input, which
	 * leaves the cap to onTextChanged.
	 */
	private InputFilter.LengthFilter filter = new InputFilter.LengthFilter(120) {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			return source.equals(" ") ? "" : null;
		}
	};

	@Override protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_notice);
		ButterKnife.inject(this);

		super.onCreate(savedInstanceState);
	}

	@Override protected void initView() {
		super.initView();
		mNoticePresenter = new NoticePresenter(this);
		mTitleTv.setText(getResources().getText(R.string.title_create_notice));
		mCompleteTv.setText(getResources().getText(R.string.tv_confirm_button));
		mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
		// The complete button starts dimmed and unclickable until afterTextChanged sees non-blank
		// text.
		mCompleteTv.setClickable(false);
		mContentTv.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {

				int inputLength = mContentTv.getText().length();
				mTextCountTv.setText(inputLength + "/120");
				Editable editable = mContentTv.getText();
				// Over the cap, the text is cut to its first 120 characters and the cursor is kept
				// but clamped to the new length. A paste that leaves 130 characters with the
				// cursor at 130 ends as 120 characters with the cursor at 120, while a cursor at
				// 50 stays at 50. setText re-enters this watcher, and that nested pass rewrites
				// the counter to 120/120.
				if (inputLength > 120) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					String newStr = str.substring(0, 120);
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

				// Blank or whitespace-only text keeps publishing disabled, since publishNotice
				// would send the trimmed string.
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
				// A null event, as soft keyboard editor actions deliver, returns false so the
				// default action handling still runs.
				return false;
			}
		});
	}

	@OnClick({ R.id.iv_back, R.id.tv_complete }) public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				// An empty or whitespace-only draft closes at once; otherwise a confirm dialog
				// appears, and only its confirm button closes the dialog and finishes.
				InputMethodUtil.getInstance().hitInputMethod(this);
				String text = mContentTv.getText().toString().trim();
				if (StringUtil.isEmpty(text)) {
					finish();
				} else {
					TextView messageTv = new TextView(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					messageTv.setGravity(Gravity.CENTER);
					messageTv.setTextSize(18);
					messageTv.setLayoutParams(params);
					messageTv.setTextColor(getResources().getColor(R.color.black_color));
					messageTv.setText("是否取消编辑");
					DialogUI.getInstance()
							.buildConfirmDialog(this, messageTv, "提示", new View.OnClickListener() {
								@Override public void onClick(View v) {
									DialogUI.getInstance().closeDialog();
									finish();
								}
							})
							.show();
				}
				break;
			case R.id.tv_complete:
				InputMethodUtil.getInstance().hideInputEditMethod(this, mContentTv);
				// While offline no request is made and a toast is shown instead.
				if (!Utils.isNetworkConnected()) {
					showToast(getString(R.string.error_no_network_connection));
					return;
				}
				publishNotice();
				break;
			default:
				break;
		}
	}

	private void publishNotice() {
		String content = mContentTv.getText().toString().trim();
		// The target circle is read from preferences under current_circle_id, and the text is
		// trimmed to match the blank check that enables the button.
		long circleId = ColobuPreferences.getInstance().getLongKey("current_circle_id");
		mNoticePresenter.publishNotice(circleId, content);
	}

	/**
	 * The notice list callbacks of NoticeView do nothing on this screen.
	 */
	@Override public void getNoticeListSuccess(NetworkBean.NoticeListRsp noticeListData) {

	}

	@Override public void getNoticeListFailed(String errorMsg) {

	}

	@Override public void publishNoticeSuccess() {
		// Presenter callbacks only post a message; the UI reaction happens in onHandleMessage.
		sendMessage(MSG_PUBLISH_NOTICE_SUCCESS);
	}

	@Override public void publishNoticeFailed(String errorMsg) {
		// When the error text matches the token error string, the stored data for the current user
		// id is cleared first. A SQLException there is only printed, and the failure is still
		// posted with the error text as obj.
		if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
			try {
				mManager.clearUserMessage(ColobuPreferences.getInstance().getLongKey("user_id"));
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		Message message = new Message();
		message.what = MSG_PUBLISH_NOTICE_FAILED;
		message.obj = errorMsg;
		sendMessage(message);
	}

	@Override public boolean onHandleMessage(Message msg) {
		switch (msg.what) {
			case MSG_PUBLISH_NOTICE_SUCCESS:
				hideLoading();
				showToast(getResources().getString(R.string.toast_publish_notice_success));
				// RESULT_OK and the static reload flag are set before finish, so both are in place
				// when this screen closes.
				setResult(RESULT_OK);
				ConstantCode.IS_RELOAD_FIRST_NOTICE = true;
				finish();
				break;
			case MSG_PUBLISH_NOTICE_FAILED:
				hideLoading();
				handlerErrorMsg((String) msg.obj);
				break;
		}
		return super.onHandleMessage(msg);
	}

	/**
	 * Behaves like the back icon, and super is never called, so the back key cannot close a
	 * non-blank draft without the dialog.
	 */
	@Override public void onBackPressed() {
		InputMethodUtil.getInstance().hitInputMethod(this);
		String text = mContentTv.getText().toString().trim();
		if (StringUtil.isEmpty(text)) {
			finish();
		} else {
			TextView messageTv = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			messageTv.setGravity(Gravity.CENTER);
			messageTv.setTextSize(18);
			messageTv.setLayoutParams(params);
			messageTv.setTextColor(getResources().getColor(R.color.black_color));
			messageTv.setText("是否取消编辑");
			DialogUI.getInstance()
					.buildConfirmDialog(this, messageTv, "提示", new View.OnClickListener() {
						@Override public void onClick(View v) {
							DialogUI.getInstance().closeDialog();
							finish();
						}
					})
					.show();
		}
	}
}
