/*
 * Backs a RecyclerView grid of up to nine feed photos being edited, plus a trailing add slot while
 * fewer than nine are present. Each FeedMediaVo is either remote (non-empty imagePath, loaded
 * through an OSS URL) or local (empty imagePath, loaded from localPath), and the query methods
 * split the list on that same test. onBindViewHolder gives each holder either a list item or a
 * blank FeedMediaVo for the add slot. bindData then picks the image source from whichever path is
 * set. Clicks go from the holder to the MyItemClickListener with the layout position.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.FeedMediaVo;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 编辑内容pic list
 * <p/>
 * 1、网络图片，见 imagePath
 * 2、本地图片，见 localPath
 */
public class EditFeedPhotoAdapter extends RecyclerView.Adapter<EditFeedPhotoAdapter.ViewHolder> {
    /**
     * Holds media items only; the add slot is made at bind time and never stored, so the size of
     * this list is the photo count.
     */
    private ArrayList<FeedMediaVo> mList = new ArrayList<>();
    private WeakReference<Context> mContextWeakReference;
    private UIAdapter mUiAdapter;
    private MyItemClickListener mOnclickListener;

    public EditFeedPhotoAdapter(Context context) {
        this(context, null);
    }

    public EditFeedPhotoAdapter(Context context, ArrayList<FeedMediaVo> list) {
        mContextWeakReference = new WeakReference<>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        // A null list becomes an empty one, so later loops never see null. A non-null list is kept
        // by reference, so the caller's edits to it show once the RecyclerView is notified.
        mList = list == null ? new ArrayList<FeedMediaVo>() : list;
    }


    // 最多9张，未满时末尾多一个添加按钮
    @Override
    public int getItemCount() {
        // Example: 4 photos give 5 items, with the add slot at position 4; 9 photos give 9 items
        // and no add slot.
        return mList != null ? (mList.size() < 9 ? mList.size() + 1 : mList.size()) : 0;
    }

    public int getImageCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Counts an item as local when its imagePath is empty, and adds its localPath as is, without
     * checking it.
     */
    public ArrayList<String> getLocalImagePaths() {
        ArrayList<String> imagePaths = new ArrayList<>();
        for (FeedMediaVo feedMediaVo : mList) {
            if (StringUtil.isEmpty(feedMediaVo.getImagePath())) {
                imagePaths.add(feedMediaVo.getLocalPath());
            }
        }
        return imagePaths;
    }

    public ArrayList<FeedMediaVo> getLocalImages() {
        ArrayList<FeedMediaVo> feedMediaVos = new ArrayList<>();
        for (FeedMediaVo feedMediaVo : mList) {
            if (StringUtil.isEmpty(feedMediaVo.getImagePath())) {
                feedMediaVos.add(feedMediaVo);
            }
        }
        return feedMediaVos;
    }

    /**
     * Uses the opposite test to getLocalImages, so this count plus the size of getLocalImages
     * always equals getImageCount.
     */
    public int getRemoteImageCount() {
        int cnt = 0;

        for (FeedMediaVo feedMediaVo : mList) {
            if (!StringUtil.isEmpty(feedMediaVo.getImagePath())) {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * Holds one photo cell. The click listener and UIAdapter are copied in at construction, so a
     * listener set on the adapter after a holder exists does not reach that holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View mView;
        @InjectView(R.id.iv_media_photo)
        ImageView mPhotoIv;
        private WeakReference<Context> mContextWeakReference;
        private UIAdapter mUiAdapter;
        private MyItemClickListener mOnClickListener;

        public ViewHolder(WeakReference<Context> contextWeakReference, View v, MyItemClickListener onClickListener, UIAdapter uiAdapter) {
            super(v);
            mContextWeakReference = contextWeakReference;
            mView = v;
            mUiAdapter = uiAdapter;
            // Must run before setMargin below, because mPhotoIv is only assigned by this
            // injection.
            ButterKnife.inject(this, mView);
            mOnClickListener = onClickListener;
            mView.setOnClickListener(this);

            mUiAdapter.setMargin(mPhotoIv, 150, 150, 0, 0, 0, 00);
        }

        public void bindData(FeedMediaVo mediaVo) {
            Context context = mContextWeakReference.get();
            // The remote path wins when both paths are set. An item with neither, such as the
            // blank one made for the add slot, shows the add-picture icon.
            if (!StringUtil.isEmpty(mediaVo.getImagePath())) {
                String path = OSSImageUtil.getImageOssUrl(mediaVo.getImagePath());

                Glide.with(context)
                        .load(path)
                        .override(200, 200)

                        .centerCrop()
                        .error(R.drawable.default_image_s)
                        .placeholder(R.drawable.default_image_s)
                        .into(mPhotoIv);
            } else if (!StringUtil.isEmpty(mediaVo.getLocalPath())) {

                Glide.with(context).load(mediaVo.getLocalPath()).override(200, 200).centerCrop().error(R.drawable.default_image_s).into(mPhotoIv);
            } else {
                Glide.with(context).load(R.drawable.icon_add_pic).into(mPhotoIv);

            }
        }

        @Override
        public void onClick(View v) {
            if (mOnClickListener != null) {
                // Passes the layout position. While fewer than nine photos exist, a position equal
                // to getImageCount marks the add slot.
                mOnClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    @Override
    public EditFeedPhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_edit_feed_photo, viewGroup, false);

        return new ViewHolder(mContextWeakReference, view, mOnclickListener, mUiAdapter);
    }

    @Override
    public void onBindViewHolder(EditFeedPhotoAdapter.ViewHolder viewHolder, int position) {

        // The add slot is the index just past the last photo and exists only under nine photos. It
        // gets a fresh empty FeedMediaVo so that bindData falls through to the add icon.
        if (mList.size() < 9 && position == mList.size()) {
            FeedMediaVo feedMediaVo = new FeedMediaVo();
            viewHolder.bindData(feedMediaVo);
        } else {
            viewHolder.bindData(mList.get(position));
        }
    }

    /**
     * Only holders created after this call receive the listener, so set it before the list is
     * first laid out.
     */
    public void setOnItemclickListener(MyItemClickListener listener) {
        mOnclickListener = listener;
    }


}
