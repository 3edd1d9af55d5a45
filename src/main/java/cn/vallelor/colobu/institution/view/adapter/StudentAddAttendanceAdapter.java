/*
 * Shows students in a RecyclerView, one row per StudentAttendanceVo, with a name, a status label
 * picked from the status code and alternating backgrounds. The adapter passes its list, handler,
 * click listener and UIAdapter to each ViewHolder when it creates it, so holders bind from the
 * same list the adapter counts. A tap on the row layout or on the delete icon is not handled in
 * the row. It posts a Message to the handler, with the row's layout position as obj and what set
 * to MSG_ATTENDANCE_BUTTON_CLICK or MSG_ATTENDANCE_DELETE_CLICK. Other registered views go to the
 * MyItemClickListener if one is set.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.StudentAttendanceVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StudentAddAttendanceAdapter extends RecyclerView.Adapter<StudentAddAttendanceAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list, kept by reference, so the
     * caller's later edits are what the adapter counts and binds.
     */
    private ArrayList<StudentAttendanceVo> mList = new ArrayList<>();
    /**
     * Held weakly so the adapter does not keep the context alive; every holder shares this same
     * reference and reads it on each bind.
     */
    private WeakReference<Context> mContextWeakReference;
    private MyItemClickListener mOnclickListener;
    private UIAdapter mUiAdapter;
    /**
     * Receives click messages from the holders; the one-argument constructor leaves it null.
     */
    private Handler mHandler;

    /**
     * Message.what for a tap on the row layout; obj carries the row's layout position as an
     * Integer.
     */
    public static final int MSG_ATTENDANCE_BUTTON_CLICK = 4;
    /**
     * Message.what for a tap on the delete icon, with the same kind of obj.
     */
    public static final int MSG_ATTENDANCE_DELETE_CLICK = 5;

    public StudentAddAttendanceAdapter(Context context) {
        this(context, null, null);
    }
    public StudentAddAttendanceAdapter(Context context, ArrayList<StudentAttendanceVo> list, Handler handler){
        mContextWeakReference = new WeakReference<>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        // A null list becomes a new empty list, so getItemCount then returns 0.
        mList = list == null ? new ArrayList<StudentAttendanceVo>() : list;
        mHandler = handler;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public StudentAddAttendanceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_student_attendance, viewGroup, false);
        // The listener is read at creation time, so a holder created before a later
        // setOnItemclickListener call keeps the value it was given.
        return new ViewHolder(mContextWeakReference, v,mOnclickListener, mUiAdapter, mList, mHandler);
    }

    @Override
    public void onBindViewHolder(StudentAddAttendanceAdapter.ViewHolder viewHolder, int i) {
        // Only the position is passed, because the holder reads the item from its own reference to
        // the shared list.
        viewHolder.bindData(i);
    }

    public void setOnItemclickListener(MyItemClickListener listener) {
        mOnclickListener = listener;
    }

    /**
     * Acts as the click listener for its item view, row layout and delete icon, and routes each
     * click by view id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;
        @InjectView(R.id.tv_student_name)
        TextView mNameTv;
        @InjectView(R.id.iv_arrow)
        ImageView mArrowIv;
        @InjectView(R.id.tv_status)
        TextView mStatusTv;
        @InjectView(R.id.iv_delete)
        ImageView mDeleteIv;



        private MyItemClickListener mOnClickListener;
        private WeakReference<Context> mContextWeakReference;
        private View mView;
        private UIAdapter mUiAdapter;
        private boolean mIsShowStudent;
        private ArrayList<StudentAttendanceVo> mList;
        private Handler mHandler;

        public ViewHolder(WeakReference<Context> context, View view, MyItemClickListener clickListener, UIAdapter uiAdapter, ArrayList<StudentAttendanceVo> list, Handler handler) {
            super(view);
            mContextWeakReference = context;
            mView = view;
            mUiAdapter = uiAdapter;
            mHandler = handler;
            mList = list;
            // Has to come before the layout calls below, because they read the injected fields.
            ButterKnife.inject(this, mView);
            mOnClickListener = clickListener;
            mView.setOnClickListener(this);

            // These sizes and spacings do not depend on the item, so they are applied once per
            // holder instead of on every bind.
            mUiAdapter.setMargin(mRootRl, -1.0F, 100.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            mUiAdapter.setMargin(mNameTv, -1.0F, -2.0F, 30.0F, 0.0F, 0.0F, 0.0F);
            mUiAdapter.setMargin(mArrowIv, -2.0F, -2.0F, 0.0F, 0.0F, 30.0F, 0.0F);
            mUiAdapter.setMargin(mStatusTv, -2.0F, -2.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            mUiAdapter.setPadding(mStatusTv, 30, 5, 20, 5);
            mUiAdapter.setPadding(mDeleteIv, 30, 5, 10, 5);
            mUiAdapter.setTextSize(mNameTv, 32);
            mUiAdapter.setTextSize(mStatusTv, 24);
            // Registering both views lets onClick tell them apart by id.
            mRootRl.setOnClickListener(this);
            mDeleteIv.setOnClickListener(this);
        }

        /**
         * position comes from onBindViewHolder and must be a valid index into mList.
         */
        public void bindData(final int position) {
            final StudentAttendanceVo studentAttendanceVo = mList.get(position);
            Context context = mContextWeakReference.get();
            // Even and odd rows alternate colors: positions 0, 2 and 4 share one color, and 1 and
            // 3 get the other.
            if(position%2 == 0){
                mRootRl.setBackgroundColor(context.getResources().getColor(R.color.color_while));
            }else {
                mRootRl.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            }

            mNameTv.setText(studentAttendanceVo.getStudentName());
            // Both views are made visible on every bind, because a recycled holder still shows the
            // state of the row it bound last.
            mArrowIv.setVisibility(View.VISIBLE);
            mStatusTv.setVisibility(View.VISIBLE);
            // A null or empty status is treated like "0", and codes "1", "2" and "3" each pick
            // their own color and label. A null status stops at this first test, so the later
            // equals calls never run on it.
            if(TextUtils.isEmpty(studentAttendanceVo.getAttendanceStatus()) || studentAttendanceVo.getAttendanceStatus().equals("0")){
                mStatusTv.setTextColor(context.getResources().getColor(R.color.black_color));
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setText("未签到");
            }else if(studentAttendanceVo.getAttendanceStatus().equals("1")){
                mStatusTv.setTextColor(context.getResources().getColor(R.color.status_attendance));
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setText("已签到");
            }else if(studentAttendanceVo.getAttendanceStatus().equals("2")){
                mStatusTv.setTextColor(context.getResources().getColor(R.color.status_on_leave));
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setText("请假");
            }else if(studentAttendanceVo.getAttendanceStatus().equals("3")){
                mStatusTv.setTextColor(context.getResources().getColor(R.color.status_truant));
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setText("旷课");
            }
        }

        /**
         * rl_root and iv_delete post to the handler, and any other id goes to the listener when
         * one is set.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_root:
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_ATTENDANCE_BUTTON_CLICK;
                    // getLayoutPosition is read at click time, so the value gives the row's
                    // current place in the layout.
                    msg.obj = getLayoutPosition();
                    mHandler.sendMessage(msg);
                    break;
                case R.id.iv_delete:
                    Message deleteMsg = mHandler.obtainMessage();
                    deleteMsg.what = MSG_ATTENDANCE_DELETE_CLICK;
                    deleteMsg.obj = getLayoutPosition();
                    mHandler.sendMessage(deleteMsg);
                    break;
                // Reached for a registered view whose id matches neither case above, such as the
                // item view registered in the constructor.
                default:
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(v, getLayoutPosition());
                    }
                    break;

            }

        }
    }
}
