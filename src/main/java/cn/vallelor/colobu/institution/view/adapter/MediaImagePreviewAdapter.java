/*
 * Shows FeedMediaVo images as zoomable pages of a ViewPager inside MediaImagePreviewActivity.
 * Pages share a caller-supplied list of views, each page using the slot at position modulo 4.
 * destroyItem puts a freshly inflated item_image_preview into the slot it frees. instantiateItem
 * loads the image into that slot's PhotoView from the remote path, else from an existing local
 * file, else from a default drawable. Tapping the photo finishes the activity; a long press asks
 * it for the save popup.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.view.activity.MediaImagePreviewActivity;
import cn.vallelor.colobu.institution.vo.FeedMediaVo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览
 */
public class MediaImagePreviewAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {
    private static final String TAG = MediaImagePreviewAdapter.class.getSimpleName();
    /**
     * Must hold at least four views, each with iv_image as a PhotoView and pb as a ProgressBar,
     * since pages index it by position % 4.
     */
    List<View> mViews;//用于展示多张图片的数组,

    /**
     * Must be a MediaImagePreviewActivity, because the tap and long-press handlers cast it to that
     * type.
     */
    private Context mContext;
    private List<FeedMediaVo> mImageList;//原始的数据源,



    public MediaImagePreviewAdapter(ArrayList<View> views, Context context, @NonNull List<FeedMediaVo> imageList) {
        this.mViews = views;
        this.mImageList = imageList;
        this.mContext = context;

    }

    /**
     * 获取资源个数
     */
    @Override
    public int getCount() {
        return mImageList != null ? mImageList.size() : 0;
    }

    /**
     * 销毁到缓存区域,之后重新生成
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final int realPosition = position % 4;
        LogX.d(TAG, "正在销毁第几页：" + position + ",正在销毁对应mViews的第几个数据源：" + realPosition);
        ((ViewPager) container).removeView(mViews.get(realPosition));
        // The detached view is replaced in its slot by a new inflation, so the next page mapped to
        // this slot starts from a fresh view instead of the one just removed.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_preview, container, false);
        mViews.remove(realPosition);
        mViews.add(realPosition, view);
    }

    /**
     * 这个方法用来向container中添加一个view,并且返回一个和这个view相关的对象
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The view comes from slot position % 4 while the data comes from mImageList at the real
        // position; for example, page 5 shows image 5 in slot 1.
        final int realPosition = position % 4;
        View view = mViews.get(realPosition);
        PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_image);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb);

        LogX.d(TAG, "正在生成第几页：" + position + ",正在调用mViews的第几个数据源：" + realPosition);

        final FeedMediaVo mediaVo = mImageList.get(position);
        imageView.setOnPhotoTapListener(this);
        //长按监听
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((MediaImagePreviewActivity) mContext).showSaveImagePopupWindow();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // The spinner is shown before every load and hidden either by the branch that ends without
        // loading or by whichever Glide callback fires.
        progressBar.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(mediaVo.getImagePath())) {
            String path = OSSImageUtil.getImageOssUrl(mediaVo.getImagePath());
            Glide.with(mContext).load(path).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageView);
        } else if (!StringUtil.isEmpty(mediaVo.getLocalPath())) {
            final File itemFile = new File(mediaVo.getLocalPath());
            // A local path whose file is missing ends with the default image, the same as having
            // no path at all.
            if (itemFile.exists()) {
                Glide.with(mContext).load(itemFile).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);
            } else {
                progressBar.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.default_image_s);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.default_image_s);
        }

        /**
         * 下面这些方法确保内存中只有四个View
         */
        ((ViewPager) container).removeView(mViews.get(realPosition));
        ((ViewPager) container).addView(mViews.get(realPosition));

        // The slot view is removed before being added so it is never added while it still has a
        // parent, which addView does not allow. That same view is returned as both the page and
        // its key object.
        return mViews.get(realPosition);
    }

    /**
     * Determines whether a page View is associated with a specific key object as returned by instantiateItem(ViewGroup, int). This method is
     * required for a PagerAdapter to function properly.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged does
        // not rebuild existing pages.
        return super.getItemPosition(object);
    }

    /**
     * A single tap anywhere on a photo closes the hosting activity.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        ((MediaImagePreviewActivity) mContext).finish();
    }
}
