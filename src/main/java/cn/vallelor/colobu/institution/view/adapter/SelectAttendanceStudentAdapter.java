/*
 * Lists StudentAttendanceVo items as rows of a name and a check box for picking attending
 * students. The adapter holds the context weakly, the UIAdapter instance, the caller's list and a
 * Handler, and hands them with the item listener to each ViewHolder, so adapter and holders read
 * the same list object. Binding stripes the rows and ticks the box when an item's status is "1",
 * and a row tap reaches the item listener with the row's position.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.StudentAttendanceVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 选择出勤学生的适配器
 */
public class SelectAttendanceStudentAdapter extends RecyclerView.Adapter<SelectAttendanceStudentAdapter.ViewHolder> {

    /**
     * Goes in msg.what of the Handler message built in onClick, with the row position in msg.obj.
     */
    public static final int MSG_ATTENDANCE_BUTTON_CLICK = 1;
    private MyItemClickListener mOnclickListener;//点击事件
    /**
     * Held weakly so the adapter does not keep the context alive; holders read it through this
     * same reference in bindData.
     */
    private WeakReference<Context> mContextWeakReference;

    private UIAdapter mUiAdapter;

    private ArrayList<StudentAttendanceVo> mList = new ArrayList<>();

    private Handler mHandler;

    /**
     * A null list becomes an empty one, so getItemCount returns 0; a non-null list is kept by
     * reference, so the caller's later changes appear only once the adapter is notified.
     */
    public SelectAttendanceStudentAdapter(Context context, ArrayList<StudentAttendanceVo> list, Handler handler) {
        mContextWeakReference = new WeakReference<>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        mList = list == null ? new ArrayList<StudentAttendanceVo>() : list;
        mHandler = handler;
    }

    public SelectAttendanceStudentAdapter(Context context) {
        this(context, null, null);
    }

    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch_attendance, parent, false);
        // The listener is copied into the holder now, so setOnItemclickListener has to run before
        // rows are created to reach them.
        return new ViewHolder(mContextWeakReference, v, mOnclickListener, mUiAdapter, mList, mHandler);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bindData(i);
    }

    public void setOnItemclickListener(MyItemClickListener listener) {
        this.mOnclickListener = listener;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;

        @InjectView(R.id.tv_student_name)
        TextView mNameTv;

        @InjectView(R.id.rb_select)
        CheckBox mSelectCb;

        private View mView;
        private UIAdapter mUiAdapter;//适配器
        private MyItemClickListener mOnClickListener;
        private ArrayList<StudentAttendanceVo> mList;
        private Handler mHandler;
        private WeakReference<Context> mContextWeakReference;

        public ViewHolder(WeakReference<Context> contextWeakReference, View view,
                          MyItemClickListener listener, UIAdapter uiAdapter,
                          ArrayList<StudentAttendanceVo> list, Handler handler) {
            super(view);
            mContextWeakReference = contextWeakReference;
            mView = view;
            mUiAdapter = uiAdapter;
            mList = list;
            mHandler = handler;
            // Injection must come before the sizing calls below, which act on the injected views.
            ButterKnife.inject(this, mView);
            this.mOnClickListener = listener;
            view.setOnClickListener(this);//设置点击事件

            //设置适配
            mUiAdapter.setMargin(mRootRl, -1, 100, 0, 0, 0, 0);
            // Sizing runs once per holder here, not in bindData, so recycled rows keep it without
            // redoing it.
            mUiAdapter.setMargin(mNameTv, -2, -2, 30, 0, 0, 0);
            mUiAdapter.setPadding(mSelectCb, 30, 5, 20, 5);

            mUiAdapter.setTextSize(mNameTv, 32);
        }

        /**
         * Colour and check state are set on both branches because a recycled holder still shows
         * its previous row; for example i = 0 or 2 gives color_while and i = 3 gives light_gray.
         */
        public void bindData(int i) {
            StudentAttendanceVo studentAttendanceVo = mList.get(i);
            Context context = mContextWeakReference.get();
            if (i % 2 == 0) {
                mRootRl.setBackgroundColor(context.getResources().getColor(R.color.color_while));
            } else {
                mRootRl.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            }

            mNameTv.setText(studentAttendanceVo.getStudentName());

            LogX.e(SelectAttendanceStudentAdapter.class.getSimpleName(), "状态" + studentAttendanceVo.getAttendanceStatus());
            // Only the exact string "1" ticks the box; any other status clears it.
            if (studentAttendanceVo.getAttendanceStatus().equals("1")) {
                mSelectCb.setChecked(true);
            } else {
                mSelectCb.setChecked(false);
            }
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_status:
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_ATTENDANCE_BUTTON_CLICK;
                    // getLayoutPosition gives the row's place in the current layout, boxed here as
                    // an Integer.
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
