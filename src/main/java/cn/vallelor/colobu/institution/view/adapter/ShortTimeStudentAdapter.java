/*
 * Lists ShortTimeStudentVo items as rows of a name and a check box for short-term student
 * attendance. The adapter passes its weak context, UIAdapter instance, the caller's list, a
 * Handler and the item listener into each ViewHolder, so all holders share one list object. The
 * holder listens on both the row and the check box: a box tap posts a Handler message carrying the
 * row position, while a row tap goes to the item listener. Binding stripes rows and sets the box
 * from the item's select flag.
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
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.ShortTimeStudentVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 短期学员出勤的adapter
 */
public class ShortTimeStudentAdapter extends RecyclerView.Adapter<ShortTimeStudentAdapter.ViewHolder> {

    /**
     * Goes in msg.what when the check box is tapped, with the row position in msg.obj; the value 2
     * differs from the 1 used by SelectAttendanceStudentAdapter.
     */
    public static final int MSG_ATTENDANCE_BUTTON_CLICK = 2;
    private MyItemClickListener mOnclickListener;//点击事件
    private WeakReference<Context> mContextWeakReference;

    private UIAdapter mUiAdapter;

    private ArrayList<ShortTimeStudentVo> mList = new ArrayList<>();

    private Handler mHandler;

    /**
     * A null list becomes an empty one; a non-null list is kept by reference, so later changes
     * show only after the adapter is notified.
     */
    public ShortTimeStudentAdapter(Context context, ArrayList<ShortTimeStudentVo> list, Handler handler) {
        mContextWeakReference = new WeakReference<>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        mList = list == null ? new ArrayList<ShortTimeStudentVo>() : list;
        mHandler = handler;
    }

    public ShortTimeStudentAdapter(Context context) {
        this(context, null, null);
    }

    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch_attendance, parent, false);
        // The current listener is copied into each new holder, so it must be set before rows are
        // created.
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
        private ArrayList<ShortTimeStudentVo> mList;
        private Handler mHandler;
        private WeakReference<Context> mContextWeakReference;

        public ViewHolder(WeakReference<Context> contextWeakReference, View view,
                          MyItemClickListener listener, UIAdapter uiAdapter, ArrayList<ShortTimeStudentVo> list, Handler handler) {
            super(view);
            mContextWeakReference = contextWeakReference;
            mView = view;
            mUiAdapter = uiAdapter;
            mList = list;
            mHandler = handler;
            // Injection precedes the sizing calls and the check box listener, which need the
            // injected views.
            ButterKnife.inject(this, mView);
            this.mOnClickListener = listener;
            view.setOnClickListener(this);//设置点击事件

            // 设置适配
            mUiAdapter.setMargin(mRootRl, -1, 100, 0, 0, 0, 0);
            mUiAdapter.setMargin(mNameTv, -2, -2, 30, 0, 0, 0);
            mUiAdapter.setPadding(mSelectCb, 30, 5, 20, 5);

            mUiAdapter.setTextSize(mNameTv, 32);
            // Registering the box separately lets its taps arrive with the rb_select id and take
            // the Handler branch in onClick.
            mSelectCb.setOnClickListener(this);
        }

        /**
         * Row colour alternates by index: i = 0 gives color_while, i = 1 light_gray. The box is
         * set on both branches because a recycled holder still shows its previous row.
         */
        public void bindData(int i) {
            ShortTimeStudentVo shortTimeStudentVo = mList.get(i);
            Context context = mContextWeakReference.get();
            if (i % 2 == 0) {
                mRootRl.setBackgroundColor(context.getResources().getColor(R.color.color_while));
            } else if (i % 2 == 1) {
                mRootRl.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            }

            mNameTv.setText(shortTimeStudentVo.getStudentName());

            // A tap toggles the box on screen, but the next bind resets it from getSelect, so the
            // item's flag is what lasts across recycling.
            if (shortTimeStudentVo.getSelect()) {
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
                    msg.what = MSG_ATTENDANCE_BUTTON_CLICK;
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
