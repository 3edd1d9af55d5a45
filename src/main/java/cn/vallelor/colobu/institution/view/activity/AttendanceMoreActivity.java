/*
 * Shows and edits one student's attendance for one class session. analyseIntent takes the student
 * record from the intent extras and the class record from the shared
 * ConstantCode.classAttendanceVo, and initView fills a header above the student's attendance
 * records. Each button click stores the current status in mOldStatus and the requested one in
 * mChangeToStatus, then asks AttendanceDetailPresenter to apply it. The presenter callbacks wrap
 * the result in a Message, and onHandleMessage then updates the labels and the shared class
 * counters and prepends a new record. mChangeToStatus must be set before each presenter call,
 * because the handler reads it only when the result arrives.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.presenter.AttendanceDetailPresenter;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.adapter.AttendanceRecordAdapter;
import cn.vallelor.colobu.institution.view.adapter.RecyclerWrapAdapter;
import cn.vallelor.colobu.institution.view.views.AttendanceDetailView;
import cn.vallelor.colobu.institution.vo.AttendanceRecordVo;
import cn.vallelor.colobu.institution.vo.ClassAttendanceVo;
import cn.vallelor.colobu.institution.vo.StudentAttendanceVo;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AttendanceMoreActivity extends BaseActivity implements AttendanceDetailView {
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_name)
    TextView mStudentNameTv;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.rv_attendance)
    RecyclerView mAttendanceRv;
    /**
     * These views sit in the separately inflated header, are looked up in initView from mHeadView
     * and are not injected.
     */
    private TextView mNameTv, mDateTv, mAttendanceTv, mOnLeaveTv, mTruantTv, mAddClassTv, mWasteCountTv, mRecordTv;
    private CheckBox mAddClassCb;
    private RecyclerView.LayoutManager mLayoutManager;
    private AttendanceRecordAdapter mRecordAdapter;
    private RecyclerWrapAdapter mAdapter;
    private UIAdapter mUiAdapter;
    private LinearLayout mButtonLl;
    private RelativeLayout mAddClassRl;
    /**
     * Backs the record adapter. initView fills it from the student record, and each successful
     * change inserts at index 0, so the newest entry comes first.
     */
    private ArrayList<AttendanceRecordVo> mList = new ArrayList<AttendanceRecordVo>();
    private AttendanceDetailPresenter mAttendanceDetailPresenter;
    /**
     * Display label of the current status, set by the status switches in initView and
     * onHandleMessage. The attendance button text and the checkbox listener compare against it.
     */
    private String mStatus = "";
    private StudentAttendanceVo mStudentAttendanceVo;
    private long orgId;
    private ClassAttendanceVo mClassAttendanceVo;
    private long mCurrentTimestamp;
    /**
     * One-element lists handed to RecyclerWrapAdapter as its header and footer views.
     */
    private ArrayList<View> mFootViews = new ArrayList<View>();
    private ArrayList<View> mHeadViews = new ArrayList<View>();
    /**
     * Status code requested by the last click, as a string from 0 to 3. onHandleMessage applies it
     * and parses it into the new record.
     */
    private String mChangeToStatus = "0";
    /**
     * Message codes for the presenter results; the success and failure codes differ by one.
     */
    private static final int BASE_MSG = 0x01150000;
    private static final int MSG_ATTENDANCE_STUDENT_SUCCESS = BASE_MSG + 0x0008;
    private static final int MSG_ATTENDANCE_STUDENT_FAILED = BASE_MSG + 0x0009;
    /**
     * A null or empty value means no previous status, and the success handler then lowers no
     * counter.
     */
    private String mOldStatus;   //未修改之前的状态
    /**
     * When true, every presenter call puts the student id in the second id array instead of the
     * first, and clicking the name opens nothing.
     */
    private Boolean mIsAddStudent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mUiAdapter = UIAdapter.getInstance(this);
        setContentView(R.layout.activity_attendance_more);
        // Views are bound before super.onCreate, so whatever the base class runs there already
        // finds the injected fields.
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        getData();
    }


    @Override
    protected void analyseIntent() {
        // Only the date, the student record and the flag come from the extras. The class record is
        // the shared ConstantCode.classAttendanceVo, the same object whose counters
        // onHandleMessage changes. initView reads both records without a null check, so the extras
        // must carry student_attendance_vo.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mClassAttendanceVo = ConstantCode.classAttendanceVo;
            mCurrentTimestamp = mBundle.getLong("attendance_date");
            mStudentAttendanceVo = (StudentAttendanceVo) mBundle.getSerializable("student_attendance_vo");
            // An empty or null status is taken as 0.
            mOldStatus = StringUtil.isEmpty(mStudentAttendanceVo.getAttendanceStatus()) ? "0" : mStudentAttendanceVo.getAttendanceStatus();
            mIsAddStudent = mBundle.getBoolean("is_add_student");
        }
    }

    @Override
    protected void initView() {
        // The presenter reports back through the AttendanceDetailView callbacks at the end of this
        // class.
        mAttendanceDetailPresenter = new AttendanceDetailPresenter(this);
        MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPtrFrameLayout);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(300);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // checkCanDoRefresh always returns false, so a pull never starts a refresh and
        // onRefreshBegin has nothing to do.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return false;
            }
        });
        mAttendanceRv.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mAttendanceRv.setLayoutManager(mLayoutManager);
        // The header and footer are inflated with a null parent and wrapped around the record rows
        // by RecyclerWrapAdapter.
        View mFootView = LayoutInflater.from(this).inflate(R.layout.attendance_footer_view, null);
        mFootViews.add(mFootView);
        View mHeadView = LayoutInflater.from(this).inflate(R.layout.record_header_view, null);
        mHeadViews.add(mHeadView);
        // True only when the fee type is exactly 2; a null fee type gives false.
        Boolean isWasteShow = mClassAttendanceVo.getFeeType() != null && 2 == mClassAttendanceVo.getFeeType() ? true : false;
        mRecordAdapter = new AttendanceRecordAdapter(mContext, mList,isWasteShow);
        mAdapter = new RecyclerWrapAdapter(mHeadViews, mFootViews, mRecordAdapter);
        mAttendanceRv.setAdapter(mAdapter);
        // These lookups search the inflated header rather than the activity content, which is why
        // they are not injected.
        mDateTv = (TextView) mHeadView.findViewById(R.id.tv_date);
        mNameTv = (TextView) mHeadView.findViewById(R.id.tv_name);
        mButtonLl = (LinearLayout) mHeadView.findViewById(R.id.ll_button);
        mAttendanceTv = (TextView) mHeadView.findViewById(R.id.tv_attendance);
        mOnLeaveTv = (TextView) mHeadView.findViewById(R.id.tv_on_leave);
        mTruantTv = (TextView) mHeadView.findViewById(R.id.tv_truant);
        mAddClassRl = (RelativeLayout) mHeadView.findViewById(R.id.rl_add_class);
        mAddClassTv = (TextView) mHeadView.findViewById(R.id.tv_add_class);
        mWasteCountTv = (TextView) mHeadView.findViewById(R.id.tv_waste_count);
        mAddClassCb = (CheckBox) mHeadView.findViewById(R.id.cb_add_class);
        mRecordTv = (TextView) mHeadView.findViewById(R.id.tv_record);


        // The -1 and -2 arguments are the values of Android's MATCH_PARENT and WRAP_CONTENT
        // constants.
        mUiAdapter.setMargin(mDateTv, -2, -2, 0, 60, 0, 0);
        mUiAdapter.setMargin(mNameTv, -2, -2, 0, 30, 0, 0);
        mUiAdapter.setMargin(mButtonLl, -1, -2, 30, 40, 30, 30);
        mUiAdapter.setMargin(mAddClassRl, -1, 150, 0, 0, 0, 0);
        mUiAdapter.setMargin(mAddClassTv, -2, -2, 30, 25, 0, 0);
        mUiAdapter.setMargin(mAddClassCb, -2, -2, 0, 15, 30, 0);
        mUiAdapter.setMargin(mWasteCountTv, -2, -2, 30, 25, 0, 0);
        mUiAdapter.setMargin(mRecordTv, -2, -2, 30, 30, 0, 30);
        mUiAdapter.setTextSize(mDateTv, 28);
        mUiAdapter.setTextSize(mNameTv, 28);
        mUiAdapter.setTextSize(mAttendanceTv, 32);
        mUiAdapter.setTextSize(mOnLeaveTv, 32);
        mUiAdapter.setTextSize(mTruantTv, 32);
        mUiAdapter.setTextSize(mAddClassTv, 32);
        mUiAdapter.setTextSize(mRecordTv, 24);
        mUiAdapter.setTextSize(mWasteCountTv, 26);

        // Opens the student's record page with id, name and class name, but only for a student who
        // was not added.
        mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsAddStudent) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("student_id", mStudentAttendanceVo.getStudentId());
                    bundle.putString("student_name", mStudentAttendanceVo.getStudentName());
                    bundle.putString("class_name", mClassAttendanceVo.getClassName());
                    jumpToPage(AttendanceRecordActivity.class, bundle);
                }
            }
        });


        // Maps the incoming status code to mStatus, the count text and the checkbox. Empty, 0 and
        // unknown codes give count 0 and hide the checkbox, 1 gives count 1, and 2 or 3 show the
        // checkbox unchecked. For example, status 3 shows count 0 with a visible, unchecked box.
        if (StringUtil.isEmpty(mStudentAttendanceVo.getAttendanceStatus())) {
            mStatus = "未签到";
            mAddClassCb.setVisibility(View.INVISIBLE);
            mWasteCountTv.setText(String.format(getString(R.string.tv_class_count), 0));
        } else {
            switch (mStudentAttendanceVo.getAttendanceStatus()) {
                case "0":
                    mStatus = "未签到";
                    mWasteCountTv.setText(String.format(getString(R.string.tv_class_count), 0));
                    mAddClassCb.setVisibility(View.INVISIBLE);
                    break;
                case "1":
                    mStatus = "已签到";
                    mWasteCountTv.setText(String.format(getString(R.string.tv_class_count), 1));
                    mAddClassCb.setVisibility(View.INVISIBLE);
                    break;
                case "2":
                    mStatus = "请假";
                    mWasteCountTv.setText(String.format(getString(R.string.tv_class_count), 0));
                    mAddClassCb.setVisibility(View.VISIBLE);
                    mAddClassCb.setChecked(false);
                    break;
                case "3":
                    mStatus = "旷课";
                    mWasteCountTv.setText(String.format(getString(R.string.tv_class_count), 0));
                    mAddClassCb.setVisibility(View.VISIBLE);
                    mAddClassCb.setChecked(false);
                    break;
                default:
                    mStatus = "未签到";
                    mWasteCountTv.setText(String.format(getString(R.string.tv_class_count), 0));
                    mAddClassCb.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        // The header shows the name with the status label in parentheses, and the title bar shows
        // the name alone.
        mNameTv.setText(mStudentAttendanceVo.getStudentName() + "(" + mStatus + ")");
        mStudentNameTv.setText(mStudentAttendanceVo.getStudentName());
        String className = "";
        String type = "";
        if (mClassAttendanceVo.getClassName() == null) {
            className = "";
        } else {
            className = mClassAttendanceVo.getClassName();
        }
        // Fee type 1 hides the add-class row and 2 shows it. Null hides it, and any other value
        // leaves the layout's own visibility. For fee type 2 a non-null record period overrides
        // the unchecked state set by the switch above, so this block has to follow it.
        if (mClassAttendanceVo.getFeeType() != null) {
            if (mClassAttendanceVo.getFeeType() == 1) {
                type = " (按期)";
                mAddClassRl.setVisibility(View.GONE);

            } else if (mClassAttendanceVo.getFeeType() == 2) {
                type = " (按课时)";
                mAddClassRl.setVisibility(View.VISIBLE);
                if (mStudentAttendanceVo.getRecordPeriod() != null) {
                    mAddClassCb.setChecked(mStudentAttendanceVo.getRecordPeriod());
                }
            }
        }else{
            mAddClassRl.setVisibility(View.GONE);
        }
        // The fee-type suffix is only added when the course id is non-null and non-zero.
        if (mClassAttendanceVo.getCourseId() != null && mClassAttendanceVo.getCourseId() != 0) {
            mTitleTv.setText(className + type);
        } else {
            mTitleTv.setText(className);
        }
        // The quoted characters are literals, so the pattern gives year, month and day with those
        // characters placed after each part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy'年'MM'月'dd'日'");
        if (!StringUtil.isEmpty(mClassAttendanceVo.getBeginTime()) && !StringUtil.isEmpty(mClassAttendanceVo.getEndTime())) {
            mDateTv.setText(DateUtil.getCurrentDay(mCurrentTimestamp, sdf) + " " + mClassAttendanceVo.getBeginTime() + "-" + mClassAttendanceVo.getEndTime());
        } else {
            mDateTv.setText(DateUtil.getCurrentDay(mCurrentTimestamp, sdf) + " 时间未设置");
        }
        // The button text follows the same test its click listener makes: status 1 shows the
        // cancel text and anything else the sign-in text.
        if (mStatus.equals("已签到")) {
            mAttendanceTv.setText(getString(R.string.tv_cancel_attendance));
        } else {
            mAttendanceTv.setText(getString(R.string.tv_attendance));
        }
        // Copies the student's existing records once; an empty or null list leaves mList empty.
        if (!Utils.isCollectionEmpty(mStudentAttendanceVo.getAttendanceRecordVoArrayList()))
            mList.addAll(mStudentAttendanceVo.getAttendanceRecordVoArrayList());

        mAdapter.notifyDataSetChanged();


        // Requests status 2 unless the student already has it, clearing the checkbox first and
        // sending false as the last flag. mOldStatus is the raw status here, so it can be null,
        // and onHandleMessage then lowers no counter.
        mOnLeaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(mStudentAttendanceVo.getAttendanceStatus()) && mStudentAttendanceVo.getAttendanceStatus().equals("2")) {
                    showToast("该学生已经是请假状态");
                } else {
                    mAddClassCb.setChecked(false);
                    mOldStatus = mStudentAttendanceVo.getAttendanceStatus();
                    mChangeToStatus = "2";
                    // An added student's id goes into the second array and the first stays empty;
                    // otherwise the roles swap. Every presenter call below follows this split.
                    if (mIsAddStudent) {
                        mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{}, new long[]{mStudentAttendanceVo.getStudentId()}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 2, mClassAttendanceVo.getOrgId(), false);
                    } else {
                        mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{mStudentAttendanceVo.getStudentId()}, new long[]{}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 2, mClassAttendanceVo.getOrgId(), false);
                    }
                }
            }
        });

        // Same flow as the status 2 button, but it requests status 3 and shows a different toast.
        mTruantTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(mStudentAttendanceVo.getAttendanceStatus()) && mStudentAttendanceVo.getAttendanceStatus().equals("3")) {
                    showToast("该学生已经是旷课状态");
                } else {
                    mAddClassCb.setChecked(false);
                    mOldStatus = mStudentAttendanceVo.getAttendanceStatus();
                    mChangeToStatus = "3";
                    if (mIsAddStudent) {
                        mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{}, new long[]{mStudentAttendanceVo.getStudentId()}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 3, mClassAttendanceVo.getOrgId(), false);
                    } else {
                        mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{mStudentAttendanceVo.getStudentId()}, new long[]{}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 3, mClassAttendanceVo.getOrgId(), false);
                    }
                }
            }
        });

        // Toggles sign-in. An empty status or any status other than 1 requests 1 with flag true,
        // and status 1 requests 0 with flag false. Example: from status 2 it requests 1, and on
        // success onHandleMessage lowers onLeaveCount by one and raises attendanceCount by one.
        mAttendanceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here a null status is stored as 0, unlike in the status 2 and 3 listeners.
                mOldStatus = mStudentAttendanceVo.getAttendanceStatus() == null ? "0" : mStudentAttendanceVo.getAttendanceStatus();
                if (StringUtil.isEmpty(mStudentAttendanceVo.getAttendanceStatus())) {
                    mChangeToStatus = "1";
                    if (mIsAddStudent) {
                        mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{}, new long[]{mStudentAttendanceVo.getStudentId()}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 1, mClassAttendanceVo.getOrgId(), true);
                    } else {
                        mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{mStudentAttendanceVo.getStudentId()}, new long[]{}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 1, mClassAttendanceVo.getOrgId(), true);
                    }
                } else {
                    if (mStudentAttendanceVo.getAttendanceStatus().equals("1")) {
                        mChangeToStatus = "0";
                        if (mIsAddStudent) {
                            mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{}, new long[]{mStudentAttendanceVo.getStudentId()}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 0, mClassAttendanceVo.getOrgId(), false);
                        } else {
                            mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{mStudentAttendanceVo.getStudentId()}, new long[]{}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 0, mClassAttendanceVo.getOrgId(), false);
                        }
                    } else {
                        mChangeToStatus = "1";
                        if (mIsAddStudent) {
                            mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{}, new long[]{mStudentAttendanceVo.getStudentId()}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 1, mClassAttendanceVo.getOrgId(), true);
                        } else {
                            mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{mStudentAttendanceVo.getStudentId()}, new long[]{}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 1, mClassAttendanceVo.getOrgId(), true);
                        }
                    }
                }
            }
        });

        // A CheckBox toggles before its click listener runs, so isChecked already holds the new
        // state. The click re-sends the current status 2 or 3 with that state as the flag, and for
        // any other label nothing is sent.
        mAddClassCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOldStatus = mStudentAttendanceVo.getAttendanceStatus();
                if (mStatus.equals("请假")) {
                    mChangeToStatus = "2";
                    if (mIsAddStudent) {
                        mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{}, new long[]{mStudentAttendanceVo.getStudentId()}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 2, mClassAttendanceVo.getOrgId(), mAddClassCb.isChecked());
                    } else {
                        mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{mStudentAttendanceVo.getStudentId()}, new long[]{}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 2, mClassAttendanceVo.getOrgId(), mAddClassCb.isChecked());
                    }
                } else if (mStatus.equals("旷课")) {
                    mChangeToStatus = "3";
                    if (mIsAddStudent) {
                        mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{}, new long[]{mStudentAttendanceVo.getStudentId()}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 3, mClassAttendanceVo.getOrgId(), mAddClassCb.isChecked());
                    } else {
                        mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{mStudentAttendanceVo.getStudentId()}, new long[]{}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 3, mClassAttendanceVo.getOrgId(), mAddClassCb.isChecked());
                    }
                }
            }
        });

    }

    /**
     * Only the back icon reaches this method, through the injector's debouncing listener.
     */
    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getData() {
    }



    /**
     * On success, applies mChangeToStatus to the labels, the student record and the shared class
     * counters, then adds a new record to the list. On failure it hides the loading state and
     * shows the error text. Both paths then return the base handler's result.
     */
    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            //签到操作
            case MSG_ATTENDANCE_STUDENT_SUCCESS: {
                hideLoading();
                showToast("操作成功");
                // Counters move by comparing the old and new codes: the old code's counter drops
                // by one and the new code's rises by one. Example: old 2 and new 3 lowers
                // onLeaveCount and raises truantCount, while old 3 and new 3 changes nothing.
                switch (mChangeToStatus) {
                    // Status 0 has no counter of its own, so the only change is a drop in
                    // attendanceCount when the old code was 1.
                    case "0":
                        mStatus = "未签到";
                        mStudentAttendanceVo.setAttendanceStatus("0");
                        mAttendanceTv.setText("签到");
                        if (!StringUtil.isEmpty(mOldStatus) && mOldStatus.equals("1")) {
                            ConstantCode.classAttendanceVo.setAttendanceCount(ConstantCode.classAttendanceVo.getAttendanceCount() - 1);
                        }
                        mWasteCountTv.setText(String.format(getString(R.string.tv_class_count), 0));
                        mAddClassCb.setVisibility(View.INVISIBLE);
                        break;
                    case "1":
                        mStatus = "已签到";
                        mStudentAttendanceVo.setAttendanceStatus("1");
                        mAttendanceTv.setText("取消签到");
                        if (!StringUtil.isEmpty(mOldStatus)) {
                            if (mOldStatus.equals("2")) {
                                ConstantCode.classAttendanceVo.setOnLeaveCount(ConstantCode.classAttendanceVo.getOnLeaveCount() - 1);
                            } else if (mOldStatus.equals("3")) {
                                ConstantCode.classAttendanceVo.setTruantCount(ConstantCode.classAttendanceVo.getTruantCount() - 1);
                            }
                        }
                        // Raised without checking the old code, because the attendance button only
                        // requests 1 when the status is not already 1.
                        ConstantCode.classAttendanceVo.setAttendanceCount(ConstantCode.classAttendanceVo.getAttendanceCount() + 1);
                        mWasteCountTv.setText(String.format(getString(R.string.tv_class_count), 1));
                        mAddClassCb.setVisibility(View.INVISIBLE);
                        break;
                    case "2":
                        mStatus = "请假";
                        mStudentAttendanceVo.setAttendanceStatus("2");
                        mAttendanceTv.setText("签到");
                        if (!StringUtil.isEmpty(mOldStatus)) {
                            if (mOldStatus.equals("1")) {
                                ConstantCode.classAttendanceVo.setAttendanceCount(ConstantCode.classAttendanceVo.getAttendanceCount() - 1);
                            } else if (mOldStatus.equals("3")) {
                                ConstantCode.classAttendanceVo.setTruantCount(ConstantCode.classAttendanceVo.getTruantCount() - 1);
                            }
                        }
                        // A null or empty old status still counts as a change, since equals is
                        // called on the literal.
                        if (!"2".equals(mOldStatus)) {
                            ConstantCode.classAttendanceVo.setOnLeaveCount(ConstantCode.classAttendanceVo.getOnLeaveCount() + 1);
                        }
                        // The count text follows the checkbox, which the status 2 and 3 buttons
                        // clear before sending.
                        mAddClassCb.setVisibility(View.VISIBLE);
                        if (mAddClassCb.isChecked()) {
                            mWasteCountTv.setText(String.format(getString(R.string.tv_class_count), 1));
                        } else {
                            mWasteCountTv.setText(String.format(getString(R.string.tv_class_count), 0));
                        }
                        break;
                    case "3":
                        mStatus = "旷课";
                        mStudentAttendanceVo.setAttendanceStatus("3");
                        mAttendanceTv.setText("签到");
                        if (!StringUtil.isEmpty(mOldStatus)) {
                            if (mOldStatus.equals("1")) {
                                ConstantCode.classAttendanceVo.setAttendanceCount(ConstantCode.classAttendanceVo.getAttendanceCount() - 1);
                            } else if (mOldStatus.equals("2")) {
                                ConstantCode.classAttendanceVo.setOnLeaveCount(ConstantCode.classAttendanceVo.getOnLeaveCount() - 1);
                            }
                        }
                        if (!"3".equals(mOldStatus)) {
                            ConstantCode.classAttendanceVo.setTruantCount(ConstantCode.classAttendanceVo.getTruantCount() + 1);
                        }
                        mAddClassCb.setVisibility(View.VISIBLE);
                        if (mAddClassCb.isChecked()) {
                            mWasteCountTv.setText(String.format(getString(R.string.tv_class_count), 1));
                        } else {
                            mWasteCountTv.setText(String.format(getString(R.string.tv_class_count), 0));
                        }
                        break;
                    default:
                        break;
                }

                mNameTv.setText(mStudentAttendanceVo.getStudentName() + "(" + mStatus + ")");
                AttendanceRecordVo attendanceRecordVo = new AttendanceRecordVo();
                // The teacher name is the string the presenter passed to attendanceStudentSuccess.
                attendanceRecordVo.setTeacherName((String) msg.obj);
                attendanceRecordVo.setCreateTime(System.currentTimeMillis());

                // The listeners only ever set mChangeToStatus to 0, 1, 2 or 3, so parseInt always
                // gets a single digit.
                attendanceRecordVo.setAttendanceStatus(Integer.parseInt(mChangeToStatus));
                // The record period is set only for fee type 2: the checkbox state for codes 2 and
                // 3, true for 1 and false for 0. These are the same values the presenter calls
                // sent as their last flag.
                if(mClassAttendanceVo.getFeeType() != null && 2 == mClassAttendanceVo.getFeeType()){
                    if (mChangeToStatus.equals("2") || mChangeToStatus.equals("3")) {
                        attendanceRecordVo.setRecordPeriod(mAddClassCb.isChecked());
                    } else if (mChangeToStatus.equals("1")) {
                        attendanceRecordVo.setRecordPeriod(true);
                    } else if (mChangeToStatus.equals("0")) {
                        attendanceRecordVo.setRecordPeriod(false);
                    }
                }
                // Inserted at the head so the latest change is listed first. Notifying the wrapper
                // adapter refreshes the list.
                mList.add(0, attendanceRecordVo);
                mAdapter.notifyDataSetChanged();
            }
            break;
            case MSG_ATTENDANCE_STUDENT_FAILED:
                hideLoading();
                // handlerErrorMsg gets the text the presenter passed to attendanceStudentFailed.
                handlerErrorMsg((String) msg.obj);
                break;
        }
        return super.onHandleMessage(msg);
    }


    @Override
    public void getAttendanceInfoSuccess(NetworkBean.GetDayAttendanceResult result) {

    }

    @Override
    public void getAttendanceInfoFailed(String errorMsg) {

    }

    @Override
    public void attendanceStudentSuccess(String name) {

        // Hands the result to onHandleMessage as a Message carrying the name, so all label,
        // counter and list changes happen there rather than in this callback.
        Message msg = new Message();
        msg.what = MSG_ATTENDANCE_STUDENT_SUCCESS;
        msg.obj = name;
        sendMessage(msg);
    }

    @Override
    public void attendanceStudentFailed(String errorMsg) {
        // Takes the same route as the success callback, with the error text as the message object.
        Message msg = new Message();
        msg.what = MSG_ATTENDANCE_STUDENT_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public void deleteStudentSuccess() {

    }

    @Override
    public void addRemarkSuccess() {

    }

    @Override
    public void addRemarkFailed(String errorMsg) {

    }

    @Override
    public void getRemarkSuccess(String remark) {

    }

    @Override
    public void getRemarkFailed(String errorMsg) {

    }

}
