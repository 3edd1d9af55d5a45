/*
 * Lists classes with their attendance in a RecyclerView. Each row shows a time range, the class
 * name with an optional fee-type suffix, an attended/total count and a circular percentage. The
 * adapter looks up each ClassAttendanceVo by position and hands it to the holder's bindData, so
 * holders keep no list of their own. Styling happens once per holder, and all text and the
 * percentage are reset on every bind. A tap anywhere on the row is passed to the
 * MyItemClickListener with the row's layout position.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.ui.CirclePercentView;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.ClassAttendanceVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ClassAttendanceAdapter extends RecyclerView.Adapter<ClassAttendanceAdapter.ViewHolder> {

    private ArrayList<ClassAttendanceVo> mList = new ArrayList<ClassAttendanceVo>();
    private WeakReference<Context> mContextWeakReference;
    private MyItemClickListener mOnclickListener;
    private UIAdapter mUiAdapter;

    public ClassAttendanceAdapter(Context context, ArrayList<ClassAttendanceVo> list) {
        this.mContextWeakReference = new WeakReference<Context>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        // A null list becomes an empty list, so getItemCount is 0 and onBindViewHolder is never
        // called.
        this.mList = list == null ? new ArrayList<ClassAttendanceVo>() : list;
    }

    public ClassAttendanceAdapter(Context context) {
        this(context, null);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_class_attendance, viewGroup, false);
        // The listener is copied into each holder at creation. Call setOnItemclickListener before
        // the RecyclerView creates holders, or the earlier ones keep a null listener.
        return new ViewHolder(mContextWeakReference, v, mOnclickListener, mUiAdapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position must be valid for mList, which the caller owns and must keep in step with
        // adapter notifications.
        holder.bindData(mList.get(position));

    }


    public void setOnItemclickListener(MyItemClickListener listener) {
        this.mOnclickListener = listener;
    }

    /**
     * Holds one class row, styled once in the constructor and filled from a ClassAttendanceVo in
     * bindData.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;
        @InjectView(R.id.tv_class_time)
        TextView mClassTimeTv;
        @InjectView(R.id.tv_class_name)
        TextView mClassName;
        @InjectView(R.id.cpv_attendance_percent)
        CirclePercentView mAttendancePercent;
        @InjectView(R.id.tv_attendance)
        TextView mAttendanceTv;
        @InjectView(R.id.tv_attendance_count)
        TextView mAttendanceCountTv;

        private WeakReference<Context> mContextWeakReference;
        private View mView;
        private MyItemClickListener mOnClickListener;
        private UIAdapter mUiAdapter;

        public ViewHolder(WeakReference<Context> contextWeakReference, View v, MyItemClickListener onClickListener, UIAdapter uiAdapter) {
            super(v);
            this.mContextWeakReference = contextWeakReference;

            mView = v;
            mUiAdapter = uiAdapter;
            // Must run before the UIAdapter calls below, which size the injected views.
            ButterKnife.inject(this, mView);
            mOnClickListener = onClickListener;
            mView.setOnClickListener(this);

            mUiAdapter.setMargin(mRootRl, ViewGroup.LayoutParams.MATCH_PARENT, 130, 0, 20, 0, 0);
            mUiAdapter.setMargin(mClassTimeTv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 30, 25, 0, 0);
            mUiAdapter.setMargin(mClassName, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 30, 10, 0, 0);
            mUiAdapter.setTextSize(mClassTimeTv, 32);
            mUiAdapter.setTextSize(mClassName, 24);
            mUiAdapter.setTextSize(mAttendanceTv, 22);
            mUiAdapter.setTextSize(mAttendanceCountTv, 22);

        }

        public void bindData(ClassAttendanceVo classAttendanceVo) {
            // Runs on every bind before setPercent below, so a recycled holder's current percent
            // starts again at 0.
            mAttendancePercent.setCurPercent(0);
            Context context = mContextWeakReference.get();


            // The time text needs both ends. If either begin or end time is empty, a fixed
            // placeholder text is shown instead of a half range.
            if (StringUtil.isEmpty(classAttendanceVo.getBeginTime()) || StringUtil.isEmpty(classAttendanceVo.getEndTime())) {
                mClassTimeTv.setText("时间未设置");
            } else {
                mClassTimeTv.setText(classAttendanceVo.getBeginTime() + "-" + classAttendanceVo.getEndTime());
            }

            String className = classAttendanceVo.getClassName();
            String feeTypeStr="";
            // A null fee type adds no suffix. A value of 1 picks the first label, and any other
            // value picks the second. The chosen label is then wrapped as " (label)".
            if (classAttendanceVo.getFeeType() != null)
            {
                if (classAttendanceVo.getFeeType().intValue() == 1) {
                    feeTypeStr="按期";
                } else {
                    feeTypeStr="按课时";
                }
                feeTypeStr=" ("+feeTypeStr+")";
            }
            // The suffix is shown only for a non-null, non-zero course id. For example, className
            // "Math" with fee type 1 and course id 7 shows "Math (按期)", while course id 0 shows
            // just "Math".
            if (classAttendanceVo.getCourseId() != null && classAttendanceVo.getCourseId().intValue() != 0) {

                mClassName.setText(className+feeTypeStr);
            } else {

                mClassName.setText(className);
            }

            int attendanceCount = classAttendanceVo.getAttendanceCount();
            int studentCount = classAttendanceVo.getStudentCount();
            // With 7 attended of 8 students, the count text is "7/8".
            mAttendanceCountTv.setText(attendanceCount + "/" + studentCount);


            // percentage is capped at 100
            if (studentCount != 0) {
                // Integer division truncates. For 7 of 8 students, 700/8 gives 87. For 9 of 8,
                // 900/8 gives 112, which the check lowers to 100.
                mAttendancePercent.setPercent((attendanceCount * 100 / studentCount) <= 100 ? (attendanceCount * 100 / studentCount) : 100);
            } else {
                // With no students the percentage is 0, and the branch avoids dividing by zero.
                mAttendancePercent.setPercent(0);
            }


        }

        @Override
        public void onClick(View v) {
            // Row clicks are forwarded only when a listener was present at creation. The position
            // is taken at click time, so it reflects the row's current layout position.
            if (mOnClickListener != null) {
                mOnClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
