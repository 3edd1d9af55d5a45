/*
 * Shows the notices of one activity, whose id comes from the launching intent, in a
 * pull-to-refresh list with a separate page for when there are none. getData asks NoticePresenter
 * for the list, and the presenter answers through the NoticeView callbacks. These post messages
 * that onHandleMessage turns into list, empty-page and refresh-header updates. The flags
 * isQuerying and isRefresh are shared by the pull handler, getData and the message handling, so
 * that a pull during a running query does not start a second one and the header still closes when
 * that query ends.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.content.Intent;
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
import cn.vallelor.colobu.institution.map.NoticeMap;
import cn.vallelor.colobu.institution.presenter.NoticePresenter;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.adapter.NoticeAdapter;
import cn.vallelor.colobu.institution.view.views.NoticeView;
import cn.vallelor.colobu.institution.vo.NoticeVo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Description: 通知界面
 */
public class NoticeActivity extends BaseActivity implements NoticeView{

    private static final String TAG = NoticeActivity.class.getName();

    /**
     * The two message codes below are this value plus 1 and plus 2, so they only need to differ
     * from other codes this activity handles.
     */
    public static final int BASE_MSG = android.R.id.background;
    //向视图传入获取的通知列表
    private static final int MSG_GET_NOTICE_SUCCESS = BASE_MSG+1;
    //获取失败
    private static final int MSG_GET_NOTICE_FAILED = BASE_MSG+2;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    //通知列表
    @InjectView(R.id.rv_notice)
    RecyclerView mNoticeRv;
    //无通知页面
    @InjectView(R.id.rl_no_notice)
    RelativeLayout mNoNoticeRl;

    /**
     * Created in initView; getData calls it, so initView must have run before the first getData.
     */
    private NoticePresenter mNoticePresenter;

    //是否正在查询
    private boolean isQuerying = false;
    //是否是下拉刷新
    private boolean isRefresh = false;
    private RecyclerView.LayoutManager mLayoutManager;
    //适配通知列表
    private NoticeAdapter mAdapter;
    //通知列表
    private ArrayList<NoticeVo> mList = new ArrayList<>();

    //通知所属活动id
    private long mActivityId;

    @InjectView(R.id.iv_back)
    ImageView mSettingIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;
    /**
     * The layout is set and the views injected before super.onCreate, so the views exist before
     * anything that super.onCreate triggers; getData runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notice);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        getData();
    }

    @Override
    protected void analyseIntent() {
        super.analyseIntent();
        // With no extras, mActivityId stays 0, and a Bundle without "activity_id" also yields 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            mActivityId = bundle.getLong("activity_id");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mNoticePresenter = new NoticePresenter(this);
        mTitleTv.setText(getResources().getString(R.string.title_notice));
        mCompleteTv.setText(getResources().getString(R.string.title_create_notice));

        // The header is padded 20 px above and below, stays in the loading state at least 1000 ms
        // and takes 300 ms to close.
        final MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPtrFrameLayout);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(300);
        mPtrFrameLayout.setHeaderView(header);
        // The header is both the shown view and a UI handler, so it follows the pull and refresh
        // states.
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // isRefresh is set even when a query is already running; that query's result then
                // closes the header, because both message cases check this flag.
                isRefresh = true;
                if (!isQuerying){
                    getData();
                }
            }
        });

        mNoticeRv.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mNoticeRv.setLayoutManager(mLayoutManager);
        // mList is later refilled in place with clear and addAll, followed by
        // notifyDataSetChanged.
        mAdapter = new NoticeAdapter(mContext,mList);
        mNoticeRv.setAdapter(mAdapter);
    }

    /**
     * With no network it shows a toast and, if a pull started this call, closes the header at
     * once; isQuerying stays false, so the next pull can retry.
     */
    private void getData(){
        if (!Utils.isNetworkConnected()){
            showToast(getString(R.string.error_no_network_connection));
            if (isRefresh){
                isRefresh = false;
                mPtrFrameLayout.refreshComplete();
            }
        } else {
            isQuerying = true;
            mNoticePresenter.getNoticeList(mActivityId);
        }
    }

    /**
     * tv_complete opens EditNoticeActivity with request code 101, which onActivityResult matches
     * to reload the list.
     */
    @OnClick({R.id.iv_back, R.id.tv_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:
                jumpToPage(EditNoticeActivity.class, null, true, 101, false);
                break;
        }
    }

    /**
     * The view is not touched here; the response travels in a message and onHandleMessage does the
     * UI work.
     */
    @Override
    public void getNoticeListSuccess(NetworkBean.NoticeListRsp noticeListData) {
        isQuerying = false;

        Message message = new Message();
        message.what = MSG_GET_NOTICE_SUCCESS;
        message.obj = noticeListData;
        sendMessage(message);
    }

    @Override
    public void getNoticeListFailed(String errorMsg) {
        // When the trimmed error text equals the error_token_code string, the stored data for the
        // saved user_id is cleared; a SQLException is only printed, and the failure message is
        // still sent.
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            try {
                mManager.clearUserMessage(ColobuPreferences.getInstance().getLongKey("user_id"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        isQuerying = false;

        Message message = new Message();
        message.what = MSG_GET_NOTICE_FAILED;
        message.obj = errorMsg;
        sendMessage(message);
    }

    @Override
    public void publishNoticeSuccess() {

    }

    @Override
    public void publishNoticeFailed(String errorMsg) {

    }

    /**
     * Both cases hide the loading view and close the refresh header before they read msg.obj.
     */
    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_NOTICE_SUCCESS:
                hideLoading();
                if (isRefresh){
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                NetworkBean.NoticeListRsp noticeListData = (NetworkBean.NoticeListRsp) msg.obj;
                // A null response, or null or empty notices, empties mList, shows the empty page
                // and returns.
                if (noticeListData == null || noticeListData.notices == null || noticeListData.notices.length == 0){
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    mNoNoticeRl.setVisibility(View.VISIBLE);
                    return super.onHandleMessage(msg);
                } else {
                    mNoNoticeRl.setVisibility(View.GONE);
                }
                // The mapped list replaces mList rather than extending it, so reloading never
                // duplicates entries.
                ArrayList<NoticeVo> noticeList = NoticeMap.noticeListMap(noticeListData.notices);
                mList.clear();
                mList.addAll(noticeList);
                mAdapter.notifyDataSetChanged();
                break;
            case MSG_GET_NOTICE_FAILED:
                hideLoading();
                if (isRefresh){
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                handlerErrorMsg((String) msg.obj);
                break;
        }
        // Unknown codes also fall through to the superclass.
        return super.onHandleMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request 101 reloads; a cancelled edit leaves the list as it
        // is.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 101:
                    getData();
                    break;
            }
        }
    }
}
