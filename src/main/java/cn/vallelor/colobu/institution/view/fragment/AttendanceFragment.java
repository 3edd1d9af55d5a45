/*
 * Shows one day's class attendance list with pull-to-refresh and a popup strip of dates that lets
 * the user pick another day. getData asks the presenter for a course list covering 14 days either
 * side of now and for the attendance counts of the current day. The presenter's callbacks post
 * messages, and onHandleMessage fills the lists and updates the views. The flags isGetCourseEnd
 * and isGetAttendanceCountEnd must both be set before the progress bar is hidden. The chosen day
 * lives in mCurrentTimestamp, which the popup changes, and closing the popup always reloads the
 * counts for that day.
 */
package cn.vallelor.colobu.institution.view.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.base.BaseFragment;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.presenter.AttendancePresenter;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.compress.Compressor;
import cn.vallelor.colobu.institution.util.compress.InitListener;
import cn.vallelor.colobu.institution.view.activity.AttendanceDetailActivity;
import cn.vallelor.colobu.institution.view.activity.BatchAttendanceActivity;
import cn.vallelor.colobu.institution.view.activity.CourseTimeTableActivity;
import cn.vallelor.colobu.institution.view.adapter.ClassAttendanceAdapter;
import cn.vallelor.colobu.institution.view.adapter.DateCourseAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.view.views.AttendanceView;
import cn.vallelor.colobu.institution.vo.ClassAttendanceVo;
import cn.vallelor.colobu.institution.vo.DateCourseVo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.Collection;

public class AttendanceFragment extends BaseFragment implements MyItemClickListener, AttendanceView {

    /**
     * The message codes are consecutive offsets from one base, so each result kind gets its own
     * distinct value in onHandleMessage.
     */
    private static final int BASE_MSG = 18087936;
    private static final int MSG_GET_COURSE_SUCCESS = BASE_MSG + 1;
    private static final int MSG_GET_COURSE_FAILED = BASE_MSG + 2;
    private static final int MSG_GET_ATTENDANCE_COUNT_SUCCESS = BASE_MSG + 3;
    private static final int MSG_GET_ATTENDANCE_COUNT_FAILED = BASE_MSG + 4;

    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.rv_class_attendance)
    RecyclerView mAttendanceRv;
    @InjectView(R.id.rl_no_data)
    RelativeLayout mNoDataRl;
    @InjectView(R.id.progress)
    ProgressBar mProgress;
    private RecyclerView.LayoutManager mLayoutManager;
    private ClassAttendanceAdapter mAdapter;
    private ArrayList<ClassAttendanceVo> mList = new ArrayList<ClassAttendanceVo>();
    private AttendancePresenter mAttendancePresenter;
    private PopupWindow mPopupWindow;
    /**
     * The day being shown, in milliseconds. It starts at the time of initView and is changed by
     * the date popup.
     */
    private long mCurrentTimestamp;
    /**
     * Filled from course results and shared with the date popup's adapter; the middle cell of the
     * strip is looked up in it by index.
     */
    private ArrayList<DateCourseVo> mCourseList = new ArrayList<DateCourseVo>();

    /**
     * True from getData until any result message arrives; pull-to-refresh starts a new query only
     * while this is false.
     */
    private boolean isQuerying = false;
    /**
     * Set when a pull-to-refresh starts, so result handling knows to close the refresh header;
     * only the count results and the no-network path clear it.
     */
    private boolean isRefresh = false;
    private boolean isGetCourseEnd = false;
    private boolean isGetAttendanceCountEnd = false;

    /**
     * Direction of the last date-strip scroll: 1 when content moved left (dx > 0), 0 when it moved
     * right (dx < 0). It picks the snapping formula.
     */
    private int mChangeType = 1;
    /**
     * One fifth of the display width (set in initView). It is the cell step the date strip snaps
     * to.
     */
    private int mDateCellWidth = 0;
    /**
     * Horizontal distance scrolled since the last snap, summed from onScrolled and reset to 0
     * after each snap.
     */
    private int mDx = 0;
    /**
     * Tracks the latest setUserVisibleHint value, so onResume reloads only when the fragment is
     * the one shown.
     */
    private boolean mIsFragmentVisible = false;
    private Compressor mCompressor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fragment_attendance);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

        // The result of loading the compressor binary is only logged, and the rest of initView
        // does not wait for it.
        mCompressor = new Compressor(getActivity());
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                Log.v("attendanceFragment","load library succeed");
            }

            @Override
            public void onLoadFail(final String reason) {
                Log.i("attendanceFragment","load library fail:"+reason);
            }
        });

        // Example: a 1080 px wide display gives cells of 216 px, so five date cells fill the
        // strip.
        mDateCellWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 5;

        mAttendancePresenter = new AttendancePresenter(getActivity(), this);

        mCurrentTimestamp = System.currentTimeMillis();
        mTitleTv.setText(DateUtil.getCurrentDay(mCurrentTimestamp));

        MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPtrFrameLayout);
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
                isRefresh = true;
                // If a query is already running, only isRefresh is set, and that query's result
                // closes the refresh header.
                if (!isQuerying) {
                    getData();
                }
            }


        });
        mAttendanceRv.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mAttendanceRv.setLayoutManager(mLayoutManager);
        mAdapter = new ClassAttendanceAdapter(mContext, mList);
        mAttendanceRv.setAdapter(mAdapter);
        mAdapter.setOnItemclickListener(this);
    }



    @Override
    protected void getData() {

        // The presenter is null until initView has run, so a visibility change that arrives
        // earlier does nothing.
        if (mAttendancePresenter != null) {
            if (!Utils.isNetworkConnected()) {
                // Without a network the refresh header must still be closed, or it would keep
                // spinning.
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                showMessage(getResources().getString(R.string.error_no_network_connection));
            } else {
                // Course and count requests run side by side, and each sets its own end flag when
                // its result comes in.
                isQuerying = true;
                getCourse();
                getAttendanceCount(mCurrentTimestamp);
            }
        }
    }

    private void getCourse() {
        // The 28-day window is centred on the real current time, not on the selected day, so
        // picking a distant day does not move the range.
        Long currentTimeStamp = System.currentTimeMillis();
        mAttendancePresenter.getCourse(DateUtil.addDay(currentTimeStamp, -14), DateUtil.addDay(currentTimeStamp, 14), mCurrentTimestamp);
    }

    private void getAttendanceCount(long date) {
        mAttendancePresenter.getAttendanceCount(date);
    }


    @Override
    @OnClick({R.id.rl_title, R.id.tv_course_table})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title:
                showDatePopupWindow();
                break;
            case R.id.tv_course_table:
                jumpToPage(CourseTimeTableActivity.class);
                break;
        }
    }

    public void showDatePopupWindow() {

        // onDismiss sets mPopupWindow to null, so the window is rebuilt on every showing from the
        // current course list and selected day.
        if (mPopupWindow == null) {
            initDatePopupWindow();
        }

        mPopupWindow.showAsDropDown(mView.findViewById(R.id.rl_title_bar), 0, 0);
        mPopupWindow.showAtLocation((View) mView.findViewById(R.id.ptr_frame), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private void initDatePopupWindow() {

        // Index of the course entry for the selected day. It stays 0 when no entry's formatted
        // date matches.
        int position = 0;
        View v = getActivity().getLayoutInflater().inflate(R.layout.popup_date_select, null);

        final RecyclerView dateRv = (RecyclerView) v.findViewById(R.id.rv_date);
        View blankView = v.findViewById(R.id.v_blank);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateRv.setLayoutManager(layoutManager);
        final DateCourseAdapter dateCourseAdapter = new DateCourseAdapter(getActivity(), mCourseList, mCurrentTimestamp);
        dateCourseAdapter.setOnItemclickListener(this);
        dateRv.setAdapter(dateCourseAdapter);
        String entryDay = "";
        for (int i = 0; i < mCourseList.size(); i++) {
            DateCourseVo dateCourseVo = mCourseList.get(i);
            entryDay = DateUtil.dateFormat(dateCourseVo.getDateTimestamp());
            // Days are compared by their formatted date strings, so entries match whenever their
            // timestamps fall on the same calendar day.
            if (entryDay.equals(DateUtil.dateFormat(mCurrentTimestamp))) {
                position = i;
                break;
            }
        }

        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDatePopupWindow();
            }
        });

        dateRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The snap is done only once the strip stops, so it uses the full distance mDx
                // collected during the gesture.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItem != -1) {

                        if (mChangeType == 0) {
                            //向右滑动
                            int snapOffset = -mDx % mDateCellWidth;
                            if (snapOffset >= mDateCellWidth / 2) {
                                snapOffset = snapOffset - mDateCellWidth;
                            }
                            dateRv.scrollBy(snapOffset, 0);
                            for (int i = 0; i < mCourseList.size(); i++) {
                                // With five cells on screen, the item two after the first visible
                                // one is the middle cell, so only that one is marked white.
                                if (i == layoutManager.findFirstVisibleItemPosition() + 2) {
                                    mCourseList.get(i).setBackgroundWhite(true);
                                } else {
                                    mCourseList.get(i).setBackgroundWhite(false);
                                }
                            }

                            dateCourseAdapter.notifyDataSetChanged();
                        } else if (mChangeType == 1) {
                            //向左滑动
                            int snapOffset = mDx % mDateCellWidth;
                            if (snapOffset < mDateCellWidth / 2) {
                                snapOffset = -1 * snapOffset;
                            } else {
                                snapOffset = mDateCellWidth - snapOffset;
                            }

                            dateRv.scrollBy(snapOffset, 0);
                            mCourseList.get(firstVisibleItem + 2).setBackgroundWhite(true);
                            for (int i = 0; i < mCourseList.size(); i++) {
                                if (i == layoutManager.findFirstVisibleItemPosition() + 2) {
                                    mCourseList.get(i).setBackgroundWhite(true);
                                } else {
                                    mCourseList.get(i).setBackgroundWhite(false);
                                }
                            }
                            dateCourseAdapter.notifyDataSetChanged();
                        }
                        // Reset after the snap, so the next gesture is measured from an aligned
                        // position.
                        mDx = 0;
                    }
                    // The day in the middle cell becomes the selected day and the title follows
                    // it, but counts are only reloaded when the popup closes.
                    mCurrentTimestamp = mCourseList.get(layoutManager.findFirstVisibleItemPosition() + 2).getDateTimestamp();
                    mTitleTv.setText(DateUtil.getCurrentDay(mCurrentTimestamp));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mDx += dx;
                if (dx > 0) {
                    //向左滑动
                    mChangeType = 1;
                } else if (dx < 0) {
                    //向右滑动
                    mChangeType = 0;
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Scrolling two positions before the selected entry puts it in the middle of the five
        // visible cells; the first two entries cannot be centred and stay at the start.
        dateRv.scrollToPosition(position >= 2 ? position - 2 : 0);

        mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Every dismissal, by a date tap, a tap on the blank area, or an outside touch, reloads
        // counts for the selected day. Setting isGetCourseEnd first lets that count result alone
        // hide the progress bar.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isGetCourseEnd = true;
                mTitleTv.setText(DateUtil.getCurrentDay(mCurrentTimestamp));
                getAttendanceCount(mCurrentTimestamp);
                mPopupWindow = null;
            }
        });
    }

    private void dismissDatePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }


    /**
     * One listener serves both adapters: while the popup is showing, a tap picks a date; otherwise
     * it opens the tapped class's attendance.
     */
    @Override
    public void onItemClick(View view, int postion) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // Entries with a zero timestamp cannot be picked, and tapping one leaves the popup
            // open.
            if (mCourseList.get(postion).getDateTimestamp() != 0) {
                mCurrentTimestamp = mCourseList.get(postion).getDateTimestamp();
                isGetCourseEnd = true;
                // Dismissing triggers onDismiss, which reloads counts for the timestamp set just
                // above. The background flags set next are read by the next popup's adapter.
                dismissDatePopupWindow();
                for (int i = 0; i < mCourseList.size(); i++) {
                    if (i == postion) {
                        mCourseList.get(i).setBackgroundWhite(true);
                    } else {
                        mCourseList.get(i).setBackgroundWhite(false);
                    }
                }
            }
        } else {
            if (mList.size() > 0) {
                ColobuPreferences.getInstance().putLongKey("current_circle_id", mList.get(postion).getClassId());
                ColobuPreferences.getInstance().putLongKey("current_org_id", mList.get(postion).getOrgId());
                // The teacher id is stored as text, and Long.parseLong throws if a non-empty value
                // is not a decimal number.
                if (!StringUtil.isEmpty(mList.get(postion).getClassTeacherId())) {
                    ColobuPreferences.getInstance().putLongKey("member_id", Long.parseLong(mList.get(postion).getClassTeacherId()));
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("class_attendance_vo", mList.get(postion));
                bundle.putLong("attendance_date", mCurrentTimestamp);
                // The chosen item is also kept in a static field of ConstantCode besides the
                // bundle, so code can reach it there.
                ConstantCode.classAttendanceVo = mList.get(postion);
                // Classes that already have a clock-in record open the detail page; the rest open
                // batch attendance.
                if (ConstantCode.classAttendanceVo.getExistsClock()) {
                    jumpToPage(AttendanceDetailActivity.class, bundle);
                } else {
                    jumpToPage(BatchAttendanceActivity.class, bundle);
                }
            }
        }
    }


    /**
     * Each result callback only posts a message, so all list and view changes happen in
     * onHandleMessage.
     */
    @Override
    public void getCourseSuccess(NetworkBean.GetCourseResult getCourseResult) {
        Message message = new Message();
        message.what = MSG_GET_COURSE_SUCCESS;
        message.obj = getCourseResult;
        sendMessage(message);

    }

    @Override
    public void getCourseFailed(String msg) {
        Message message = new Message();
        message.what = MSG_GET_COURSE_FAILED;
        message.obj = msg;
        sendMessage(message);
    }

    @Override
    public void getAttendanceCountSuccess(NetworkBean.AttendanceCountResult countResult) {
        Message message = new Message();
        message.what = MSG_GET_ATTENDANCE_COUNT_SUCCESS;
        message.obj = countResult;
        sendMessage(message);
    }

    @Override
    public void getAttendanceCountFailed(String msg) {
        Message message = new Message();
        message.what = MSG_GET_ATTENDANCE_COUNT_FAILED;
        message.obj = msg;
        sendMessage(message);
    }

    @Override
    public void getAttendanceCountSuccess(ArrayList<ClassAttendanceVo> classAttendanceVoList) {
        Message message = new Message();
        message.what = MSG_GET_ATTENDANCE_COUNT_SUCCESS;
        message.obj = classAttendanceVoList;
        sendMessage(message);
    }

    @Override
    public void getCourseSuccess(ArrayList<DateCourseVo> dateCourseVoList) {
        Message message = new Message();
        message.what = MSG_GET_COURSE_SUCCESS;
        message.obj = dateCourseVoList;
        sendMessage(message);
    }

    @Override
    public void getAttendanceCountFailed() {
        sendMessage(MSG_GET_ATTENDANCE_COUNT_FAILED);
    }

    @Override
    public void getCourseFailed() {
        sendMessage(MSG_GET_COURSE_FAILED);
    }

    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_COURSE_SUCCESS:
                // The course branch closes the header but leaves isRefresh set, so the count
                // result can still close it and clear the flag.
                if (isRefresh) {
                    mPtrFrameLayout.refreshComplete();
                }
                // The same message code carries either a GetCourseResult or an ArrayList,
                // depending on which callback sent it, yet it is cast to a Collection here.
                Collection<DateCourseVo> list = (Collection<DateCourseVo>) msg.obj;
                mCourseList.clear();
                mCourseList.addAll(list);

                isGetCourseEnd = true;
                isQuerying = false;
                hideLoadingData();
                break;
            case MSG_GET_COURSE_FAILED:
                isGetCourseEnd = true;
                isQuerying = false;
                if (isRefresh) {
                    mPtrFrameLayout.refreshComplete();
                }
                hideLoadingData();
                break;
            case MSG_GET_ATTENDANCE_COUNT_SUCCESS:
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                // The list is filled in place rather than replaced, so the adapter keeps the list
                // object it was given in initView.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mList.addAll((Collection<ClassAttendanceVo>) msg.obj);
                mAdapter.notifyDataSetChanged();
                isGetAttendanceCountEnd = true;
                isQuerying = false;

                // An empty result swaps the list for the no-data layout; any items swap them back.
                if (Utils.isCollectionEmpty(mList)) {
                    mNoDataRl.setVisibility(View.VISIBLE);
                    mAttendanceRv.setVisibility(View.GONE);
                } else {
                    mNoDataRl.setVisibility(View.GONE);
                    mAttendanceRv.setVisibility(View.VISIBLE);
                }
                hideLoadingData();
                break;
            case MSG_GET_ATTENDANCE_COUNT_FAILED:
                isGetAttendanceCountEnd = true;
                isQuerying = false;
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                hideLoadingData();
                break;
            default:
                break;
        }
        return super.onHandleMessage(msg);
    }

    /**
     * Both end flags are cleared once the progress bar is hidden, so the next pair of requests
     * must set both again.
     */
    private void hideLoadingData() {
        if (isGetCourseEnd && isGetAttendanceCountEnd) {
            isGetCourseEnd = false;
            isGetAttendanceCountEnd = false;
            hideLoading();
        }
    }



    @Override
    public void onResume() {
        if (mIsFragmentVisible) {
            // The old rows are cleared before reloading, but the adapter is not told until the new
            // result arrives.
            mList.clear();
            getData();
        }
        super.onResume();
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsFragmentVisible = isVisibleToUser;
        // Also called before the views exist; getData then returns early because the presenter is
        // still null.
        if (mIsFragmentVisible) {
            getData();
        }
    }

    @Override
    public void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgress.setVisibility(View.GONE);
    }


}
