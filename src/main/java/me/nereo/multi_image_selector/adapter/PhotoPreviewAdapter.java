/*
 * Builds one UrlTouchImageView per path and inserts it into the container. The view is returned as
 * the page key that the base class compares by identity.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import me.nereo.multi_image_selector.view.UrlTouchImageView;

/**
 * One zoomable page per picture; a path without a URL scheme is loaded as a local file.
 */
public class PhotoPreviewAdapter extends BasePagerAdapter {

    public PhotoPreviewAdapter(Context context, List<String> paths) {
        super(context, paths);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String path = mResources.get(position);
        // The second argument is true when the path contains no "://", e.g. true for a plain file
        // path and false for an http URL.
        UrlTouchImageView imageView = new UrlTouchImageView(mContext, !path.contains("://"));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setUrl(path);
        // Added at child index 0 of the container.
        container.addView(imageView, 0);
        return imageView;
    }
}
