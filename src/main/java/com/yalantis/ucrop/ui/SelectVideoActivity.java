/*
 * Shows the device's local videos as a list of date groups, newest date first, and lets the user
 * back out of or cancel the whole picker. onCreate first binds whatever media ImagesObservable
 * already holds, then, when not launched as the top activity and storage permission is held,
 * readLocalMedia reloads from LocalMediaLoader and rebinds. Both paths run the same pipeline:
 * groupByDate builds a map keyed by each item's video date string, mapToList turns it into
 * VideoDateVo rows, and sortVideoList orders them. Cancel clears the shared ImagesObservable state
 * and broadcasts ACTION_FINISH, which the receiver registered in onCreate and removed in onDestroy
 * answers by finishing.
 */
package com.yalantis.ucrop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.adapter.VideoDateAdapter;
import com.yalantis.ucrop.adapter.VideoGridAdapter;
import com.yalantis.ucrop.dialog.SweetAlertDialog;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.entity.LocalMediaFolder;
import com.yalantis.ucrop.entity.VideoDateVo;
import com.yalantis.ucrop.observable.ImagesObservable;
import com.yalantis.ucrop.util.LocalMediaLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频选择
 */
public class SelectVideoActivity extends BaseActivity implements VideoGridAdapter.OnPhotoSelectChangedListener, View.OnClickListener {

    private VideoDateAdapter mAdapter;
    private TextView mCancelTv;
    private TextView mNoDataTv;
    private ImageView mBackIv;
    private TextView mTitleTv;
    private RecyclerView mDateRv;
    private boolean is_top_activity;
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMediaFolder> folders = new ArrayList<>();
    /**
     * Shared by every sort call, because sortVideoList is static; it parses the group date
     * strings, and a string that doesn't fit this pattern makes the comparator treat that pair as
     * equal.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");

    private List<VideoDateVo> mDateVideo = new ArrayList<>();
    /**
     * Paths already uploaded, taken from config in onCreate; readLocalMedia flags every loaded
     * item whose path matches one of them.
     */
    private List<String> mUploadVideoPathList = new ArrayList<>();
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        registerReceiver(receiver, ACTION_FINISH);
        // When true, no media is loaded here; the selection passed in the intent becomes
        // selectMedias instead.
        is_top_activity = getIntent().getBooleanExtra("isTopActivity", false);
        mUploadVideoPathList = config.getUploadVideoPath();

        if (!is_top_activity) {
            // Without the permission readLocalMedia is not called here, so only the cached data
            // bound below is shown.
            if (hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {

                readLocalMedia();
            } else {
                requestPermission(1, "android.permission.READ_EXTERNAL_STORAGE");
            }
        } else {
            List<LocalMedia> previewSelectList = (List<LocalMedia>) getIntent()
                    .getSerializableExtra("previewSelectList");
            selectMedias = previewSelectList;
        }

        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        mNoDataTv = (TextView) findViewById(R.id.tv_no_data);
        mBackIv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);

        mDateRv = (RecyclerView) findViewById(R.id.rv_video);
        mDateRv.setHasFixedSize(true);
        mDateRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VideoDateAdapter(this, enablePreview, enablePreviewVideo, config);
        mDateRv.setAdapter(mAdapter);
        getIntent().getStringExtra("folderName");

        // Cached results of an earlier load; null is replaced by an empty list so groupByDate
        // always gets a list to iterate.
        folders = ImagesObservable.getInstance().readLocalFolders();
        if (folders == null) {
            folders = new ArrayList<>();
        }
        images = ImagesObservable.getInstance().readLocalMedias();
        if (images == null) {
            images = new ArrayList<>();
        }
        // If grouping throws, mDateVideo keeps the list it held before this block, so the adapter
        // still gets a non-null list.
        try {
            Map<String, List<LocalMedia>> localMediaMap = groupByDate(images);
            mDateVideo = mapToList(localMediaMap);
            mDateVideo = sortVideoList(mDateVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bound right away, before any asynchronous load finishes, so cached groups appear first
        // and are replaced when loadComplete rebinds.
        mAdapter.bindImagesData(mDateVideo);


    }

    @Override
    protected void readLocalMedia() {

        // Every branch of loadComplete calls dismiss, so the dialog shown here is closed whether
        // or not media was found.
        showDialog("请稍候...");

        LocalMediaLoader loader = new LocalMediaLoader(this, type);
        loader.loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                // An empty folder list hides the list view and shows the no-data text instead.
                if (folders.size() > 0) {
                    mDateRv.setVisibility(View.VISIBLE);
                    mNoDataTv.setVisibility(View.GONE);

                    // Only the first folder's media is shown; the other folders are stored but not
                    // listed here.
                    LocalMediaFolder folder = folders.get(0);
                    images = folder.getImages();

                    // Each item is compared with every upload path; a match sets the upload flag,
                    // and items with no match are left unchanged.
                    for (LocalMedia localMedia : images) {
                        for (String path : mUploadVideoPathList) {
                            if (localMedia.getPath().equals(path)) {
                                localMedia.setUpload(true);
                            }
                        }
                    }

                    try {
                        Map<String, List<LocalMedia>> localMediaMap = groupByDate(images);
                        mDateVideo = mapToList(localMediaMap);
                        mDateVideo = sortVideoList(mDateVideo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mAdapter.bindImagesData(mDateVideo);
                    // The qualified name is needed because the callback parameter hides the field
                    // of the same name.
                    SelectVideoActivity.this.folders = folders;
                    // Stores the folders in the shared ImagesObservable and notifies its folder
                    // observers, so later screens can read them without loading again.
                    ImagesObservable.getInstance().saveLocalFolders(folders);
                    ImagesObservable.getInstance().notifyFolderObserver(folders);
                    dismiss();
                } else {
                    mDateRv.setVisibility(View.GONE);
                    mNoDataTv.setVisibility(View.VISIBLE);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onTakePhoto() {

    }

    @Override
    public void onChange(List<LocalMedia> selectImages) {

    }

    @Override
    public void onPictureClick(LocalMedia media, int position) {

    }

    /**
     * Each call replaces the dialog field, so dismiss can only close the dialog shown most
     * recently.
     */
    private void showDialog(String msg) {
        dialog = new SweetAlertDialog(this);
        dialog.setTitleText(msg);
        dialog.show();
    }

    private void dismiss() {

        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes only this screen, while cancel clears the shared media state and broadcasts
        // ACTION_FINISH to every activity listening for it.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_cancel) {
            clearData();

            sendBroadcast(ACTION_FINISH);
            finish();
            overridePendingTransition(0, R.anim.slide_bottom_out);
        }
    }

    protected void clearData() {
        ImagesObservable.getInstance().clearLocalFolders();
        ImagesObservable.getInstance().clearLocalMedia();
        ImagesObservable.getInstance().clearSelectedLocalMedia();
    }

    /**
     * 根据日期，对LocalMedia进行分组
     */
    private Map<String, List<LocalMedia>> groupByDate(List<LocalMedia> localMedias) throws Exception {
        // A HashMap keeps no key order, which is why the caller sorts afterwards; within a group,
        // items keep their input order, so items dated A, B, A give {A: [first, third], B:
        // [second]}.
        Map<String, List<LocalMedia>> resultMap = new HashMap<>();
        try {
            for (LocalMedia localMedia : localMedias) {
                if (resultMap.containsKey(localMedia.getVideoDate())) {
                    resultMap.get(localMedia.getVideoDate()).add(localMedia);
                } else {
                    List<LocalMedia> tmpList = new ArrayList<>();
                    tmpList.add(localMedia);
                    resultMap.put(localMedia.getVideoDate(), tmpList);
                }
            }
            return resultMap;
        } catch (Exception e) {
            throw new Exception("分组失败", e);
        }

    }

    /**
     * map转list
     */
    private List<VideoDateVo> mapToList(Map<String, List<LocalMedia>> mediaMaps) {
        // Produces one row per date key, and each row holds the same list object that is stored in
        // the map.
        List<VideoDateVo> videoDateVos = new ArrayList<>();
        for (Map.Entry<String, List<LocalMedia>> entry : mediaMaps.entrySet()) {
            VideoDateVo videoDateVo = new VideoDateVo();
            videoDateVo.setDate(entry.getKey());
            videoDateVo.setLocalMediaList(entry.getValue());
            videoDateVos.add(videoDateVo);
        }
        return videoDateVos;
    }

    /**
     * Lets a cancel broadcast from any picker screen close this one with the slide-out animation.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_FINISH)) {
                finish();
                overridePendingTransition(0, R.anim.slide_bottom_out);

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 视频日期排序
     */
    public static List<VideoDateVo> sortVideoList(List<VideoDateVo> videoDateVos) {
        // Sorts descending by date: when o1 is earlier than o2 the comparator returns 1, so o1 is
        // placed after o2 and the newest date comes first; a ParseException returns 0.
        Collections.sort(videoDateVos, new Comparator<VideoDateVo>() {
            @Override
            public int compare(VideoDateVo o1, VideoDateVo o2) {
                try {
                    if (format.parse(o1.getDate()).before(format.parse(o2.getDate()))) {
                        return 1;
                    } else if (format.parse(o1.getDate()).after(format.parse(o2.getDate()))) {
                        return -1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        return videoDateVos;
    }

}
