/*
 * Feeds a RecyclerView with comment rows, each showing the commenter's name, a colon and the
 * comment text. The adapter owns the list, and onBindViewHolder passes the item at a position to
 * the holder's bindData. Each new holder receives the shared weak context reference, the UIAdapter
 * sizing helper and the item listener as it stands at that moment. A long press on a row reports
 * the row's layout position to that listener.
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
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.FeedCommentVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FeedCommentAdapter extends RecyclerView.Adapter<FeedCommentAdapter.ViewHolder> {
    private ArrayList<FeedCommentVo> mList = new ArrayList<>();
    private MyItemClickListener mOnclickListener;

    private WeakReference<Context> mContextWeakReference;
    private UIAdapter mUiAdapter;

    /**
     * A null list is replaced by an empty one, so mList is never null after construction. A
     * non-null list is stored by reference, not copied.
     */
    public FeedCommentAdapter(Context context, ArrayList<FeedCommentVo> list) {
        this.mContextWeakReference = new WeakReference<Context>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        this.mList = list == null ? new ArrayList<FeedCommentVo>() : list;
    }

    public FeedCommentAdapter(Context context) {
        this(context, null);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_feed_comment, viewGroup, false);
        // The listener is copied into the holder here. Holders built before setOnItemclickListener
        // keep whatever listener was set at their creation.
        return new ViewHolder(mContextWeakReference, v, mOnclickListener, mUiAdapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bindData(mList.get(position));
    }

    /**
     * Call this before the list is first laid out. Holders that already exist do not pick up a
     * listener set later.
     */
    public void setOnItemclickListener(MyItemClickListener listener) {
        this.mOnclickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        private WeakReference<Context> mContextWeakReference;
        private View mView;
        private UIAdapter mUiAdapter;
        private MyItemClickListener mOnClickListener;

        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;
        @InjectView(R.id.tv_name)
        TextView mNameTv;
        @InjectView(R.id.tv_content)
        TextView mContentTv;


        public ViewHolder(WeakReference<Context> contextWeakReference, View v, MyItemClickListener listener, UIAdapter uiAdapter) {
            super(v);
            this.mContextWeakReference = contextWeakReference;
            this.mView = v;
            this.mUiAdapter = uiAdapter;
            // Injection has to run before the setMargin and setTextSize calls below, because those
            // calls read the injected fields.
            ButterKnife.inject(this, mView);
            this.mOnClickListener = listener;
            // Only long presses are handled for this row; plain taps are not forwarded.
            mView.setOnLongClickListener(this);

            mUiAdapter.setMargin(mRootRl, -1, -2, 0, 0, 0, 5);
            mUiAdapter.setMargin(mNameTv, -2, -2, 0, 0, 0, 0);
            mUiAdapter.setMargin(mContentTv, -1, -2, 0, 0, 0, 0);


            mUiAdapter.setTextSize(mNameTv, 32);
            mUiAdapter.setTextSize(mContentTv, 32);
        }

        public void bindData(FeedCommentVo feedCommentVo) {
            Context context = mContextWeakReference.get();
            // A missing name becomes an empty string. A type-1 comment with no name therefore
            // shows "老师:".
            String cName = feedCommentVo.getCommentByName() == null ? "" : feedCommentVo.getCommentByName();
            // For user type 1, "老师" is appended unless the name already contains "老师" or "校长". For
            // example, "张" becomes "张老师:", while "李校长" stays "李校长:".
            if (feedCommentVo.getCommentUserTypeId() == 1 && !(cName.contains("老师") || cName.contains("校长"))) {
                //老师
                cName += "老师";
            }
            mNameTv.setText(cName + ":");
            mContentTv.setText(feedCommentVo.getContent());
        }

        @Override
        public boolean onLongClick(View v) {
            if (mOnClickListener != null) {
                // getLayoutPosition gives the row's place in the current layout, which is the
                // index the listener receives.
                mOnClickListener.onItemClick(v, getLayoutPosition());
            }
            // Returning false leaves the long press unconsumed, so other handling of the event can
            // still run.
            return false;
        }
    }

}
