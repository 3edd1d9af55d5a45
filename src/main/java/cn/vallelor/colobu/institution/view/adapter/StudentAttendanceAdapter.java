/*
 * Lists students for attendance in a RecyclerView, one row per StudentAttendanceVo, with a name, a
 * colored status label and alternating backgrounds. The adapter shares its list, handler, click
 * listener and UIAdapter with each holder it creates, and a holder later binds by position from
 * that shared list. A tap on the row layout posts a Message to the handler, with what
 * MSG_ATTENDANCE_BUTTON_CLICK and the layout position as obj. Other registered views go to the
 * MyItemClickListener when one is set.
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

public class StudentAttendanceAdapter extends RecyclerView.Adapter<StudentAttendanceAdapter.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's list, kept by reference, so edits the caller
     * makes to it are what the rows show.
     */
    private ArrayList<StudentAttendanceVo> mList = new ArrayList<>();
    /**
     * A weak reference keeps the adapter from holding the context alive; holders read the context
     * through it when binding.
     */
    private WeakReference<Context> mContextWeakReference;
    private MyItemClickListener mOnclickListener;
    private UIAdapter mUiAdapter;
    /**
     * Target for row-tap messages; null when the one-argument constructor is used.
     */
    private Handler mHandler;

    /**
     * Message.what posted when the row layout is tapped, with the row's layout position boxed as
     * obj.
     */
    public static final int MSG_ATTENDANCE_BUTTON_CLICK = 1;

    public StudentAttendanceAdapter(Context context) {
        this(context, null, null);
    }
    public StudentAttendanceAdapter(Context context, ArrayList<StudentAttendanceVo> list, Handler handler){
        mContextWeakReference = new WeakReference<>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        // A null list is swapped for an empty one, so counting and binding work on zero items.
        mList = list == null ? new ArrayList<StudentAttendanceVo>() : list;
        mHandler = handler;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public StudentAttendanceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_student_attendance, viewGroup, false);
        // The current listener and handler are copied into the holder here, so later changes to
        // them do not reach holders that already exist.
        return new ViewHolder(mContextWeakReference, v,mOnclickListener, mUiAdapter, mList, mHandler);
    }

    @Override
    public void onBindViewHolder(StudentAttendanceAdapter.ViewHolder viewHolder, int i) {
        // The holder fetches the item itself, using its reference to the shared list.
        viewHolder.bindData(i);
    }

    public void setOnItemclickListener(MyItemClickListener listener) {
        mOnclickListener = listener;
    }

    /**
     * Handles clicks for its item view and row layout, and sends each one to the handler or the
     * listener by view id.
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
            // The field lookups have to run first, since every call below uses an injected view.
            ButterKnife.inject(this, mView);
            mOnClickListener = clickListener;
            mView.setOnClickListener(this);

            // Layout values stay the same for every item, so they are set once in the holder
            // rather than on each bind.
            mUiAdapter.setMargin(mRootRl, -1.0F, 100.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            mUiAdapter.setMargin(mNameTv, -2.0F, -2.0F, 30.0F, 0.0F, 0.0F, 0.0F);
            mUiAdapter.setMargin(mArrowIv, -2.0F, -2.0F, 0.0F, 0.0F, 30.0F, 0.0F);
            mUiAdapter.setMargin(mStatusTv, -2.0F, -2.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            mUiAdapter.setPadding(mStatusTv, 30, 5, 20, 5);
            mUiAdapter.setTextSize(mNameTv, 32);
            mUiAdapter.setTextSize(mStatusTv, 24);
            // Registering the row layout is what routes its taps to the handler case in onClick.
            mRootRl.setOnClickListener(this);
        }

        /**
         * Expects a position inside mList, as given by onBindViewHolder.
         */
        public void bindData(final int position) {
            final StudentAttendanceVo studentAttendanceVo = mList.get(position);
            Context context = mContextWeakReference.get();
            // Alternates backgrounds by parity: row 0 gets the first color, row 1 the second, row
            // 2 the first again.
            if(position%2 == 0){
                mRootRl.setBackgroundColor(context.getResources().getColor(R.color.color_while));
            }else {
                mRootRl.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            }

            mNameTv.setText(studentAttendanceVo.getStudentName());
            // Visibility is reset on each bind because holders are reused across rows.
            mArrowIv.setVisibility(View.VISIBLE);
            mStatusTv.setVisibility(View.VISIBLE);
            // Empty or null status counts as code "0". Because a null status is caught here, the
            // equals checks in the following branches are only reached with a non-null status.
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
         * Only rl_root has its own case; the item view and any other view go to the optional
         * listener.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_root:
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_ATTENDANCE_BUTTON_CLICK;
                    // Taken at the moment of the click, so it is the row's current position in the
                    // layout.
                    msg.obj = getLayoutPosition();
                    mHandler.sendMessage(msg);
                    break;
                default:
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(v, getLayoutPosition());
                    }
                    break;

            }

        }
    }
}
