/*
 * Lists DateSelectVo date ranges as RecyclerView rows, each showing a begin date, an end date and
 * a divider. The constructor keeps the given list, with null becoming empty, and stores an end
 * timestamp. Each ViewHolder created by onCreateViewHolder copies that timestamp, the shared
 * UIAdapter, the weak context and the click listener. bindData highlights the row whose end time
 * equals the stored timestamp. The listener is read only when a holder is created, so it must be
 * set before rows are created.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DateSelectAdapter extends RecyclerView.Adapter<DateSelectAdapter.ViewHolder> {

    private ArrayList<DateSelectVo> mList = new ArrayList<>();
    private WeakReference<Context> mContextWeakReference;
    private UIAdapter mUiAdapter;
    /**
     * Compared by exact equality with each row's getEndTime(); the one-argument constructor uses
     * 0.
     */
    private long mEndTimestamp;
    private MyItemClickListener mOnclickListener;

    public DateSelectAdapter(Context context, ArrayList<DateSelectVo> list, long endTimestamp) {
        mContextWeakReference = new WeakReference<>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        mList = list == null ? new ArrayList<DateSelectVo>() : list;
        mEndTimestamp = endTimestamp;
    }

    public DateSelectAdapter(Context context) {
        this(context, null, 0);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_date_select, viewGroup, false);
        // Passes the listener and end timestamp current at creation; existing holders keep their
        // copies.
        return new ViewHolder(mContextWeakReference, v, mOnclickListener, mUiAdapter, mEndTimestamp);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;
        @InjectView(R.id.tv_begin_date)
        TextView mBeginDateTv;
        @InjectView(R.id.tv_end_date)
        TextView mEndDateTv;
        @InjectView(R.id.iv_divider)
        ImageView mDividerIv;

        private WeakReference<Context> mContextWeakReference;
        private View mView;
        private UIAdapter mUiAdapter;
        private long mEndTimestamp;

        private MyItemClickListener mOnClickListener;

        public ViewHolder(WeakReference<Context> contextWeakReference, View v,
                          MyItemClickListener onClickListener, UIAdapter uiAdapter, long endTimestamp) {
            super(v);
            mContextWeakReference = contextWeakReference;
            mView = v;
            mUiAdapter = uiAdapter;
            mEndTimestamp = endTimestamp;
            ButterKnife.inject(this, mView);
            mOnClickListener = onClickListener;
            mView.setOnClickListener(this);

            // Margins and text sizes are set once per holder, not on each bind.
            mUiAdapter.setMargin(mRootRl, 187, 130, 0, 0, 0, 0);
            mUiAdapter.setTextSize(mBeginDateTv, 28);
            mUiAdapter.setTextSize(mEndDateTv, 28);
            mUiAdapter.setMargin(mDividerIv, 3, 20, 0, 0, 0, 0);
        }

        public void bindData(DateSelectVo dateSelectVo) {
            Context context = mContextWeakReference.get();
            // Exact match only: with a stored value of 1000, a row ending at 1000 gets base_color
            // and one ending at 999 gets hint_color. Both branches set all three views, so a
            // recycled holder never keeps an earlier row's highlight.
            if(mEndTimestamp == dateSelectVo.getEndTime()) {
                mBeginDateTv.setTextColor(context.getResources().getColor(R.color.base_color));
                mEndDateTv.setTextColor(context.getResources().getColor(R.color.base_color));
                mDividerIv.setBackgroundColor(context.getResources().getColor(R.color.base_color));
            } else {
                mBeginDateTv.setTextColor(context.getResources().getColor(R.color.hint_color));
                mEndDateTv.setTextColor(context.getResources().getColor(R.color.hint_color));
                mDividerIv.setBackgroundColor(context.getResources().getColor(R.color.hint_color));
            }
            // Both ends are formatted by DateUtil.dateToString, so the row shows only what that
            // formatter keeps of each timestamp.
            mBeginDateTv.setText(DateUtil.dateToString(dateSelectVo.getBeginTime()));
            mEndDateTv.setText(DateUtil.dateToString(dateSelectVo.getEndTime()));

        }

        @Override
        public void onClick(View v) {
            if (mOnClickListener != null) {
                // getLayoutPosition gives the row's position in the current layout.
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
