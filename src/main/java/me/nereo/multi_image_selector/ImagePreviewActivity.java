/*
 * Full-screen photo preview. onCreate reads the start page from the intent and the photos from the
 * static ConstantsCode.imageList. init then turns them into a path list for a PhotoPreviewAdapter
 * on a GalleryViewPager. A single tap on the pager closes the screen. mPosition follows the
 * visible page through the adapter's change callback and onItemClick.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import me.nereo.multi_image_selector.adapter.BasePagerAdapter;
import me.nereo.multi_image_selector.adapter.PhotoPreviewAdapter;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.utils.ConstantsCode;
import me.nereo.multi_image_selector.view.GalleryViewPager;

/**
 * my photo preview
 */
public class ImagePreviewActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Intent extra key for the page to open first; it is read with getInt, so a missing key opens
     * page 0.
     */
    public static final String BUNDLE_GALLERY_POSITION = "calleryPosition";

    public static final String BUNDLE_GALLERY_PHOTOS = "calleryPhotos";

    private final static String TAG = "PhotoPreviewActivity";

    private ArrayList<String> items;
    private Context mContext;
    private GalleryViewPager photoShowGallery;
    private int mPosition;
    private ArrayList<Image> mPhotoList;
    private PopupWindow mImagePopup;
    private PhotoPreviewAdapter pgAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // mPhotoList is assigned only in this branch and init iterates it, so the activity expects
        // to be started with extras. A null static list gives an empty preview.
        if (bundle != null) {
            mPosition = bundle.getInt(BUNDLE_GALLERY_POSITION);
            mPhotoList = ConstantsCode.imageList != null ? ConstantsCode.imageList : new ArrayList<Image>();
        }
        mContext = this;
        setContentView(R.layout.activity_image_preview);
        super.onCreate(savedInstanceState);

        photoShowGallery = (GalleryViewPager) this.findViewById(R.id.gvp_gallery);
        photoShowGallery.setOnClickListener(this);

        photoShowGallery.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {

            @Override
            public void onItemClicked(int position, int type) {
                // GalleryViewPager reports only a single tap of either type, short or long, and
                // this closes the preview. A double tap reports nothing and keeps the preview
                // open.
                finish();
            }
        });
        init();
    }


    @Override
    public void onClick(View view) {

    }

    private void init() {
        items = new ArrayList<>();
        // Only each Image's path is passed on, in list order, so page i shows mPhotoList.get(i).
        for (Image image : mPhotoList) {
            items.add(image.path);
        }

        pgAdapter = new PhotoPreviewAdapter(mContext, items);
        pgAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

            @Override
            public void onItemChange(int currentPosition) {
                onChangePhoto();
            }
        });

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.backzoomin);
        photoShowGallery.startAnimation(animation);
        photoShowGallery.setVerticalFadingEdgeEnabled(false);
        photoShowGallery.setHorizontalFadingEdgeEnabled(false);
        photoShowGallery.setAdapter(pgAdapter);
        // This must follow setAdapter, because without an adapter the pager has no pages to move
        // to.
        photoShowGallery.setCurrentItem(mPosition);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void onChangePhoto() {
        // Reads the page back from the pager, since the callback's own position argument is not
        // used.
        mPosition = photoShowGallery.getCurrentItem();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps mPosition in step with the jump, the same way onChangePhoto does for swipes.
        photoShowGallery.setCurrentItem(position);
        mPosition = position;
    }
}
