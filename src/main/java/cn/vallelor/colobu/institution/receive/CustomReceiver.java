/*
 * Handles messages from the push library's MessageReceiver. Every callback except onMessage only
 * logs and passes the call on to the base receiver. onMessage parses the message content as JSON
 * and compares its user and class with the stored "user_id" and "current_circle_id" preferences
 * and with the page ConstantCode records as open. From that it sets static flags, saves the
 * message to the local database on a worker thread, may broadcast a circle refresh, and sends
 * NOTICE messages to the one-argument showNotify. That method parses the same JSON again into a
 * notice bean and either posts a system notification when the app is in the background or
 * broadcasts a jump-to-circle intent when it is in front.
 */
package cn.vallelor.colobu.institution.receive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.orm.DAOManager;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.activity.KlassActivity;
import cn.vallelor.colobu.institution.view.activity.MainActivity;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.sql.SQLException;
import java.util.Map;
import java.util.Random;

public class CustomReceiver extends MessageReceiver {
    private final static String TAG = CustomReceiver.class.getSimpleName();

    private static Random mRandom = new Random();

    /**
     * Assigned in onMessage from DAOManager.getInstance just before the worker thread that uses it
     * is started.
     */
    private DAOManager mManager;

    /**
     * Like the other callbacks here apart from onMessage, this only logs and then lets the base
     * receiver do its own handling.
     */
    @Override
    public void onHandleCall(Context context, Intent intent) {
        LogX.e(TAG, "onHandleCall");
        super.onHandleCall(context, intent);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogX.e(TAG, "onNotificationOpened");
        super.onNotificationOpened(context, title, summary, extraMap);
    }

    @Override
    protected void onNotificationRemoved(Context context, final String messageId) {
        LogX.e(TAG, "onNotificationRemoved");
        super.onNotificationRemoved(context, messageId);
    }

    @Override
    protected void onMessage(final Context context, CPushMessage cPushMessage) {
        LogX.e(TAG, "onMessage");

        // Any failure while parsing or reading fields is printed by the outer catch. That includes
        // content that is not valid JSON, and a null bean or null field being dereferenced. The
        // remaining steps are skipped, but super.onMessage at the end still runs.
        try {
            String content = cPushMessage.getContent();
            LogX.e(TAG, content);

            Gson gson = new Gson();
            // pushContent is final so the worker thread started below can read it.
            final NetworkBean.PushContent pushContent = gson.fromJson(content,
                    new TypeToken<NetworkBean.PushContent>() {
                    }.getType());

            // The NOTICE reload flag is set only when the push is for the signed-in user and for
            // the circle stored as current.
            if (pushContent.userId.longValue() == ColobuPreferences.getInstance().getLongKey("user_id")
                    && pushContent.classId == ColobuPreferences.getInstance().getLongKey("current_circle_id")
                    && pushContent.msgType.equals("NOTICE")) {
                ConstantCode.IS_RELOAD_FIRST_NOTICE = true;
            }
            // Same user and circle test as above, but a FEED message sets the avatar flag instead.
            // Both flags are static fields, so other code sees them once set.
            if (pushContent.userId.longValue() == ColobuPreferences.getInstance().getLongKey("user_id")
                    && pushContent.classId == ColobuPreferences.getInstance().getLongKey("current_circle_id")
                    && pushContent.msgType.equals("FEED")) {
                ConstantCode.IS_CHANGE_AVATAR = true;
            }

            //圈聊模块，非该圈推送，直接存入本地数据库，并更新圈聊界面
            if (!(pushContent.userId.longValue() == ColobuPreferences.getInstance().getLongKey("user_id")
                    && pushContent.classId == ColobuPreferences.getInstance().getLongKey("current_circle_id")
                    && ConstantCode.CURRENT_PAGE_NAME.equals(KlassActivity.class.getSimpleName()))) {
                // The message is saved unless all three hold: it is for this user, it is for the
                // current circle, and KlassActivity is the page on screen. For example, a push for
                // this user but another classId is saved even while KlassActivity is open.
                mManager = DAOManager.getInstance(context);
                // The insert runs on a new thread to keep database work off the receiver's thread.
                // A SQLException is printed, and the refresh check below still runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //保存消息
                            mManager.insertCircleMessage(pushContent.userId, pushContent.classId, pushContent.msgType, System.currentTimeMillis());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        //通知页面更新
                        if (pushContent.userId.longValue() == ColobuPreferences.getInstance().getLongKey("user_id")
                                && ConstantCode.CURRENT_PAGE_NAME.equals(MainActivity.class.getSimpleName())
                                && ConstantCode.currentFragmentPosition == 1) {
                            // The refresh broadcast is sent only for the signed-in user while
                            // MainActivity is the current page and fragment position 1 is
                            // selected. Any receiver registered for this action string gets it.
                            Intent broadCast = new Intent("broadcast_action_refresh_circle");
                            context.sendBroadcast(broadCast);
                        }
                    }
                }).start();
            }
            //圈聊公告类型通告
            if (pushContent.userId.longValue() == ColobuPreferences.getInstance().getLongKey("user_id")
                    && pushContent.msgType.equals("NOTICE")) {
                // Any NOTICE for the signed-in user reaches showNotify, whatever the circle or
                // page. The raw content is passed on, so showNotify parses it again into the
                // notice bean.
                showNotify(context, content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try so the base receiver runs even when parsing or handling failed.
        super.onMessage(context, cPushMessage);
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LogX.e(TAG, "onNotification");
        super.onNotification(context, title, summary, extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        LogX.e(TAG, "onNotificationReceivedInApp");
        super.onNotificationReceivedInApp(context, title, summary, extraMap, openType, openActivity, openUrl);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        LogX.e(TAG, "onNotificationClickedWithNoAction");
        super.onNotificationClickedWithNoAction(context, title, summary, extraMap);
    }

    /**
     * 网络广播显示通知
     */
    public void showNotify(Context context, String content) {
        Log.e(TAG, "显示通知");

        try {
            // The same JSON is read as PushNoticeContent, which carries msgBody with the class and
            // teacher names, plus a memberId.
            Gson gson = new Gson();
            NetworkBean.PushNoticeContent pushContent = gson.fromJson(content,
                    new TypeToken<NetworkBean.PushNoticeContent>() {
                    }.getType());

            // The names start as empty strings, so a push without msgBody still produces a notice
            // or broadcast, just with blank names.
            String circleName = "";
            String teacherName = "";
            if (pushContent.msgBody != null) {
                circleName = pushContent.msgBody.className;
                teacherName = pushContent.msgBody.teacherName;
            }
            LogX.e(TAG, "圈名称" + circleName + "老师名称" + teacherName);
            Intent resultIntent = new Intent(context, KlassActivity.class);
            // 设置该标志位，否则在onReceive中启动Activity会出现异常
            // (android.util.AndroidRuntimeException: Calling startActivity from outside of an Activity  context requires the FLAG_ACTIVITY_NEW_TASK flag)
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            //需要传入的参数
            Bundle mBundle = new Bundle();
            // The class id goes into the "activity_id" extra, the same key the second showNotify
            // uses. The "to_circle_type" extra carries the notice marker value for KlassActivity.
            long pushClassId = pushContent.classId;
            long pushMemberId = pushContent.memberId;
            mBundle.putLong("activity_id", pushClassId);
            mBundle.putString("to_circle_type", "to_circle_type_notice");
            resultIntent.putExtras(mBundle); //通过bundle
            // The current time serves as the request code, so each notice gets its own
            // PendingIntent. Because of that, FLAG_UPDATE_CURRENT does not overwrite the extras of
            // an earlier notice. The int cast keeps only the low 32 bits of the millisecond time.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(context.getString(R.string.app_name));
            //应用退到后台通知栏
            if (Utils.isApplicationBroughtToBackground(context)) {
                // The format string push_notice_background receives teacherName first and
                // circleName second.
                String showContent = String.format(context.getString(R.string.push_notice_background), teacherName, circleName);
                builder.setContentText(showContent);
                builder.setSmallIcon(R.mipmap.logo);
                builder.setContentIntent(resultPendingIntent);
                Notification mNotification = builder.build();
                // These fields are set on the built Notification and override what the builder
                // set. Assigning flags replaces every flag with auto-cancel alone, so a tap
                // removes the entry, and defaults plays the default sound.
                mNotification.when = System.currentTimeMillis();
                // 设置该通知图标
                mNotification.icon = R.mipmap.logo;
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotification.defaults = Notification.DEFAULT_SOUND;
                // The time-based id makes each notice a separate entry instead of replacing the
                // previous one.
                notificationManager.notify((int) System.currentTimeMillis(), mNotification);
            } else {
                //跳转圈聊页面
                Intent broadCast = new Intent("action_jump_to_circle");
                // The names and both ids go into the extras of "action_jump_to_circle" for
                // whichever receiver is registered for it.
                Bundle bundle = new Bundle();
                bundle.putString("circle_name", circleName);
                bundle.putString("teacher_name", teacherName);
                bundle.putLong("activity_id", pushClassId);
                bundle.putLong("member_id", pushMemberId);
                broadCast.putExtras(bundle);
                context.sendBroadcast(broadCast);
            }
        } catch (Exception e) {
            // Any failure here, including bad JSON, is printed and the notice is dropped.
            e.printStackTrace();
        }
    }

    /**
     * 本地唤起通知显示
     */
    public void showNotify(Context context, String title, String message, int circleType, long circleId, final String msgType, final long userId) {
        // Only "NOTICE" produces anything. Any other msgType returns without effect, and the
        // title, message and userId are ignored in that case.
        if (msgType.equals("NOTICE")) {
            Intent resultIntent = new Intent(context, KlassActivity.class);
            // 设置该标志位，否则在onReceive中启动Activity会出现异常
            // (android.util.AndroidRuntimeException: Calling startActivity from outside of an Activity  context requires the FLAG_ACTIVITY_NEW_TASK flag)
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            //需要传入的参数
            Bundle mBundle = new Bundle();
            // Unlike the push path, this path also passes the circle type, as "activity_type".
            mBundle.putInt("activity_type", circleType);
            mBundle.putLong("activity_id", circleId);
            mBundle.putString("to_circle_type", "to_circle_type_notice");
            resultIntent.putExtras(mBundle); //通过bundle
            // The fixed request code 0 with FLAG_UPDATE_CURRENT means each call rewrites the
            // extras of the same PendingIntent. The fixed notify id 1 below likewise makes each
            // new notice replace the previous one.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(title)
                    .setContentText(message);
            builder.setSmallIcon(R.mipmap.logo);
            builder.setContentIntent(resultPendingIntent);
            Notification mNotification = builder.build();
            mNotification.when = System.currentTimeMillis();
            // 设置该通知图标
            mNotification.icon = R.mipmap.logo;
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotification.defaults = Notification.DEFAULT_SOUND;
            notificationManager.notify(1, mNotification);
        }
    }

}
