/*
 * Lists the media folders as cover-and-count rows, taking them from the shared cache or loading
 * them from the device. It registers as a folder observer so that any loader's result refreshes
 * the list. A click stores the folder's media and the current selection, then opens the grid
 * screen on top of this one. Cancel, or an ACTION_FINISH broadcast from a grid screen, closes it.
 */
package com.yalantis.ucrop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.R;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.entity.LocalMediaFolder;
import com.yalantis.ucrop.observable.ImagesObservable;
import com.yalantis.ucrop.util.FunctionConfig;
import com.yalantis.ucrop.util.LocalMediaLoader;
import com.yalantis.ucrop.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Album list, stacked under the picture or video screen; it shows when that screen is left with
 * back. Picking an album opens the screen again for that album's media.
 */
public class AlbumDirectoryActivity extends BaseActivity implements ImagesObservable.FolderObserver,
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Replaced wholesale by each onFoldersChanged call; the adapter reads it on every getCount and
     * getView.
     */
    private List<LocalMediaFolder> folders = new ArrayList<>();
    private FolderAdapter mAdapter;
    private TextView mCancelTv;
    private TextView mNoDataTv;
    private ListView mFolderLv;

    /**
     * Closes this screen when any picker screen ends the flow while this one is alive.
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
        // Must be read before super.onCreate, because BaseActivity.onCreate resets the flag to
        // false. If the flow ended while this screen existed only as a stacked entry, it finishes
        // at once and never builds its views.
        boolean closed = flowFinished;
        super.onCreate(savedInstanceState);
        if (closed) {
            finish();
            return;
        }
        // Views and the adapter must exist before the observer is added or cached folders are
        // shown, because onFoldersChanged touches mNoDataTv, mFolderLv and mAdapter.
        initView();
        registerReceiver(receiver, ACTION_FINISH);
        ImagesObservable.getInstance().addObserver(this);
        // Cached folders are reused with no reload. Otherwise the media is loaded now if storage
        // can be read, or a permission request is made; if it is granted,
        // BaseActivity.onRequestPermissionsResult calls readLocalMedia.
        List<LocalMediaFolder> cached = ImagesObservable.getInstance().readLocalFolders();
        if (cached != null) {
            onFoldersChanged(cached);
        } else if (hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            readLocalMedia();
        } else {
            requestPermission(1, "android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    private void initView() {
        setContentView(R.layout.activity_album_directory);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        // The title and the empty text depend on the configured type.
        titleTv.setText(type == FunctionConfig.TYPE_VIDEO ? "选择视频" : "选择相册");
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        mNoDataTv = (TextView) findViewById(R.id.tv_no_data);
        mNoDataTv.setText(type == FunctionConfig.TYPE_VIDEO ? "没有视频" : "没有图片");
        mFolderLv = (ListView) findViewById(R.id.lv_folder);

        mAdapter = new FolderAdapter();
        mFolderLv.setAdapter(mAdapter);
        mFolderLv.setOnItemClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    @Override
    protected void readLocalMedia() {
        // Does not touch the views directly: it saves the result to the cache and notifies all
        // observers, this screen among them, so the list refreshes through onFoldersChanged.
        new LocalMediaLoader(this, type).loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                ImagesObservable.getInstance().saveLocalFolders(folders);
                ImagesObservable.getInstance().notifyFolderObserver(folders);
            }
        });
    }

    @Override
    public void onFoldersChanged(List<LocalMediaFolder> folders) {
        this.folders = folders;
        // An empty list shows the no-data text in place of the list.
        mNoDataTv.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        mFolderLv.setVisibility(folders.isEmpty() ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The folder's own list becomes the current media, which the grid screen reads when it is
        // opened with isTopActivity. The selection is copied so the new screen gets a list of its
        // own; when nothing is selected yet it gets an empty list.
        LocalMediaFolder folder = folders.get(position);
        ImagesObservable.getInstance().saveLocalMedia(folder.getImages());
        List<LocalMedia> selected = ImagesObservable.getInstance().readSelectedLocalMedias();
        // Only TYPE_IMAGE opens the picture grid; every other type opens the video screen.
        Intent intent = new Intent(this, type == FunctionConfig.TYPE_IMAGE ? ImageGridActivity.class : SelectVideoActivity.class);
        intent.putExtra("function_config", config);
        intent.putExtra("isTopActivity", true);
        intent.putExtra("folderName", folder.getName());
        intent.putExtra("previewSelectList", selected != null ? new ArrayList<>(selected) : new ArrayList<LocalMedia>());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Cancel empties the whole cache, and the broadcast closes every other picker screen and
        // sets the flow-finished flag, so stacked screens close when they are revealed.
        if (v == mCancelTv) {
            ImagesObservable.getInstance().clearLocalFolders();
            ImagesObservable.getInstance().clearLocalMedia();
            ImagesObservable.getInstance().clearSelectedLocalMedia();
            sendBroadcast(ACTION_FINISH);
            finish();
            overridePendingTransition(0, R.anim.slide_bottom_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdapter is null only when onCreate returned early, and in that case neither the
        // observer nor the receiver was registered. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (mAdapter != null) {
            ImagesObservable.getInstance().removeObserver(this);
            unregisterReceiver(receiver);
        }
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // Sizes are dp values converted to pixels, giving a 64 dp square cover and 8 dp
            // padding.
            int size = ScreenUtils.dip2px(context, 64);
            int padding = ScreenUtils.dip2px(context, 8);
            LinearLayout row = (LinearLayout) convertView;
            // A row is built only when none is recycled. Reused rows keep the cover at child 0 and
            // the name at child 1, which the lines below depend on.
            if (row == null) {
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, padding, padding, padding);
                ImageView coverIv = new ImageView(context);
                coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(coverIv, new LinearLayout.LayoutParams(size, size));
                TextView nameTv = new TextView(context);
                nameTv.setTextColor(Color.BLACK);
                nameTv.setTextSize(16);
                nameTv.setPadding(padding * 2, 0, 0, 0);
                row.addView(nameTv);
            }
            LocalMediaFolder folder = folders.get(position);
            // The placeholder shows while the cover loads and stays if the load fails.
            Glide.with(context)
                    .load(folder.getFirstImagePath())
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .centerCrop()
                    .into((ImageView) row.getChildAt(0));
            ((TextView) row.getChildAt(1)).setText(folder.getName() + "(" + folder.getImageNum() + ")");
            return row;
        }
    }
}
