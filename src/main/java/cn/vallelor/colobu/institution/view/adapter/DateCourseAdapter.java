/*
 * Shows DateCourseVo days as RecyclerView cells, each with a date string and a label saying
 * whether that day has a course. The constructor keeps the list as given, with null becoming
 * empty, and stores a current timestamp. onCreateViewHolder inflates item_date_course and passes
 * that timestamp, the shared UIAdapter, the weak context and the click listener to each
 * ViewHolder. onBindViewHolder then hands the holder the item at its position. Holders copy the
 * timestamp and listener when they are created, so a listener set later reaches only holders
 * created after that.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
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
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.DateCourseVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DateCourseAdapter extends RecyclerView.Adapter<DateCourseAdapter.ViewHolder> {

    private ArrayList<DateCourseVo> mList = new ArrayList<>();
    private WeakReference<Context> mContextWeakReference;
    private UIAdapter mUiAdapter;
    /**
     * Copied into every holder to pick out the current day; the one-argument constructor uses 0.
     */
    private long mCurrentTimestamp;
    private MyItemClickListener mOnclickListener;

    public DateCourseAdapter(Context context, ArrayList<DateCourseVo> list, long currentTimestamp) {
        mContextWeakReference = new WeakReference<>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        mList = list == null ? new ArrayList<DateCourseVo>() : list;
        mCurrentTimestamp = currentTimestamp;
    }

    public DateCourseAdapter(Context context) {
        this(context, null, 0);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_date_course, viewGroup, false);
        // Passes the listener and timestamp current at creation time; existing holders keep their
        // copies.
        return new ViewHolder(mContextWeakReference, v, mOnclickListener, mUiAdapter, mCurrentTimestamp);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;
        @InjectView(R.id.tv_date)
        TextView mDateTv;
        @InjectView(R.id.tv_have_course)
        TextView mHaveCourseTv;
        @InjectView(R.id.iv_selected)
        ImageView mSelectedIv;

        private WeakReference<Context> mContextWeakReference;
        private View mView;
        private UIAdapter mUiAdapter;
        private long mCurrentTimestamp;

        private MyItemClickListener mOnClickListener;

        public ViewHolder(WeakReference<Context> contextWeakReference, View v,
                          MyItemClickListener onClickListener, UIAdapter uiAdapter, long currentTimestamp) {
            super(v);
            mContextWeakReference = contextWeakReference;
            mView = v;
            mUiAdapter = uiAdapter;
            mCurrentTimestamp = currentTimestamp;
            ButterKnife.inject(this, mView);
            mOnClickListener = onClickListener;
            mView.setOnClickListener(this);

            // Applied once per holder, not on each bind.
            mUiAdapter.setMargin(mRootRl, 150, 130, 0, 0, 0, 0);
            mUiAdapter.setMargin(mDateTv, -2, -2, 0, 20, 0, 0);
            mUiAdapter.setMargin(mHaveCourseTv, -2, -2, 0, 30, 0, 0);
            mUiAdapter.setTextSize(mDateTv, 28);
            mUiAdapter.setTextSize(mHaveCourseTv, 28);
        }

        public void bindData(DateCourseVo dateCourseVo) {
            Context context = mContextWeakReference.get();
            // A timestamp of 0 marks an empty cell. INVISIBLE hides both texts but keeps their
            // space in the layout, so padding cells stay the same size as real days.
            if (dateCourseVo.getDateTimestamp() == 0) {
                mDateTv.setVisibility(View.INVISIBLE);
                mHaveCourseTv.setVisibility(View.INVISIBLE);
            } else {
                mDateTv.setVisibility(View.VISIBLE);
                mHaveCourseTv.setVisibility(View.VISIBLE);
                // The days are compared by the strings DateUtil.dateToString produces, so two
                // timestamps match whenever their formatted strings are equal, even if the raw
                // values differ.
                if (DateUtil.dateToString(mCurrentTimestamp).equals(DateUtil
                        .dateToString(dateCourseVo.getDateTimestamp()))) {
                    mDateTv.setTextColor(context.getResources().getColor(R.color.color_while));
                    mHaveCourseTv.setTextColor(context.getResources().getColor(R.color.color_while));
                } else {
                    mDateTv.setTextColor(context.getResources().getColor(R.color.attendance_date_color));
                    mHaveCourseTv.setTextColor(context.getResources().getColor(R.color.attendance_date_color));
                }
                mDateTv.setText(DateUtil.dateToString(dateCourseVo.getDateTimestamp()));
                // One of two literal labels, chosen by isHaveCourse().
                mHaveCourseTv.setText(dateCourseVo.isHaveCourse() ? "有课" : "没课");
                // These colours replace whatever the current-day branch set just above. With a
                // course, both texts end black; without one, the date is black and the label uses
                // hint_color.
                if (dateCourseVo.isHaveCourse()) {
                    mDateTv.setTextColor(context.getResources().getColor(R.color.black_color));
                    mHaveCourseTv.setTextColor(context.getResources().getColor(R.color.black_color));
                } else {
                    mDateTv.setTextColor(context.getResources().getColor(R.color.black_color));
                    mHaveCourseTv.setTextColor(context.getResources().getColor(R.color.hint_color));
                }

                // Written last, so it wins over every earlier colour. A day with a course and a
                // white background ends with both texts in base_color.
                if (dateCourseVo.isBackgroundWhite()) {
                    mDateTv.setTextColor(context.getResources().getColor(R.color.base_color));
                    mHaveCourseTv.setTextColor(context.getResources().getColor(R.color.base_color));
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnClickListener != null) {
                // getLayoutPosition gives the cell's position in the current layout.
                mOnClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Only holders created after this call receive the new listener.
     */
    public void setOnItemclickListener(MyItemClickListener onItemclickListener) {
        mOnclickListener = onItemclickListener;
    }
}
