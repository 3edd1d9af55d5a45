/*
 * Shows attendance records as rows in a RecyclerView, each row naming who marked the student, the
 * status set, when it was set and, if enabled, whether a class hour was deducted. The adapter
 * gives each holder its list, scaling helper, click listener and deduction flag when the holder is
 * created, and holders read records by position from that shared list. A cancellation row's
 * wording depends on the record after it, so the list order matters.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

public class AttendanceRecordAdapter extends RecyclerView.Adapter<AttendanceRecordAdapter.ViewHolder> {
    public static final int MSG_ATTENDANCE_BUTTON_CLICK = 1;
    private ArrayList<AttendanceRecordVo> mList = new ArrayList<AttendanceRecordVo>();
    private WeakReference<Context> mContextWeakReference;
    private UIAdapter mUiAdapter;
    private MyItemClickListener mOnclickListener;
    /**
     * Whether rows show the deduction label; it goes to each holder when that holder is created.
     */
    private Boolean mIsWasteShow;

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public AttendanceRecordAdapter(Context context){
        this(context,null,null);
    }

    public AttendanceRecordAdapter(Context context, ArrayList<AttendanceRecordVo> list, Boolean isWasteShow){
        mContextWeakReference = new WeakReference<>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        // A null list becomes an empty one; a non-null list is kept by reference, so changes made
        // by the caller show up after a notify call.
        mList = list == null ? new ArrayList<AttendanceRecordVo>() : list;
        mIsWasteShow = isWasteShow;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_attendance_record, viewGroup, false);
        // The listener and flag are captured when the holder is created, so setOnItemclickListener
        // only reaches holders created after it is called.
        return new ViewHolder(mContextWeakReference,view,mOnclickListener,mUiAdapter,mList,mIsWasteShow);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.bindData(position);
    }

    /**
     * Affects only view holders created after this call.
     */
    public void setOnItemclickListener(MyItemClickListener listener){
        mOnclickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View mView;
        private WeakReference<Context> mContextWeakReference;
        private UIAdapter mUiAdapter;
        private ArrayList<AttendanceRecordVo> mList;
        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;
        @InjectView(R.id.tv_teacher_name)
        TextView mNameTv;
        @InjectView(R.id.tv_status)
        TextView mStatusTv;
        @InjectView(R.id.tv_waste_count)
        TextView mWasteCountTv;
        @InjectView(R.id.tv_time)
        TextView mTimeTv;
        private MyItemClickListener mOnClickListener;
        private Boolean mIsWasteShow;

        public ViewHolder(WeakReference<Context> contextWeakReference, View view, MyItemClickListener clickListener, UIAdapter adapter, ArrayList<AttendanceRecordVo> list, Boolean isWasteShow) {
            super(view);
            mContextWeakReference = contextWeakReference;
            mView = view;
            mUiAdapter = adapter;
            mList = list;
            mIsWasteShow = isWasteShow;
            ButterKnife.inject(this,mView);
            mOnClickListener = clickListener;
            mView.setOnClickListener(this);
            // All sizes, margins and text sizes for the row go through mUiAdapter; the root spans
            // the full width with a height argument of 130f.
            mUiAdapter.setMargin(mRootRl, AbsListView.LayoutParams.MATCH_PARENT, 130f, 0f, 0f, 0f, 0f);

            mUiAdapter.setMargin(mNameTv,AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT,30f,30f,0f,0f);
            mUiAdapter.setMargin(mStatusTv,AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT,0f,30f,0f,0f);
            mUiAdapter.setMargin(mWasteCountTv,AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT,15f,30f,0f,0f);
            mUiAdapter.setMargin(mTimeTv,AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT,30f,5f,0f,0f);

            mUiAdapter.setTextSize(mNameTv,32);
            mUiAdapter.setTextSize(mStatusTv,32);
            mUiAdapter.setTextSize(mTimeTv,24);
        }

        public void bindData(int position) {
            AttendanceRecordVo attendanceRecordVo = mList.get(position);
            // Holds the record after this one; the last row keeps an empty record, whose null
            // status selects the default wording.
            AttendanceRecordVo lastRecordVo = new AttendanceRecordVo();
            // Example: with 3 records, positions 0 and 1 read the next entry and position 2 keeps
            // the empty record.
            if (position < mList.size() - 1) {
                lastRecordVo = mList.get(position + 1);
            }
            Context context = mContextWeakReference.get();

            String teacher = attendanceRecordVo.getTeacherName() == null ? "" : attendanceRecordVo.getTeacherName();
            // Appends the teacher title unless the name already contains it or the principal
            // title; a null name becomes the title alone.
            if (!teacher.contains("老师") && !teacher.contains("校长")){
                teacher += "老师";
            }
            mNameTv.setText(teacher + "标记为:");
            String status;
            if (attendanceRecordVo.getAttendanceStatus() == null){
                status = "取消签到" ;
            }else{
                // Codes: 1 sign-in, 2 leave, 3 absence. Code 0 is a cancellation worded after the
                // next record, e.g. a next status of 2 gives cancel-leave and 3 gives
                // cancel-absence. A null or unknown code shows cancel-sign-in.
                switch (attendanceRecordVo.getAttendanceStatus()) {
                    case 0:
                        if (lastRecordVo.getAttendanceStatus() != null && lastRecordVo.getAttendanceStatus() == 2) {
                            status =  "取消请假";
                        } else if (lastRecordVo.getAttendanceStatus() != null && lastRecordVo.getAttendanceStatus() == 3) {
                            status =  "取消旷课";
                        } else {
                            status =  "取消签到";
                        }
                        break;
                    case 1:
                        status =  "签到";
                        break;
                    case 2:
                        status =  "请假";
                        break;
                    case 3:
                        status =  "旷课";
                        break;
                    default:
                        status =  "取消签到";
                        break;
                }
            }
            mStatusTv.setText(status);

            // With a null createTime the view keeps whatever text it already had.
            if (attendanceRecordVo.getCreateTime() != null){
                mTimeTv.setText(DateUtil.getDateToString(attendanceRecordVo.getCreateTime()));
            }

            if (!mIsWasteShow){
                // INVISIBLE keeps the label's space in the layout, so the other views do not shift
                // between modes.
                mWasteCountTv.setVisibility(View.INVISIBLE);
            }else{
                mWasteCountTv.setVisibility(View.VISIBLE);
                // A true recordPeriod shows the deduct-hours label, and false shows the
                // no-deduction label.
                if (attendanceRecordVo.getRecordPeriod()){
                    mWasteCountTv.setText("扣课时");
                }else{
                    mWasteCountTv.setText("不扣课时");
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnClickListener != null) {
                // Reports the layout position at click time, which can differ from the adapter
                // position while updates are pending.
                mOnClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
