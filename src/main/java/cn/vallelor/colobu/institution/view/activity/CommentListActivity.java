/*
 * Lists per-student comment counts and opens either a student's comments or the add-comment flow.
 * The id comes from the activity_id extra. initView sets up the presenter, the refresh header and
 * the RecyclerView and registers this activity as the item listener, and onCreate then starts the
 * first load. The count callbacks post a Message, which onHandleMessage turns into rows, an
 * empty-state view or an error. isQuerying and isRefresh refuse overlapping pulls and close the
 * header when a load ends, and onResume reloads whenever the static reload flag is set.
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
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.map.CommentMap;
import cn.vallelor.colobu.institution.presenter.CommentPresenter;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.adapter.CommentListAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.view.views.CommentView;
import cn.vallelor.colobu.institution.vo.CommentCountVo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 课程评论
 */
public class CommentListActivity extends BaseActivity implements CommentView, MyItemClickListener {
    @InjectView(R.id.iv_back)
    ImageView mSettingIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.rv_comment)
    RecyclerView mCommentRv;
    @InjectView(R.id.rl_no_comment)
    RelativeLayout mNoDataRl;
    /**
     * These message codes are framework resource ids used only as distinct msg.what values.
     */
    public static final int BASE_MSG = android.R.string.cancel;
    private static final int MSG_GET_COMMENT_COUNT_SUCCESS = android.R.string.cut;
    private static final int MSG_GET_COMMENT_COUNT_FAILED = android.R.string.defaultVoiceMailAlphaTag;
    private static final String TAG = CommentListActivity.class.getName();
    private ArrayList<CommentCountVo> mList = new ArrayList<>();
    private CommentPresenter mCommentPresenter;
    private RecyclerView.LayoutManager mLayoutManager;
    private CommentListAdapter mAdapter;
    private boolean isQuerying = false;
    private boolean isRefresh = false;
    /**
     * Read from the activity_id extra. It stays null when the intent has no extras and is then
     * passed to getCommentCount as null.
     */
    private Long classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment_list);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // getData uses mCommentPresenter when the network is up, so it must run after initView has
        // created the presenter.
        getData();
    }

    @Override
    protected void analyseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            classId = bundle.getLong("activity_id");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mCommentPresenter = new CommentPresenter(this);
        mTitleTv.setText(getResources().getString(R.string.title_comment));
        // The complete label is reused as the add-comment action that onClick handles.
        mCompleteTv.setText(getResources().getString(R.string.title_add_comment));
        //刷新头部
        MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPtrFrameLayout);
        // The header shows for at least 1000 ms and closes over 300 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(300);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull while a request is still outstanding closes at once instead of sending a
                // second request.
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
        mAdapter = new CommentListAdapter(mContext, mList);
        mCommentRv.setAdapter(mAdapter);
        // Row taps come back to onItemClick along with the adapter position.
        mAdapter.setOnItemclickListener(this);
    }

    private void getData() {
        // When offline, no request is sent: a toast appears and any running pull is closed,
        // keeping the current rows.
        if (!Utils.isNetworkConnected()) {
            showToast(getString(R.string.error_no_network_connection));
            if (isRefresh) {
                isRefresh = false;
                mPtrFrameLayout.refreshComplete();
            }
        } else {
            // Set before the request so that pulls during the wait are refused; it is cleared in
            // both count callbacks.
            isQuerying = true;
            mCommentPresenter.getCommentCount(classId);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:
                jumpToPage(SelectStudentActivity.class);
                break;
        }
    }

    @Override public void getCommentListSuccess(NetworkBean.Review data) {

    }

    @Override public void getCommentListFailed(String message) {

    }

    @Override public void getStudentCommentsSuccess(NetworkBean.Review data) {

    }

    @Override public void getStudentCommentsFailed(String message) {

    }

    @Override public void addCommentSuccess() {
    }

    @Override public void addCommentFailed(String message) {

    }

    @Override
    public void getCommentCountSuccess(NetworkBean.CommentCountResult data) {
        isQuerying = false;
        // The counts are not applied here but posted as a Message that onHandleMessage matches by
        // its what value.
        Message msg = new Message();
        msg.what = MSG_GET_COMMENT_COUNT_SUCCESS;
        msg.obj = data;
        sendMessage(msg);
    }

    @Override
    public void getCommentCountFailed(String message) {
        // A failure whose text equals the token-error string clears the stored user data for the
        // saved user id. A SQLException there is printed, and the failure is still posted.
        if (message.trim().equals(getString(R.string.error_token_code))) {
            try {
                mManager.clearUserMessage(ColobuPreferences.getInstance().getLongKey("user_id"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        isQuerying = false;
        Message msg = new Message();
        msg.what = MSG_GET_COMMENT_COUNT_FAILED;
        msg.obj = message;
        sendMessage(msg);
    }

    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_COMMENT_COUNT_SUCCESS:
                // Both outcomes hide the loading indicator and end any running pull before the
                // result is used.
                hideLoading();
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                NetworkBean.CommentCountResult dataResult = (NetworkBean.CommentCountResult) msg.obj;
                // A null result, null stats or empty stats empty the list and show the empty-state
                // view.
                if (dataResult != null && dataResult.reviewStats != null && dataResult.reviewStats.length > 0) {
                    mNoDataRl.setVisibility(View.GONE);
                    // The rows are cleared and refilled, so after a reload only the latest stats
                    // are shown; for example, five stats entries give five rows.
                    ArrayList<CommentCountVo> list = CommentMap.commentCountMap(dataResult.reviewStats);
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }else{
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    mNoDataRl.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_GET_COMMENT_COUNT_FAILED:
                hideLoading();
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                // On failure the current rows stay and the text goes to handlerErrorMsg.
                handlerErrorMsg((String) msg.obj);
                break;
        }
        // The base class also sees every message, and its result is returned.
        return super.onHandleMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is cleared before reloading, so each time the flag is set it causes one
        // reload, on the next resume.
        if (ConstantCode.IS_RELOAD_COMMENT) {
            ConstantCode.IS_RELOAD_COMMENT = false;
            getData();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The extras use the keys that CommentActivity.analyseIntent reads, and position indexes
        // mList, the list that was handed to the adapter.
        bundle.putLong("student_id", mList.get(position).getClassStudentId());
        bundle.putString("student_name", mList.get(position).getClassStudentName());
        jumpToPage(CommentActivity.class, bundle);
    }
}
