/*
 * Screen for writing one comment for one or more students, received as a serialized MemberVo list,
 * and sending it through CommentPresenter. Typing updates a character counter, cuts the text back
 * to 120 characters and turns the publish button on or off. Presenter callbacks do not touch views
 * themselves; they post message codes that onHandleMessage handles by hiding the loading state and
 * then either showing the error or opening CommentListActivity. Leaving by the back icon or the
 * back key opens the same confirm dialog.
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
import cn.vallelor.colobu.institution.presenter.CommentPresenter;
import cn.vallelor.colobu.institution.util.InputMethodUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.ui.DialogUI;
import cn.vallelor.colobu.institution.view.views.CommentView;
import cn.vallelor.colobu.institution.vo.MemberVo;

import java.sql.SQLException;
import java.util.ArrayList;

public class EditCommentActivity extends BaseActivity implements CommentView {

    /**
     * Message codes are small offsets from this resource id, so they only need to be distinct
     * within this activity's message handling.
     */
    private static final int BASE_MSG = android.R.string.cut;

    //提交评语失败
    private static final int MSG_POST_COMMENT_FAILED = BASE_MSG + 1;
    //提交评语成功
    private static final int MSG_POST_COMMENT_SUCCESS = BASE_MSG + 2;

    @InjectView(R.id.iv_back)
    ImageView mBackIv;     //返回

    @InjectView(R.id.tv_title)
    TextView mTitleTv;      //标题

    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;   //完成

    @InjectView(R.id.tv_text_count)
    TextView mTextCountTv;  //文本计数

    @InjectView(R.id.et_content)
    EditText mContentTv;   //文本内容

    @InjectView(R.id.tv_students)
    TextView mStudentTv;   //学生

    private CommentPresenter mCommentPresenter;
    private ArrayList<MemberVo> mMemberVos = new ArrayList<>();
    /**
     * The 120 passed to the constructor is not used, because this override never calls super. The
     * override drops any inserted text that is exactly one space and keeps all other input, so the
     * 120 limit is enforced in onTextChanged instead.
     */
    private InputFilter.LengthFilter filter = new InputFilter.LengthFilter(120) {
        @Override
        public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
            // 过滤单个空格输入，其余原样保留
            if (src.equals(" ")) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and the fields injected before super.onCreate, so the views exist
        // by the time initView dereferences them.
        setContentView(R.layout.activity_edit_comment);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void analyseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The list replaces the default empty list only when extras exist, and initView and
            // postComment later read it.
            mMemberVos = (ArrayList<MemberVo>) bundle.getSerializable("member_vos");
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Both exit paths use the same dialog, whose confirm action closes it and
                // navigates to the comment list.
                InputMethodUtil.getInstance().hitInputMethod(this);
                TextView leaveView = new TextView(this);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                leaveView.setGravity(Gravity.CENTER);
                leaveView.setTextSize(18);
                leaveView.setLayoutParams(layout);
                leaveView.setTextColor(getResources().getColor(R.color.black_color));
                leaveView.setText("退出本次编辑");
                DialogUI.getInstance().buildConfirmDialog(this, leaveView, "提示", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUI.getInstance().closeDialog();
                        jumpToPage(CommentListActivity.class);
                    }
                }).show();
                break;
            case R.id.tv_complete:
                InputMethodUtil.getInstance().hideInputMethod(this);
                // With no network, a toast is shown and nothing is posted.
                if (!Utils.isNetworkConnected()) {
                    showToast(getString(R.string.error_no_network_connection));
                    return;
                }
                postComment();
                break;
        }
    }

    @Override
    protected void initView() {

        super.initView();

        mCommentPresenter = new CommentPresenter(this);

        mTitleTv.setText("写评语");
        mCompleteTv.setText(getResources().getText(R.string.tv_publish));

        //默认直接置为灰色
        mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
        mCompleteTv.setClickable(false);


        //设置学生姓名
        StringBuffer studentName = new StringBuffer();
        // Up to two names are joined with "、" and longer lists are shortened. For example, three
        // members A, B, C give "A、B等3人", two give "A、B" and one gives "A".
        if (mMemberVos.size() <= 2) {
            studentName.append(mMemberVos.get(0).getName());
            if (mMemberVos.size() == 2) {
                studentName.append("、").append(mMemberVos.get(1).getName());
            }
        } else {
            studentName.append(mMemberVos.get(0).getName())
                    .append("、")
                    .append(mMemberVos.get(1).getName()).append("等")
                    .append(mMemberVos.size()).append("人");
        }
        mStudentTv.setText(studentName.toString());

        //设置输入文本的监听
        mContentTv.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The counter shows the full current length before any cut, so a 130-character
                // paste briefly displays 130/120 until the nested call made by setText shows
                // 120/120.
                int inputLength = mContentTv.getText().length();
                mTextCountTv.setText(inputLength + "/120");

                Editable editable = mContentTv.getText();
                // Text past 120 characters is cut to its first 120 and put back with setText,
                // which fires this watcher again. The second pass sees exactly 120, so the
                // recursion stops there. The old cursor end is clamped to the new length, so a
                // cursor at 130 moves to 120 and one at 50 stays at 50.
                if (inputLength > 120) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 120);
                    mContentTv.setText(newStr);
                    editable = mContentTv.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }
            public void afterTextChanged(Editable editable) {

                // The text is trimmed before the check, so content made only of whitespace keeps
                // publishing disabled.
                String inputString = mContentTv.getText().toString().trim();
                if (StringUtil.isEmpty(inputString)) {
                    mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
                    mCompleteTv.setClickable(false);
                } else {
                    mCompleteTv.setTextColor(getResources().getColor(R.color.color_while));
                    mCompleteTv.setClickable(true);
                }
            }
        });

        mContentTv.setFilters(new InputFilter[]{filter});
        mContentTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the action, so only key events carrying Enter are
                // swallowed, and editor actions that arrive with a null event are left to default
                // handling.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    private void postComment() {
        // The ids keep the same order as mMemberVos.
        Long[] studentIds = new Long[mMemberVos.size()];
        for (int i = 0; i < mMemberVos.size(); i++) {
            studentIds[i] = mMemberVos.get(i).getMemberId();
        }
        // The same trimmed text that enabled the button is what gets sent.
        String content = mContentTv.getText().toString().trim();
        mCommentPresenter.addComment(studentIds, content);
    }

    /**
     * CommentView requires these list, student and count callbacks, and this screen leaves them
     * empty because it only adds comments.
     */
    @Override
    public void getCommentListSuccess(NetworkBean.Review commentResults) {

    }

    @Override
    public void getCommentListFailed(String failedMessage) {

    }

    @Override
    public void getStudentCommentsSuccess(NetworkBean.Review commentResults) {

    }

    @Override
    public void getStudentCommentsFailed(String errorMsg) {

    }

    @Override
    public void addCommentSuccess() {
        // Success is handed to onHandleMessage instead of updating views here.
        sendMessage(MSG_POST_COMMENT_SUCCESS);
    }

    @Override
    public void addCommentFailed(String errorMsg) {
        // When the error text equals the token error string, the stored user data for the saved
        // user_id is cleared. An SQLException from that step is only printed, and the failure
        // message is still posted below.
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            try {
                mManager.clearUserMessage(ColobuPreferences.getInstance().getLongKey("user_id"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        Message message = new Message();
        message.what = MSG_POST_COMMENT_FAILED;
        // The error text travels in obj, and the handler casts it back to String.
        message.obj = errorMsg;
        sendMessage(message);
    }

    @Override
    public void getCommentCountSuccess(NetworkBean.CommentCountResult results) {

    }

    @Override
    public void getCommentCountFailed(String errorMsg) {

    }

    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_POST_COMMENT_SUCCESS:
                hideLoading();
                showToast(getResources().getString(R.string.toast_publish_notice_success));
                // The shared reload flag is set before navigating to the comment list.
                ConstantCode.IS_RELOAD_COMMENT = true;
                jumpToPage(CommentListActivity.class);
                break;
            case MSG_POST_COMMENT_FAILED:
                hideLoading();
                handlerErrorMsg((String) msg.obj);
                break;
        }
        // Every message, whether handled here or not, is also passed to the base handler, and its
        // return value is returned.
        return super.onHandleMessage(msg);
    }

    @Override
    public void onBackPressed() {
        // The back key does not call super; it shows the exit dialog, and only its confirm action
        // leaves the screen.
        InputMethodUtil.getInstance().hitInputMethod(this);
        TextView leaveView = new TextView(this);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        leaveView.setGravity(Gravity.CENTER);
        leaveView.setTextSize(18);
        leaveView.setLayoutParams(layout);
        leaveView.setTextColor(getResources().getColor(R.color.black_color));
        leaveView.setText("退出本次编辑");
        DialogUI.getInstance().buildConfirmDialog(this, leaveView, "提示", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUI.getInstance().closeDialog();
                jumpToPage(CommentListActivity.class);
            }
        }).show();
    }
}
