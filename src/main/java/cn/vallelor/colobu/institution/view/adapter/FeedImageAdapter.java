/*
 * Feeds a RecyclerView with the media items of one feed post and shows each item's upload
 * percentage while that post is pending. The item count is fixed at construction and handed,
 * together with the post, to every holder. bindData uses that count to choose sizing: one item
 * loads at 400x400 and can show a play icon for a video, while several items load at 200x200 with
 * no icon. The image source is chosen in order: remote image path, then local path, then a default
 * drawable. Taps report the item's layout position to the listener set before the holders were
 * created.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.FeedMediaVo;
import cn.vallelor.colobu.institution.vo.FeedVo;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FeedImageAdapter extends RecyclerView.Adapter<FeedImageAdapter.ViewHolder> {
    private ArrayList<FeedMediaVo> mList = new ArrayList<FeedMediaVo>();
    private MyItemClickListener mOnclickListener;
    /**
     * Holds the list size taken at construction; it stays 0 for a null or empty list. Later
     * changes to the list do not update it, so the one-item layout depends on the list as first
     * given.
     */
    private int mImageCount = 0;

    private WeakReference<Context> mContextWeakReference;
    private UIAdapter mUiAdapter;
    private FeedVo mFeedVo;

    public FeedImageAdapter(Context context, ArrayList<FeedMediaVo> list, FeedVo feedVo) {
        this.mContextWeakReference = new WeakReference<Context>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        this.mList = list == null ? new ArrayList<FeedMediaVo>() : list;
        if (!Utils.isCollectionEmpty(mList)) {
            mImageCount = mList.size();
        }
        mFeedVo = feedVo;
    }

    /**
     * With no list the item count is zero, so no holder is ever bound and the null post is never
     * read.
     */
    public FeedImageAdapter(Context context) {
        this(context, null, null);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_feed_image, viewGroup, false);
        // The listener, item count and post are copied into the holder here. A listener set after
        // a holder is created does not reach that holder.
        return new ViewHolder(mContextWeakReference, v, mOnclickListener, mUiAdapter, mImageCount, mFeedVo);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (!Utils.isCollectionEmpty(mList)) {
            viewHolder.bindData(mList.get(position));
        }
    }

    public void setOnItemclickListener(MyItemClickListener listener) {
        this.mOnclickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WeakReference<Context> mContextWeakReference;
        private View mView;
        private UIAdapter mUiAdapter;
        private int mImageCount;
        private FeedVo mFeedVo;
        private MyItemClickListener mOnClickListener;

        @InjectView(R.id.iv_media_photo)
        ImageView mPhotoIv;
        @InjectView(R.id.iv_play)
        ImageView mPlayIv;
        @InjectView(R.id.tv_progress)
        TextView mProgressTv;

        public ViewHolder(WeakReference<Context> contextWeakReference, View v, MyItemClickListener listener,
                          UIAdapter uiAdapter, int imageCount, FeedVo feedVo) {
            super(v);
            this.mContextWeakReference = contextWeakReference;
            this.mView = v;
            this.mUiAdapter = uiAdapter;
            this.mFeedVo = feedVo;
            ButterKnife.inject(this, mView);
            this.mOnClickListener = listener;
            mView.setOnClickListener(this);
            // A count of exactly 1 selects the large single-item layout in bindData, and any other
            // count selects the grid size.
            this.mImageCount = imageCount;

            mUiAdapter.setMargin(mPhotoIv, -1, -1, 0, 0, 0, 0);
            mUiAdapter.setMargin(mProgressTv, -2, -2, 0, 20, 20, 0);
            mUiAdapter.setTextSize(mProgressTv, 32);
        }

        public void bindData(FeedMediaVo feedMediaVo) {
            // Glide is started with the context held weakly by the adapter, not with the row view.
            Context context = mContextWeakReference.get();
            if (!StringUtil.isEmpty(feedMediaVo.getImagePath())) {
                //网络图片 需要加载格式
                String image = feedMediaVo.getImagePath();
                // The stored image path is turned into a full image address by OSSImageUtil, and
                // both remote branches below load from this address.
                String url = OSSImageUtil.getImageOssUrl(image);
                if (mImageCount == 1) {
                    // For a single remote video (media type 2), the play icon is shown and ".jpg"
                    // is appended to the address before loading. A single image loads the address
                    // as it is.
                    if (feedMediaVo.getMediaTypeId() == 2) {
                        mPlayIv.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .load(url + ".jpg")
                                .override(400, 400)
                                .centerCrop()
                                .error(R.drawable.default_image_s)
                                .placeholder(R.drawable.default_image_s)
                                .into(mPhotoIv);
                    } else {
                        mPlayIv.setVisibility(View.GONE);
                        Glide.with(context)
                                .load(url)
                                .override(400, 400)
                                .centerCrop()
                                .error(R.drawable.default_image_s)
                                .placeholder(R.drawable.default_image_s)
                                .into(mPhotoIv);
                    }
                } else {
                    // With several items, the play icon is hidden even for videos, and loads are
                    // limited to 200x200.
                    mPlayIv.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(url)
                            .override(200, 200)
                            .centerCrop()
                            .error(R.drawable.default_image_s)
                            .placeholder(R.drawable.default_image_s)
                            .into(mPhotoIv);
                }
            } else if (!StringUtil.isEmpty(feedMediaVo.getLocalPath())) {
                //本地图片 无需格式
                if (mImageCount == 1) {
                    // For a single local video, the separate local thumbnail path is loaded
                    // instead of the local path itself.
                    if (feedMediaVo.getMediaTypeId() == 2) {
                        mPlayIv.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .load(feedMediaVo.getLocalVideoThumbPath())
                                .override(400, 400)
                                .centerCrop()
                                .error(R.drawable.default_image_s)
                                .placeholder(R.drawable.default_image_s)
                                .into(mPhotoIv);
                    } else {
                        mPlayIv.setVisibility(View.GONE);
                        Glide.with(context)
                                .load(feedMediaVo.getLocalPath())
                                .override(400, 400)
                                .centerCrop()
                                .error(R.drawable.default_image_s)
                                .placeholder(R.drawable.default_image_s)
                                .into(mPhotoIv);
                    }
                } else {
                    mPlayIv.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(feedMediaVo.getLocalPath())
                            .override(200, 200)
                            .centerCrop()
                            .error(R.drawable.default_image_s)
                            .placeholder(R.drawable.default_image_s)
                            .into(mPhotoIv);
                }
            } else {
                //默认无图片
                if (!(mImageCount == 1 && feedMediaVo.getMediaTypeId() != null && feedMediaVo.getMediaTypeId() == 2)) {
                    // Every branch sets the play icon's visibility explicitly, so a recycled
                    // holder never keeps the state of the row it showed before.
                    mPlayIv.setVisibility(View.GONE);
                } else {
                    mPlayIv.setVisibility(View.VISIBLE);
                }
                Glide.with(context)
                        .load(R.drawable.default_image_s)
                        .into(mPhotoIv);
            }

            /**
             * 进度
             */
            if (mFeedVo.getStatus() != null && mFeedVo.getStatus() == 0
                    && mFeedVo.getFeedType() != null && mFeedVo.getFeedType() == 0) {
                mProgressTv.setVisibility(View.VISIBLE);
                mProgressTv.setText("上传" + feedMediaVo.getProgress() + "%");
            } else {
                mProgressTv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnClickListener != null) {
                // The listener receives the clicked view and the row's current layout position.
                mOnClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

}
