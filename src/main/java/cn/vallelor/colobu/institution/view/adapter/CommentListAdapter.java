/*
 * Lists students with their review counts in a RecyclerView, one item_comment_list row per
 * CommentCountVo. The adapter gives each new holder its list reference, the weak context and the
 * current click listener. bindData then reads the item at the bound position straight from that
 * shared list. Rows alternate two background colours by position, and a click reports the row view
 * and its layout position to the listener.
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
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.CommentCountVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {

    private ArrayList<CommentCountVo> mList = new ArrayList<>();

    private WeakReference<Context> mContextWeakReference;

    private MyItemClickListener mOnclickListener;

    public CommentListAdapter(Context context, ArrayList<CommentCountVo> commentCountVos) {
        mContextWeakReference = new WeakReference<Context>(context);
        // A null list becomes empty; otherwise the caller's list is used as it is, and holders
        // read from this same object.
        mList = (null == commentCountVos) ? new ArrayList<CommentCountVo>() : commentCountVos;
    }

    public CommentListAdapter(Context context) {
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
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comment_list, viewGroup, false);
        // Passing the list itself keeps holders in step with the adapter, since the adapter never
        // replaces its list object.
        return new ViewHolder(mContextWeakReference, view, mOnclickListener, mList);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        viewHolder.bindData(pos);
    }

    public void setOnItemclickListener(MyItemClickListener onClickListener) {
        this.mOnclickListener = onClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View mView;

        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;
        @InjectView(R.id.tv_student_name)
        TextView mNameTv;
        @InjectView(R.id.tv_attendance_count)
        TextView mCountTv;

        private WeakReference<Context> mContextWeakReference;
        private ArrayList<CommentCountVo> mCommentCountVos;

        private MyItemClickListener mOnClickListener;

        public ViewHolder(WeakReference<Context> contextWeakReference, View view, MyItemClickListener onClickListener, ArrayList<CommentCountVo> commentCountVos) {
            super(view);
            mContextWeakReference = contextWeakReference;
            mView = view;
            mCommentCountVos = commentCountVos;

            ButterKnife.inject(this, mView);

            this.mOnClickListener = onClickListener;

            // The click handler is the holder itself, attached to the whole row.
            mView.setOnClickListener(this);
        }

        public void bindData(int position) {
            // The context must still be alive here; a collected context would make the resource
            // lookups below fail.
            Context context = mContextWeakReference.get();
            // Even positions get color_while and odd ones get light_gray. For example, position 3
            // gives 3 % 2 = 1, so it is light_gray.
            if (position % 2 == 0) {
                mRootRl.setBackgroundColor(context.getResources().getColor(R.color.color_while));
            } else {
                mRootRl.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            }

            CommentCountVo commentCountVo = mCommentCountVos.get(position);
            // A null review count shows as 0 in the comment_count format.
            Integer commentCount = (commentCountVo.getReviewCount() == null ? 0 : commentCountVo.getReviewCount());
            String count = String.format(context.getString(R.string.comment_count), commentCount);
            mNameTv.setText(commentCountVo.getClassStudentName());
            mCountTv.setText(count);
        }

        @Override
        public void onClick(View view) {
            if (null != mOnClickListener) {
                // Only fires when a listener was set before this holder was created.
                mOnClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
