/*
 * Shows one class's student attendance for a single day and lets the user select students, all at
 * once or one by one, and sign them in together. Rows sit in two lists, class students in mList
 * and added students in mAddStudentList. Each row's changeToStatus string drives selection: "1"
 * means selected, "0" unselected, and "5" is written when batch mode is turned off. Presenter
 * callbacks wrap their results into Messages that onHandleMessage processes, while row clicks from
 * both adapters arrive through BatchAttendanceActivityHandler. Both paths rewrite changeToStatus
 * and then call resetData to bring the button, checkbox and count text into line. getData records
 * unchecked rows before each reload so refreshAttendanceData can restore them afterwards.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import cn.vallelor.colobu.institution.map.AttendanceMap;
import cn.vallelor.colobu.institution.presenter.BatchAttendancePresenter;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.adapter.BatchAddAttendanceAdapter;
import cn.vallelor.colobu.institution.view.adapter.BatchAttendanceAdapter;
import cn.vallelor.colobu.institution.view.adapter.RecyclerWrapAdapter;
import cn.vallelor.colobu.institution.view.ui.WrapRecyclerView;
import cn.vallelor.colobu.institution.view.views.BatchAttendanceView;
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
 * Batch mode is tracked by mCancelTv's own text: "取消" while selection is active and "批量签到" while
 * it is off. setAttendanceData, refreshAttendanceData and resetData all branch on that text, so
 * changing either label string changes their behaviour.
 */
public class BatchAttendanceActivity extends BaseActivity implements BatchAttendanceView{


    /**
     * Holds the iv_back view. The generated injector routes its clicks to onClick, which finishes
     * the activity.
     */
    @InjectView(R.id.iv_back)
    ImageView mAvatarIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.rv_student)
    WrapRecyclerView mStudentRv;

    /**
     * The bottom bar is shown only while batch mode is active, and setAttendanceData and
     * refreshAttendanceData switch it with the mode.
     */
    @InjectView(R.id.rl_bottom)
    RelativeLayout mBottomRl;

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Class students from AttendanceMap.attendanceUnMap. Each successful load refills this same
     * list object in place, so the adapter built in initView keeps seeing it.
     */
    private ArrayList<StudentAttendanceVo> mList = new ArrayList<>();

    private RecyclerWrapAdapter mAdapter;

    private BatchAttendanceAdapter mAttendanceAdapter;

    private BatchAddAttendanceAdapter mAddStudentAdapter;

    /**
     * Added students from AttendanceMap.attendanceTempMap, shown in the footer's own RecyclerView
     * and also refilled in place.
     */
    private ArrayList<StudentAttendanceVo> mAddStudentList = new ArrayList<>();


    private TextView mAddTv;

    private UIAdapter mUiAdapter;

    private TextView mDateTv;

    private RecyclerView mAddStudentRv;

    private TextView mAddLabelTv;

    private ArrayList<StudentAttendanceVo> mTempStudentList = new ArrayList<>();

    private CheckBox mSelectAllCb;

    /**
     * initView adds exactly one inflated view to each of these lists and hands both lists to
     * RecyclerWrapAdapter around the student adapter.
     */
    private ArrayList<View> mFootViews = new ArrayList<>();

    private ArrayList<View> mHeadViews = new ArrayList<>();

    private RelativeLayout mFootRl;

    private View mFootLineV;

    /**
     * The day being shown, read from the attendance_date extra. It is sent with every load and
     * sign-in request and passed on to the pages this screen opens.
     */
    private long mCurrentTimestamp;

    private BatchAttendancePresenter mBatchAttendancePresenter;

    private TextView mAttentionTv;
    private TextView mQuickAttendance;

    private TextView mClassDetailTv;

    private LinearLayout mButtonll;

    private RelativeLayout mAttentionRl;

    private RelativeLayout mAttendanceInfoRl;

    private TextView mAttendanceCountTv;

    private TextView mCancelTv;

    private ClassAttendanceVo mClassAttendanceVo;

    /**
     * True from a getData request until its attendance result or failure arrives. A
     * pull-to-refresh during that time does not send a second request.
     */
    private boolean isQuerying = false;

    /**
     * Set by a pull-to-refresh and checked by the result handlers, which then close the refresh
     * header.
     */
    private boolean isRefresh = false;

    /**
     * Position of the last added-student row whose delete was requested. It is set in
     * BatchAttendanceActivityHandler.
     */
    private int position;

    private TextView mRemarkTv;


    /**
     * Set from the last sign-in's selection. These three counts adjust the shared class totals
     * only after the presenter reports success.
     */
    private int mAttendanceCount = 0;

    private int mOnLeaveCount = 0;
    private int mTruantCount = 0;


    /**
     * The full remark text from the last load, passed to the remark editor. The on-screen label
     * shows only a shortened copy.
     */
    private String mRemark = "";

    /**
     * Ids of rows that were unchecked (null or "0") just before a reload, so refreshAttendanceData
     * can re-apply them after both lists are replaced.
     */
    private ArrayList<Long> mUnCheckStudentId = new ArrayList<>();

    private ArrayList<Long> mUnCheckAddStudentId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mUiAdapter = UIAdapter.getInstance(this);
        setContentView(R.layout.activity_batch_attendance);
        ButterKnife.inject(this);
        // super.onCreate runs only after the layout is set and the views are injected, so anything
        // the base class calls here already finds the fields bound. The data is loaded in onResume.
        super.onCreate(savedInstanceState);
    }

    /**
     * The class record comes from the static ConstantCode.classAttendanceVo, not from the bundle.
     * The bundle supplies only the day, and both fields are assigned only when extras exist.
     */
    @Override
    protected void analyseIntent() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            mClassAttendanceVo = ConstantCode.classAttendanceVo;
            mCurrentTimestamp = bundle.getLong("attendance_date");
        }
    }

    @Override
    protected void initView() {
        mBatchAttendancePresenter = new BatchAttendancePresenter(this);
        String className = mClassAttendanceVo.getClassName() == null ? "" : mClassAttendanceVo.getClassName();
        // A feeType of 1 gives "按期" and any other non-null value gives "按课时", wrapped as " (…)".
        // The suffix is shown only when courseId is non-null and non-zero. Example: className "X",
        // feeType 2 and courseId 5 give "X (按课时)", while courseId 0 gives just "X".
        String type = "";
        if(mClassAttendanceVo.getFeeType() != null){
            if(mClassAttendanceVo.getFeeType() == 1){
                type = "按期";
            }else{
                type = "按课时";
            }
            type = " (" + type + ")";
        }
        if (mClassAttendanceVo.getCourseId() == null || mClassAttendanceVo.getCourseId() == 0) {
            mTitleTv.setText(className);
        }else{
            mTitleTv.setText(className + type);
        }
        mCompleteTv.setVisibility(View.VISIBLE);
        // The top-right text is reused as the remark entry. onClick opens EditRemarkActivity when
        // it is tapped.
        mCompleteTv.setText("备注");
        MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPtrFrameLayout);
        // The refresh header stays visible for at least 1000 ms and takes 300 ms to close.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(300);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);

        // A pull starts a refresh only when the library's default check finds the content can be
        // pulled down.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // isRefresh is set even while a query is in flight. That query's result handler
                // then closes the header, and no duplicate request is sent.
                isRefresh = true;
                if(!isQuerying){
                    getData();
                }
            }
        });
        mStudentRv.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mStudentRv.setLayoutManager(mLayoutManager);

        View footView = LayoutInflater.from(this).inflate(R.layout.footer_attendance_view, null);
        mFootViews.add(footView);

        View headView = LayoutInflater.from(this).inflate(R.layout.batch_attendance_header_view, null);
        mHeadViews.add(headView);


        // Both adapters receive handlers that refer back to this activity weakly. Their row-click
        // messages are handled in BatchAttendanceActivityHandler.
        mAttendanceAdapter = new BatchAttendanceAdapter(mContext, mList,new BatchAttendanceActivityHandler(this));
        // The student adapter is wrapped with the single header and footer views. As a result, the
        // date, buttons and count text above and the added-student list below scroll together with
        // the rows.
        mAdapter = new RecyclerWrapAdapter(mHeadViews, mFootViews, mAttendanceAdapter);

        mStudentRv.setAdapter(mAdapter);


        mDateTv = (TextView)headView.findViewById(R.id.tv_date);
        mButtonll = (LinearLayout)headView.findViewById(R.id.ll_button);
        mAttentionTv = (TextView)headView.findViewById(R.id.tv_attention);
        mClassDetailTv = (TextView)headView.findViewById(R.id.tv_class_detail);

        mAttentionRl = (RelativeLayout)headView.findViewById(R.id.rl_attendance_button);
        mAttendanceInfoRl = (RelativeLayout)headView.findViewById(R.id.rl_attendance_info);
        mAttendanceCountTv = (TextView)headView.findViewById(R.id.tv_attendance_count);
        mCancelTv = (TextView)headView.findViewById(R.id.tv_cancel);
        // These two views are looked up on the activity itself, not on the inflated header or
        // footer view.
        mSelectAllCb = (CheckBox)findViewById(R.id.cb_select_all);
        mQuickAttendance = (TextView)findViewById(R.id.tv_attendance);

        mFootRl = (RelativeLayout)footView.findViewById(R.id.rl_add_student);
        mAddLabelTv = (TextView)footView.findViewById(R.id.tv_label);
        mAddTv = (TextView)footView.findViewById(R.id.tv_add);
        mRemarkTv = (TextView)headView.findViewById(R.id.tv_remark);

        // The add-student footer row is shown only when the record's canShare is true.
        if(mClassAttendanceVo.getCanShare()){
            mFootRl.setVisibility(View.VISIBLE);
        }else{
            mFootRl.setVisibility(View.GONE);
        }
        mFootLineV = footView.findViewById(R.id.v_line_below_data);



        // The footer carries its own RecyclerView and adapter for added students, separate from
        // mStudentRv. Changes to mAddStudentList therefore need mAddStudentAdapter to be notified.
        mAddStudentRv = (RecyclerView)footView.findViewById(R.id.rv_short_time_student);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mAddStudentRv.setLayoutManager(layoutManager);
        mAddStudentAdapter = new BatchAddAttendanceAdapter(mContext, mAddStudentList, new BatchAttendanceActivityHandler(this));
        mAddStudentRv.setAdapter(mAddStudentAdapter);


        // -1 = match parent, -2 = wrap content
        mUiAdapter.setMargin(mDateTv, -2, -2, 0, 60, 0, 0);
        mUiAdapter.setMargin(mButtonll, -1, -2, 70, 32, 70, 0);
        mUiAdapter.setMargin(mRemarkTv, -2, -2, 0, 32, 0, 0);


        mUiAdapter.setMargin(mAttentionTv, 200, 70, 0, 0, 0, 0);
        mUiAdapter.setMargin(mClassDetailTv, 200, 70, 0, 0, 0, 0);

        mUiAdapter.setMargin(mAttendanceInfoRl, -1, 100, 0, 70, 0, 0);
        mUiAdapter.setMargin(mAttendanceCountTv, -2, -2, 30, 0, 0, 0);
        mUiAdapter.setMargin(mCancelTv, -2, -2, 0, 0, 30, 0);

        mUiAdapter.setMargin(mFootRl, -1, 100, 0, 0, 0, 0);
        mUiAdapter.setMargin(mAddLabelTv, -2, -1, 30, 0, 0, 0);
        mUiAdapter.setMargin(mAddTv, -2, -1, 0, 0, 0, 0);

        mUiAdapter.setPadding(mAddTv, 20, 0, 30, 0);

        mUiAdapter.setTextSize(mDateTv, 28);

        mUiAdapter.setTextSize(mAttentionTv, 32);

        mUiAdapter.setTextSize(mClassDetailTv, 32);

        mUiAdapter.setTextSize(mAttendanceCountTv, 28);

        mUiAdapter.setTextSize(mCancelTv, 32);

        mUiAdapter.setTextSize(mAddLabelTv, 32);

        mUiAdapter.setTextSize(mAddTv, 32);
        mAttentionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Opens KlassActivity for this class, passing the plain className without the fee-type
        // suffix.
        mClassDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("activity_id", mClassAttendanceVo.getClassId());
                bundle.putInt("activity_type", mClassAttendanceVo.getClassType());
                bundle.putString("to_circle_type", "to_circle_type_org");
                bundle.putString("class_name",className);
                jumpToPage(KlassActivity.class, bundle);
            }
        });
        // Toggles batch mode on and off through setAttendanceData.
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setAttendanceData();
            }
        });
        mSelectAllCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allSelected ends true only if every row in both lists is selected, meaning
                // changeToStatus is neither null nor "0". With both lists empty it stays true, so
                // a click takes the clear branch.
                boolean allSelected = true;
                for(StudentAttendanceVo studentAttendanceVo : mList){
                    if(studentAttendanceVo.getChangeToStatus() == null || studentAttendanceVo.getChangeToStatus().equals("0")){
                        allSelected = false;
                        break;
                    }
                }
                for(StudentAttendanceVo studentAttendanceVo : mAddStudentList){
                    if(studentAttendanceVo.getChangeToStatus() == null || studentAttendanceVo.getChangeToStatus().equals("0")){
                        allSelected = false;
                        break;
                    }
                }

                // Clear branch: class rows fall back to their server attendanceStatus and added
                // rows become "0". The sign-in button is then disabled and the count shows 0
                // selected.
                if(allSelected){
                    for(StudentAttendanceVo studentAttendanceVo : mList){
                        studentAttendanceVo.setChangeToStatus(studentAttendanceVo.getAttendanceStatus());
                    }
                    for(StudentAttendanceVo studentAttendanceVo : mAddStudentList){
                        studentAttendanceVo.setChangeToStatus("0");
                    }
                    mQuickAttendance.setTextColor(getResources().getColor(R.color.white_50));
                    mQuickAttendance.setClickable(false);

                    mAttendanceCountTv.setText(String.format(getResources().getString(R.string.text_select_count),
                            mClassAttendanceVo.getStudentCount(), 0));


                }else{
                    // Select branch: every row in both lists is marked "1", and studentCount is
                    // shown as both the total and the selected count.
                    for(StudentAttendanceVo studentAttendanceVo : mList){
                        studentAttendanceVo.setChangeToStatus("1");
                    }
                    for(StudentAttendanceVo studentAttendanceVo : mAddStudentList){
                        studentAttendanceVo.setChangeToStatus("1");
                    }
                    mQuickAttendance.setTextColor(getResources().getColor(R.color.color_while));
                    mQuickAttendance.setClickable(true);

                    mAttendanceCountTv.setText(String.format(getResources().getString(R.string.text_select_count),
                            mClassAttendanceVo.getStudentCount(), mClassAttendanceVo.getStudentCount()));
                }
                // mAdapter covers only mStudentRv, so the footer's list must be notified
                // separately.
                mAdapter.notifyDataSetChanged();
                mAddStudentAdapter.notifyDataSetChanged();
            }
        });

        // Sets the starting state of the sign-in button from mList alone. resetData recomputes it
        // after each successful load.
        if(Utils.isCollectionEmpty(mList)){
            mQuickAttendance.setClickable(false);
            mQuickAttendance.setTextColor(getResources().getColor(R.color.white_50));
        }else{
            mQuickAttendance.setClickable(true);
            mQuickAttendance.setTextColor(getResources().getColor(R.color.color_while));
        }

        mQuickAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The leave and truant tallies restart at zero for each sign-in, and only class
                // rows feed them.
                mOnLeaveCount = 0;

                mTruantCount = 0;
                ArrayList<StudentAttendanceVo> selectStudentVo = new ArrayList<>();
                // Only class rows whose changeToStatus is exactly "1" are collected for the
                // studentId array.
                for(StudentAttendanceVo studentAttendanceVo : mList){
                    if(studentAttendanceVo.getChangeToStatus().equals("1")){
                        selectStudentVo.add(studentAttendanceVo);
                    }
                }
                // The toast appears only when no class row is selected and the added list is
                // empty. A non-empty added list lets the request go ahead even if none of its rows
                // is selected.
                if (selectStudentVo.size() < 1 && mAddStudentList.size() <= 0) {
                    showToast("您还没有选中学生");
                    return;
                } else {
                    mAttendanceCount = selectStudentVo.size();
                    long[] studentId = new long[selectStudentVo.size()];


                    // Example: three selected rows with attendanceStatus "2", "3" and "1" give
                    // mAttendanceCount 3, mOnLeaveCount 1 and mTruantCount 1.
                    for (int i = 0; i < selectStudentVo.size(); i++) {
                        StudentAttendanceVo vo = selectStudentVo.get(i);
                        studentId[i] = selectStudentVo.get(i).getStudentId();
                        if(!StringUtil.isEmpty(vo.getAttendanceStatus()) && vo.getAttendanceStatus().equals("2")){
                            mOnLeaveCount++;
                        }else if(!StringUtil.isEmpty(vo.getAttendanceStatus()) && vo.getAttendanceStatus().equals("3")){
                            mTruantCount++;
                        }
                    }

                    ArrayList<Long> shortTimeStudentId = new ArrayList<>();

                    // Added rows are sent separately, and only those whose changeToStatus is "1".
                    // Their ids are copied into a primitive long array for the presenter call.
                    for(StudentAttendanceVo vo : mAddStudentList){
                        if(vo.getChangeToStatus() != null && vo.getChangeToStatus().equals("1")){
                            shortTimeStudentId.add(vo.getStudentId());
                        }
                    }

                    long[] shortStudent = new long[shortTimeStudentId.size()];
                    for(int i =0; i< shortTimeStudentId.size(); i++){
                        shortStudent[i] = shortTimeStudentId.get(i);
                    }


                    mBatchAttendancePresenter.attendanceStudent(mClassAttendanceVo.getClassId(), studentId,  shortStudent, mClassAttendanceVo.getSchoolId()
                            , mCurrentTimestamp, 1, mClassAttendanceVo.getOrgId(), true);

                }

            }
        });
        // The date is formatted as year年month月day日 and followed by "begin-end". When either time
        // is empty, "时间未设置" is shown after the date instead.
        SimpleDateFormat format = new SimpleDateFormat("yyyy'年'MM'月'dd'日'");
        if(StringUtil.isEmpty(mClassAttendanceVo.getBeginTime()) || StringUtil.isEmpty(mClassAttendanceVo.getEndTime())){
            mDateTv.setText(DateUtil.getCurrentDay(mCurrentTimestamp, format) + " " + "时间未设置");
        }else{
            mDateTv.setText(DateUtil.getCurrentDay(mCurrentTimestamp, format)+ " " + mClassAttendanceVo.getBeginTime() + "-" + mClassAttendanceVo.getEndTime());

        }
        // The initial count uses the record's attendanceCount. resetData overwrites this text
        // after the first successful load.
        mAttendanceCountTv.setText(String.format(getResources().getString(R.string.text_select_count),
                mClassAttendanceVo.getStudentCount(), mClassAttendanceVo.getAttendanceCount()));

        mAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Ids already in mAddStudentList are passed under have_select_students only when
                // that list is non-empty. The flag false passed to jumpToPage keeps the page's
                // default for this screen, since its meaning is not shown here.
                bundle.putLong("course_id", mClassAttendanceVo.getCourseId().intValue());
                bundle.putLong("class_id", mClassAttendanceVo.getClassId());
                bundle.putLong("school_id", mClassAttendanceVo.getSchoolId());
                if(!Utils.isCollectionEmpty(mAddStudentList)){
                    long[] selectStudent = new long[mAddStudentList.size()];
                    for(int i = 0; i< mAddStudentList.size(); i++){
                        selectStudent[i] = mAddStudentList.get(i).getStudentId();
                    }
                    bundle.putLongArray("have_select_students", selectStudent);
                }
                bundle.putLong("bundle_timestamp",mCurrentTimestamp);
                bundle.putLong("org_id", mClassAttendanceVo.getOrgId());

                jumpToPage(ShortTimeStudentActivity.class, bundle, false);
            }
        });
    }



    /**
     * The injector wires both ids to this method through a debouncing listener. The remark page
     * receives the full mRemark, not the shortened label text.
     */
    @OnClick({R.id.iv_back, R.id.tv_complete})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:
                //进入备注页面
                Bundle bundle = new Bundle();
                bundle.putLong("school_id", mClassAttendanceVo.getSchoolId());
                bundle.putString("attendance_remark", mRemark);
                jumpToPage(EditRemarkActivity.class, bundle);
                break;
        }
    }

    /**
     * Flips batch mode by reading and rewriting mCancelTv's text. Leaving batch mode sets every
     * row to "5", hides the bottom bar and shows text_attendance_count1 with 0. Entering it marks
     * every row "1", checks select-all and shows full selection. If the text matches neither
     * label, only the footer divider is updated.
     */
    private void setAttendanceData(){

        if(mCancelTv.getText().toString().equals("取消")){
            mCancelTv.setText("批量签到");
            mBottomRl.setVisibility(View.GONE);
            for(StudentAttendanceVo studentAttendanceVo : mList){
                studentAttendanceVo.setChangeToStatus("5");
            }
            for(StudentAttendanceVo studentAttendanceVo : mAddStudentList){
                studentAttendanceVo.setChangeToStatus("5");
            }
            mAdapter.notifyDataSetChanged();
            mAddStudentAdapter.notifyDataSetChanged();
            mAttendanceCountTv.setText(String.format(getResources().getString(R.string.text_attendance_count1),
                    mClassAttendanceVo.getStudentCount(), 0));
        }else if(mCancelTv.getText().toString().equals("批量签到")){
            mCancelTv.setText("取消");
            mBottomRl.setVisibility(View.VISIBLE);
            for(StudentAttendanceVo studentAttendanceVo : mList){
                studentAttendanceVo.setChangeToStatus("1");
            }
            for(StudentAttendanceVo studentAttendanceVo : mAddStudentList){
                studentAttendanceVo.setChangeToStatus("1");
            }
            mSelectAllCb.setChecked(true);
            mAdapter.notifyDataSetChanged();
            mAddStudentAdapter.notifyDataSetChanged();
            mAttendanceCountTv.setText(String.format(getResources().getString(R.string.text_select_count),
                    mClassAttendanceVo.getStudentCount(), mClassAttendanceVo.getStudentCount()));
        }
        // The divider above the added list is shown only when that list has rows.
        if(Utils.isCollectionEmpty(mAddStudentList)){
            mFootLineV.setVisibility(View.GONE);
        }else{
            mFootLineV.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Re-applies the current mode to freshly loaded rows, then restores the rows the user had
     * unchecked. Example: in batch mode with ids 7 and 9 remembered, every row becomes "1" and
     * then rows 7 and 9 go back to "0". Rows whose status was null before the reload were
     * remembered too, so they also come back as "0".
     */
    private void refreshAttendanceData(){
        if(mCancelTv.getText().toString().equals("取消")){
            mBottomRl.setVisibility(View.VISIBLE);
            for(StudentAttendanceVo studentAttendanceVo : mList){
                studentAttendanceVo.setChangeToStatus("1");
            }
            for(StudentAttendanceVo studentAttendanceVo : mAddStudentList){
                studentAttendanceVo.setChangeToStatus("1");
            }

            // Each row is compared with every remembered id, so the work grows with the number of
            // rows times the number of ids.
            for(StudentAttendanceVo studentAttendanceVo : mList){
                for(Long id : mUnCheckStudentId){
                    if(id.longValue() == studentAttendanceVo.getStudentId()){
                        studentAttendanceVo.setChangeToStatus("0");
                    }
                }
            }
            for(StudentAttendanceVo studentAttendanceVo : mAddStudentList){
                for(Long id : mUnCheckAddStudentId){
                    if(id.longValue() == studentAttendanceVo.getStudentId()){
                        studentAttendanceVo.setChangeToStatus("0");
                    }
                }
            }


            mAdapter.notifyDataSetChanged();
            mAddStudentAdapter.notifyDataSetChanged();
        }else if(mCancelTv.getText().toString().equals("批量签到")){
            // Outside batch mode rows are set to "5", but remembered ids are still overwritten
            // with "0".
            mBottomRl.setVisibility(View.GONE);
            for(StudentAttendanceVo studentAttendanceVo : mList){
                studentAttendanceVo.setChangeToStatus("5");
            }
            for(StudentAttendanceVo studentAttendanceVo : mAddStudentList){
                studentAttendanceVo.setChangeToStatus("5");
            }

            for(StudentAttendanceVo studentAttendanceVo : mList){
                for(Long id : mUnCheckStudentId){
                    if(id.longValue() == studentAttendanceVo.getStudentId()){
                        studentAttendanceVo.setChangeToStatus("0");
                    }
                }
            }
            for(StudentAttendanceVo studentAttendanceVo : mAddStudentList){
                for(Long id : mUnCheckAddStudentId){
                    if(id.longValue() == studentAttendanceVo.getStudentId()){
                        studentAttendanceVo.setChangeToStatus("0");
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            mAddStudentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no network, this only ends a pending pull (clearing isRefresh) and shows a message.
     * isQuerying is left unchanged and the lists are not touched.
     */
    private void getData() {
        if (!Utils.isNetworkConnected()) {
            if(isRefresh){
                isRefresh = false;
                mPtrFrameLayout.refreshComplete();
            }
            showMessage(getResources().getString(R.string.error_no_network_connection));
        } else {



            // The snapshot of unchecked rows is taken before the request because the success
            // handler clears and refills both lists, which would lose the user's choices.
            mUnCheckStudentId.clear();
            mUnCheckAddStudentId.clear();
            //记录当前状态是"取消"的学生
            for(StudentAttendanceVo studentAttendanceVo : mList){
                if(studentAttendanceVo.getChangeToStatus() == null || studentAttendanceVo.getChangeToStatus().equals("0")){
                    mUnCheckStudentId.add(studentAttendanceVo.getStudentId());
                }
            }
            for(StudentAttendanceVo studentAttendanceVo : mAddStudentList){
                if(studentAttendanceVo.getChangeToStatus() == null || studentAttendanceVo.getChangeToStatus().equals("0")){
                    mUnCheckAddStudentId.add(studentAttendanceVo.getStudentId());
                }
            }



            // Two requests are sent together. Only the attendance result clears isQuerying, while
            // the remark result updates the label independently.
            isQuerying = true;
            mBatchAttendancePresenter.getStudentAttendance(mCurrentTimestamp, mClassAttendanceVo.getSchoolId(), mClassAttendanceVo.getClassId());
            mBatchAttendancePresenter.getAttendanceRemark((long) mClassAttendanceVo.getSchoolId());
        }


    }

    /**
     * A successful delete comes back as MSG_DELETE_STUDENT_SUCCESS, which reloads everything
     * through getData.
     */
    private void deleteStudent(Long id){
        mBatchAttendancePresenter.deleteAddStudent((long) mClassAttendanceVo.getSchoolId(), id);

    }

    /**
     * Each presenter callback only packs its result into a Message for sendMessage. The views are
     * updated later, in onHandleMessage.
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

    @Override
    public void attendanceStudentSuccess(boolean success) {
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
    public void getRemarkSuccess(String remark) {
        Message message = new Message();
        message.what = MSG_GET_REMARK_SUCCESS;
        message.obj = remark;
        sendMessage(message);
    }

    @Override
    public void getRemarkFailed(String errorMsg) {
        Message message = new Message();
        message.what = MSG_GET_REMARK_FAILED;
        message.obj = errorMsg;
        sendMessage(message);
    }


    /**
     * The message codes are BASE_MSG plus 1 to 7. The switch in onHandleMessage depends on them
     * staying distinct.
     */
    private static final int BASE_MSG = 0x1160000;

    private static final int MSG_GET_ATTENDANCE_INFO_SUCCESS = BASE_MSG + 1;

    private static final int MSG_GET_ATTENDANCE_INFO_FAILED = BASE_MSG + 2;

    private static final int MSG_ATTENDANCE_STUDENT_SUCCESS = BASE_MSG + 3;

    private static final int MSG_ATTENDANCE_STUDENT_FAILED = BASE_MSG + 4;

    private static final int MSG_DELETE_STUDENT_SUCCESS = BASE_MSG + 5;
    private static final int MSG_GET_REMARK_SUCCESS = BASE_MSG + 6;

    private static final int MSG_GET_REMARK_FAILED = BASE_MSG + 7;



    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            // Both lists are replaced in place, so the adapters' references to them stay valid.
            case MSG_GET_ATTENDANCE_INFO_SUCCESS:
                isQuerying = false;
                NetworkBean.GetDayAttendanceResult dayAttendanceResult = (NetworkBean.GetDayAttendanceResult) msg.obj;



                ArrayList<StudentAttendanceVo> classStudents = AttendanceMap.attendanceUnMap(dayAttendanceResult);
                ArrayList<StudentAttendanceVo> addedStudents = AttendanceMap.attendanceTempMap(dayAttendanceResult);
                mList.clear();
                mList.addAll(classStudents);

                mAddStudentList.clear();
                mAddStudentList.addAll(addedStudents);

                Log.e(BatchAttendanceActivity.class.getSimpleName(), "添加学生数" + mAddStudentList.size());

                // The shared static record's studentCount becomes the number of class rows plus
                // added rows. The count texts read this value through getStudentCount.
                if (ConstantCode.classAttendanceVo != null) {
                    ConstantCode.classAttendanceVo.setStudentCount(mList.size() + mAddStudentList.size());
                }


              // This must run before resetData, whose first loop calls equals on each class row's
              // changeToStatus and so needs a status on every row.
              refreshAttendanceData();


                resetData();
                if(isRefresh){
                    mPtrFrameLayout.refreshComplete();
                }
                hideLoading();
                if (Utils.isCollectionEmpty(mAddStudentList)) {
                    mFootLineV.setVisibility(View.GONE);
                } else {
                    mFootLineV.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_GET_ATTENDANCE_INFO_FAILED:
                isQuerying = false;
                if(isRefresh){
                    mPtrFrameLayout.refreshComplete();
                }
                hideLoading();
                handlerErrorMsg((String) msg.obj);
                break;
            // Adds this sign-in to the shared record's attendance count and subtracts the selected
            // leave and truant rows from those counts, then opens AttendanceDetailActivity with
            // the record. Example: attendanceCount 10 with 3 signed in, one of them on leave,
            // gives 13 attended and onLeaveCount lowered by 1.
            case MSG_ATTENDANCE_STUDENT_SUCCESS:


                hideLoading();

                Bundle bundle = new Bundle();
                Log.e(BatchAttendanceActivity.class.getSimpleName(), "分享前签到人数" + mClassAttendanceVo.getAttendanceCount() + "签到人数" + mAttendanceCount);
                ConstantCode.classAttendanceVo.setAttendanceCount(ConstantCode.classAttendanceVo.getAttendanceCount() + mAttendanceCount);
                ConstantCode.classAttendanceVo.setTruantCount(ConstantCode.classAttendanceVo.getTruantCount() - mTruantCount);
                ConstantCode.classAttendanceVo.setOnLeaveCount(ConstantCode.classAttendanceVo.getOnLeaveCount() - mOnLeaveCount);
                Log.e(BatchAttendanceActivity.class.getSimpleName(), "分享后签到人数" + mClassAttendanceVo.getAttendanceCount());
                bundle.putSerializable("class_attendance_vo", mClassAttendanceVo);
                bundle.putLong("attendance_date", mCurrentTimestamp);
                bundle.putBoolean("mark_timestamp", true);
                jumpToPage(AttendanceDetailActivity.class, bundle, true);
                break;
            case MSG_ATTENDANCE_STUDENT_FAILED:
                hideLoading();
                handlerErrorMsg((String) msg.obj);
                break;
            case MSG_DELETE_STUDENT_SUCCESS:
                getData();
                break;
            case MSG_GET_REMARK_SUCCESS:
                // mRemark keeps the full text for the editor. The label shows "备注: 无" when the
                // remark is empty, and otherwise "备注: " followed by
                // StringUtil.subStringByLength(remark, 10).
                String remark = (String)msg.obj;
                mRemark = remark;
                if(TextUtils.isEmpty(remark)){
                    remark = "备注: 无";
                }else{
                    remark = StringUtil.subStringByLength(remark, 10);
                    remark = "备注: " + remark;

                }
                mRemarkTv.setText(remark);
                break;
            case MSG_GET_REMARK_FAILED:
                handlerErrorMsg((String)msg.obj);
                break;
        }
        // Every case ends by returning the base class handler's result.
        return super.onHandleMessage(msg);
    }

    /**
     * Returns the live list, not a copy. BatchAttendanceActivityHandler edits rows through this
     * list and the next getter.
     */
    public ArrayList<StudentAttendanceVo> getAttendanceList(){
        return mList;
    }


    public ArrayList<StudentAttendanceVo> getAddStudentList(){
        return mAddStudentList;
    }

    /**
     * Derives all selection UI from the rows. The sign-in button is enabled if any row in either
     * list is "1". Select-all is checked only when no row is empty or "0", which also holds when
     * both lists are empty. In batch mode the count shows the selected rows of both lists;
     * otherwise it shows text_attendance_count1 with 0. Example: 4 class rows with 2 at "1", plus
     * 1 added row at "1", shows studentCount and 3.
     */
    private void resetData(){
        boolean anySelected = false;

        for(StudentAttendanceVo studentAttendanceVo : mList){
            if(studentAttendanceVo.getChangeToStatus().equals("1")){
                anySelected = true;
                break;
            }

        }
        for(StudentAttendanceVo studentAttendanceVo : mAddStudentList){
            if(studentAttendanceVo.getChangeToStatus() != null && studentAttendanceVo.getChangeToStatus().equals("1")){
                anySelected = true;
                break;
            }
        }
        if(anySelected){
            mQuickAttendance.setClickable(true);
            mQuickAttendance.setTextColor(getResources().getColor(R.color.color_while));
        }else{
            mQuickAttendance.setClickable(false);
            mQuickAttendance.setTextColor(getResources().getColor(R.color.white_50));

        }

        boolean isSelectAll = true;
        for(StudentAttendanceVo studentAttendanceVo : mList){
            if(StringUtil.isEmpty(studentAttendanceVo.getChangeToStatus()) || studentAttendanceVo.getChangeToStatus().equals("0")){
                isSelectAll = false;
                break;
            }
        }
        for(StudentAttendanceVo studentAttendanceVo : mAddStudentList){
            if(StringUtil.isEmpty(studentAttendanceVo.getChangeToStatus()) || studentAttendanceVo.getChangeToStatus().equals("0")){
                isSelectAll = false;
                break;
            }
        }
        if(isSelectAll){
            mSelectAllCb.setChecked(true);
        }else{
            mSelectAllCb.setChecked(false);
        }


        int count = 0;
        for(StudentAttendanceVo studentAttendanceVo : mList){
            if(!StringUtil.isEmpty(studentAttendanceVo.getChangeToStatus()) && studentAttendanceVo.getChangeToStatus().equals("1")){
                count++;
            }
        }

        int addCount = 0;
        for(StudentAttendanceVo studentAttendanceVo : mAddStudentList){
            if(!StringUtil.isEmpty(studentAttendanceVo.getChangeToStatus()) && studentAttendanceVo.getChangeToStatus().equals("1")){
                addCount++;
            }
        }

        if(mCancelTv.getText().toString().equals("取消")){
            mAttendanceCountTv.setText(String.format(getResources().getString(R.string.text_select_count),
                    mClassAttendanceVo.getStudentCount(), count + addCount));
        }else{
            mAttendanceCountTv.setText(String.format(getResources().getString(R.string.text_attendance_count1),
                    mClassAttendanceVo.getStudentCount(), 0));
        }
        if(Utils.isCollectionEmpty(mAddStudentList)){
            mFootLineV.setVisibility(View.GONE);
        }else{
            mFootLineV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads every time the screen returns to the foreground, so changes made on the pages this
     * screen opens appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Holds the activity through a WeakReference, so the adapters holding this handler do not keep
     * the activity alive. msg.obj carries the row position as a boxed Integer, which is cast to
     * int.
     */
    static class BatchAttendanceActivityHandler extends Handler {
        private WeakReference<BatchAttendanceActivity> batchAttendanceActivityWeakReference;

        BatchAttendanceActivityHandler(BatchAttendanceActivity batchAttendanceActivity) {
            batchAttendanceActivityWeakReference = new WeakReference<>(batchAttendanceActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BatchAttendanceActivity batchAttendanceActivity = batchAttendanceActivityWeakReference.get();
            int position = (int) msg.obj;
            switch (msg.what) {
                case BatchAttendanceAdapter.MSG_ATTENDANCE_BUTTON_CLICK:
                    // Class rows are read at position-1, while added rows use the position as
                    // given. A class row toggles between "1" and its server attendanceStatus.
                    StudentAttendanceVo studentAttendanceVo = batchAttendanceActivity.getAttendanceList().get(position-1);
                    studentAttendanceVo.setChangeToStatus(studentAttendanceVo.getChangeToStatus().equals("1") ? studentAttendanceVo.getAttendanceStatus() : "1");
                    LogX.e(BatchAttendanceActivity.class.getSimpleName(), "修改后状态" + batchAttendanceActivity.getAttendanceList().get(position-1).getAttendanceStatus());
                    batchAttendanceActivity.mAdapter.notifyDataSetChanged();

                    batchAttendanceActivity.resetData();
                    break;
                case BatchAddAttendanceAdapter.MSG_ATTENDANCE_BUTTON_CLICK:
                    StudentAttendanceVo addStudentVo = batchAttendanceActivity.getAddStudentList().get(position);
                    // Added rows toggle strictly between "1" and "0".
                    addStudentVo.setChangeToStatus(addStudentVo.getChangeToStatus().equals("1") ? "0" : "1");
                    LogX.e(BatchAttendanceActivity.class.getSimpleName(), "修改后状态" + addStudentVo.getAttendanceStatus());
                    batchAttendanceActivity.mAddStudentAdapter.notifyDataSetChanged();
                    batchAttendanceActivity.resetData();
                    break;
                case BatchAddAttendanceAdapter.MSG_DELETE_STUDENT:
                    StudentAttendanceVo vo = batchAttendanceActivity.getAddStudentList().get(position);
                    // The position is only recorded on the activity here. The list changes only
                    // after the server confirms the delete, through MSG_DELETE_STUDENT_SUCCESS and
                    // getData.
                    batchAttendanceActivity.deleteStudent(vo.getStudentId());
                    batchAttendanceActivity.position = position;
                    break;
            }
        }
    }

}
