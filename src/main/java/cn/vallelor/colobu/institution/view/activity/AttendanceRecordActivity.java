/*
 * Shows one student's attendance records in a pull-to-refresh list, with a header line that totals
 * the records by status. getData asks the presenter for the records. The presenter's callbacks
 * wrap the outcome in a Message, and onHandleMessage handles it by ending any refresh, replacing
 * the list contents and recounting. The isQuerying and isRefresh flags are shared between the
 * refresh handler, getData and the message handler, so that only one request starts at a time and
 * the refresh header is always closed.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.map.AttendanceMap;
import cn.vallelor.colobu.institution.presenter.AttendanceRecordPresenter;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.adapter.RecyclerWrapAdapter;
import cn.vallelor.colobu.institution.view.adapter.StudentRecordAdapter;
import cn.vallelor.colobu.institution.view.views.AttendanceRecordView;
import cn.vallelor.colobu.institution.vo.AttendanceRecordVo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

/**
 * 签到记录页
 */
public class AttendanceRecordActivity extends BaseActivity implements AttendanceRecordView {
    /**
     * The two message codes are BASE_MSG + 1 (0x01170001) and BASE_MSG + 2 (0x01170002). They tag
     * presenter results for onHandleMessage.
     */
    private static final int BASE_MSG = 0x01170000;
    private static final int MSG_GET_RECORD_SUCCESS = BASE_MSG + 0x01;
    private static final int MSG_GET_RECORD_FAILED = BASE_MSG + 0x02;

    @InjectView(R.id.tv_title) TextView mTitleTv;
    @InjectView(R.id.tv_name) TextView mStudentNameTv;
    @InjectView(R.id.ptr_frame) PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.rv_attendance) RecyclerView mAttendanceRv;
    private RecyclerView.LayoutManager mLayoutManager;
    private StudentRecordAdapter mRecordAdapter;
    private RecyclerWrapAdapter mAdapter;
    private ArrayList<AttendanceRecordVo> mList = new ArrayList<>();
    private ArrayList<View> mFootViews = new ArrayList<>();
    private ArrayList<View> mHeadViews = new ArrayList<>();
    private TextView mAttendanceInfoTv;
    private ImageView mDividerTopIv;

    private AttendanceRecordPresenter mAttendanceRecordPresenter;
    private long mStudentId;
    private String mStudentName = "";
    private String mClassName = "";
    private String mTeacherName = "";

    /**
     * isQuerying is true from the moment getData starts a request until its success or failure
     * message is handled.
     */
    private boolean isQuerying = false;
    /**
     * isRefresh is true while the pull-to-refresh header is open and still needs refreshComplete.
     */
    private boolean isRefresh = false;

    private UIAdapter mUiAdapter;

    @Override
    protected void onCreate(Bundle savedinstance) {
        mUiAdapter = UIAdapter.getInstance(this);
        setContentView(R.layout.activity_attendance_record);
        // Views are injected before super.onCreate, and getData runs after it. getData relies on
        // mAttendanceRecordPresenter, which is created in initView.
        ButterKnife.inject(this);
        super.onCreate(savedinstance);
        getData();
    }

    @Override
    protected void analyseIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getString returns null for a missing key, which replaces the empty-string defaults.
            mStudentId = extras.getLong("student_id");
            mStudentName = extras.getString("student_name");
            mClassName = extras.getString("class_name");
        }
    }

    @Override
    protected void initView() {
        mTitleTv.setText(mClassName);
        mStudentNameTv.setText(mStudentName);
        mAttendanceRecordPresenter = new AttendanceRecordPresenter(this);
        //刷新控件
        // Material风格刷新
        final MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPtrFrameLayout);
        // The spinner stays visible for at least 1000 ms and closes over 300 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(300);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // If a request is already in flight, no second one starts. Its result still closes
                // the header, because isRefresh is now set.
                isRefresh = true;
                if (!isQuerying) {
                    getData();
                }
            }
        });

        //列表相关处理
        mAttendanceRv.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mAttendanceRv.setLayoutManager(mLayoutManager);

        // Inflated with no parent. This footer and the header below are handed to
        // RecyclerWrapAdapter, which places them around the record rows.
        View  footerView= LayoutInflater.from(this).inflate(R.layout.attendance_footer_view,null);
        mFootViews.add(footerView);

        View  headView = LayoutInflater.from(this).inflate(R.layout.student_record_header_view,null);
        mHeadViews.add(headView);

        // The record adapter gets mList itself, and later updates refill that same list object.
        mRecordAdapter = new StudentRecordAdapter(mContext,mList);
        mAdapter = new RecyclerWrapAdapter(mHeadViews,mFootViews,mRecordAdapter);
        mAttendanceRv.setAdapter(mAdapter);

        // The summary TextView lives inside the list header, so it scrolls with the records.
        mAttendanceInfoTv = (TextView) headView.findViewById(R.id.tv_attendance_info);
        mUiAdapter.setMargin(mAttendanceInfoTv,-1, 100,0,0,0,0);
        mUiAdapter.setPadding(mAttendanceInfoTv,30,0,0,0);
        mUiAdapter.setTextSize(mAttendanceInfoTv,32);

    }

    /**
     * 获取学生的签到记录
     */
    private void getData() {
        // When offline, any open refresh header is closed and a message is shown. isQuerying is
        // left untouched, because no request was started.
        if (!Utils.isNetworkConnected()) {
            if (isRefresh) {
                isRefresh = false;
                mPtrFrameLayout.refreshComplete();
            }
            showMessage(getResources().getString(R.string.error_no_network_connection));
            return;
        }
        isQuerying = true;
        mAttendanceRecordPresenter.getAttendanceRecord(mStudentId);
    }

    @Override
    public void getAttendanceInfoSuccess(NetworkBean.GetAttendanceResult getAttendanceResult) {
        // Tags the result with MSG_GET_RECORD_SUCCESS so that onHandleMessage picks it up.
        Message msg = new Message();
        msg.what = MSG_GET_RECORD_SUCCESS;
        msg.obj = getAttendanceResult;
        sendMessage(msg);
    }

    @Override
    public void getAttendanceInfoFailed(String errorMsg) {
        // Carries the error text to the failure branch of onHandleMessage.
        Message msg = new Message();
        msg.what = MSG_GET_RECORD_FAILED;
        msg.obj =errorMsg;
        sendMessage(msg);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_RECORD_SUCCESS:
                // Both branches clear isQuerying and close an open refresh, so the next pull can
                // start a request.
                isQuerying = false;
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                NetworkBean.GetAttendanceResult getAttendanceResult = (NetworkBean.GetAttendanceResult) msg.obj;
                ArrayList<AttendanceRecordVo> attendanceRecordVos = AttendanceMap.attendanceRecordMap(getAttendanceResult);
                // The list is cleared and refilled instead of reassigned, keeping the reference
                // the record adapter holds. The wrapping adapter is then notified.
                mList.clear();
                mList.addAll(attendanceRecordVos);
                mAdapter.notifyDataSetChanged();
                hideLoading();

                // Status 1 counts as a check-in, 2 as leave and 3 as absence, and any other status
                // is not counted. For example, statuses 1, 1, 2 and 5 give 2 check-ins, 1 leave
                // and 0 absences.
                int attendanceNum = 0;
                int onLeaveNum = 0;
                int skipLessNum = 0;
                for(AttendanceRecordVo  attendanceRecordVo:mList){
                    if(attendanceRecordVo.getAttendanceStatus()==1){
                        attendanceNum++;
                    }else if(attendanceRecordVo.getAttendanceStatus()==2){
                        onLeaveNum++;
                    }else if(attendanceRecordVo.getAttendanceStatus()==3){
                        skipLessNum++;
                    }
                }
                mAttendanceInfoTv.setText("共签到"+attendanceNum+"次,请假"+onLeaveNum+"次，旷课"+skipLessNum+"次");

                break;
            case MSG_GET_RECORD_FAILED:
                isQuerying = false;
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                hideLoading();
                // The error text comes from getAttendanceInfoFailed.
                handlerErrorMsg((String) msg.obj);
                break;
        }
        // Returns the base class's result for every message, both handled and unhandled.
        return super.onHandleMessage(msg);
    }
}
