/*
 * Loads the students of the circle whose id is stored under "current_circle_id", lets the user
 * tick them one by one or all at once, and passes the ticked ones to EditCommentActivity. getData
 * asks StudentListPresenter for the students, and the presenter's callbacks post a Message that
 * onHandleMessage turns into a refilled list, count and button state. Row taps from StudentAdapter
 * come back through SelectStudentActivityHandler, which toggles one student and recomputes the
 * count, the confirm button and the select-all box. Pull-to-refresh reuses getData, and isQuerying
 * and isRefresh coordinate the two paths.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.map.MemberMap;
import cn.vallelor.colobu.institution.presenter.StudentListPresenter;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.adapter.StudentAdapter;
import cn.vallelor.colobu.institution.view.views.MemberListView;
import cn.vallelor.colobu.institution.vo.MemberVo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 功能:    学生列表页面
 */

public class SelectStudentActivity extends BaseActivity implements MemberListView {

    @InjectView(R.id.iv_back)
    ImageView mBackIv;

    @InjectView(R.id.tv_title)
    TextView mTitleTv;

    @InjectView(R.id.tv_select_count)
    TextView mSelectCountTv;

    @InjectView(R.id.rv_student)
    RecyclerView mStudentRv;

    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;

    @InjectView(R.id.tv_confirm)
    TextView mConfirmTv;

    @InjectView(R.id.cb_select_all)
    CheckBox mSelectAllCb;

    /**
     * Backing list given to StudentAdapter; it is cleared and refilled in place and never
     * replaced, so the adapter always sees the same list object.
     */
    private ArrayList<MemberVo> mList = new ArrayList<>();
    /**
     * Rebuilt from mList on every confirm tap and sent to the next page as a Serializable bundle
     * extra.
     */
    private ArrayList<MemberVo> mSelectList = new ArrayList<>();
    private StudentListPresenter mMemberListPresenter;
    private static final String TAG = SelectStudentActivity.class.getName();
    private StudentAdapter mAdapter;
    /**
     * True from the moment getData starts a request until either presenter callback runs; it keeps
     * a pull-to-refresh from starting a second request.
     */
    private boolean isQuerying = false;
    private LinearLayoutManager mLayoutManager;
    /**
     * True while the pull header is open; whichever path ends the request clears it and calls
     * refreshComplete, so the header closes once.
     */
    private boolean isRefresh = false;
    /**
     * Number of ticked students shown in mSelectCountTv; changeSelectAllStatus, onHandleMessage
     * and the row handler all write it.
     */
    private int mSelectCount = 0;

    /**
     * Views are bound before super.onCreate, and getData runs last because it uses
     * mMemberListPresenter, which initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_student);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        getData();
    }

    /**
     * When offline, only a toast is shown and an open pull header is closed so it doesn't spin
     * forever. When online, the circle id is read from preferences and the request is started.
     */
    private void getData() {
        if (!Utils.isNetworkConnected()) {// 网络不通显示提示信息
            showToast(getString(R.string.error_no_network_connection));
            // 取消下拉刷新
            if (isRefresh) {
                isRefresh = false;
                mPtrFrameLayout.refreshComplete();
            }
        } else {
            isQuerying = true;
            long activityId = ColobuPreferences.getInstance().getLongKey("current_circle_id");
            mMemberListPresenter.getCircleMember(activityId);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The presenter receives this activity as its MemberListView, which is how the two
        // get*Member callbacks below are reached.
        mMemberListPresenter = new StudentListPresenter(this);
        mTitleTv.setText(getResources().getString(R.string.title_select_student));
        // The count label starts at 0 until the first load sets it.
        mSelectCountTv.setText(String.format(getString(R.string.student_selected_count), 0));

        MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPtrFrameLayout);

        // The pull header stays visible for at least 1000 ms and closes in 300 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(300);

        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {

                // A refresh may start only when the list can't scroll further up, so a pull in the
                // middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                isRefresh = true;
                // If a request is already running, only isRefresh is set; that request's callback
                // then closes the header.
                if (!isQuerying) {
                    getData();
                }
            }
        });

        mStudentRv.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mStudentRv.setLayoutManager(mLayoutManager);
        // The adapter gets a handler that holds this activity weakly and reports row taps as
        // Messages carrying the row position.
        mAdapter = new StudentAdapter(mContext, mList, new SelectStudentActivityHandler(this));
        mStudentRv.setAdapter(mAdapter);

        mSelectAllCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelectAllStatus();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cb_select_all:
                changeSelectAllStatus();
                break;
            case R.id.tv_confirm:
                // Cleared first so that tapping confirm again doesn't add the same students twice.
                // The loop keeps the order of mList.
                mSelectList.clear();
                for (MemberVo memberVo : mList) {
                    if (memberVo.isSelected()) {
                        mSelectList.add(memberVo);
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("member_vos", mSelectList);
                jumpToPage(EditCommentActivity.class, bundle);
                break;
        }
    }

    /**
     * Toggles based on the students' own selected flags, not on the checkbox. Example: with 3
     * students of which 2 are ticked, all three become ticked and the count becomes 3; a second
     * tap unticks all of them and sets the count to 0. An empty list counts as all selected, so
     * the result is count 0 and a disabled confirm button.
     */
    private void changeSelectAllStatus() {
        boolean isSelectAll = true;
        for (MemberVo memberVo : mList) {
            if (!memberVo.isSelected()) {
                isSelectAll = false;
                break;
            }
        }
        if (isSelectAll) {
            mSelectCount = 0;
            for (MemberVo memberVo : mList) {
                memberVo.setSelected(false);
            }
            mConfirmTv.setTextColor(getResources().getColor(R.color.white_50));
            mConfirmTv.setClickable(false);
        } else {
            mSelectCount = mList.size();
            for (MemberVo memberVo : mList) {
                memberVo.setSelected(true);
            }
            mConfirmTv.setTextColor(getResources().getColor(R.color.color_while));
            mConfirmTv.setClickable(true);
        }
        mAdapter.notifyDataSetChanged();
        mSelectCountTv.setText(String.format(getString(R.string.student_selected_count), mSelectCount));
    }

    /**
     * The result is not applied here; it is passed to onHandleMessage through sendMessage, and
     * that method updates the list and views.
     */
    @Override
    public void getActivityMemberSuccess(NetworkBean.ClassStudentResult results) {
        isQuerying = false;
        Message message = new Message();
        message.what = MSG_GET_MEMBER_LIST_SUCCESS;
        message.obj = results;
        sendMessage(message);
    }

    @Override
    public void getActivityMemberFailed(String errorMsg) {
        // A message equal to the token-error string clears the stored data for the saved user id.
        // A SQLException is only printed, and the failure is still posted below.
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            try {
                mManager.clearUserMessage(ColobuPreferences.getInstance()
                        .getLongKey("user_id"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        isQuerying = false;
        Message message = new Message();
        message.what = MSG_GET_MEMBER_LIST_FAILED;
        message.obj = errorMsg;
        sendMessage(message);
    }

    /**
     * BASE_MSG only gives a starting integer: SUCCESS is BASE_MSG + 1 and FAILED is BASE_MSG + 2,
     * so the two codes differ.
     */
    private static final int BASE_MSG = android.R.array.emailAddressTypes;
    private static final int MSG_GET_MEMBER_LIST_SUCCESS = BASE_MSG + 1;
    private static final int MSG_GET_MEMBER_LIST_FAILED = MSG_GET_MEMBER_LIST_SUCCESS + 1;

    /**
     * Both branches close an open pull header before anything else. The message is always passed
     * on to super afterwards, and its result is returned.
     */
    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_MEMBER_LIST_SUCCESS:
                hideLoading();
                // 取消下拉刷新
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }

                // 全部信息显示
                mList.clear();
                // A null result, null students or an empty array leaves mList empty after the
                // clear above.
                NetworkBean.ClassStudentResult memberResults = (NetworkBean.ClassStudentResult) msg.obj;
                if (memberResults != null && memberResults.students != null && memberResults.students.length > 0) {
                    mList.addAll(MemberMap.circleMemberMap(memberResults.students));
                }

                // The count is set to the list size and select-all is checked without reading each
                // student's flag. For example, 5 students give a count of 5 and an enabled confirm
                // button. 0 students give a count of 0 and a disabled button, but the box is still
                // checked.
                mSelectCount = mList.size();
                mSelectAllCb.setChecked(true);
                if (mList.size() > 0) {
                    mConfirmTv.setClickable(true);
                    mConfirmTv.setTextColor(getResources().getColor(R.color.color_while));
                } else {
                    mConfirmTv.setClickable(false);
                    mConfirmTv.setTextColor(getResources().getColor(R.color.white_50));
                }
                mSelectCountTv.setText(String.format(getString(R.string.student_selected_count), mSelectCount));
                mAdapter.notifyDataSetChanged();
                break;
            case MSG_GET_MEMBER_LIST_FAILED:
                hideLoading();

                // 取消下拉刷新
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                handlerErrorMsg((String) msg.obj);
                break;
        }
        return super.onHandleMessage(msg);
    }

    public ArrayList<MemberVo> getStudentList() {
        return mList;
    }

    /**
     * Static, and holds the activity through a WeakReference, so the handler given to the adapter
     * does not keep the activity alive. Every message must carry an Integer row position in obj.
     */
    static class SelectStudentActivityHandler extends Handler {
        private WeakReference<SelectStudentActivity> selectStudentActivityWeakReference;

        SelectStudentActivityHandler(SelectStudentActivity selectStudentActivity) {
            selectStudentActivityWeakReference = new WeakReference<>(selectStudentActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SelectStudentActivity selectStudentActivity = selectStudentActivityWeakReference.get();
            int position = (Integer) msg.obj;
            MemberVo memberVo = selectStudentActivity.getStudentList().get(position);
            switch (msg.what) {
                // The count is changed from the old flag before the flag is flipped. For example,
                // with count 3 a tap on a ticked student makes the count 2 and unticks that
                // student.
                case StudentAdapter.MSG_SELECT_BUTTON_CLICK:
                    // 切换该学生的选中状态
                    if (memberVo.isSelected()) {
                        selectStudentActivity.mSelectCount--;
                    } else {
                        selectStudentActivity.mSelectCount++;
                    }
                    selectStudentActivity.mSelectCountTv.setText(String.format(selectStudentActivity.getString(R.string.student_selected_count), selectStudentActivity.mSelectCount));
                    selectStudentActivity.getStudentList().get(position).setSelected(!memberVo.isSelected());
                    selectStudentActivity.mAdapter.notifyDataSetChanged();
                    // Confirm becomes clickable as soon as one student is ticked, and is dimmed
                    // and disabled when none are.
                    boolean isConfirmCanClick = false;
                    for (MemberVo member : selectStudentActivity.getStudentList()) {
                        if (member.isSelected()) {
                            isConfirmCanClick = true;
                            break;
                        }
                    }

                    if (isConfirmCanClick) {
                        // 有选中的学生时确认按钮可点击
                        selectStudentActivity.mConfirmTv.setClickable(true);
                        selectStudentActivity.mConfirmTv.setTextColor(selectStudentActivity.getResources().getColor(R.color.color_while));
                    } else {
                        // 设置确认按钮不可点击
                        selectStudentActivity.mConfirmTv.setClickable(false);
                        selectStudentActivity.mConfirmTv.setTextColor(selectStudentActivity.getResources().getColor(R.color.white_50));
                    }

                    // The select-all box mirrors whether every student is ticked; an empty list
                    // leaves it checked.
                    boolean isSelectAll = true;
                    for (MemberVo member : selectStudentActivity.getStudentList()) {
                        if (!member.isSelected()) {
                            isSelectAll = false;
                            break;
                        }
                    }
                    if (isSelectAll) {
                        selectStudentActivity.mSelectAllCb.setChecked(true);
                    } else {
                        selectStudentActivity.mSelectAllCb.setChecked(false);
                    }
                    break;
            }
        }
    }
}
