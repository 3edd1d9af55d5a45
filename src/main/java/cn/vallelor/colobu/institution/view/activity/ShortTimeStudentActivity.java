/*
 * Shows the students for a course, class and school, loaded through a presenter, and lets the user
 * filter them by name and tick them. The sign ids of the ticked students are then submitted as
 * attendance, and the screen closes on success. analyseIntent reads the ids from the intent
 * extras, initView builds the presenters, pull-to-refresh and adapter, and getData starts a query.
 * Presenter callbacks wrap their results in Messages that onHandleMessage applies to the views.
 * Row clicks come back from the adapter through ShortTimeStudentActivityHandler.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.presenter.BatchAttendancePresenter;
import cn.vallelor.colobu.institution.presenter.ShortTimeStudentPresenter;
import cn.vallelor.colobu.institution.util.InputMethodUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.adapter.ShortTimeStudentAdapter;
import cn.vallelor.colobu.institution.view.views.BatchAttendanceView;
import cn.vallelor.colobu.institution.view.views.ShortTimeStudentView;
import cn.vallelor.colobu.institution.vo.ShortTimeStudentVo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ShortTimeStudentActivity extends BaseActivity implements ShortTimeStudentView, BatchAttendanceView {
    private static final String TAG = ShortTimeStudentActivity.class.getSimpleName();
    /**
     * The three message codes are consecutive offsets from one base so that onHandleMessage can
     * tell them apart.
     */
    private static final int BASE_MSG = 0x1210000;
    private static final int MSG_GET_DATA_SUCCESS = 1 + BASE_MSG;
    private static final int MSG_GET_DATA_FAILED = 2 + BASE_MSG;
    private static final int MSG_ATTENDANCE_SUCCESS = 3 + BASE_MSG;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;
    @InjectView(R.id.et_search_student)
    EditText mSearchStudentEt;
    @InjectView(R.id.tv_cancel)
    TextView mCancelTv;
    @InjectView(R.id.rl_search)
    RelativeLayout mSearchRl;
    @InjectView(R.id.rv_student)
    RecyclerView mStudentRv;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrame;
    @InjectView(R.id.rl_no_data)
    RelativeLayout mNoDataRl;

    private ShortTimeStudentPresenter mPresenter;
    private BatchAttendancePresenter mAttendancePresenter;
    /**
     * mList holds the full query result, and mTempList holds the rows the adapter shows. They
     * share the same student objects, so a selection flag set through one list is seen through the
     * other.
     */
    private ArrayList<ShortTimeStudentVo> mList = new ArrayList<>();
    private ArrayList<ShortTimeStudentVo> mTempList = new ArrayList<>();
    private ShortTimeStudentAdapter mAdapter;
    private Long mCourseId;
    private Long mClassId;
    private Long mSchoolId;
    private long[] mStudentSelectId;
    /**
     * Set while a student query is in flight, so a pull-to-refresh does not start a second one.
     */
    private boolean isQuerying = false;
    private long mCurrentTimestamp;
    private long mOrgId;

    /**
     * Set only by a pull-to-refresh, so the refresh header is closed only after loads it started.
     */
    private boolean isRefresh = false;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before super.onCreate. getData runs after it, because getData needs
        // mPresenter from initView and the ids from analyseIntent.
        setContentView(R.layout.activity_short_time_student);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        getData();
    }

    @Override
    protected void analyseIntent() {
        super.analyseIntent();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getLong gives 0 for an absent key, so a missing id is boxed as 0 rather than
            // left null.
            mCourseId = bundle.getLong("course_id");
            mClassId = bundle.getLong("class_id");
            mSchoolId = bundle.getLong("school_id");
            if (bundle.containsKey("have_select_students")) {
                mStudentSelectId = bundle.getLongArray("have_select_students");
            }
            mCurrentTimestamp = bundle.getLong("bundle_timestamp");
            mOrgId = bundle.getLong("org_id");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mPresenter = new ShortTimeStudentPresenter(mContext, this);
        mAttendancePresenter = new BatchAttendancePresenter(this);
        mTitleTv.setText(getString(R.string.tv_add_students));
        mCompleteTv.setVisibility(View.VISIBLE);
        // The complete button starts dimmed and unclickable until at least one student is
        // selected.
        mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
        mCompleteTv.setClickable(false);


        final MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPtrFrame);

        mPtrFrame.setLoadingMinTime(1000);
        mPtrFrame.setDurationToCloseHeader(300);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                isRefresh = true;
                if (!isQuerying) {
                    getData();
                }
            }
        });
        mStudentRv.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mStudentRv.setLayoutManager(mLayoutManager);
        mAdapter = new ShortTimeStudentAdapter(mContext, mTempList, new ShortTimeStudentActivityHandler(this));
        mStudentRv.setAdapter(mAdapter);
        mSearchStudentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // With focus, the search box moves to the left edge and the cancel button appears.
                // Without focus, it is centred again and cancel is hidden.
                if (hasFocus) {
                    mCancelTv.setVisibility(View.VISIBLE);
                    mSearchStudentEt.setCursorVisible(true);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    mSearchStudentEt.setLayoutParams(lp);
                } else {
                    mCancelTv.setVisibility(View.GONE);
                    mSearchStudentEt.setCursorVisible(false);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    mSearchStudentEt.setLayoutParams(lp);
                }
            }
        });


        mSearchStudentEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one press filters once.
                // Returning false lets the EditText handle the key as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String name = mSearchStudentEt.getText().toString();
                    findStudent(name);
                    InputMethodUtil.getInstance().hideInputMethod(ShortTimeStudentActivity.this);
                }
                return false;
            }
        });
    }

    private void getData() {
        isQuerying = true;
        // Fetches the full student list for the course, class and school with an empty search
        // string. Filtering by name happens locally in findStudent.
        mPresenter.getShortTimeStudent(mCourseId, mClassId, mSchoolId, "");
    }

    @OnClick({R.id.tv_complete, R.id.iv_back, R.id.et_search_student, R.id.tv_cancel, R.id.rl_search, R.id.ptr_frame})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_complete:
                ArrayList<ShortTimeStudentVo> tempList = new ArrayList<>();
                // Only the visible rows are scanned. After a search, selected students hidden by
                // the filter are left out. For example, three shown rows with the first and third
                // ticked give a two-element id array.
                for (ShortTimeStudentVo shortTimeStudentVo : mTempList) {
                    if (shortTimeStudentVo.getSelect()) {
                        tempList.add(shortTimeStudentVo);
                    }
                }
                long[] studentIds = new long[tempList.size()];
                for (int i = 0; i < tempList.size(); i++) {
                    studentIds[i] = tempList.get(i).getStudentSignId();
                }
                mAttendancePresenter.attendanceStudent(mClassId, null, studentIds, mSchoolId, mCurrentTimestamp, 0, mOrgId, false);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                // Cancel restores the full list and clears every selection. Because mTempList now
                // holds the same objects as mList, the flags in mList are cleared too.
                mSearchStudentEt.clearFocus();
                mSearchStudentEt.setText("");
                mSearchStudentEt.setCursorVisible(false);
                mTempList.clear();
                mTempList.addAll(mList);
                for (ShortTimeStudentVo shortTimeStudentVo : mTempList) {
                    shortTimeStudentVo.setSelect(false);
                }
                mAdapter.notifyDataSetChanged();
                InputMethodUtil.getInstance().hideInputMethod(this);
                mCompleteTv.setClickable(false);
                mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
                break;
            case R.id.rl_search:
                break;
        }
    }

    private void findStudent(String key) {
        // An empty key leaves the list and selections as they are.
        if (!StringUtil.isEmpty(key)) {
            ArrayList<ShortTimeStudentVo> findList = new ArrayList<>();
            for (ShortTimeStudentVo shortTimeStudentVo : mList) {
                // Matching is a case-sensitive substring test. For example, the key "an" matches
                // "Dan" but not "Ann". Each match is also marked selected, so a search both
                // filters and ticks.
                if (shortTimeStudentVo.getStudentName().contains(key)) {
                    shortTimeStudentVo.setSelect(true);
                    findList.add(shortTimeStudentVo);

                }
            }
            mTempList.clear();
            mTempList.addAll(findList);
            mAdapter.notifyDataSetChanged();
            // The complete button is enabled whenever the search found anything, since every match
            // was just selected.
            if (!Utils.isCollectionEmpty(mTempList)) {
                mCompleteTv.setTextColor(getResources().getColor(R.color.color_while));
                mCompleteTv.setClickable(true);
            } else {
                mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
                mCompleteTv.setClickable(false);
                showToast("没有符合条件的学员");
            }
        }
    }

    /**
     * Returns the live list the adapter displays. The row handler indexes it by adapter position,
     * so it must not be replaced, only cleared and refilled.
     */
    public ArrayList<ShortTimeStudentVo> getStudentList() {
        return mTempList;
    }

    @Override
    public void getShortTimeStudentFailed(String errorMsg) {
        Message message = new Message();
        message.what = MSG_GET_DATA_FAILED;
        message.obj = errorMsg;
        // The error text travels as the message object and is read back in the MSG_GET_DATA_FAILED
        // case.
        sendMessage(message);
    }

    @Override
    public void getShortTimeStudentSuccess(ArrayList<ShortTimeStudentVo> students) {
        Message message = new Message();
        message.what = MSG_GET_DATA_SUCCESS;
        // The list is passed as the message object and copied into both mList and mTempList when
        // the message is handled.
        message.obj = students;
        sendMessage(message);
    }

    @Override
    public void getAttendanceInfoSuccess(NetworkBean.GetDayAttendanceResult result) {

    }

    @Override
    public void getAttendanceInfoFailed(String msg) {

    }

    @Override
    public void attendanceStudentSuccess(boolean isSuccess) {
        sendMessage(MSG_ATTENDANCE_SUCCESS);
    }

    @Override
    public void attendanceStudentFailed(String msg) {
        Message message = new Message();
        // An attendance failure reuses MSG_GET_DATA_FAILED, so it gets the same loading, refresh
        // and error handling as a failed query.
        message.what = MSG_GET_DATA_FAILED;
        message.obj = msg;
        sendMessage(message);
    }

    @Override
    public void deleteStudentSuccess() {

    }

    @Override
    public void getRemarkSuccess(String remark) {

    }

    @Override
    public void getRemarkFailed(String msg) {

    }

    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_DATA_SUCCESS:
                // Clearing isQuerying here lets the next pull-to-refresh start a query again.
                isQuerying = false;
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrame.refreshComplete();
                }
                mList.clear();
                mTempList.clear();
                // Both lists are filled from the same result, so they hold the same objects and
                // any earlier filter is dropped.
                mList.addAll((ArrayList<ShortTimeStudentVo>) msg.obj);
                mTempList.addAll((ArrayList<ShortTimeStudentVo>) msg.obj);
                hideLoading();
                mAdapter.notifyDataSetChanged();
                // After every load, the complete button is dimmed and made unclickable, whatever
                // selection flags the new rows carry.
                mCompleteTv.setClickable(false);
                mCompleteTv.setTextColor(getResources().getColor(R.color.white_50));
                // An empty result shows the no-data layout in place of the list.
                if (Utils.isCollectionEmpty(mList)) {
                    mNoDataRl.setVisibility(View.VISIBLE);
                    mStudentRv.setVisibility(View.GONE);
                } else {
                    mNoDataRl.setVisibility(View.GONE);
                    mStudentRv.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_ATTENDANCE_SUCCESS:
                hideLoading();
                finish();
                break;
            case MSG_GET_DATA_FAILED:
                hideLoading();
                // A failure also releases the query guard and the refresh header, so the user can
                // pull to retry.
                isQuerying = false;
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrame.refreshComplete();
                }
                handlerErrorMsg((String) msg.obj);
                break;
            default:
                break;
        }

        return super.onHandleMessage(msg);
    }

    /**
     * Receives row clicks from the adapter. It holds the activity only through a weak reference so
     * that the adapter's handler does not keep the activity alive.
     */
    static class ShortTimeStudentActivityHandler extends Handler {
        private WeakReference<ShortTimeStudentActivity> shortTimeStudentWeakReference;

        ShortTimeStudentActivityHandler(ShortTimeStudentActivity shortTimeStudentActivity) {
            shortTimeStudentWeakReference = new WeakReference<ShortTimeStudentActivity>(shortTimeStudentActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShortTimeStudentActivity shortTimeStudentActivity = shortTimeStudentWeakReference.get();
            // Every message is read as carrying an Integer row position into the displayed list
            // before its code is checked.
            int position = (int) msg.obj;
            final ShortTimeStudentVo shortTimeStudentVo = shortTimeStudentActivity.getStudentList().get(position);
            boolean isCompleteCanClick =false;
            switch (msg.what) {
                // item click from the adapter
                case ShortTimeStudentAdapter.MSG_ATTENDANCE_BUTTON_CLICK:
                    // Toggles the clicked row, then scans the displayed list. The complete button
                    // is enabled as soon as any shown row is selected, and disabled when none is.
                    shortTimeStudentVo.setSelect(!shortTimeStudentVo.getSelect());
                    shortTimeStudentActivity.mAdapter.notifyDataSetChanged();
                    for (ShortTimeStudentVo studentVo : shortTimeStudentActivity.getStudentList()) {
                        if (studentVo.getSelect()) {
                            isCompleteCanClick = true;
                            break;
                        }
                    }
                    if (isCompleteCanClick) {
                        shortTimeStudentActivity.mCompleteTv.setTextColor(shortTimeStudentActivity.getResources().getColor(R.color.color_while));
                        shortTimeStudentActivity.mCompleteTv.setClickable(true);
                    } else {
                        shortTimeStudentActivity.mCompleteTv.setTextColor(shortTimeStudentActivity.getResources().getColor(R.color.white_50));
                        shortTimeStudentActivity.mCompleteTv.setClickable(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
