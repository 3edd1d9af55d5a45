/*
 * Lists attendance records in a RecyclerView, one row per AttendanceRecordVo, each showing a
 * formatted date and a status label. It takes no Handler: clicks on the item view go straight to
 * the MyItemClickListener with the row's layout position. The record list is kept by reference and
 * shared with every ViewHolder, which reads the item by position when it is bound.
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
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.AttendanceRecordVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StudentRecordAdapter extends RecyclerView.Adapter<StudentRecordAdapter.ViewHolder> {

    /**
     * Replaced by the caller's list in the constructor; the same list object is handed to each
     * holder.
     */
    private ArrayList<AttendanceRecordVo> mList = new ArrayList<>();
    private WeakReference<Context> mContextWeakReference;
    private MyItemClickListener mOnclickListener;
    private UIAdapter mUiAdapter;

    public StudentRecordAdapter(Context context) {
        this(context, null);
    }
    public StudentRecordAdapter(Context context, ArrayList<AttendanceRecordVo> list){
        mContextWeakReference = new WeakReference<>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        // A null list becomes an empty one, so the adapter shows no rows.
        mList = list == null ? new ArrayList<AttendanceRecordVo>() : list;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public StudentRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_student_record, viewGroup, false);
        // The listener in effect when a holder is created is the one that holder keeps.
        return new ViewHolder(mContextWeakReference, v,mOnclickListener, mUiAdapter, mList);
    }

    @Override
    public void onBindViewHolder(StudentRecordAdapter.ViewHolder viewHolder, int i) {
        viewHolder.bindData(i);
    }

    public void setOnItemclickListener(MyItemClickListener listener) {
        mOnclickListener = listener;
    }

    /**
     * Row holder; the context reference it stores is not read by bindData, which uses only the
     * list and DateUtil.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;
        @InjectView(R.id.tv_date)
        TextView mDateTv;
        @InjectView(R.id.tv_status)
        TextView mStatusTv;

        private MyItemClickListener mOnClickListener;
        private WeakReference<Context> mContextWeakReference;
        private View mView;
        private UIAdapter mUiAdapter;
        private ArrayList<AttendanceRecordVo> mList;

        public ViewHolder(WeakReference<Context> context, View view, MyItemClickListener clickListener, UIAdapter uiAdapter, ArrayList<AttendanceRecordVo> list) {
            super(view);
            mContextWeakReference = context;
            mView = view;
            mUiAdapter = uiAdapter;
            mList = list;
            ButterKnife.inject(this, mView);
            mOnClickListener = clickListener;
            // Only the item view is registered, so onClick needs no id check.
            mView.setOnClickListener(this);

            // Sizes and text sizes are set once per holder, since they do not vary by record.
            mUiAdapter.setMargin(mRootRl, -1.0F, 100.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            mUiAdapter.setMargin(mDateTv, -2.0F, -2.0F, 30.0F, 0.0F, 0.0F, 0.0F);
            mUiAdapter.setMargin(mStatusTv, -2.0F, -2.0F, 0.0F, 0.0F, 30.0F, 0.0F);
            mUiAdapter.setTextSize(mStatusTv, 32);
            mUiAdapter.setTextSize(mDateTv, 32);
        }

        public void bindData(final int position) {
            final AttendanceRecordVo attendanceRecordVo = mList.get(position);
            String attendanceStatus;
            // Codes 0 to 3 each map to a fixed label, and any other code falls back to the same
            // label as 0.
            switch (attendanceRecordVo.getAttendanceStatus()){
                case 0:
                    attendanceStatus = "未签到";
                    break;
                case 1:
                    attendanceStatus = "已签到";
                    break;
                case 2:
                    attendanceStatus = "请假";
                    break;
                case 3:
                    attendanceStatus = "旷课";
                    break;
                default:
                    attendanceStatus = "未签到";
                    break;
            }
            mStatusTv.setText(attendanceStatus);
            // The creation time is unboxed with longValue and formatted by
            // DateUtil.getDateToStringDate.
            mDateTv.setText(DateUtil.getDateToStringDate(attendanceRecordVo.getCreateTime().longValue()));
        }

        @Override
        public void onClick(View v) {
            // Clicks are passed on only when a listener was set before the holder was created.
            if (mOnClickListener != null) {
                mOnClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
