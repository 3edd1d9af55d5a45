/*
 * Feeds a RecyclerView with one row per NoticeVo, showing author, date, text and read count. The
 * adapter holds the list and inflates item_notice. Each ViewHolder gets its views through
 * ButterKnife and takes sizes from the shared UIAdapter once, at creation. It fills the text in
 * bindData and reports taps to the listener it was given when it was created.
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
import cn.vallelor.colobu.institution.vo.NoticeVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    /**
     * Replaced in the constructor: a null list becomes empty, otherwise the caller's list is used
     * by reference.
     */
    private ArrayList<NoticeVo> mList = new ArrayList<>();
    private WeakReference<Context> mContextWeakReference;
    private UIAdapter mUiAdapter;
    private MyItemClickListener mOnclickListener;

    public NoticeAdapter(Context context, ArrayList<NoticeVo> aList) {
        this.mContextWeakReference = new WeakReference<>(context);
        this.mUiAdapter = UIAdapter.getInstance(context);
        this.mList = aList == null ? new ArrayList<NoticeVo>() : aList;
    }

    public NoticeAdapter(Context context) {
        this(context, null);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        // The current listener is captured here, so setOnItemclickListener has to come before
        // holders are created for them to receive it.
        return new ViewHolder(mContextWeakReference, v, mOnclickListener, mUiAdapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final NoticeVo vo = mList.get(i);
        viewHolder.bindData(vo);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;
        @InjectView(R.id.tv_create_by)
        TextView mCreateByTv;
        @InjectView(R.id.tv_create_date)
        TextView mCreateDateTv;
        @InjectView(R.id.tv_content)
        TextView mContentTv;
        @InjectView(R.id.tv_read_count)
        TextView mReadCountTv;

        private WeakReference<Context> mContextWeakReference;
        private UIAdapter mUiAdapter;
        private View mView;
        private MyItemClickListener mOnClickListener;//监听
        public ViewHolder(WeakReference<Context> context, View v, MyItemClickListener onClickListener, UIAdapter uiAdapter) {
            super(v);
            this.mContextWeakReference = context;
            this.mView = v;
            this.mUiAdapter = uiAdapter;
            ButterKnife.inject(this,mView);
            mOnClickListener = onClickListener;
            mView.setOnClickListener(this);

            // Sizes are applied once per holder since they do not depend on the item; the numbers
            // go to UIAdapter unchanged.
            mUiAdapter.setMargin(mRootRl,-1, -2, 0, 30, 0, 0);
            mUiAdapter.setMargin(mCreateByTv,-2, -2, 30, 30, 20, 0);
            mUiAdapter.setMargin(mCreateDateTv,-2, -2, 0, 30, 30, 0);
            mUiAdapter.setMargin(mContentTv,-2, -2, 30, 30, 30, 30);
            mUiAdapter.setMargin(mReadCountTv,-2, -2, 0, 30, 0, 30);

            mUiAdapter.setTextSize(mCreateByTv,24);
            mUiAdapter.setTextSize(mCreateDateTv,24);
            mUiAdapter.setTextSize(mContentTv,32);
            mUiAdapter.setTextSize(mReadCountTv,28);

        }

        public void bindData(NoticeVo vo) {
            // Used only for the read-count string resource below; it comes from the weak reference
            // shared with the adapter.
            Context context = mContextWeakReference.get();
            // Appends 老师 unless the name already contains 老师 or 校长; for example, Chen becomes
            // Chen老师, while Chen校长 stays as is. getCreateBy must not return null.
            String createBy = (!vo.getCreateBy().contains("老师") && !vo.getCreateBy().contains("校长")) ? vo.getCreateBy() + "老师" : vo.getCreateBy();
            mCreateByTv.setText(createBy);
            String date = DateUtil.getDateToString(vo.getCreateDate());
            mCreateDateTv.setText(date);
            mContentTv.setText(vo.getContent());
            // The read count is formatted into the notice_read_count string resource with
            // String.format, so that resource needs a placeholder matching the count's type.
            mReadCountTv.setText(String.format(context.getResources().getString(R.string.notice_read_count),vo.getReadCount()));
        }

        @Override
        public void onClick(View v) {
            if (mOnClickListener != null) {
                // Passes the adapter position as of the last layout; nothing happens when no
                // listener was set.
                mOnClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public void setOnItemclickListener(MyItemClickListener onItemclickListener) {
        this.mOnclickListener = onItemclickListener;
    }
}
