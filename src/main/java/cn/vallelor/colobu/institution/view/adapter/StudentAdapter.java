/*
 * Lists MemberVo items as rows of a name and a check box, striped by index. The adapter hands its
 * weak context, the caller's list, a Handler and the item listener to each ViewHolder, so all
 * holders read one list object. Tapping the box posts a Handler message with the row position, and
 * tapping elsewhere on the row goes to the item listener. Unlike the other two adapters, it
 * applies no UIAdapter sizing and inflates item_student.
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
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.MemberVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.ViewHolder> {

    /**
     * Goes in msg.what when the check box is tapped, with the row position in msg.obj.
     */
    public static final int MSG_SELECT_BUTTON_CLICK = 1;
    private MyItemClickListener mOnclickListener;//点击事件

    private ArrayList<MemberVo> mList = new ArrayList<>();
    private WeakReference<Context> mContextWeakReference;
    private Handler mHandler;

    /**
     * A null list becomes an empty one; a non-null list is kept by reference, so later changes
     * show only after the adapter is notified.
     */
    public StudentAdapter(Context context, ArrayList<MemberVo> list, Handler handler) {
        mContextWeakReference = new WeakReference<>(context);
        mList = list == null ? new ArrayList<MemberVo>() : list;
        mHandler = handler;
    }

    public StudentAdapter(Context context) {
        this(context, null, null);
    }

    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
        // The listener is copied into each holder at creation, so setOnItemclickListener must run
        // before rows exist to reach them.
        return new StudentAdapter.ViewHolder(mContextWeakReference, v, mOnclickListener, mList, mHandler);
    }

    //将数据与界面进行绑定的操作
    public void onBindViewHolder(final StudentAdapter.ViewHolder viewHolder, final int i) {
        viewHolder.bindData(i);
    }

    public void setOnItemclickListener(MyItemClickListener listener) {
        this.mOnclickListener = listener;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;

        @InjectView(R.id.rb_select)
        CheckBox mSelectCb;

        @InjectView(R.id.tv_student_name)
        TextView mNameTv;

        private View mView;
        private MyItemClickListener mOnClickListener;
        private Handler mHandler;
        private WeakReference<Context> mContextWeakReference;
        private ArrayList<MemberVo> mMemberVos;

        public ViewHolder(WeakReference<Context> contextWeakReference, View view,
                          MyItemClickListener listener,
                          ArrayList<MemberVo> memberVos,
                          Handler handler) {
            super(view);
            mContextWeakReference = contextWeakReference;
            mHandler = handler;
            mMemberVos = memberVos;
            mView = view;
            ButterKnife.inject(this, mView);
            this.mOnClickListener = listener;
            // Both the box and the root view report to this holder, so onClick tells them apart by
            // id.
            mSelectCb.setOnClickListener(this);
            mView.setOnClickListener(this);

        }

        /**
         * Colour alternates by index (i = 0 color_while, i = 1 light_gray), and the box is set on
         * both branches because a recycled holder still shows its previous row's state.
         */
        public void bindData(int i) {
            Context context = mContextWeakReference.get();
            if (i % 2 == 0) {
                mRootRl.setBackgroundColor(context.getResources().getColor(R.color.color_while));
            } else {
                mRootRl.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            }

            MemberVo memberVo = mMemberVos.get(i);

            mNameTv.setText(memberVo.getName());

            // A tap toggles the box on screen, but the next bind resets it from isSelected, so the
            // member's flag is what lasts.
            if (memberVo.isSelected()) {
                mSelectCb.setChecked(true);
            } else {
                mSelectCb.setChecked(false);
            }

        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rb_select:
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_SELECT_BUTTON_CLICK;
                    // getLayoutPosition is the row's place in the current layout, boxed as an
                    // Integer.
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
