/*
 * Shows a list of comments in a RecyclerView, one row per CommentVo with the recipient, a
 * formatted date and the text. The adapter inflates item_comment rows and gives each holder the
 * shared weak context, the UIAdapter and the click listener it holds at that moment. The holder
 * sizes its views once when built and fills them in bindData for each bound position. Row clicks
 * reach the listener as the clicked view and its layout position.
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
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.CommentVo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private ArrayList<CommentVo> mList = new ArrayList<>();

    private WeakReference<Context> mContextWeakReference;

    private UIAdapter mUiAdapter;

    private MyItemClickListener mOnclickListener;

    /**
     * Shared by every holder, so all dates show with minute precision as year.month.day
     * hour:minute.
     */
    private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    public CommentAdapter(Context context, ArrayList<CommentVo> commentVos) {
        mContextWeakReference = new WeakReference<Context>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        // A null list becomes an empty one. A given list is kept by reference, so later changes to
        // it show up only after the adapter is notified.
        mList = (null == commentVos) ? new ArrayList<CommentVo>() : commentVos;
    }

    public CommentAdapter(Context context) {
        this(context, null);
    }

    @Override
    public int getItemCount() {
        if (null != mList) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comment, viewGroup, false);
        // The listener is read now, so holders created before setOnItemclickListener keep the
        // earlier one, which may be null.
        return new ViewHolder(mContextWeakReference, view, mOnclickListener, mUiAdapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        viewHolder.bindData(mList.get(pos));
    }

    public void setOnItemclickListener(MyItemClickListener onClickListener) {
        this.mOnclickListener = onClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;
        @InjectView(R.id.tv_comment_to)
        TextView mCommentToTv;
        @InjectView(R.id.tv_comment_date)
        TextView mCommentDateTv;
        @InjectView(R.id.tv_content)
        TextView mContentTv;

        private View mView;
        private WeakReference<Context> mContextWeakReference;
        private MyItemClickListener mOnClickListener;
        private UIAdapter mUiAdapter;

        public ViewHolder(WeakReference<Context> contextWeakReference, View view, MyItemClickListener onClickListener, UIAdapter uiAdapter) {
            super(view);
            mContextWeakReference = contextWeakReference;
            mView = view;
            mUiAdapter = uiAdapter;

            // Fills the annotated fields; it must run before the setMargin and setTextSize calls
            // below, which use those fields.
            ButterKnife.inject(this, mView);

            this.mOnClickListener = onClickListener;

            mView.setOnClickListener(this);

            // Sizing goes through UIAdapter, which was built from the adapter's context; it runs
            // once per holder, not on each bind.
            mUiAdapter.setMargin(mRootRl, -1.0F, -2.0F, 0, 30, 0, 0);

            mUiAdapter.setMargin(mCommentToTv, -2.0F, -2.0F, 30, 30, 20, 0);
            mUiAdapter.setMargin(mCommentDateTv, -2.0F, -2.0F, 30, 30, 0, 0);
            mUiAdapter.setMargin(mContentTv, -2.0F, -2.0F, 30, 30, 30, 30);

            mUiAdapter.setTextSize(mCommentToTv, 24);
            mUiAdapter.setTextSize(mCommentDateTv, 24);
            mUiAdapter.setTextSize(mContentTv, 32);
        }

        public void bindData(CommentVo commentVo) {
            // Needs the context still alive; the weak reference returns null once it is gone. When
            // StringUtil.isEmpty reports the item or its recipient empty, an empty string fills the placeholder.
            String commentTo = String.format(mContextWeakReference.get().getString(R.string.comment_to), ((StringUtil.isEmpty(commentVo).booleanValue() || StringUtil.isEmpty(commentVo.getCommentTo())) ? "" : commentVo.getCommentTo()));
            mCommentToTv.setText(commentTo);
            // DateUtil turns the comment date into text with the shared pattern.
            String commentDate = DateUtil.getDateToString(commentVo.getCommentDate(), mDateFormat);
            mCommentDateTv.setText(commentDate);
            mContentTv.setText(commentVo.getContent());
        }

        @Override
        public void onClick(View view) {
            if (null != mOnClickListener) {
                // The listener is attached to the whole row view, so it receives that view and the
                // position the row holds in the current layout.
                mOnClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
