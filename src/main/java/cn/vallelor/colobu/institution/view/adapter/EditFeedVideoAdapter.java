/*
 * Backs a RecyclerView of feed media being edited that shows a single add slot only while the list
 * is empty. It reuses the photo cell layout. bindData loads a remote imagePath through an OSS URL,
 * otherwise the localPath, otherwise the add-picture icon. Clicks go from each holder to the
 * MyItemClickListener with the layout position, which callers can compare with getImageCount to
 * spot the add slot.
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
 * 编辑/发表体验内容adapter
 */
public class EditFeedVideoAdapter extends RecyclerView.Adapter<EditFeedVideoAdapter.ViewHolder> {
    /**
     * Holds media items only; the add slot is created at bind time and never stored here.
     */
    private ArrayList<FeedMediaVo> mList = new ArrayList<>();
    private WeakReference<Context> mContextWeakReference;
    private UIAdapter mUiAdapter;
    private MyItemClickListener mOnclickListener;

    public EditFeedVideoAdapter(Context context) {
        this(context, null);
    }

    public EditFeedVideoAdapter(Context context, ArrayList<FeedMediaVo> list) {
        mContextWeakReference = new WeakReference<>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        // A null list becomes an empty one. A non-null list is kept by reference, so the caller's
        // later edits show once the RecyclerView is notified.
        mList = list == null ? new ArrayList<FeedMediaVo>() : list;
    }


    // 为空时显示一个添加按钮
    @Override
    public int getItemCount() {
        // Example: an empty list gives 1 item, the add slot; 3 items give 3 items and no add slot.
        return mList != null ? (mList.size() < 1 ? mList.size() + 1 : mList.size()) : 0;
    }

    public int getImageCount() {
        return mList != null ? mList.size() : 0;
    }


    /**
     * Holds one cell. The listener and UIAdapter are copied in at construction, so a listener set
     * on the adapter later does not reach existing holders.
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
            // The remote path wins when both are set. An item with neither, like the blank
            // add-slot item, shows the add-picture icon.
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
                // Passes the layout position; position 0 with getImageCount of 0 is the add slot.
                mOnClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    @Override
    public EditFeedVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_edit_feed_photo, viewGroup, false);

        return new ViewHolder(mContextWeakReference, view, mOnclickListener, mUiAdapter);
    }

    @Override
    public void onBindViewHolder(EditFeedVideoAdapter.ViewHolder viewHolder, int position) {

        // With the count from getItemCount, position reaches mList.size() only when the list is
        // empty (size 0, position 0), so only then is the add slot bound. For example, 3 items
        // give positions 0 to 2, all taken from the list.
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
