/*
 * Shows one class's attendance for a single day: a list of regular students, a footer list of
 * added students, a date and count header, and a remark line. Data loads through
 * AttendanceDetailPresenter whenever the page resumes, refreshes, or a sign-in or delete succeeds.
 * The presenter's callbacks wrap each result in a Message, and onHandleMessage updates the lists
 * and texts from it. Taps in the two student adapters reach a weak-reference Handler, which
 * records which student was tapped and opens a bottom popup. From that popup the user can sign the
 * student in, cancel the sign-in, or open a page with more options.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.map.AttendanceMap;
import cn.vallelor.colobu.institution.presenter.AttendanceDetailPresenter;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.adapter.RecyclerWrapAdapter;
import cn.vallelor.colobu.institution.view.adapter.StudentAddAttendanceAdapter;
import cn.vallelor.colobu.institution.view.adapter.StudentAttendanceAdapter;
import cn.vallelor.colobu.institution.view.views.AttendanceDetailView;
import cn.vallelor.colobu.institution.vo.ClassAttendanceVo;
import cn.vallelor.colobu.institution.vo.StudentAttendanceVo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 学生考勤详情页面
 */
public class AttendanceDetailActivity extends BaseActivity implements AttendanceDetailView {

    /**
     * Each message code is BASE_MSG plus a small offset, so all seven codes differ from one
     * another and onHandleMessage can switch on them.
     */
    private static final int BASE_MSG = 0x1150000;           // 基础
    private static final int MSG_GET_ATTENDANCE_INFO_SUCCESS = BASE_MSG + 1;    // 获取学生上课信息成功
    private static final int MSG_GET_ATTENDANCE_INFO_FAILED = BASE_MSG + 2;    // 获取学生上课信息失败
    private static final int MSG_ATTENDANCE_STUDENT_SUCCESS = BASE_MSG + 3; // 签到操作成功
    private static final int MSG_ATTENDANCE_STUDENT_FAILED = BASE_MSG + 4;    // 签到操作失败
    private static final int MSG_DELETE_STUDENT_SUCCESS = BASE_MSG + 5;     // 删除零时班学生成功
    private static final int MSG_GET_REMARK_SUCCESS = BASE_MSG + 6;     // 获取备注成功
    private static final int MSG_GET_REMARK_FAILED = BASE_MSG + 7;     // 获取备注失败

    @InjectView(R.id.iv_back)
    ImageView mAvatarIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.rv_student_attendance)
    RecyclerView mAttendanceRv;

    private TextView mDateTv;                                                                   // 上课日期
    private LinearLayout mButtonll;                                                             // 按钮所在的布局
    private TextView mAttentionTv;                                                              // 通知家长
    private TextView mClassDetailTv;                                                            // 班级详情
    private TextView mRemarkTv;                                                                        // 备注
    private TextView mAttendanceAllTv;                                                          // 一键签到button
    private TextView mAttendanceCountTv;                                                        // 签到情况
    private RelativeLayout mAttendanceInfoRl;                                                   // 签到所在的viewGroup（为了求大小边距设置）
    private RelativeLayout mAttentionRl;                                                        // 通知家长所在的布局
    /**
     * The adapters receive this list object at construction, so it is refilled in place and never
     * reassigned.
     */
    private ArrayList<StudentAttendanceVo> mList = new ArrayList<>();                           // 学生列表
    private ArrayList<StudentAttendanceVo> mAddStudentList = new ArrayList<>();                 // 临时学生列表
    /**
     * Filled nowhere in this class.
     */
    private ArrayList<StudentAttendanceVo> mTempStudentList = new ArrayList<>();
    private ClassAttendanceVo mClassAttendanceVo;                                               // 班级对象Vo
    /**
     * Set from the tapped student's record when that student already has a status.
     */
    private String mCurrentAttendanceId;                                                        // 签到记录id
    private RecyclerWrapAdapter mAdapter;              // 学生列表的适配器
    private StudentAttendanceAdapter mAttendanceAdapter;
    private StudentAddAttendanceAdapter mAddStudentAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private long mCurrentTimestamp;                     // 当前显示的时间
    private TextView mAddTv;                            // 临时班级添加学生
    private RecyclerView mAddStudentRv;                 // 临时班学生列表
    private RelativeLayout mAddStudentRl;               // 添加学生的 button 所在的 框架
    private TextView mAddLabelTv;
    private ArrayList<View> mFootViews = new ArrayList<>();               // 尾布局
    private ArrayList<View> mHeadViews = new ArrayList<>();
    private AttendanceDetailPresenter mAttendanceDetailPresenter;
    private View mFootLineV;
    /**
     * True from the moment getData starts the requests until the student-attendance success or
     * failure message arrives; a pull-to-refresh during that window starts no new request.
     */
    private boolean isQuerying = false;                 // 是否正在请求进行中
    /**
     * Set when a pull-to-refresh begins, so the response handlers know to close the refresh
     * header.
     */
    private boolean isRefresh = false;
    private PopupWindow mPopupWindow;                   // 弹出pop
    private StudentAttendanceVo mCurrentStudentAttendanceVo;    // 当前点击的学生的Vo
    private int mOldStatus;                             // 当前签到状态
    /**
     * Status to request when the popup's attendance label is tapped: 0 if the student's status is
     * "1", otherwise 1.
     */
    private int mAttendanceToStatus;                    // 签到请求到的状态
    /**
     * Set to 0 for a tap in the regular list and to 1 for a tap in the added-student list; it
     * picks which id array the sign-in request fills.
     */
    private int mType;                                  // 零时班 还是 原班
    private int mPosition;
    private long mCurrentStudentId;
    private UIAdapter mUiAdapter;
    /**
     * Full remark text, kept untruncated so it can be passed to the edit page.
     */
    private String mRemark = "";
    private Boolean mMarkTimestamp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The UI adapter instance is fetched before the layout is set, because initView uses it
        // for margins and text sizes.
        mUiAdapter = UIAdapter.getInstance(this);
        setContentView(R.layout.activity_attendance_detail);
        ButterKnife.inject(this);
        // The base class's onCreate runs only after setContentView and inject, so the injected
        // fields are already filled by the time it runs.
        super.onCreate(savedInstanceState);
    }

    /**
     * @return void
     * @Description 解析Intent
     */
    @Override
    protected void analyseIntent() {
        // The class record is read from the static ConstantCode field rather than from the bundle,
        // and only when extras are present. Bundle.getLong gives 0 when "attendance_date" is
        // absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mClassAttendanceVo = ConstantCode.classAttendanceVo;
            mCurrentTimestamp = bundle.getLong("attendance_date"); // 这里是当天的时间戳
            if (bundle.containsKey("mark_timestamp")) {
                mMarkTimestamp = bundle.getBoolean("mark_timestamp");
            }
        }
    }

    /**
     * @return void
     * @Description 初始化View
     */
    @Override
    protected void initView() {
        mAttendanceDetailPresenter = new AttendanceDetailPresenter(this);
        String classNameHead = "";
        // A missing record or class name leaves the title head as an empty string.
        if (mClassAttendanceVo == null || mClassAttendanceVo.getClassName() == null) {
        } else {
            classNameHead = mClassAttendanceVo.getClassName();
        }
        String classNameApp = "";
        // For example, feeType 1 with class name "A" gives "A (按期)". Any other non-null feeType
        // gives "A (按课时)". The suffix is used only when courseId is non-null and non-zero.
        if (mClassAttendanceVo.getFeeType() != null) {
            if (mClassAttendanceVo.getFeeType() == 1) {
                classNameApp = "按期";
            } else {
                classNameApp = "按课时";
            }
            classNameApp = " (" + classNameApp + ")";
        }
        if (mClassAttendanceVo.getCourseId() == null || mClassAttendanceVo.getCourseId() == 0) { // 班级考勤
            mTitleTv.setText(classNameHead);
        } else { // 课程考勤
            mTitleTv.setText(classNameHead + classNameApp);
        }

        mCompleteTv.setVisibility(View.VISIBLE);
        mCompleteTv.setText("备注");

        // 下拉刷新设置
        MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPtrFrameLayout);
        // The refresh header stays at least 1000 ms and closes over 300 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(300);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list content is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // If a load is already in flight, no second one starts. Because isRefresh is now
                // true, the pending response closes the header when it arrives.
                if (!isQuerying) {
                    getData(true);
                }
            }
        });

        mAttendanceRv.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mAttendanceRv.setLayoutManager(mLayoutManager);

        // The footer and header are inflated with no parent; RecyclerWrapAdapter places them
        // around the student rows.
        View v = LayoutInflater.from(this).inflate(R.layout.attendance_detail_footer_view, null);
        mFootViews.add(v);
        View head = LayoutInflater.from(this).inflate(R.layout.attendance_header_view, null);
        mHeadViews.add(head);
        // The adapter gets a Handler that holds only a weak reference to this activity, and posts
        // button taps to it.
        mAttendanceAdapter = new StudentAttendanceAdapter(mContext, mList, new AttendanceActivityHandler(AttendanceDetailActivity.this));

        // Row order is the header at position 0, then mList, then the footer. The footer holds its
        // own RecyclerView for added students, which is why regular-student positions are shifted
        // by one in the Handler.
        mAdapter = new RecyclerWrapAdapter(mHeadViews, mFootViews, mAttendanceAdapter); // 既有添加button的item，同时又有正式学生的类型
        mAttendanceRv.setAdapter(mAdapter);

        // header view 初始化
        mDateTv = (TextView) head.findViewById(R.id.tv_date);
        mButtonll = (LinearLayout) head.findViewById(R.id.ll_button);
        mAttentionTv = (TextView) head.findViewById(R.id.tv_attention);
        mClassDetailTv = (TextView) head.findViewById(R.id.tv_class_detail);
        mAttentionRl = (RelativeLayout) head.findViewById(R.id.rl_attendance_button);
        mAttendanceInfoRl = (RelativeLayout) head.findViewById(R.id.rl_attendance_info);
        mAttendanceCountTv = (TextView) head.findViewById(R.id.tv_attendance_count);
        mAttendanceAllTv = (TextView) head.findViewById(R.id.tv_attendance_all);

        // foot view 初始化
        mAddStudentRl = (RelativeLayout) v.findViewById(R.id.rl_add_student);
        mAddLabelTv = (TextView) v.findViewById(R.id.tv_add_student);
        mAddTv = (TextView) v.findViewById(R.id.tv_add);
        mRemarkTv = (TextView) head.findViewById(R.id.tv_remark);
        // getCanShare alone decides whether the add-student row in the footer is shown.
        if (mClassAttendanceVo.getCanShare()) {
            mAddStudentRl.setVisibility(View.VISIBLE);
        } else {
            mAddStudentRl.setVisibility(View.GONE);
        }

        mFootLineV = v.findViewById(R.id.v_line_below_data);
        mAddStudentRv = (RecyclerView) v.findViewById(R.id.rv_short_time_student);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mAddStudentRv.setLayoutManager(layoutManager);
        mAddStudentAdapter = new StudentAddAttendanceAdapter(mContext, mAddStudentList, new AttendanceActivityHandler(AttendanceDetailActivity.this));
        mAddStudentRv.setAdapter(mAddStudentAdapter);

        //设置样式
        mUiAdapter.setMargin(mDateTv, -2, -2, 0, 60, 0, 0); // 时间的位置
        mUiAdapter.setMargin(mButtonll, -1, -2, 70, 32, 70, 0);
        mUiAdapter.setMargin(mRemarkTv, -2, -2, 0, 32, 0, 0);
        mUiAdapter.setMargin(mAttentionTv, 200, 70, 0, 0, 0, 0);
        mUiAdapter.setMargin(mClassDetailTv, 200, 70, 0, 0, 0, 0);
        mUiAdapter.setMargin(mAttendanceInfoRl, -1, 100, 0, 70, 0, 0); // 中间考勤状况的布局
        mUiAdapter.setMargin(mAttendanceCountTv, -2, -2, 30, 0, 0, 0); // 考勤${已考勤}人，未考
        mUiAdapter.setMargin(mAttendanceAllTv, -2, -2, 0, 0, 30, 0); // 一键签到
        mUiAdapter.setMargin(mAddStudentRl, -1, 100, 0, 0, 0, 0); // 添加学生行的样式
        mUiAdapter.setPadding(mAddStudentRl, 0, 0, 0, 0); // 添加学生行的样式
        mUiAdapter.setMargin(mAddLabelTv, -2, -1, 30, 0, 0, 0); // 临时班文字
        mUiAdapter.setMargin(mAddTv, -2, -1, 0, 0, 30, 0); // 临时班添加
        mUiAdapter.setTextSize(mDateTv, 28);
        mUiAdapter.setTextSize(mAttentionTv, 32);
        mUiAdapter.setTextSize(mClassDetailTv, 32);
        mUiAdapter.setTextSize(mAttendanceCountTv, 28);
        mUiAdapter.setTextSize(mAttendanceAllTv, 32);
        mUiAdapter.setTextSize(mAddTv, 32);
        mUiAdapter.setTextSize(mAddLabelTv, 32);

        // 通知家长
        mAttentionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPage(SendNoticeActivity.class);
            }
        });

        // Copied to a final local so the click listener below can read it.
        final String finalClassNameHead = classNameHead;
        mClassDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extra = new Bundle();
                // The class detail page receives the class id, the class type and the computed
                // name head, without the fee suffix.
                extra.putLong("activity_id", mClassAttendanceVo.getClassId());
                extra.putInt("activity_type", mClassAttendanceVo.getClassType());
                extra.putString("to_circle_type", "to_circle_type_org");
                extra.putString("class_name", finalClassNameHead);
                jumpToPage(KlassActivity.class, extra);
            }
        });

        // 跳往一键签到
        mAttendanceAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Students with no status are counted as the total minus signed-in, on-leave and
                // truant. For example, 20 − 15 − 3 − 2 = 0 shows the toast instead of opening
                // batch attendance.
                if ((mClassAttendanceVo.getStudentCount() - mClassAttendanceVo.getAttendanceCount() - mClassAttendanceVo.getOnLeaveCount() - mClassAttendanceVo.getTruantCount() == 0)) {
                    showToast("无未签到学员");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("class_attendance_vo", mClassAttendanceVo);
                    bundle.putLong("attendance_date", mCurrentTimestamp);
                    jumpToPage(BatchAttendanceActivity.class, bundle);
                }
            }
        });

        // Renders the day as year, month and day separated by the Chinese unit characters,
        // followed by the time range.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy'年'MM'月'dd'日'");
        if (StringUtil.isEmpty(mClassAttendanceVo.getBeginTime())
                || StringUtil.isEmpty(mClassAttendanceVo.getEndTime())) {
            // If either the begin or the end time is empty, the range is replaced by a "not set"
            // text.
            mDateTv.setText(DateUtil.getCurrentDay(mCurrentTimestamp, formater) + " " + "时间未设置");
        } else {
            mDateTv.setText(DateUtil.getCurrentDay(mCurrentTimestamp, formater) + " " + mClassAttendanceVo.getBeginTime() + "-" + mClassAttendanceVo.getEndTime());
        }

        mAddTv.setOnClickListener(new View.OnClickListener() { // 临时班添加学生
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("course_id", mClassAttendanceVo.getCourseId().intValue());
                bundle.putLong("class_id", mClassAttendanceVo.getClassId());
                bundle.putLong("school_id", mClassAttendanceVo.getSchoolId());
                // The ids of the students already added are sent along so the next page knows
                // them; the array is put only when the list is non-empty.
                if (!Utils.isCollectionEmpty(mAddStudentList)) {
                    long[] selectedArray = new long[mAddStudentList.size()];
                    for (int i = 0; i < mAddStudentList.size(); i++) {
                        selectedArray[i] = mAddStudentList.get(i).getStudentId();
                    }
                    bundle.putLongArray("have_select_students", selectedArray);
                }
                bundle.putLong("bundle_timestamp", mCurrentTimestamp);
                bundle.putLong("org_id", mClassAttendanceVo.getOrgId());
                jumpToPage(ShortTimeStudentActivity.class, bundle, false);
            }
        });
    }

    /**
     * @return void
     * @Description 请求学生签到信息和备注
     */
    private void getData(boolean isShowLoading) {
        // With no network, only the refresh header is closed and a message is shown; isQuerying
        // stays unchanged.
        if (!Utils.isNetworkConnected()) {
            if (isRefresh) {
                isRefresh = false;
                mPtrFrameLayout.refreshComplete();
            }
            showMessage(getResources().getString(R.string.error_no_network_connection));
        } else {
            // Two requests are started: the day's student attendance, looked up by timestamp,
            // school and class, and the remark, looked up by school id.
            isQuerying = true;
            mAttendanceDetailPresenter.getStudentAttendance(isShowLoading, mCurrentTimestamp, mClassAttendanceVo.getSchoolId(), mClassAttendanceVo.getClassId());
            mAttendanceDetailPresenter.getAttendanceRemark((long) mClassAttendanceVo.getSchoolId()); // 根据校区id查备注
        }
    }

    /**
     * Success here comes back as MSG_DELETE_STUDENT_SUCCESS, which reloads both lists.
     */
    private void deleteStudent(Long studentId) { // 删除临时班里面所添加的学生
        mAttendanceDetailPresenter.deleteAddStudent((long) mClassAttendanceVo.getSchoolId(), studentId);
    }

    @OnClick({R.id.iv_back, R.id.tv_complete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            // The edit page receives the full remark in mRemark, not the shortened text shown in
            // the header.
            case R.id.tv_complete:
                Bundle bundle = new Bundle();
                bundle.putLong("school_id", mClassAttendanceVo.getSchoolId());
                bundle.putString("attendance_remark", mRemark);
                jumpToPage(EditRemarkActivity.class, bundle);
                break;
        }
    }

    /**
     * Stores the student id for the popup's attendance click and shows the popup at the bottom
     * centre of rootView. A popup is built only when none exists. An existing popup just gets its
     * label swapped: state 1 shows the cancel text, any other value the sign-in text.
     */
    public void showAttendancePopupWindow(int state, long studentId) {
        mCurrentStudentId = studentId;
        if (mPopupWindow == null) {
            initAttendancePopupWindow(state);
        } else {
            TextView mAttendanceTv = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_attendance);
            if (state == 1) { // 已签到
                mAttendanceTv.setText(getResources().getString(R.string.tv_cancel_attendance));
            } else {
                mAttendanceTv.setText(getResources().getString(R.string.tv_attendance));
            }
        }
        mPopupWindow.showAtLocation((View) findViewById(R.id.rootView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * state is only used for the first label. Later calls update the label in
     * showAttendancePopupWindow while this popup still exists.
     */
    private void initAttendancePopupWindow(final int state) {
        View v = getLayoutInflater().inflate(R.layout.popup_attendance, null);
        TextView mCancelTv = (TextView) v.findViewById(R.id.tv_cancel);
        TextView mMoreTv = (TextView) v.findViewById(R.id.tv_more);
        final TextView mAttendanceTv = (TextView) v.findViewById(R.id.tv_attendance);

        // 分为已签到，还有未签到状态
        if (state == 1) {
            mAttendanceTv.setText(getResources().getString(R.string.tv_cancel_attendance));
        } else {
            mAttendanceTv.setText(getResources().getString(R.string.tv_attendance));
        }

        View blankV = v.findViewById(R.id.v_blank);    // 空白区域

        mMoreTv.setOnClickListener(new View.OnClickListener() { // 点击更多
            @Override
            public void onClick(View v) {
                dismissAttendancePopupWindow();
                Bundle bundle = new Bundle();
                bundle.putSerializable("class_attendance_vo", mClassAttendanceVo);
                bundle.putLong("attendance_date", mCurrentTimestamp);
                bundle.putSerializable("student_attendance_vo", mCurrentStudentAttendanceVo);
                // True when the tap came from the added-student list (mType 1).
                bundle.putBoolean("is_add_student", mType != 0);// 如果是校外人员则为true
                jumpToPage(AttendanceMoreActivity.class, bundle);
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() { // 点击取消
            @Override
            public void onClick(View v) {
                dismissAttendancePopupWindow();
            }
        });

        blankV.setOnClickListener(new View.OnClickListener() { // 点击空白处
            @Override
            public void onClick(View v) {
                dismissAttendancePopupWindow();
            }
        });

        mAttendanceTv.setOnClickListener(new View.OnClickListener() {// 点击签到 / 取消签到
            @Override
            public void onClick(View v) {
                // The label is disabled to stop a second submit. onDismiss clears mPopupWindow, so
                // the next popup is freshly built with a clickable label.
                mAttendanceTv.setClickable(false);
                dismissAttendancePopupWindow();
                // A regular student's id goes in the first array and an added student's in the
                // second. The status argument is 1 to sign in and 0 to cancel, and the boolean
                // matches it.
                if (mAttendanceToStatus == 1) {
                    if (mType == 0) {
                        mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{mCurrentStudentId}, new long[]{}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 1, mClassAttendanceVo.getOrgId(), true);
                    } else {
                        mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{}, new long[]{mCurrentStudentId}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 1, mClassAttendanceVo.getOrgId(), true);
                    }
                } else { // cancel
                    if (mType == 0) {
                        mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{mCurrentStudentId}, new long[]{}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 0, mClassAttendanceVo.getOrgId(), false);
                    } else {
                        mAttendanceDetailPresenter.attendanceStudent(mClassAttendanceVo.getClassId(), new long[]{}, new long[]{mCurrentStudentId}, mClassAttendanceVo.getSchoolId(), mCurrentTimestamp, 0, mClassAttendanceVo.getOrgId(), false);
                    }
                }

            }
        });

        mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.animationSlide); // 动画样式
        // Outside touches together with the background drawable below let a tap outside the popup
        // dismiss it.
        mPopupWindow.setOutsideTouchable(true); // 外面可点击
        mPopupWindow.setFocusable(true); // 拦截事件
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field makes the next showAttendancePopupWindow rebuild the popup
                // through initAttendancePopupWindow.
                mPopupWindow = null;
            }
        });
    }

    private void dismissAttendancePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * @return ArrayList<StudentAttendanceVo>  StudentAttendanceList
     * @Description StudentAttendanceList
     */
    public ArrayList<StudentAttendanceVo> getAttendanceList() {
        return mList;
    }


    /**
     * @return ArrayList<StudentAttendanceVo>  StudentAttendanceList
     * @Description StudentAttendanceList
     */
    public ArrayList<StudentAttendanceVo> getAddAttendanceList() {
        return mAddStudentList;
    }

    /**
     * Each presenter callback only wraps its result in a Message and hands it to sendMessage, so
     * the matching case in onHandleMessage does the view work.
     */
    @Override
    public void getAttendanceInfoSuccess(NetworkBean.GetDayAttendanceResult getDayAttendanceResult) {
        Message message = new Message();
        message.what = MSG_GET_ATTENDANCE_INFO_SUCCESS;
        message.obj = getDayAttendanceResult;
        sendMessage(message);
    }

    @Override
    public void getAttendanceInfoFailed(String errorMsg) {
        Message message = new Message();
        message.what = MSG_GET_ATTENDANCE_INFO_FAILED;
        message.obj = errorMsg;
        sendMessage(message);
    }

    /**
     * The returned attendance id is not used; the success message simply triggers a reload.
     */
    @Override
    public void attendanceStudentSuccess(String attendanceId) {

        sendMessage(MSG_ATTENDANCE_STUDENT_SUCCESS);
    }

    @Override
    public void attendanceStudentFailed(String errorMsg) {
        Message message = new Message();
        message.what = MSG_ATTENDANCE_STUDENT_FAILED;
        message.obj = errorMsg;
        sendMessage(message);
    }

    @Override
    public void deleteStudentSuccess() {
        sendMessage(MSG_DELETE_STUDENT_SUCCESS);
    }

    @Override
    public void addRemarkSuccess() { // 签到备注成功

    }

    /**
     * The failure is sent with the remark-failed code, so its text reaches handlerErrorMsg.
     */
    @Override
    public void addRemarkFailed(String errorMsg) { // 签到备注失败
        Message message = new Message();
        message.what = MSG_GET_REMARK_FAILED;
        message.obj = errorMsg;
        sendMessage(message);
    }

    @Override
    public void getRemarkSuccess(String remark) { // 获取备注成功
        Message message = new Message();
        message.what = MSG_GET_REMARK_SUCCESS;
        message.obj = remark;
        sendMessage(message);
    }

    @Override
    public void getRemarkFailed(String errorMsg) { // 获取备注失败

    }

    /**
     * Handles each result message and then returns whatever the base class returns for it.
     */
    @Override
    public boolean onHandleMessage(Message msg) {

        switch (msg.what) {
            case MSG_GET_ATTENDANCE_INFO_SUCCESS:
                // Clearing the flag allows the next pull-to-refresh to start a request.
                isQuerying = false;
                NetworkBean.GetDayAttendanceResult getDayAttendanceResult = (NetworkBean.GetDayAttendanceResult) msg.obj; // 获取学生上课信息
                ArrayList<StudentAttendanceVo> studentAttendanceVos = AttendanceMap.attendanceMap(getDayAttendanceResult);
                ArrayList<StudentAttendanceVo> tempStudents = AttendanceMap.attendanceTempMap(getDayAttendanceResult);
                // Both lists are emptied and refilled in place, so the adapters that hold these
                // same objects see the new rows once notified.
                mList.clear();
                mList.addAll(studentAttendanceVos);

                mAddStudentList.clear();
                mAddStudentList.addAll(tempStudents);

                // Counts come from whatever the static ConstantCode record holds at this point.
                // The headcount adds the added students, so for example 18 regular students plus 2
                // added students shows 20.
                if (ConstantCode.classAttendanceVo != null) { // 如果本地缓存不为空，则刷新数据
                    mClassAttendanceVo = ConstantCode.classAttendanceVo;
                    mAttendanceCountTv.setText(String.format(getResources().getString(R.string.text_attendance_count),
                            (mClassAttendanceVo.getStudentCount() + mAddStudentList.size()), mClassAttendanceVo.getAttendanceCount()
                            , mClassAttendanceVo.getOnLeaveCount(), mClassAttendanceVo.getTruantCount())); // 考勤${已考勤}人，未考
                }


                Log.e(AttendanceDetailActivity.class.getSimpleName(), "获取班级人数签到" + mAddStudentList.size());
                if (isRefresh) {
                    mPtrFrameLayout.refreshComplete();
                }
                Log.e(AttendanceDetailActivity.class.getSimpleName(), "签到人数" + mClassAttendanceVo.getAttendanceCount());
                hideLoading();
                // Notifying the wrap adapter redraws the header, the regular rows and the footer.
                // The added-student list sits inside the footer and has its own adapter, so that
                // adapter is notified too.
                mAdapter.notifyDataSetChanged();
                mAddStudentAdapter.notifyDataSetChanged();
                break;

            case MSG_GET_ATTENDANCE_INFO_FAILED: // 获取学生上课信息失败
                isQuerying = false;
                if (isRefresh) {
                    mPtrFrameLayout.refreshComplete();
                }
                hideLoading();
                handlerErrorMsg((String) msg.obj);
                break;

            case MSG_ATTENDANCE_STUDENT_SUCCESS: // 请求签到 / 取消签到成功
                // Reloads without the loading indicator so the new status appears.
                getData(false);
                break;

            // Only hides loading and shows the error; the lists keep their previous contents.
            case MSG_ATTENDANCE_STUDENT_FAILED: // 请求签到 / 取消签到失败
                hideLoading();
                showMessage((String) msg.obj);
                break;

            case MSG_DELETE_STUDENT_SUCCESS: // 删除临时班学生成功
                getData(true);
                break;

            case MSG_GET_REMARK_SUCCESS:
                String remark = (String) msg.obj;
                mRemark = remark;
                // An empty or null remark shows "备注: 无". Otherwise the text is shortened by
                // StringUtil.subStringByLength with length 10 before it is shown.
                if (TextUtils.isEmpty(remark)) {
                    remark = "备注: 无";
                } else {
                    remark = StringUtil.subStringByLength(remark, 10);
                    remark = "备注: " + remark;
                }
                mRemarkTv.setText(remark);
                break;

            case MSG_GET_REMARK_FAILED: // 备注请求失败
                handlerErrorMsg((String) msg.obj);
                break;


            default:
                break;
        }
        return super.onHandleMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the page comes back, so changes made on the pages it opens are picked
        // up. The count text is set at once from the static record, then set again when the
        // response arrives.
        getData(true);

        mAttendanceCountTv.setText(String.format(getResources().getString(R.string.text_attendance_count),
                (ConstantCode.classAttendanceVo.getStudentCount() + mAddStudentList.size()), ConstantCode.classAttendanceVo.getAttendanceCount()
                , ConstantCode.classAttendanceVo.getOnLeaveCount(), ConstantCode.classAttendanceVo.getTruantCount())); // 考勤${已考勤}人，未考
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep the activity
     * reachable. The activity is looked up again for each message.
     */
    static class AttendanceActivityHandler extends Handler {

        private WeakReference<AttendanceDetailActivity> attendanceDetailActivityWeakReference;

        AttendanceActivityHandler(AttendanceDetailActivity attendanceDetailActivity) {

            attendanceDetailActivityWeakReference = new WeakReference<>(attendanceDetailActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AttendanceDetailActivity attendanceDetailActivity = attendanceDetailActivityWeakReference.get();

            switch (msg.what) {
                case StudentAttendanceAdapter.MSG_ATTENDANCE_BUTTON_CLICK: // 点击展示签到状态

                    attendanceDetailActivity.mType = 0;

                    // msg.obj carries the tapped adapter position as an Integer.
                    int position = (int) msg.obj;
                    // The one header row shifts positions by one, so adapter position 3 maps to
                    // mList index 2.
                    StudentAttendanceVo studentAttendanceVo = attendanceDetailActivity.getAttendanceList().get(position - 1);
                    attendanceDetailActivity.mCurrentStudentAttendanceVo = attendanceDetailActivity.getAttendanceList().get(position - 1);
                    // An empty status counts as 0; any other status is parsed with
                    // Integer.parseInt.
                    attendanceDetailActivity.mOldStatus = (StringUtil.isEmpty(studentAttendanceVo.getAttendanceStatus())) ? 0 : Integer.parseInt(studentAttendanceVo.getAttendanceStatus());

                    if (!StringUtil.isEmpty(studentAttendanceVo.getAttendanceStatus())) {
                        int status = Integer.parseInt(studentAttendanceVo.getAttendanceStatus());
                        // Status 1 means already signed in, so the next request is a cancel (0);
                        // any other status leads to sign-in (1).
                        attendanceDetailActivity.mAttendanceToStatus = status == 1 ? 0 : 1;
                        attendanceDetailActivity.mCurrentAttendanceId = studentAttendanceVo.getId();
                        attendanceDetailActivity.showAttendancePopupWindow(status, studentAttendanceVo.getStudentId());
                    } else {
                        // With no status at all, the popup shows the sign-in label and the request
                        // will sign in.
                        attendanceDetailActivity.mAttendanceToStatus = 1;
                        attendanceDetailActivity.showAttendancePopupWindow(0, studentAttendanceVo.getStudentId());// 未签到为状态
                    }
                    break;

                case StudentAddAttendanceAdapter.MSG_ATTENDANCE_BUTTON_CLICK: // 点击添加的学生
                    attendanceDetailActivity.mType = 1;
                    int addPosition = (int) msg.obj;
                    // Added students sit in their own RecyclerView with no header row, so the
                    // adapter position is used as the index directly.
                    StudentAttendanceVo studentAddAttendanceVo = attendanceDetailActivity.getAddAttendanceList().get(addPosition);
                    attendanceDetailActivity.mCurrentStudentAttendanceVo = attendanceDetailActivity.getAddAttendanceList().get(addPosition);
                    attendanceDetailActivity.mOldStatus = (StringUtil.isEmpty(studentAddAttendanceVo.getAttendanceStatus())) ? 0 : Integer.parseInt(studentAddAttendanceVo.getAttendanceStatus());
                    if (!StringUtil.isEmpty(studentAddAttendanceVo.getAttendanceStatus())) {
                        int status = Integer.parseInt(studentAddAttendanceVo.getAttendanceStatus());
                        attendanceDetailActivity.mAttendanceToStatus = status == 1 ? 0 : 1;
                        attendanceDetailActivity.mCurrentAttendanceId = studentAddAttendanceVo.getId();
                        attendanceDetailActivity.showAttendancePopupWindow(status, studentAddAttendanceVo.getStudentId());
                    } else {
                        attendanceDetailActivity.mAttendanceToStatus = 1;
                        attendanceDetailActivity.showAttendancePopupWindow(0, studentAddAttendanceVo.getStudentId());// 未签到为状态
                    }
                    break;

                case StudentAddAttendanceAdapter.MSG_ATTENDANCE_DELETE_CLICK: //删除添加学生
                    // Only the student id is sent to the presenter; the list itself is refreshed
                    // by the reload that follows a successful delete.
                    int deletePosition = (int) msg.obj;
                    StudentAttendanceVo studentAttendanceDeleteVo = attendanceDetailActivity.getAddAttendanceList().get(deletePosition);
                    attendanceDetailActivity.deleteStudent(studentAttendanceDeleteVo.getStudentId());
                    attendanceDetailActivity.mPosition = deletePosition;
                    break;

                default:
                    break;
            }
        }
    }
}
