/*
 * Shows the comments for one student, loaded over the network with pull-to-refresh. The student id
 * and name come from the launching intent. initView builds the presenter, the refresh header and
 * the RecyclerView, and onCreate then starts the first load. The student-comment callbacks wrap
 * the outcome in a Message, which onHandleMessage turns into rows, an empty-state view or an
 * error. isQuerying and isRefresh are shared across these steps to refuse overlapping pulls and to
 * close the header once a load ends.
 */
package cn.vallelor.colobu.institution.view.activity;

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
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.map.CommentMap;
import cn.vallelor.colobu.institution.presenter.CommentPresenter;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.adapter.CommentAdapter;
import cn.vallelor.colobu.institution.view.views.CommentView;
import cn.vallelor.colobu.institution.vo.CommentVo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentActivity extends BaseActivity implements CommentView{
    @InjectView(R.id.iv_back)
    ImageView mSettingIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_name)
    TextView mStudentNameTv;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.rv_comment)
    RecyclerView mCommentRv;
    @InjectView(R.id.rl_no_comment)
    RelativeLayout mNoDataRl;
    /**
     * These message codes reuse framework string ids only as distinct int values for msg.what;
     * they are never shown as text.
     */
    public static final int BASE_MSG = android.R.string.cancel;
    private static final int  MSG_GET_COMMENT_SUCCESS=android.R.string.copy;
    private static final int  MSG_GET_COMMENT_FAILED=android.R.string.copyUrl;
    private static final String TAG = CommentActivity.class.getName();
    private ArrayList<CommentVo> mList = new ArrayList<>();
    private CommentPresenter mCommentPresenter;
    private RecyclerView.LayoutManager mLayoutManager;
    private CommentAdapter mAdapter;
    private String mStudentName;
    /**
     * Set when a request is sent and cleared in the student-comment callbacks; a pull started
     * while it is set is closed at once.
     */
    private boolean isQuerying = false;
    /**
     * True only while a pull-to-refresh load is running, so the header is closed exactly when such
     * a load ends.
     */
    private boolean isRefresh = false;
    private Long mStudentId=0l;
    @Override protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // getData dereferences mCommentPresenter when the network is up, so it must run after
        // initView has created the presenter.
        getData();
    }
    @Override protected void analyseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent and getString returns null, which
            // leaves the name label empty.
            mStudentId = bundle.getLong("student_id");
            mStudentName = bundle.getString("student_name");
        }
    }
    @Override protected void initView() {
        super.initView();
        mCommentPresenter = new CommentPresenter(this);
        mTitleTv.setText(getResources().getString(R.string.title_comment));
        mStudentNameTv.setText(mStudentName);
        //刷新头部
        MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPtrFrameLayout);
        // The refresh header stays visible for at least 1000 ms and takes 300 ms to close.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(300);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the list cannot scroll any further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                // A second pull while a request is still outstanding is ended immediately instead
                // of sending another request.
                if (isQuerying) {
                    frame.refreshComplete();
                    return;
                }
                isRefresh = true;
                getData();
            }
        });
        //设置rv
        mCommentRv.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mCommentRv.setLayoutManager(mLayoutManager);
        mAdapter = new CommentAdapter(mContext, mList);
        mCommentRv.setAdapter(mAdapter);
    }

    private void getData() {
        // Without a connection no request is made: a toast is shown and any running pull is
        // closed, leaving the list as it was.
        if (!Utils.isNetworkConnected()) {
            showToast(getString(R.string.error_no_network_connection));
            if (isRefresh) {
                isRefresh = false;
                mPtrFrameLayout.refreshComplete();
            }
        } else {
            isQuerying = true;
            mCommentPresenter.getCommentList(mStudentId);
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
        }
    }

    @Override public void getCommentListSuccess(NetworkBean.Review data) {

    }

    @Override public void getCommentListFailed(String message) {

    }

    @Override public void getStudentCommentsSuccess(NetworkBean.Review data) {
        isQuerying = false;
        // The result is not applied here; it is wrapped as a Message whose what value
        // onHandleMessage matches.
        Message msg = new Message();
        msg.what = MSG_GET_COMMENT_SUCCESS;
        msg.obj = data;
        sendMessage(msg);
    }

    @Override public void getStudentCommentsFailed(String message) {
        // A message equal to the token-error text clears the stored user data for the saved user
        // id. A database failure there is only printed, and the failure is still reported below.
        if (message.trim().equals(getString(R.string.error_token_code))) {
            try {
                mManager.clearUserMessage(ColobuPreferences.getInstance().getLongKey("user_id"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        isQuerying = false;
        Message msg = new Message();
        msg.what = MSG_GET_COMMENT_FAILED;
        msg.obj = message;
        sendMessage(msg);
    }

    @Override public void addCommentSuccess() {

    }

    @Override public void addCommentFailed(String message) {

    }

    @Override
    public void getCommentCountSuccess(NetworkBean.CommentCountResult data) {

    }

    @Override
    public void getCommentCountFailed(String message) {

    }

    @Override
    public boolean onHandleMessage(Message msg) {
        // Both outcomes hide the loading indicator and close any running pull before handling the
        // data.
        switch (msg.what){
            case MSG_GET_COMMENT_SUCCESS:
                hideLoading();
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                NetworkBean.Review dataResult= (NetworkBean.Review) msg.obj;
                // A null result, a null array or an empty array all empty the list and show the
                // empty-state view.
                if(dataResult!=null&&dataResult.reviews!=null&&dataResult.reviews.length>0){
                    mNoDataRl.setVisibility(View.GONE);
                    // The list is cleared and refilled rather than appended to, so after a refresh
                    // it holds only the latest reviews; for example, three reviews give three
                    // rows.
                    ArrayList<CommentVo> list= CommentMap.commentListMap(dataResult.reviews);
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }else{
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    mNoDataRl.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_GET_COMMENT_FAILED:
                hideLoading();
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                // On failure the current rows are kept and the text goes to handlerErrorMsg.
                handlerErrorMsg((String) msg.obj);
                break;
        }
        // Every message, whether handled here or not, is also passed to the base class, and its
        // result is returned.
        return super.onHandleMessage(msg);
    }
}
