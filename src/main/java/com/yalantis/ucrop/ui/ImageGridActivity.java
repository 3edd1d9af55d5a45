/*
 * Shows a four-column picture grid and reports the picked pictures to the PictureConfig callback.
 * When opened from the album list it shows the cached media and the selection passed in. Otherwise
 * it loads the device's media, fills the cache and shows the first folder. A result, or cancel,
 * clears the cache and broadcasts ACTION_FINISH, which closes the other picker screens; back
 * closes only this one.
 */
package com.yalantis.ucrop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.adapter.VideoGridAdapter;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.entity.LocalMediaFolder;
import com.yalantis.ucrop.observable.ImagesObservable;
import com.yalantis.ucrop.util.FunctionConfig;
import com.yalantis.ucrop.util.LocalMediaLoader;
import com.yalantis.ucrop.util.PictureConfig;
import com.yalantis.ucrop.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of one folder (or of all pictures), built in code. The picked pictures go to the
 * PictureConfig result callback, then every picker screen is closed.
 */
public class ImageGridActivity extends BaseActivity implements VideoGridAdapter.OnPhotoSelectChangedListener,
        View.OnClickListener {
    /**
     * Matched in onActivityResult to recognise the camera's reply.
     */
    private static final int REQUEST_CAMERA = 99;
    private VideoGridAdapter mAdapter;
    private TextView mBackTv;
    private TextView mCancelTv;
    private TextView mCompleteTv;
    private TextView mNoDataTv;
    private RecyclerView mImageRv;
    /**
     * Set just before the camera is launched and read when its result comes back.
     */
    private String mCameraPath;

    /**
     * Closes this screen when another picker screen ends the flow.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
            overridePendingTransition(0, R.anim.slide_bottom_out);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(getIntent().getStringExtra("folderName"));
        registerReceiver(receiver, ACTION_FINISH);

        // isTopActivity marks a launch from the album list, where the media is already cached. A
        // direct launch loads it from storage, and the result arrives later through the loader
        // callback.
        if (getIntent().getBooleanExtra("isTopActivity", false)) {
            List<LocalMedia> previewSelectList = (List<LocalMedia>) getIntent().getSerializableExtra("previewSelectList");
            if (previewSelectList != null) {
                selectMedias = previewSelectList;
            }
            showImages(ImagesObservable.getInstance().readLocalMedias());
        } else if (hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            readLocalMedia();
        } else {
            requestPermission(1, "android.permission.READ_EXTERNAL_STORAGE");
        }
        // Runs in every branch. It binds the starting selection and calls onChange to set the
        // complete button and store the selection in the cache.
        mAdapter.bindSelectImages(selectMedias);
        onChange(selectMedias);
    }

    private void initView(String folderName) {
        setContentView(R.layout.activity_image_grid);
        mBackTv = (TextView) findViewById(R.id.tv_back);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(folderName != null ? folderName : "所有图片");
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        mNoDataTv = (TextView) findViewById(R.id.tv_no_data);

        mImageRv = (RecyclerView) findViewById(R.id.rv_image);
        mImageRv.setHasFixedSize(true);
        // Four columns with 2 dp gaps and no outer edge; the decoration's span count must match
        // the layout manager's 4.
        mImageRv.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 2), false));
        mImageRv.setLayoutManager(new GridLayoutManager(this, 4));

        mCompleteTv = (TextView) findViewById(R.id.tv_complete);
        // The complete button appears only in multiple-select mode; in any other mode it is
        // hidden.
        mCompleteTv.setVisibility(config.getSelectMode() == FunctionConfig.MODE_MULTIPLE ? View.VISIBLE : View.GONE);

        mBackTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mCompleteTv.setOnClickListener(this);
        mAdapter = new VideoGridAdapter(this, config.isShowCamera(), config.getMaxSelectNum(), config.getSelectMode());
        mAdapter.setOnPhotoSelectChangedListener(this);
        mImageRv.setAdapter(mAdapter);
    }

    @Override
    protected void readLocalMedia() {
        new LocalMediaLoader(this, type).loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                ImagesObservable.getInstance().saveLocalFolders(folders);
                ImagesObservable.getInstance().notifyFolderObserver(folders);
                // Shows the media of the first folder in the loaded list, or nothing when no
                // folders were found.
                showImages(folders.size() > 0 ? folders.get(0).getImages() : null);
            }
        });
    }

    private void showImages(List<LocalMedia> images) {
        boolean empty = images == null || images.isEmpty();
        // When showCamera is set, the grid stays visible even with no pictures, and the no-data
        // text stays hidden.
        mNoDataTv.setVisibility(empty && !config.isShowCamera() ? View.VISIBLE : View.GONE);
        mImageRv.setVisibility(empty && !config.isShowCamera() ? View.GONE : View.VISIBLE);
        // The adapter never receives null; a missing list becomes an empty one.
        mAdapter.bindImagesData(images != null ? images : new ArrayList<LocalMedia>());
    }

    @Override
    public void onTakePhoto() {
        // The photo goes to the public DCIM directory as IMG_ followed by the current milliseconds
        // and .jpg. If no app handles the capture intent, nothing is launched and nothing is
        // returned.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        mCameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mCameraPath != null) {
            // The scan request adds the new file to the media store. The result holds only the new
            // photo and ignores the current selection.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mCameraPath))));
            LocalMedia media = new LocalMedia();
            media.setPath(mCameraPath);
            List<LocalMedia> result = new ArrayList<>();
            result.add(media);
            onResult(result);
        }
    }

    @Override
    public void onChange(List<LocalMedia> selectImages) {
        // Stores the adapter's selection list in the cache, so the album screen passes it on when
        // it opens another folder.
        ImagesObservable.getInstance().saveSelectedLocalMedia(selectImages);
        boolean enable = selectImages.size() > 0;
        mCompleteTv.setEnabled(enable);
        // An empty selection disables the button and greys it out. In check-number mode the label
        // shows the count against the maximum, for example 3 of the default 9 as 3/9.
        mCompleteTv.setTextColor(enable ? config.getCompleteColor() : getResources().getColor(R.color.hint_color));
        mCompleteTv.setText(config.isCheckNumMode()
                ? "完成(" + selectImages.size() + "/" + config.getMaxSelectNum() + ")" : "完成");
    }

    @Override
    public void onPictureClick(LocalMedia media, int position) {
        // A clicked picture is returned on its own, at once.
        List<LocalMedia> result = new ArrayList<>();
        result.add(media);
        onResult(result);
    }

    @Override
    public void onClick(View v) {
        // Back closes only this screen, revealing the album list if one is stacked below.
        if (v == mBackTv) {
            finish();
        } else if (v == mCancelTv) {
            clearData();
            sendBroadcast(ACTION_FINISH);
            finish();
            overridePendingTransition(0, R.anim.slide_bottom_out);
        } else if (v == mCompleteTv) {
            // The selection is copied so the list handed to the callback is separate from the
            // adapter's list.
            onResult(new ArrayList<>(mAdapter.getSelectedImages()));
        }
    }

    private void onResult(List<LocalMedia> result) {
        for (LocalMedia media : result) {
            // No compression happens here; compressPath simply mirrors path.
            media.setCompressPath(media.getPath());
        }
        PictureConfig.OnSelectResultCallback callback = PictureConfig.getResultCallback();
        // With no callback registered, the result is dropped, but the flow still closes.
        if (callback != null) {
            callback.onSelectSuccess(result);
        }
        clearData();
        // The broadcast closes every open picker screen and sets the flow-finished flag, so an
        // album screen stacked below finishes as soon as it is created.
        sendBroadcast(ACTION_FINISH);
        finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    private void clearData() {
        ImagesObservable.getInstance().clearLocalFolders();
        ImagesObservable.getInstance().clearLocalMedia();
        ImagesObservable.getInstance().clearSelectedLocalMedia();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
