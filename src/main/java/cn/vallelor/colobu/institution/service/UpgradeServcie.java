/*
 * Downloads an APK from the start intent's "url" extra into the app's external files directory,
 * then opens the package installer, showing progress in an ongoing custom notification.
 * onStartCommand builds the notification and starts a thread that calls startDownload.
 * startDownload clears the cancel flag and starts a second thread that runs mdownApkRunnable. That
 * runnable streams the file and posts to mHandler on the main thread: what=1 for progress, what=0
 * at end of stream to install and stop, and what=2 on cancel or I/O error to remove the
 * notification. DownloadBinder lets a bound component restart, cancel, poll progress and register
 * a callback. progress, canceled and the static isUpgraing flag are written by the download thread
 * and read from others.
 */
package cn.vallelor.colobu.institution.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.vallelor.colobu.institution.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpgradeServcie extends Service {

    /**
     * The saved file is named after the text following the URL's last slash.
     */
    private String apkUrl = null;

    private NotificationManager mNotificationManager;

    /**
     * A single id, so every progress update replaces the same entry and cancel(NOTIFY_ID) removes
     * it.
     */
    private static final int NOTIFY_ID = 0;

    private Context mContext;

    /**
     * A whole percent computed by the download thread and returned by getProgress.
     */
    private int progress;

    /**
     * Stops the read loop. DownloadBinder.cancel sets it, the end-of-stream branch sets it, and
     * startDownload clears it before each run.
     */
    private boolean canceled;

    /**
     * DownloadBinder.start checks this so it does not begin a second download while one is alive.
     */
    private Thread downLoadThread;

    private boolean serviceIsDestroy;

    /**
     * Static, so other classes can check for a running download without binding. It is true from
     * the start of the runnable until the download finishes, is cancelled, fails, or installApk
     * runs.
     */
    public static boolean isUpgraing = false;

    /**
     * Called on the download thread, not the main thread, with the Integer percent.
     */
    private ICallbackResult callback;

    /* 下载包安装路径：应用自己的目录 */
    private String savePath;

    /**
     * Set by the runnable and read later by installApk when handler case 0 runs.
     */
    private String saveFileName;

    /**
     * Built by setUpNotification, and handler case 1 edits its RemoteViews. The 0% message sent
     * first in onStartCommand is handled only after onStartCommand returns, since both run on the
     * main thread, so this is set by then.
     */
    Notification mNotification;

    /**
     * mContext is the service itself. installApk and the failure toast use it.
     */
    public UpgradeServcie() {
        serviceIsDestroy = false;
        mContext = this;
    }

    public interface ICallbackResult {
        void OnBackResult(Object result);
    }

    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("是否执行了 onBind");
        // The same DownloadBinder, created with the service, is returned to every client.
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Queues a 0% update, which builds the progress bar once setUpNotification below has
        // created the notification.
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = 0;
        mHandler.sendMessage(msg);
        apkUrl = intent.getStringExtra("url");
        setUpNotification();
        new Thread() {
            @Override
            public void run() {
                startDownload();
            }
        }.start();
        // If the process is killed, the system restarts the service with this same intent, so the
        // download starts again from the beginning and overwrites the file.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // The download thread is not stopped here. Bound clients can read the flag through
        // serviceIsDestroy.
        serviceIsDestroy = true;
        super.onDestroy();
    }

    //中间的方法为Activity和Service交互时调用的方法
    public class DownloadBinder extends Binder {
        /**
         * 开始
         */
        public void start() {
            // Restarts only when no download thread exists or the last one has ended, resetting
            // progress and rebuilding the notification first.
            if (downLoadThread == null || !downLoadThread.isAlive()) {
                progress = 0;
                setUpNotification();
                new Thread() {
                    @Override
                    public void run() {
                        startDownload();
                    }
                }.start();
            }
        }

        /**
         * 取消
         */
        public void cancel() {
            // The loop checks this after writing each chunk, so the download stops within one
            // 1024-byte read. The runnable then clears isUpgraing and removes the notification.
            canceled = true;
        }

        /**
         * 获取进度
         */
        public int getProgress() {
            return progress;
        }

        /**
         * 是否取消
         */
        public boolean isCanceled() {
            return canceled;
        }

        /**
         * 是否销毁
         */
        public boolean serviceIsDestroy() {
            return serviceIsDestroy;
        }

        /**
         * 取消通知
         */
        public void cancelNotification() {
            // Sent through mHandler so the cancel runs on the main thread like the other
            // notification changes.
            mHandler.sendEmptyMessage(2);
        }

        /**
         * 添加回调
         */
        public void addCallback(ICallbackResult callback) {
            // Replaces any earlier callback, since only one is held.
            UpgradeServcie.this.callback = callback;
        }
    }

    /**
     * 和Activity通信的方法
     */

    private DownloadBinder binder = new DownloadBinder();

    @Override
    public boolean onUnbind(Intent intent) {
        System.out.println("downloadservice onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        System.out.println("downloadservice onRebind");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The trailing separator lets a file name be appended directly to form saveFileName.
        savePath = getExternalFilesDir("updateApkDemo") + File.separator;
    }

    private void startDownload() {
        // A finished or cancelled run leaves canceled true. Without this reset, the next do-while
        // would stop after its first chunk.
        canceled = false;
        downloadApk();
    }

    /**
     * 显示通知栏
     */
    private void setUpNotification() {
        // FLAG_ONGOING_EVENT keeps the entry from being swiped away. The custom view starts with
        // the downloading text, and handler case 1 fills in the percent and the bar later.
        int icon = R.mipmap.logo;
        CharSequence tickerText = getResources().getString(R.string.downloading);
        long when = System.currentTimeMillis();
        mNotification = new Notification();
        mNotification.tickerText = tickerText;
        mNotification.when = when;
        mNotification.icon = icon;
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;

        // 通过自定义View更新进度
        final RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_notification_download);
        contentView.setTextViewText(R.id.downloadContent, getResources().getString(R.string.downloading));
        mNotification.contentView = contentView;
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }


    /**
     * 下载apk
     */
    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    private int lastRate = 0;

    /**
     * Created during construction on the main thread and bound to its looper, so every
     * notification change, the install and the toast happen there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // End of stream: remove the progress entry, open the installer, then stop the
                // service.
                case 0:
                    mNotificationManager.cancel(NOTIFY_ID);
                    installApk();
                    UpgradeServcie.this.stopSelf();
                    break;
                // Below 100 the text and bar show the rate; at 100 or more the view is only
                // re-posted unchanged. Example: rate 42 shows "42%" with the bar at 42 of 100.
                case 1:
                    int rate = msg.arg1;
                    if (rate < 100) {
                        RemoteViews contentview = mNotification.contentView;
                        contentview.setTextViewText(R.id.downloadContent, rate + "%");
                        contentview.setProgressBar(R.id.downloadProgress, 100, rate, false);
                    }
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                    break;
                case 2:
                    mNotificationManager.cancel(NOTIFY_ID);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 下载apk并更新进度
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                isUpgraing = true;
                // Reset so a restarted download reports from 0 again.
                lastRate = 0;
                URL url = new URL(apkUrl);
                // Example: a URL ending in "/app.apk" gives savePath followed by "app.apk".
                saveFileName = savePath + apkUrl.trim().substring(apkUrl.lastIndexOf("/") + 1);
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                is = conn.getInputStream();

                // Creates the save directory before the output file is opened in it.
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                fos = new FileOutputStream(new File(saveFileName));

                int count = 0;
                byte buf[] = new byte[1024];
                boolean finished = false;

                // Each pass reads up to 1024 bytes, adds them to the running count and recomputes
                // the percent before checking for end of stream and writing. Example: 5120 of
                // 10240 bytes gives (5120 / 10240) * 100 = 50.
                do {
                    int numread = is.read(buf);
                    count += numread;
                    progress = (int) (((float) count / length) * 100);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = progress;
                    // The message and callback fire only when the whole percent has risen by at
                    // least one since the last report. This way a large file sends about a hundred
                    // updates rather than one per chunk.
                    if (progress >= lastRate + 1) {
                        mHandler.sendMessage(msg);
                        lastRate = progress;
                        if (callback != null) {
                            callback.OnBackResult(progress);
                        }
                    }
                    // read returns -1 at end of stream. This branch queues the install message and
                    // sets canceled so the loop condition is also false.
                    if (numread <= 0) {
                        //下载完成通知安装
                        mHandler.sendEmptyMessage(0);
                        finished = true;
                        canceled = true;
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!canceled);//点击取消就停止下载.
                // Reaching here with finished false means a cancel ended the loop. The flag is
                // cleared and the notification removed, and the partly written file stays on disk.
                if (!finished) {
                    isUpgraing = false;
                    mHandler.sendEmptyMessage(2);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                isUpgraing = false;
            } catch (IOException e) {
                e.printStackTrace();
                isUpgraing = false;
                mHandler.sendEmptyMessage(2);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                // Closing runs whether the download succeeded or failed. closeQuietly prints close
                // errors instead of throwing them out of finally.
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    private void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装apk
     */
    private void installApk() {
        isUpgraing = false;
        File apkfile = new File(saveFileName);
        if (apkfile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(i);
        }
    }

}
