/*
 * Loads the device's pictures or videos from MediaStore on a new worker thread and hands the
 * grouped result back on the UI thread. query() walks the cursor once, adding each row both to a
 * catch-all folder and to a folder keyed by the absolute path of the file's parent directory. Rows
 * arrive newest first, so the first row seen for a directory becomes that folder's cover.
 * loadAllImage posts the finished list with runOnUiThread and drops it if the activity is already
 * finishing.
 */
package com.yalantis.ucrop.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.entity.LocalMediaFolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures (type 1) or videos (type 2) from MediaStore, newest first, on a
 * background thread. The first folder of the result holds everything; one folder per directory
 * follows. An empty list means nothing was found.
 */
public class LocalMediaLoader {
    /**
     * Used for the content resolver and to post back to the UI thread; the loader keeps this
     * reference for its whole lifetime.
     */
    private Activity activity;
    private int type;

    public LocalMediaLoader(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Starts a new thread on every call, so two calls run two independent queries. The listener is
     * only ever invoked on the UI thread, and not at all if the activity is finishing by then.
     */
    public void loadAllImage(final LocalMediaLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMediaFolder> folders = query();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            listener.loadComplete(folders);
                        }
                    }
                });
            }
        }).start();
    }

    private List<LocalMediaFolder> query() {
        // Any type value other than the video one reads the images table.
        boolean video = type == FunctionConfig.TYPE_VIDEO;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Columns are later read by position: 0 is the file path, 1 is the date added, and 2 is
        // the duration, which is requested only for videos.
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        List<LocalMediaFolder> folders = new ArrayList<>();
        LocalMediaFolder allFolder = new LocalMediaFolder(video ? "所有视频" : "所有图片", "");
        // A LinkedHashMap keeps insertion order, so directory folders come out in the order their
        // newest item appeared in the descending scan.
        Map<String, LocalMediaFolder> dirFolders = new LinkedHashMap<>();
        // One formatter, built with the default locale, turns each item's timestamp into its date
        // label.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            // A null cursor skips the loop, and the method then returns an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                // DATE_ADDED is stored in seconds and Date expects milliseconds, e.g. 1500000000
                // becomes 1500000000000.
                long addedAt = cursor.getLong(1) * 1000;
                long duration = video ? cursor.getLong(2) : 0;
                LocalMedia media = new LocalMedia(path, addedAt, duration, format.format(new Date(addedAt)));
                allFolder.getImages().add(media);
                File dir = new File(path).getParentFile();
                // A path with no parent directory is grouped under the "" key with an empty folder
                // name.
                String dirPath = dir != null ? dir.getAbsolutePath() : "";
                LocalMediaFolder folder = dirFolders.get(dirPath);
                if (folder == null) {
                    folder = new LocalMediaFolder(dir != null ? dir.getName() : "", dirPath);
                    // The rows are sorted DATE_ADDED DESC, so the first path met for a directory
                    // is its newest file.
                    folder.setFirstImagePath(path);
                    dirFolders.put(dirPath, folder);
                }
                folder.getImages().add(media);
            }
        } finally {
            // Runs in finally, so the cursor is closed even if reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The catch-all folder goes first and its cover is element 0, which is the newest item
        // overall.
        if (allFolder.getImageNum() > 0) {
            allFolder.setFirstImagePath(allFolder.getImages().get(0).getPath());
            folders.add(allFolder);
            folders.addAll(dirFolders.values());
        }
        return folders;
    }

    /**
     * Receives the folder list on the UI thread.
     */
    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
