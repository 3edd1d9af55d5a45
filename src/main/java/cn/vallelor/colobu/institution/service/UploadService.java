/*
 * On each start command, reads the signed-in user's pending photo uploads from the local database
 * and passes each one to WebWrapper.uploadImage. The upload callback then records the outcome back
 * in the database. stopSelf is called once all uploads are handed off, without waiting for their
 * callbacks.
 */
package cn.vallelor.colobu.institution.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.bean.UploadPhotoBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.orm.DAOManager;
import cn.vallelor.colobu.institution.util.LogX;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UploadService extends Service {

    private static final String TAG = UploadService.class.getName();

    /**
     * Replaced by the query result on each start. If the query throws, it keeps its previous
     * contents, which start out empty.
     */
    private List<UploadPhotoBean> pendingPhotos = new ArrayList<>();

    private DAOManager mManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate() executed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand() executed");
        startUpload();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startUpload() {
        final long userId = ColobuPreferences.getInstance().getLongKey("user_id");
        // Fetched once and reused on later start commands.
        if (mManager == null) {
            mManager = DAOManager.getInstance(this);
        }
        try {
            pendingPhotos = mManager.queryForUploadPhoto(userId);
        } catch (SQLException e) {
            e.printStackTrace();
            // stopSelf does not return here, so the loop below still runs over whatever list
            // pendingPhotos already held.
            stopSelf();
        }
        for (final UploadPhotoBean uploadPhotoBean : pendingPhotos) {
            LogX.e(TAG, "本地路径" + (uploadPhotoBean.getLocalPath() == null ? "local path null" : uploadPhotoBean.getLocalPath()));
            LogX.e(TAG, "网络地址" + (uploadPhotoBean.getPhotoPath() == null ? "net path null" : uploadPhotoBean.getPhotoPath()));
            // The uploading flag is set in memory only. The callback clears it, sets completed to
            // the upload result, and then saves the bean with updateUploadPhoto.
            uploadPhotoBean.setUploading(true);
            WebWrapper.uploadImage(this, uploadPhotoBean.getPhotoPath(), uploadPhotoBean.getLocalPath(), false, new WebWrapper.UploadImageCb() {
                @Override
                public void onUploadImageMsg(boolean success, String remoteKey) {
                    uploadPhotoBean.setUploading(false);
                    uploadPhotoBean.setCompleted(success);
                    try {
                        mManager.updateUploadPhoto(uploadPhotoBean);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy() executed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
