/*
 * Shows students for batch attendance entry in a RecyclerView, one row each with a name, a
 * checkbox and a delete icon. The adapter hands every ViewHolder the same list, Handler, item
 * listener and UIAdapter that it holds. Each holder reads its own row from that list when it is
 * bound. Checkbox and delete taps are not acted on here: they become Handler messages that carry
 * the row position. Other taps on the row go to the MyItemClickListener. The caller owns the list
 * and the message handling, so it must notify the adapter after it changes the list.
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

public class BatchAddAttendanceAdapter extends RecyclerView.Adapter<BatchAddAttendanceAdapter.ViewHolder> {

    /**
     * Message.what for a checkbox tap. Its obj is the row's layout position, boxed as an Integer.
     */
    public static final int MSG_ATTENDANCE_BUTTON_CLICK=2;

    /**
     * Message.what for a delete-icon tap, with the same Integer position in obj. It differs from
     * the checkbox value, so one Handler can tell the two apart.
     */
    public static final int MSG_DELETE_STUDENT=3;

    /**
     * Replaced in the constructor by the caller's list, kept by reference and not copied. Every
     * holder reads this same list.
     */
    private ArrayList<StudentAttendanceVo> mList = new ArrayList<StudentAttendanceVo>();
    /**
     * Held weakly so the adapter does not keep the Context alive. Holders share this same
     * reference object.
     */
    private WeakReference<Context> mContextWeakReference;
    private MyItemClickListener mOnclickListener;
    private UIAdapter mUiAdapter;
    private Handler mHandler;

    public BatchAddAttendanceAdapter(Context context, ArrayList<StudentAttendanceVo> list, Handler handler) {
        this.mContextWeakReference = new WeakReference<Context>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.mList = list == null ? new ArrayList<StudentAttendanceVo>() : list;
        this.mHandler=handler;
    }

    public BatchAddAttendanceAdapter(Context context) {
        // Starts with an empty list and no Handler.
        this(context, null,null);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_add_batch_attendance, viewGroup, false);
        // Each holder keeps the listener and Handler that are current at creation. A listener set
        // later through setOnItemclickListener reaches only holders created after that call.
        return new ViewHolder(mContextWeakReference, v, mOnclickListener, mUiAdapter, mList,mHandler);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bindData(position);

    }


    public void setOnItemclickListener(MyItemClickListener listener) {
        this.mOnclickListener = listener;
    }

    /**
     * Styles its views once in the constructor and rebinds data for each position. RecyclerView
     * reuses holders, so bindData sets every visual state in both branches of each choice.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;
        @InjectView(R.id.tv_student_name)
        TextView mNameTv;
        @InjectView(R.id.rb_select)
        CheckBox mSelectCb;
        @InjectView(R.id.icon_delete)
        ImageView mDeleteIv;

        private WeakReference<Context> mContextWeakReference;
        private View mView;
        private MyItemClickListener mOnClickListener;
        private UIAdapter mUiAdapter;
        private ArrayList<StudentAttendanceVo> mList;
        private Handler mHandler;

        public ViewHolder(WeakReference<Context> contextWeakReference, View v, MyItemClickListener onClickListener, UIAdapter uiAdapter, ArrayList<StudentAttendanceVo> list, Handler handler) {
            super(v);
            this.mContextWeakReference = contextWeakReference;

            mView = v;
            this.mUiAdapter = uiAdapter;
            this.mList = list;
            this.mHandler=handler;

            // Must run before the UIAdapter and setOnClickListener calls below, because they use
            // the injected fields.
            ButterKnife.inject(this, mView);
            this.mOnClickListener = onClickListener;
            // The item view, checkbox and delete icon all share this one onClick, which tells them
            // apart by view id.
            mView.setOnClickListener(this);


            // Margins, paddings and text size do not depend on row data, so they are applied once
            // per holder instead of on every bind.
            mUiAdapter.setMargin(mRootRl,ViewGroup.LayoutParams.MATCH_PARENT, 100, 0, 0, 0, 0);
            mUiAdapter.setMargin(mNameTv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 20, 0, 0, 0);

            mUiAdapter.setPadding(mDeleteIv, 30, 5, 10, 5);
            mUiAdapter.setPadding(mSelectCb, 30, 5, 20, 5);
            mUiAdapter.setTextSize(mNameTv, 32);
            mSelectCb.setOnClickListener(this);
            mDeleteIv.setOnClickListener(this);
        }

        public void bindData(final int position) {
            // Indexes the shared list directly, so the position must be valid for that list at
            // bind time.
            StudentAttendanceVo studentAttendanceVo = mList.get(position);

            Context context = mContextWeakReference.get();


            // Alternates row backgrounds, with a colour set for both parities so a reused holder
            // drops the previous row's colour. For example, position 4 gets color_while and
            // position 5 gets light_gray.
            if (position % 2 == 0) {
                mRootRl.setBackgroundColor(context.getResources().getColor(R.color.color_while));
            } else if (position % 2 == 1) {
                mRootRl.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            }
            mNameTv.setText(studentAttendanceVo.getStudentName());


            // Status "5" hides the checkbox with INVISIBLE, which keeps its layout space. Any
            // other status shows it, checked only for "1", so "2" shows an unchecked box.
            if (studentAttendanceVo.getChangeToStatus().equals("5")) {
                mSelectCb.setVisibility(View.INVISIBLE);
            } else {
                mSelectCb.setVisibility(View.VISIBLE);
                if (studentAttendanceVo.getChangeToStatus().equals("1")) {
                    mSelectCb.setChecked(true);
                } else {
                    mSelectCb.setChecked(false);
                }
            }


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rb_select:
                    // obtainMessage takes a pooled Message already targeted at this Handler. It is
                    // handled later on the Handler's thread, not inside this click. The CheckBox
                    // has already toggled itself, but the row's data is not changed here.
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_ATTENDANCE_BUTTON_CLICK;
                    msg.obj = getLayoutPosition();
                    mHandler.sendMessage(msg);
                    break;
                case R.id.icon_delete:
                    Message deleteMsg=mHandler.obtainMessage();
                    deleteMsg.what=MSG_DELETE_STUDENT;
                    deleteMsg.obj=getLayoutPosition();
                    mHandler.sendMessage(deleteMsg);
                    break;
                default:
                    // Any other id, such as the item view itself, goes to the item listener if one
                    // is set.
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(v, getLayoutPosition());
                    }
                    break;
            }
        }
    }
}
