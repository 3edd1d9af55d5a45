package me.nereo.multi_image_selector.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class UrlTouchImageView extends RelativeLayout {

    protected Context mContext;
    protected TouchImageView mImageView;
    protected ProgressBar mProgressBar;
    private ImageLoader imageLoader;
    private OnImageLongClickListener longClickListener;
    /**
     * Only the (Context, boolean) constructor sets this; every other constructor leaves it false,
     * so setUrl uses their URL unchanged.
     */
    private boolean mIsLocal;

    public interface MyLongClickLister {

    }

    public UrlTouchImageView(Context ctx) {
        super(ctx);
        mContext = ctx;
        init();
    }

    public UrlTouchImageView(Context ctx, boolean isLocal) {
        super(ctx);
        mContext = ctx;
        mIsLocal = isLocal;
        init();
    }

    public UrlTouchImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;

        init();
    }

    public UrlTouchImageView(Context ctx, AttributeSet attrs, OnImageLongClickListener longClickListener) {
        super(ctx, attrs);
        mContext = ctx;
        // Assigned before init, which attaches the long-click handler only if this field is
        // already set.
        this.longClickListener = longClickListener;
        init();
    }

    public UrlTouchImageView(Context ctx, OnImageLongClickListener longClickListener) {
        super(ctx);
        mContext = ctx;
        this.longClickListener = longClickListener;
        init();
    }

    public TouchImageView getImageView() {
        return mImageView;
    }

    protected void init() {
        imageLoader = ImageLoader.getInstance();
        // Checking isInited leaves any existing loader configuration in place; otherwise the
        // default configuration for this context is used.
        if (!imageLoader.isInited()) {

            imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        }
        mImageView = new TouchImageView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(params);
        addView(mImageView);
        // Hidden until setUrl's listener reports completion or failure, so only the progress bar
        // shows while loading.
        mImageView.setVisibility(GONE);

        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleInverse);
        RelativeLayout.LayoutParams pbLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        pbLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        pbLayout.setMargins(30, 0, 30, 0);
        mProgressBar.setLayoutParams(pbLayout);
        // Determinate with a maximum of 100, to match the percentages computed in
        // onProgressUpdate.
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(100);
        addView(mProgressBar);
        // Long presses on the image view are passed to the listener.
        if (longClickListener != null)
            mImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener's return value tells the view whether the long press was
                    // consumed.
                    return longClickListener.onLongClick(v);
                }
            });

    }

    public void setUrl(String url) {
        String fileUrl = url;
        if (mIsLocal) {
            fileUrl = "file://" + url;
        }
        // On failure the progress bar is hidden and the image view is shown with whatever the
        // loader put in it.
        imageLoader.displayImage(fileUrl, mImageView, null, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                mImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }


            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // The cast to float comes before the division, so 3 of 4 gives 75 rather than 0.
                // The int cast then truncates, so 2 of 3 gives 66.
                float progress = (float) current / total * 100;
                mProgressBar.setProgress((int) progress);
            }
        });

    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }

    public interface OnImageLongClickListener {
        boolean onLongClick(View view);
    }


}
