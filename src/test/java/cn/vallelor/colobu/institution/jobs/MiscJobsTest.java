/*
 * Drives the app under Robolectric through four end-to-end flows after logging in as a teacher:
 * opening a class's contact book online and offline, reacting to notice pushes in front and in the
 * background, uploading queued original photos once on Wi-Fi, and downloading an upgrade package
 * under a progress notification. Each test launches a Host from the login screen and waits on it
 * for activities or conditions, while the server fixture inherited from AppTestCase answers
 * requests and holds stored objects. Shadows stand in for connectivity, the activity manager, the
 * notification manager and toasts, so each test sets them before the step that reads them.
 */
package cn.vallelor.colobu.institution.jobs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import cn.vallelor.colobu.institution.AppTestCase;
import cn.vallelor.colobu.institution.Host;
import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.Screens;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.bean.UploadPhotoBean;
import cn.vallelor.colobu.institution.im.ConversationActivity;
import cn.vallelor.colobu.institution.im.event.RefreshEvent;
import cn.vallelor.colobu.institution.im.model.UserInfo;
import cn.vallelor.colobu.institution.orm.DAOManager;
import cn.vallelor.colobu.institution.service.UploadService;
import cn.vallelor.colobu.institution.service.UpgradeServcie;
import cn.vallelor.colobu.institution.view.activity.KlassActivity;
import cn.vallelor.colobu.institution.view.activity.LauncherActivity;
import cn.vallelor.colobu.institution.view.activity.LoginActivity;
import cn.vallelor.colobu.institution.view.activity.MainActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact list, notice push, original-photo upload, notify parents, app upgrade download. */
public class MiscJobsTest extends AppTestCase {

    /**
     * Application context from Robolectric, used for system services, strings, broadcasts and file
     * folders in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the first text view in the window that is shown and whose text equals the given
     * string exactly, or null; isShown is false when the view or any ancestor is hidden or gone,
     * so such views never match.
     */
    private static TextView shown(Activity a, String text) {
        for (TextView t : Screens.texts(a.getWindow().getDecorView())) {
            if (t.isShown() && t.getText().toString().equals(text)) return t;
        }
        return null;
    }

    /**
     * Collects shown, non-empty texts in the order Screens.texts yields them, so a whole screen,
     * headers included, can be compared with one expected list.
     */
    private static List<String> shownTexts(Activity a) {
        List<String> list = new ArrayList<>();
        for (TextView t : Screens.texts(a.getWindow().getDecorView())) {
            if (t.isShown() && t.length() > 0) list.add(t.getText().toString());
        }
        return list;
    }

    /** Taps the row (the nearest clickable parent) that shows this text. */
    private static void tapRow(Host host, Activity a, String text) {
        // Waits first because the list may still be loading; once the wait passes, the second
        // lookup finds the view.
        host.await(() -> shown(a, text) != null);
        View v = shown(a, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * A negative type clears the active network so the app sees no connection; any other value
     * becomes a connected network of that ConnectivityManager type, such as TYPE_WIFI or
     * TYPE_MOBILE.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Logs in with the seeded teacher account and returns the main screen reached afterwards.
     */
    private MainActivity logIn(Host host) {
        return Screens.logIn(host, "13800000002", "123456");
    }

    /**
     * The contact book lists a teachers header with two names, then a parents header with three;
     * opened offline it shows only the three headings plus a no-network toast, and a
     * pull-to-refresh after the network returns fills in the rest.
     */
    @Test
    public void contactListShowsTeachersAndParentsAndWhenOpenedOfflineAPullLoadsIt() throws Exception {
        Host host = Host.launch(LoginActivity.class);
        MainActivity main = logIn(host);
        Screens.click(main, R.id.rb_circle);
        tapRow(host, main, "美术启蒙A班");
        KlassActivity klass = host.await(KlassActivity.class);
        List<String> members = Arrays.asList("通讯录", "老师", "王丽", "李娜", "家长", "王小明", "刘乐乐", "陈朵朵");

        // Observer count taken before the book opens, so the equal count after it closes shows the
        // screen's presenter unregistered from RefreshEvent.
        int observers = RefreshEvent.getInstance().countObservers();
        Screens.click(klass, R.id.rl_commbook);
        ConversationActivity book = host.await(ConversationActivity.class);
        // Waits for the final parent row, so the whole list has rendered before it is compared.
        host.await(() -> shown(book, "陈朵朵") != null);
        assertEquals(members, shownTexts(book));
        // logged in to IM as the teacher's own account from the reply's myIm
        assertEquals("im" + ColobuPreferences.getInstance().getLongKey("user_id"), UserInfo.getInstance().getId());
        host.back();
        host.await(() -> book.isDestroyed());
        assertEquals(observers, RefreshEvent.getInstance().countObservers()); // its presenter gets no more messages

        // No active network before reopening, so the load fails at once.
        network(-1);
        Screens.click(host.await(KlassActivity.class), R.id.rl_commbook);
        ConversationActivity offline = host.await(ConversationActivity.class);
        // Lets the failed load post its toast before the toast and screen are checked.
        host.settle(300);
        assertEquals(app.getString(R.string.error_no_network_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("通讯录", "老师", "家长"), shownTexts(offline));
        network(ConnectivityManager.TYPE_MOBILE);
        // Pulls the refresh frame after mobile data returns; the same activity must then show the
        // full list without being reopened.
        Screens.pull((PtrFrameLayout) offline.findViewById(R.id.ptr_frame));
        host.await(() -> shown(offline, "陈朵朵") != null);
        assertEquals(members, shownTexts(offline));
    }

    /**
     * Sends a notice push as a broadcast with the push SDK's message action; the JSON content
     * carries the logged-in user's id, a member id, the class id, the NOTICE type, and a body
     * naming the class and teacher that the banner text is built from.
     */
    private void push(long classId, String className) {
        String content = "{\"userId\":" + ColobuPreferences.getInstance().getLongKey("user_id")
                + ",\"memberId\":202,\"classId\":" + classId + ",\"msgType\":\"NOTICE\",\"msgBody\":{\"className\":\""
                + className + "\",\"teacherName\":\"王丽\"}}";
        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.MESSAGE").putExtra("content", content));
    }

    /**
     * A push while the app is in front marks the class row unread and shows a banner dialog whose
     * tap opens that class; after the process is reported as cached, a second push posts a system
     * notification instead, and sending its intent switches the open class screen to the other
     * class.
     */
    @Test
    public void noticePushMarksTheClassUnreadShowsABannerInFrontAndANotificationBehind() throws Exception {
        Host host = Host.launch(LoginActivity.class);
        MainActivity main = logIn(host);
        Screens.click(main, R.id.rb_circle);
        host.await(() -> shown(main, "美术启蒙A班") != null);
        View row = shown(main, "美术启蒙A班");
        while (row.findViewById(R.id.iv_unread) == null) row = (View) row.getParent();
        View unread = row.findViewById(R.id.iv_unread);
        assertEquals(View.GONE, unread.getVisibility());

        push(101, "美术启蒙A班");
        // Waits for both the banner and the unread dot together, as either may appear first.
        host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && unread.getVisibility() == View.VISIBLE);
        Dialog banner = ShadowDialog.getLatestDialog();
        TextView notice = (TextView) banner.findViewById(R.id.tv_notice);
        assertEquals("王丽在美术启蒙A班发布了一条新通知", notice.getText().toString());
        notice.performClick();
        KlassActivity klass = host.await(KlassActivity.class);
        host.await(() -> shown(klass, "美术启蒙A班") != null);

        // Reporting this process as IMPORTANCE_CACHED to the shadow ActivityManager makes the app
        // treat itself as in the background for the next push.
        ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(behind));
        push(103, "每日练字班");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        host.await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("王丽在每日练字班发布了一条新通知", shadowOf(n).getContentText().toString());
        // Sends the notification's pending intent as a tap would; the class screen already open is
        // the one expected to show the pushed class.
        n.contentIntent.send();
        host.await(() -> shown(klass, "每日练字班") != null);
    }

    /**
     * Two original photos are queued in the local database; joining Wi-Fi and relaunching starts
     * the upload service, which stores the existing file on the server and drops it from the
     * queue, while the entry whose file is missing stays queued.
     */
    @Test
    public void originalsQueuedForUploadReachOssOnWifiAndAFailedOneStaysQueued() throws Exception {
        Host host = Host.launch(LoginActivity.class);
        logIn(host);
        // Logging in off Wi-Fi must not start any service.
        assertNull(shadowOf(app).getNextStartedService()); // not on Wi-Fi
        long userId = ColobuPreferences.getInstance().getLongKey("user_id");
        File photo = new File(app.getFilesDir(), "original.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4, 5});
        DAOManager dao = DAOManager.getInstance(app);
        // as posting a photo feed queues them (KlassPresenter.addFeedInfo)
        dao.addUploadPhoto(new UploadPhotoBean("jxt/a_origin.jpg", photo.getPath(), 0, false, false));
        // Points at a path that was never written, so this upload fails.
        dao.addUploadPhoto(new UploadPhotoBean("jxt/b_origin.jpg", photo.getPath() + ".gone", 0, false, false));

        network(ConnectivityManager.TYPE_WIFI);
        // Relaunching from the launcher with Wi-Fi up is what records the upload service start
        // read next.
        Host.launch(LauncherActivity.class).await(MainActivity.class);
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        // Robolectric records started services without running them, so the recorded intent is
        // handed to a real UploadService instance here.
        Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);
        // Done when the first object is on the server and exactly one row remains queued for this
        // user.
        host.await(() -> server.object("jxt/a_origin.jpg") != null && dao.queryForUploadPhoto(userId).size() == 1);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, server.object("jxt/a_origin.jpg"));
        // Extra two seconds so a late removal of the failed entry would show up before the queue
        // is checked.
        host.settle(2000);
        assertEquals("jxt/b_origin.jpg", dao.queryForUploadPhoto(userId).get(0).getPhotoPath());
    }

    /**
     * Starts the upgrade service with the package URL and checks the downloading notification, the
     * installer launch with the package MIME type, the file's folder and bytes, and that no
     * notification is left.
     */
    @Test
    public void upgradeDownloadsTheApkUnderAProgressNotificationAndOpensTheInstaller() throws Exception {
        Host host = Host.launch(LoginActivity.class);
        logIn(host);
        // 50000 bytes from Random(1) give the same content on every run and enough data to compare
        // byte for byte.
        byte[] apk = new byte[50000];
        new Random(1).nextBytes(apk);
        server.putObject("app/colobu-2.0.apk", apk);
        // The URL joins the media base from the colobu.media system property with the key just
        // stored.
        Intent start = new Intent(app, UpgradeServcie.class).putExtra("url", System.getProperty("colobu.media") + "app/colobu-2.0.apk");
        // called directly: the controller's startCommand would run the main looper, where a quick
        // download already removes the notification
        Robolectric.buildService(UpgradeServcie.class, start).create().get().onStartCommand(start, 0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification must already be posted when onStartCommand returns, under id
        // 0, with the downloading ticker text.
        assertEquals(app.getString(R.string.downloading), shadowOf(nm).getNotification(0).tickerText.toString());

        // Host records the installer launch as an external intent instead of starting it.
        host.await(() -> !host.external.isEmpty());
        Intent install = host.external.get(0).intent;
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        // kept in the app's own folder, not in shared storage
        assertTrue(file.getPath().startsWith(app.getExternalFilesDir(null).getPath()));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // Once the download finishes, the progress notification has been cancelled.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // Removes the file and then its folder, which only succeeds if the folder is empty, so
        // later runs start without it.
        file.delete();
        file.getParentFile().delete();
    }
}
