/*
 * Draws a weekly course timetable as a flat list that the position arithmetic treats as groups of
 * four. Each group is a weekday label followed by its morning, afternoon and evening class cells,
 * under a header group at positions 0 to 3. Label cells show text. Class cells hold a nested
 * RecyclerView fed by CourseTableClassAdapter with that slot's classes. Tapping a class records
 * its class and org ids in ColobuPreferences, publishes a ClassAttendanceVo through ConstantCode
 * and asks the hosting CourseTimeTableActivity to open an attendance page.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.activity.AttendanceDetailActivity;
import cn.vallelor.colobu.institution.view.activity.BatchAttendanceActivity;
import cn.vallelor.colobu.institution.view.activity.CourseTimeTableActivity;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.ClassAttendanceVo;
import cn.vallelor.colobu.institution.vo.CourseTableClassVo;
import cn.vallelor.colobu.institution.vo.CourseTableVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CourseTableAdapter extends RecyclerView.Adapter<CourseTableAdapter.ViewHolder> {

    private static final String TAG = CourseTableAdapter.class.getSimpleName();

    private ArrayList<CourseTableVo> mList = new ArrayList<>();

    private WeakReference<Context> mContextWeakReference;

    private UIAdapter mUiAdapter;

    private MyItemClickListener mOnclickListener;

    public CourseTableAdapter(Context context, ArrayList<CourseTableVo> courseTableVos) {
        mContextWeakReference = new WeakReference<Context>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        // A null list becomes empty; the list object is shared with every holder, which reads
        // items by position.
        mList = (null == courseTableVos) ? new ArrayList<CourseTableVo>() : courseTableVos;
    }

    public CourseTableAdapter(Context context) {
        this(context, null);
    }

    @Override
    public int getItemCount() {
        if (null != mList) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_course_table, viewGroup, false);
        return new ViewHolder(mContextWeakReference, view, mOnclickListener, mUiAdapter, mList);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        viewHolder.bindData(pos);
    }

    public void setOnItemclickListener(MyItemClickListener onClickListener) {
        this.mOnclickListener = onClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;
        @InjectView(R.id.tv_date)
        TextView mDateTv;
        @InjectView(R.id.rv_table)
        RecyclerView mRecyclerView;
        @InjectView(R.id.iv_divider)
        ImageView mDividerIv;
        @InjectView(R.id.iv_divider1)
        ImageView mDividerBottomIv;

        private WeakReference<Context> mContextWeakReference;
        private ArrayList<CourseTableVo> mCourseTableVos;

        private View mView;
        private MyItemClickListener mOnClickListener;
        private UIAdapter mUiAdapter;

        public ViewHolder(WeakReference<Context> contextWeakReference, View view, MyItemClickListener onClickListener, UIAdapter uiAdapter, ArrayList<CourseTableVo> courseTableVos) {
            super(view);
            mContextWeakReference = contextWeakReference;
            mCourseTableVos = courseTableVos;
            mView = view;
            mUiAdapter = uiAdapter;

            ButterKnife.inject(this, mView);

            this.mOnClickListener = onClickListener;

            mView.setOnClickListener(this);

            // Text sizing and the root margin go through UIAdapter once per holder, not on each
            // bind.
            mUiAdapter.setTextSize(mDateTv, 28);

            mUiAdapter.setMargin(mRootRl, -2.0F, -2.0F, 0, 0, 0, 0);
        }

        public void bindData(final int position) {

            // The weak context must still be alive and must be a CourseTimeTableActivity, since
            // the click handler below casts it to one.
            final Context context = mContextWeakReference.get();
            final CourseTableVo courseTableVo = mCourseTableVos.get(position);

            // The bottom divider shows from position 28 on, which is the eighth group of four (28
            // / 4 = 7) and later. Lower positions hide it, so both branches reset a recycled
            // holder's divider.
            if (position > 27) {
                mDividerBottomIv.setVisibility(View.VISIBLE);
            } else {
                mDividerBottomIv.setVisibility(View.GONE);
            }

            mDividerIv.setVisibility(View.VISIBLE);

            // Positions 0 to 3 and every multiple of 4 are label cells. For example, position 8
            // passes 8 % 4 == 0 and shows DateUtil.getWeekday(2), while position 9 falls to the
            // class branch.
            if (position % 4 == 0 || position < 4) {
                mRecyclerView.setVisibility(View.GONE);
                mDateTv.setVisibility(View.VISIBLE);
                if (position == 0) {
                    // Position 0 is the corner of the header and stays blank; positions 1 to 3
                    // label the morning, afternoon and evening columns.
                    mDateTv.setText("");
                } else if (position == 1) {
                    mDateTv.setText("上午");
                } else if (position == 2) {
                    mDateTv.setText("下午");
                } else if (position == 3) {
                    mDateTv.setText("晚上");
                } else {
                    mDateTv.setText(DateUtil.getWeekday(position / 4));
                }
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mDateTv.setVisibility(View.GONE);
                // Each bind builds a fresh layout manager and CourseTableClassAdapter, replacing
                // whatever the recycled nested list showed before.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                mRecyclerView.setLayoutManager(layoutManager);
                CourseTableClassAdapter adapter = new CourseTableClassAdapter(context, courseTableVo.getClassList());

                mRecyclerView.setAdapter(adapter);
                // The handler captures this bind's courseTableVo, so postion indexes that slot's
                // class list.
                adapter.setOnItemclickListener(new MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        CourseTableClassVo classVo = courseTableVo.getClassList().get(postion);

                        // Stores the chosen class and org as current_circle_id and current_org_id
                        // in ColobuPreferences before leaving the page.
                        ColobuPreferences.getInstance().putLongKey("current_circle_id", classVo.getClassId());

                        ColobuPreferences.getInstance().putLongKey("current_org_id", classVo.getOrgId());

                        Bundle bundle = new Bundle();
                        ClassAttendanceVo classAttendanceVo = new ClassAttendanceVo();
                        classAttendanceVo.setClassName(classVo.getClassName());
                        classAttendanceVo.setClassType(classVo.getClassType());
                        classAttendanceVo.setClassId(classVo.getClassId());
                        // A null school id is stored as 0; the other fields are copied from the
                        // class as they are.
                        classAttendanceVo.setSchoolId((classVo.getSchoolId() == null ? 0 : classVo.getSchoolId()));
                        classAttendanceVo.setOrgId(classVo.getOrgId());
                        classAttendanceVo.setFeeType(classVo.getFeeType());
                        classAttendanceVo.setBeginTime(classVo.getBeginTime());
                        classAttendanceVo.setEndTime(classVo.getEndTime());
                        classAttendanceVo.setCourseId(classVo.getCourseId());
                        classAttendanceVo.setCanShare(classVo.getCanShare());
                        classAttendanceVo.setStudentCount(classVo.getStudentCount());

                        // The bundle carries only the slot's timestamp as attendance_date. The
                        // ClassAttendanceVo travels through the static ConstantCode field, so it
                        // must be set before the jump.
                        bundle.putLong("attendance_date",courseTableVo.getTimestamp());
                        ConstantCode.classAttendanceVo = classAttendanceVo;
                        // Classes where getExistsClock holds open AttendanceDetailActivity; the
                        // rest open BatchAttendanceActivity.
                        if (classVo.getExistsClock()) {
                            ((CourseTimeTableActivity)context).jumpToPage(AttendanceDetailActivity.class, bundle);
                        } else {
                            ((CourseTimeTableActivity)context).jumpToPage(BatchAttendanceActivity.class, bundle);
                        }
                    }
                });
            }
        }

        @Override
        public void onClick(View view) {
            if (null != mOnClickListener) {
                // Reports the whole cell view and its layout position; if no listener was set
                // before the holder was built, a tap does nothing.
                mOnClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
