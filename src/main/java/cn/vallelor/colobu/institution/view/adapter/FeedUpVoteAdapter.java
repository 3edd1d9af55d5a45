/*
 * Feeds a RecyclerView with rounded avatars of the users who up-voted a post. The adapter owns the
 * list, and onBindViewHolder passes the item at a position to the holder's bindData. Each new
 * holder receives the weak context reference, the UIAdapter helper and the item listener as it
 * stands at that moment. bindData loads either the default avatar or the user's image address, and
 * both are rounded by GlideRoundTransform. A tap reports the row's layout position to the
 * listener.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.util.GlideRoundTransform;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.view.ui.RoundImageView;
import cn.vallelor.colobu.institution.vo.UpVoteVo;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FeedUpVoteAdapter extends RecyclerView.Adapter<FeedUpVoteAdapter.ViewHolder> {
    private ArrayList<UpVoteVo> mList = new ArrayList<UpVoteVo>();
    private MyItemClickListener mOnclickListener;

    private WeakReference<Context> mContextWeakReference;
    private UIAdapter mUiAdapter;

    /**
     * A null list is replaced by an empty one, so mList is never null after construction. A
     * non-null list is stored by reference, not copied.
     */
    public FeedUpVoteAdapter(Context context, ArrayList<UpVoteVo> list) {
        this.mContextWeakReference = new WeakReference<Context>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        this.mList = list == null ? new ArrayList<UpVoteVo>() : list;
    }

    public FeedUpVoteAdapter(Context context) {
        this(context, null);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_upvote_avatar, viewGroup, false);
        // The listener is copied into the holder here. Holders created earlier keep the listener
        // that was set at their creation.
        return new ViewHolder(mContextWeakReference, v, mOnclickListener, mUiAdapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bindData(mList.get(position));
    }

    /**
     * Call this before the list is first laid out. Holders that already exist do not see a
     * listener set later.
     */
    public void setOnItemclickListener(MyItemClickListener listener) {
        this.mOnclickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WeakReference<Context> mContextWeakReference;
        private View mView;
        private UIAdapter mUiAdapter;
        private MyItemClickListener mOnClickListener;

        @InjectView(R.id.iv_avatar)
        RoundImageView mAvatarIv;


        public ViewHolder(WeakReference<Context> contextWeakReference, View v, MyItemClickListener listener,
                          UIAdapter uiAdapter) {
            super(v);
            this.mContextWeakReference = contextWeakReference;
            this.mView = v;
            this.mUiAdapter = uiAdapter;
            // Injection must run before setMargin, because setMargin reads the injected mAvatarIv.
            ButterKnife.inject(this, mView);
            this.mOnClickListener = listener;
            mView.setOnClickListener(this);

            mUiAdapter.setMargin(mAvatarIv, -1, -1, 0, 0, 0, 0);
        }

        public void bindData(UpVoteVo upVoteVo) {
            Context context = mContextWeakReference.get();
            // An empty avatar address loads the default drawable directly. It still goes through
            // the same round transform, so both cases have the same shape.
            if (StringUtil.isEmpty(upVoteVo.getAvatarUrl())) {
                Glide.with(context)
                        .load(R.drawable.default_avatar)
                        .transform(new GlideRoundTransform(context))
                        .into(mAvatarIv);
            } else {
                // A stored avatar path is turned into a full address by OSSImageUtil. It is
                // decoded at 60x60 with center crop, and the default avatar serves as both
                // placeholder and error image.
                String url = OSSImageUtil.getImageOssUrl(upVoteVo.getAvatarUrl());
                Glide.with(context).load(url)
                        .error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar)
                        .centerCrop().override(60, 60).transform(new GlideRoundTransform(context)).into(mAvatarIv);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnClickListener != null) {
                // The listener receives the tapped view and the row's current layout position.
                mOnClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

}
