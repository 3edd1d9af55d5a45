package com.yalantis.ucrop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
    private static final int REQUEST_CAMERA = 99;
    private VideoGridAdapter mAdapter;
    private TextView mBackTv;
    private TextView mCancelTv;
    private TextView mCompleteTv;
    private TextView mNoDataTv;
    private RecyclerView mImageRv;
    private String mCameraPath;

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
        mAdapter.bindSelectImages(selectMedias);
        onChange(selectMedias);
    }

    private void initView(String folderName) {
        int dp48 = ScreenUtils.dip2px(this, 48);
        int dp12 = ScreenUtils.dip2px(this, 12);
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setBackgroundColor(Color.rgb(0x39, 0x3A, 0x3E));
        mBackTv = newBarText("返回", dp12);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(wrap, dp48);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(mBackTv, backParams);
        TextView titleTv = newBarText(folderName != null ? folderName : "所有图片", dp12);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(wrap, dp48);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleTv, titleParams);
        mCancelTv = newBarText("取消", dp12);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(wrap, dp48);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(mCancelTv, cancelParams);
        root.addView(titleBar, new LinearLayout.LayoutParams(match, dp48));

        mNoDataTv = new TextView(this);
        mNoDataTv.setText("没有图片");
        mNoDataTv.setTextColor(Color.GRAY);
        mNoDataTv.setGravity(Gravity.CENTER);
        mNoDataTv.setVisibility(View.GONE);
        root.addView(mNoDataTv, new LinearLayout.LayoutParams(match, 0, 1));

        mImageRv = new RecyclerView(this);
        mImageRv.setHasFixedSize(true);
        mImageRv.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 2), false));
        mImageRv.setLayoutManager(new GridLayoutManager(this, 4));
        root.addView(mImageRv, new LinearLayout.LayoutParams(match, 0, 1));

        mCompleteTv = newBarText("完成", dp12);
        mCompleteTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mCompleteTv.setBackgroundColor(Color.rgb(0x39, 0x3A, 0x3E));
        root.addView(mCompleteTv, new LinearLayout.LayoutParams(match, dp48));
        mCompleteTv.setVisibility(config.getSelectMode() == FunctionConfig.MODE_MULTIPLE ? View.VISIBLE : View.GONE);

        setContentView(root);
        mBackTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mCompleteTv.setOnClickListener(this);
        mAdapter = new VideoGridAdapter(this, config.isShowCamera(), config.getMaxSelectNum(), config.getSelectMode());
        mAdapter.setOnPhotoSelectChangedListener(this);
        mImageRv.setAdapter(mAdapter);
    }

    private TextView newBarText(String text, int padding) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    @Override
    protected void readLocalMedia() {
        new LocalMediaLoader(this, type).loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                ImagesObservable.getInstance().saveLocalFolders(folders);
                ImagesObservable.getInstance().notifyFolderObserver(folders);
                showImages(folders.size() > 0 ? folders.get(0).getImages() : null);
            }
        });
    }

    private void showImages(List<LocalMedia> images) {
        boolean empty = images == null || images.isEmpty();
        mNoDataTv.setVisibility(empty && !config.isShowCamera() ? View.VISIBLE : View.GONE);
        mImageRv.setVisibility(empty && !config.isShowCamera() ? View.GONE : View.VISIBLE);
        mAdapter.bindImagesData(images != null ? images : new ArrayList<LocalMedia>());
    }

    @Override
    public void onTakePhoto() {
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
        ImagesObservable.getInstance().saveSelectedLocalMedia(selectImages);
        boolean enable = selectImages.size() > 0;
        mCompleteTv.setEnabled(enable);
        mCompleteTv.setTextColor(enable ? config.getCompleteColor() : Color.GRAY);
        mCompleteTv.setText(config.isCheckNumMode()
                ? "完成(" + selectImages.size() + "/" + config.getMaxSelectNum() + ")" : "完成");
    }

    @Override
    public void onPictureClick(LocalMedia media, int position) {
        List<LocalMedia> result = new ArrayList<>();
        result.add(media);
        onResult(result);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackTv) {
            finish();
        } else if (v == mCancelTv) {
            clearData();
            sendBroadcast(ACTION_FINISH);
            finish();
            overridePendingTransition(0, R.anim.slide_bottom_out);
        } else if (v == mCompleteTv) {
            onResult(new ArrayList<>(mAdapter.getSelectedImages()));
        }
    }

    private void onResult(List<LocalMedia> result) {
        for (LocalMedia media : result) {
            media.setCompressPath(media.getPath());
        }
        PictureConfig.OnSelectResultCallback callback = PictureConfig.getResultCallback();
        if (callback != null) {
            callback.onSelectSuccess(result);
        }
        clearData();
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
