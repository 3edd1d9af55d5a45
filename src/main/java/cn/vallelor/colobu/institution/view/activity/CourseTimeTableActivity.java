/*
 * Shows a course timetable for a chosen date range as a grid, and reloads it on launch, on resume,
 * on pull-to-refresh and after a range is picked from a drop-down list. initView sets up the
 * presenter, the current range, the four selectable ranges, 32 blank grid cells and the refresh
 * header. getData passes a range to the presenter, whose success or failure callback posts a
 * Message that onHandleMessage turns into view updates. mBeginTime and mEndTime hold the range
 * shared by refresh, resume, the date text and the mapper, while isQuerying and isRefresh tie
 * request state to the refresh header.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.map.CourseTableMap;
import cn.vallelor.colobu.institution.presenter.CourseTimeTablePresenter;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.view.adapter.CourseTableAdapter;
import cn.vallelor.colobu.institution.view.adapter.DateSelectAdapter;
import cn.vallelor.colobu.institution.view.adapter.DateSelectVo;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.view.views.CourseTimeTableView;
import cn.vallelor.colobu.institution.vo.CourseTableVo;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

public class CourseTimeTableActivity extends BaseActivity implements CourseTimeTableView,MyItemClickListener{
    /**
     * The two message codes are this base plus 1 and plus 2, and onHandleMessage switches on them.
     */
    private static final int BASE_MSG = 18350080;
    private static final int MSG_GET_COURSE_TABLE_SUCCESS = BASE_MSG + 1;//获取课程表数据成功
    private static final int MSG_GET_COURSE_TABLE_FAILED = BASE_MSG + 2;//获取课程表数据失败
    @InjectView(R.id.iv_back)
    ImageView mBackIv;//返回按钮
    @InjectView(R.id.tv_title)
    TextView mTitleTv;//标题
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;//完成按钮
    @InjectView(R.id.tv_date)
    TextView mDateTv;//日期
    @InjectView(R.id.iv_arrow)
    ImageView mArrowIv;//下拉箭头
    @InjectView(R.id.rl_date)
    RelativeLayout mDateRl;//选择日期的控件

    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;//刷新控件

    @InjectView(R.id.rv_course_table)
    RecyclerView mCourseTableRv;//课程表格
    @InjectView(R.id.rl_no_data)
    RelativeLayout mNoDataRl;//无数据显示控件

    private CourseTableAdapter mAdapter;
    private ArrayList<CourseTableVo> mList = new ArrayList<>();
    private ArrayList<DateSelectVo> mDateList = new ArrayList<>();

    private CourseTimeTablePresenter mPresenter;

    private long mCurrentTimestamp;//当前时间戳
    private GridLayoutManager mLayoutManager;
    private PopupWindow mPopupWindow;

    private long mEndTime;//结束时间

    /**
     * getData sets this flag and both presenter callbacks clear it; only the pull-to-refresh
     * handler reads it.
     */
    private boolean isQuerying = false;//网络是否正在请求
    /**
     * Set when a pull starts and cleared by whichever result arrives next, which is also when the
     * header is closed with refreshComplete.
     */
    private boolean isRefresh = false;//是否是刷新

    private long mBeginTime;//开始时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_time_table);
        // Views are injected before super.onCreate, so the fields are already bound for anything
        // the base class runs during its own onCreate.
        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);

        // Requests the range built from mCurrentTimestamp, the same bounds that initView stores in
        // mBeginTime and mEndTime.
        getData(DateUtil.getFirstDay(mCurrentTimestamp),DateUtil.getLastDay(mCurrentTimestamp));
    }

    @Override
    protected void initView() {
        super.initView();

        mPresenter = new CourseTimeTablePresenter(this);
        // This is captured once. Later range calculations reuse it rather than reading the clock
        // again.
        mCurrentTimestamp = System.currentTimeMillis();

        // Both bounds are taken around the moment 14 days after now, and the loop below shifts
        // them back to build the selectable ranges.
        long lastDay = DateUtil.getLastDay(DateUtil.addDay(mCurrentTimestamp,14));
        long firstDay = DateUtil.getFirstDay(DateUtil.addDay(mCurrentTimestamp,14));

        //构造数据集合
        mBeginTime = DateUtil.getFirstDay(mCurrentTimestamp);
        mEndTime = DateUtil.getLastDay(mCurrentTimestamp);
        mDateTv.setText(DateUtil.dateToString(mBeginTime) + " - " + DateUtil.dateToString(mEndTime));

        // j runs -21, -14, -7, 0, which gives four entries in that order. Each entry shifts both
        // bounds by j days, so the first entry starts 21 days before firstDay and the last one is
        // the range around 14 days ahead.
        for(int j = -21;j <= 0;j = j + 7) {
            DateSelectVo dateSelectVo = new DateSelectVo();
            dateSelectVo.setBeginTime(DateUtil.addDay(firstDay, j));
            dateSelectVo.setEndTime(DateUtil.addDay(lastDay, j));
            mDateList.add(dateSelectVo);
        }

        //这里初期化32个空数据，因为课程表控件将宽度分割为25份,总共需要32个,时段栏，周一左边的空位置是一课空位
        for(int i = 0;i < 32;i++) {
            CourseTableVo courseTableVo = new CourseTableVo();
            mList.add(courseTableVo);
        }

        mCompleteTv.setVisibility(View.GONE);

        mTitleTv.setText(getString(R.string.text_course_time_table));

        //设置下拉刷新必须的设定
        MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPtrFrameLayout);
        // The header stays visible for at least 1000 ms even if data returns sooner, then closes
        // over 300 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(300);//结束动画
        mPtrFrameLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull and refresh states of the
        // frame.
        mPtrFrameLayout.addPtrUIHandler(header);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the content can be pulled down, that is, when
                // the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // If a request is already in flight, no new one is sent; its result still closes
                // the header because isRefresh is now true.
                if(!isQuerying) {
                    getData(mBeginTime,mEndTime);
                }
            }
        });

        //初始化recycleview
        mCourseTableRv.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(mContext,25);
        //设置自定义的计算格子占位个数的规则
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each row of 25 spans holds four cells. A cell with position%4==0 takes 4 spans
                // and the next three take 7 each, so 4+7+7+7=25. The 32 cells therefore fill 8
                // rows; for example, position 4 takes 4 spans and begins the second row.
                return position % 4 == 0 ? 4 : 7;
            }
        });
        mCourseTableRv.setLayoutManager(mLayoutManager);
        mAdapter = new CourseTableAdapter(mContext,mList);
        mCourseTableRv.setAdapter(mAdapter);
    }

    @OnClick({R.id.iv_back,R.id.rl_date})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回按钮
                finish();
                break;
            case R.id.rl_date://选择日期
                showDatePopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 获取课程表数据
     */
    private void getData(long beginTime,long endTime) {
        // Only the pull-to-refresh path checks isQuerying before calling here; onCreate, onResume
        // and a range pick call here without that check.
        isQuerying = true;
        mPresenter.getCourseTable(beginTime,endTime);
    }

    @Override
    public void getCourseTableFailed(String errorMsg) {
        isQuerying = false;
        // The callbacks only package the result in a Message, and sendMessage hands it to
        // onHandleMessage, where the views are touched.
        Message message = new Message();
        message.what = MSG_GET_COURSE_TABLE_FAILED;
        message.obj = errorMsg;
        sendMessage(message);
    }

    @Override
    public void getCourseTableSuccess(NetworkBean.GetCourseTableResult result) {
        isQuerying = false;
        Message message = new Message();
        message.what = MSG_GET_COURSE_TABLE_SUCCESS;
        message.obj = result;
        sendMessage(message);
    }

    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_COURSE_TABLE_SUCCESS://获取课程表数据成功
                hideLoading();
                // Only a request started by a pull closes the header; other requests just hide the
                // loading view.
                if(isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }

                //清空原始数据
                mList.clear();
                // The grid is rebuilt from 32 blank cells on every success, so cells from an
                // earlier range never carry into the new one. When there is no data, the blank
                // grid stays in the list.
                for(int i = 0;i < 32;i++) {
                    CourseTableVo courseTableVo = new CourseTableVo();
                    mList.add(courseTableVo);
                }

                NetworkBean.GetCourseTableResult courseResult = (NetworkBean.GetCourseTableResult) msg.obj;
                if(courseResult.classesCoursesTimes == null || courseResult.classesCoursesTimes.length == 0) {
                    //无数据
                    mNoDataRl.setVisibility(View.VISIBLE);
                } else {
                    //有数据
                    mNoDataRl.setVisibility(View.GONE);
                    //map对象
                    mList = CourseTableMap.courseTableMap(mList,courseResult,mBeginTime);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case MSG_GET_COURSE_TABLE_FAILED://获取课程表数据失败
                hideLoading();
                if(isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                // handlerErrorMsg receives the presenter's error text, and the grid keeps its
                // previous content.
                handlerErrorMsg((String) msg.obj);
                break;
            default:
                break;
        }
        // The base handler still runs for every message, including the two handled here.
        return super.onHandleMessage(msg);
    }

    /**
     *  初始日期选择框
     */
    private void initDatePopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.popup_date_select,null);
        RecyclerView dateRv = (RecyclerView) view.findViewById(R.id.rv_date);
        View blankView = view.findViewById(R.id.v_blank);

        //隐藏下划线
        View devider = view.findViewById(R.id.iv_divider);
        devider.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置横向
        dateRv.setLayoutManager(layoutManager);
        // The adapter receives mEndTime as it is at build time. onItemClick drops the popup so
        // that the next show builds a new adapter with the new range.
        DateSelectAdapter dateSelectAdapter = new DateSelectAdapter(this,mDateList,mEndTime);
        dateSelectAdapter.setOnItemclickListener(this);
        dateRv.setAdapter(dateSelectAdapter);

        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDatePopupWindow();
            }
        });

        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A non-null background drawable is set, even one with no bitmap, so that touches outside
        // the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether by an item pick, the blank area or an outside touch,
                // restores the down arrow and rewrites the date text from mBeginTime and mEndTime.
                Glide.with(CourseTimeTableActivity.this).load(R.drawable.arrow_black_below).into(mArrowIv);
                mDateTv.setText(DateUtil.dateToString(mBeginTime) + " - " + DateUtil.dateToString(mEndTime));
            }
        });
    }

    public void showDatePopupWindow() {
        // The popup is built lazily on first show, and again after each pick because onItemClick
        // sets mPopupWindow to null.
        if (mPopupWindow == null) {
            initDatePopupWindow();
        }
        // The up arrow marks the open state, and onDismiss switches it back.
        Glide.with(this).load(R.drawable.arrow_black_above).into(mArrowIv);
        mPopupWindow.showAsDropDown(findViewById(R.id.rl_date),0,0);
        mPopupWindow.showAtLocation((View) findViewById(R.id.ptr_frame), Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,0);
    }

    private void dismissDatePopupWindow() {
        // Dismiss only runs when a popup exists and is currently showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The range is set before dismissing because onDismiss writes the date text from
        // mBeginTime and mEndTime; in the reverse order the old range would be shown.
        mBeginTime = mDateList.get(position).getBeginTime();
        mEndTime = mDateList.get(position).getEndTime();
        dismissDatePopupWindow();
        LogX.e(CourseTimeTableActivity.class.getSimpleName(),"mDateList" + mDateList.size() + "--当前item" + position + "endTime" + mDateList.get(position).getEndTime());
        // Cleared so that the next showDatePopupWindow builds a fresh adapter with the new
        // mEndTime.
        mPopupWindow = null;
        getData(mBeginTime,mEndTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current range each time the activity comes to the foreground, which includes
        // right after onCreate on first launch.
        getData(mBeginTime,mEndTime);
    }
}
