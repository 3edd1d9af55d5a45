/*
 * Robolectric tests of the class circle, from posting and editing feeds to likes, comments, photo
 * preview, sharing and the circle background. The device's gallery is the provider Images, whose
 * file list photo() seeds. The server is seeded and checked through api(), which sends the token
 * that logIn() stores, so server calls other than the initial setup come after logIn(). open()
 * sets klass, which the row and edit helpers read. A typical test seeds the server, logs in, opens
 * a circle, acts on the screens, then checks both the feed list and the server's feed JSON or
 * stored objects.
 */
package cn.vallelor.colobu.institution.jobs;

import android.app.Application;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import cn.vallelor.colobu.institution.AppTestCase;
import cn.vallelor.colobu.institution.Host;
import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.Screens;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.service.UploadService;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.view.activity.*;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class circle jobs, each from the app's start: logged in, circle tab. The screen is
 * tall, so that a circle's header and its feed rows are all laid out at once.
 */
@Config(qualifiers = "h3000dp")
public class CircleJobsTest extends AppTestCase {
    private static final String CLASS = "美术启蒙A班";
    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;
    /**
     * Set by open(); row(), compose() and the other screen helpers all use the circle it holds.
     */
    private KlassActivity klass;

    /** The device's pictures as MediaStore lists them. */
    public static class Images extends ContentProvider {
        /**
         * Static, so the list outlives a single test; photo() clears it so that only the newest
         * photo is listed.
         */
        static final List<String> paths = new ArrayList<>();

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "date_added"});
            for (String path : paths) cursor.addRow(new Object[]{path, 1L});
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return uri;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // ---- the device and the server ----

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 64×48 RGB image encoded as JPEG; it is enough to act as a photo for both the
        // upload and the gallery.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** A photo in the device's gallery, taken at Tsinghua when gps. */
    private String photo(boolean gps) throws Exception {
        // nanoTime keeps file names apart when one test creates several photos.
        File file = new File(app.getFilesDir(), "IMG_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(jpeg());
        }
        if (gps) {
            ExifInterface exif = new ExifInterface(file.getPath());
            // EXIF GPS values are rationals for degrees, minutes and seconds: latitude 40°0'0" N
            // and longitude 116°19'0" E.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "40/1,0/1,0/1");
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "116/1,19/1,0/1");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
            exif.saveAttributes();
        }
        // The gallery reads external storage, so the permission is granted before the selector
        // opens.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Images.paths.clear();
        Images.paths.add(file.getPath());
        // Registers Images under the authority "media", which MediaStore uses, so the app's
        // gallery queries reach this provider.
        Robolectric.setupContentProvider(Images.class, "media");
        return file.getPath();
    }

    /** Calls the server as another device of the same teacher would. */
    private String api(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + path).openConnection();
        c.setRequestMethod(method);
        // The token is read from preferences at call time, so calls made after logIn act as the
        // logged-in teacher.
        c.setRequestProperty("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        // HttpURLConnection throws from getInputStream on an error status, so a failed call fails
        // the test.
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    private String feeds() throws Exception {
        // The whole feed of class 101, starting from feed id 0.
        return api("GET", "/feed/class/101?feedId=0", null);
    }

    /** A feed of mine in the class with this many photos; its id. */
    private long myFeed(String content, int photos) throws Exception {
        StringBuilder medias = new StringBuilder();
        for (int i = 0; i < photos; i++) {
            String key = "jxt/seed" + System.nanoTime() + ".jpg";
            // Each photo is stored in the server's object store first, so the feed refers to keys
            // that exist.
            server.putObject(key, jpeg());
            // A comma goes before every entry except the first; two photos give {…},{…}.
            medias.append(i > 0 ? "," : "").append("{\"path\":\"" + key + "\",\"mediaTypeId\":1,\"size\":9}");
        }
        // The content is placed in the JSON unescaped, so it must not contain quotes or
        // backslashes.
        String r = api("POST", "/feed/class/101?memberId=202", "{\"content\":\"" + content + "\",\"medias\":["
                + medias + "]}");
        // Pulls the id out of "data"; for example, a reply like {"data":"123"} gives 123. A reply
        // without it is left whole, and parseLong then throws.
        return Long.parseLong(r.replaceAll(".*\"data\":\"(\\d+)\".*", "$1"));
    }

    // ---- the app's screens ----

    private void logIn() {
        host = Host.launch(LoginActivity.class);
        Screens.logIn(host, "13800000002", "123456");
    }

    private void open(String className) {
        klass = Screens.openCircle(host, className);
        // The teacher's name shows once the circle's content has loaded.
        host.await(() -> Screens.find(klass.getWindow().getDecorView(), "李娜老师") != null);
        // Assumes open() showed a loading dialog; a null latest dialog would throw here.
        host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The shown feed row holding this text, or null. */
    private View row(String text) {
        RecyclerView list = (RecyclerView) klass.findViewById(R.id.rv_feed);
        View view = Screens.find(list, text);
        while (view != null && view.getParent() != list) view = (View) view.getParent();
        // Child 0 of the feed list is the circle's header, so text found only in the header counts
        // as no row.
        return view == list.getChildAt(0) ? null : view;
    }

    private View awaitRow(String text) {
        host.await(() -> row(text) != null);
        return row(text);
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    private boolean popupShown() {
        return popup() != null && popup().isShowing();
    }

    private void tapInPopup(int id) {
        popup().getContentView().findViewById(id).performClick();
        host.step();
    }

    private void confirm() {
        // Confirms the latest dialog through its btn_sure button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        host.step();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void awaitToast(int id) {
        // Compares against the string resource, so the check follows the app's wording.
        host.await(() -> app.getString(id).equals(toast()));
    }

    /** Picks the gallery's photo: at once in single mode, else with 完成. */
    private void pick() {
        MultiImageSelectorActivity selector = host.await(MultiImageSelectorActivity.class);
        GridView grid = find(selector.getWindow().getDecorView(), GridView.class);
        // The grid is ready once it holds two items: the gallery's single photo at position 1 and
        // the cell before it.
        host.await(() -> grid.getCount() == 2);
        grid.performItemClick(null, 1, 1);
        // The 完成 button exists only in multi-select mode; in single mode, the item click has
        // already returned the photo.
        TextView done = Screens.find(selector.getWindow().getDecorView(), "完成(");
        if (done != null) done.performClick();
        host.step();
    }

    /**
     * Depth-first search in pre-order; the first view of the type is returned.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** + → 图片 → the gallery's photo → the editor. */
    private EditFeedActivity compose() {
        Screens.click(klass, R.id.iv_add_feed);
        tapInPopup(R.id.tv_picture);
        pick();
        return host.await(EditFeedActivity.class);
    }

    private void publish(EditFeedActivity edit, String text) {
        Screens.type(edit, R.id.et_edit_content, text);
        Screens.click(edit, R.id.tv_complete);
        host.await(KlassActivity.class);
    }

    private EditFeedActivity edit(String text) {
        awaitRow(text).findViewById(R.id.tv_edit).performClick();
        return host.await(EditFeedActivity.class);
    }

    /** Holds a finger on the photo until the preview's popup shows. */
    private void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, with no up, so the touch stays held; the await runs the
        // screen until the long press opens the popup.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        host.await(this::popupShown);
    }

    /** Taps the first photo of the feed row and long-presses it in the preview. */
    private MediaImagePreviewActivity pressPhoto(View row) {
        ((ViewGroup) row.findViewById(R.id.rv_feed_media)).getChildAt(0).performClick();
        MediaImagePreviewActivity preview = host.await(MediaImagePreviewActivity.class);
        ImageView photo = (ImageView) preview.findViewById(R.id.iv_image);
        // A long press before the image has loaded would not open the preview's menu, so the test
        // waits for a drawable.
        host.await(() -> photo.getDrawable() != null);
        longPress(photo);
        return preview;
    }

    /** QQ and WeChat on the device. */
    private void installShareApps() throws Exception {
        // Registers the QQ activity and two WeChat activities, each with a text/plain ACTION_SEND
        // filter, so the app's share intents resolve to them.
        ShadowPackageManager apps = shadowOf(app.getPackageManager());
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        apps.addActivityIfNotPresent(qq);
        apps.addIntentFilterForActivity(qq, filter);
        for (String ui : new String[]{"ShareImgUI", "ShareToTimeLineUI"}) {
            ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools." + ui);
            apps.addActivityIfNotPresent(weChat);
            apps.addIntentFilterForActivity(weChat, filter);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ---- the jobs ----

    @Test
    public void openingAClassCircleShowsItsInfoFirstNoticeBannerArticleAndFeeds() throws Exception {
        logIn();
        // Posts a notice to class 101, which the circle's header then shows.
        api("POST", "/notice?memberId=202", "{\"content\":\"明天停课一次\",\"classIds\":[101]}");
        myFeed("作品展布置好了", 1);
        open(CLASS);
        View screen = klass.getWindow().getDecorView();
        assertEquals(CLASS, text(screen, R.id.tv_title));
        assertEquals("七彩少儿艺术中心", text(screen, R.id.tv_school));
        assertEquals("明天停课一次", text(screen, R.id.tv_notice_content));
        assertEquals("春季少儿美术作品展报名开始", text(screen, R.id.tv_tweet_title));
        assertNotNull(Screens.find(awaitRow("作品展布置好了"), "李娜老师"));
    }

    @Test
    public void aPhotoFeedGoesToOssAndTheServerAndShowsWithItsImageAndThePhotosPlace() throws Exception {
        photo(true);
        logIn();
        open(CLASS);
        EditFeedActivity edit = compose();
        View complete = edit.findViewById(R.id.tv_complete);
        // One picked photo is enough to enable 完成.
        assertTrue(complete.isClickable());
        RecyclerView photos = (RecyclerView) edit.findViewById(R.id.rv_photo);
        photos.getChildAt(0).performClick();
        Screens.click(host.await(MediaImagePreviewActivity.class), R.id.tv_delete);
        confirm();
        host.await(EditFeedActivity.class);
        // Deleting the only photo disables 完成 again; the first cell of the grid then adds a photo.
        assertFalse(complete.isClickable());
        photos.getChildAt(0).performClick();
        pick();
        host.await(EditFeedActivity.class);
        publish(edit, "今天画了向日葵");

        View row = awaitRow("今天画了向日葵");
        // The newest feed is first in the list, so index 0 is the one just published.
        String key = klass.getFeedList().get(0).getMediaList().get(0).getImagePath();
        // The photo reached the object store under its key, and the server's feed refers to it.
        assertNotNull(server.object(key));
        assertTrue(feeds().contains(key));
        ImageView image = (ImageView) row.findViewById(R.id.iv_media_photo);
        // The image view holds a TransitionDrawable once the loaded image has replaced the
        // placeholder.
        host.await(() -> image.getDrawable() instanceof TransitionDrawable);
        // The place taken from the photo's GPS data is stored under "location" and printed on the
        // row.
        String place = ColobuPreferences.getInstance().getStringKey("location");
        assertFalse(place.isEmpty());
        assertNotNull(Screens.find(row, place));
    }

    @Test
    public void withoutAPlaceInThePhotoTheFeedGetsTheStoredPlace() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        // Coordinates for the network provider's last known location. Together with the
        // permission, they let the app store a place at login.
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        photo(false);
        logIn();
        // The place is stored asynchronously after login, so the test waits for it before opening
        // the circle.
        host.await(() -> !ColobuPreferences.getInstance().getStringKey("location").isEmpty());
        String stored = ColobuPreferences.getInstance().getStringKey("location");
        open(CLASS);
        publish(compose(), "在上海写生");
        assertNotNull(Screens.find(awaitRow("在上海写生"), stored));
    }

    @Test
    public void editingAndDeletingMyFeed() throws Exception {
        logIn();
        myFeed("周末去写生", 1);
        open(CLASS);
        EditFeedActivity edit = edit("周末去写生");
        publish(edit, "周日去公园写生");
        awaitToast(R.string.toast_edit_feed_success);
        assertNotNull(awaitRow("周日去公园写生"));
        assertTrue(feeds().contains("周日去公园写生"));

        Screens.click(edit("周日去公园写生"), R.id.tv_delete_feed);
        confirm();
        awaitToast(R.string.toast_delete_success);
        assertNull(row("周日去公园写生"));
        // Both the old and the new content contain 写生, so its absence means the feed is gone from
        // the server.
        assertFalse(feeds().contains("写生"));
    }

    @Test
    public void likingAndUnlikingAFeed() throws Exception {
        logIn();
        myFeed("第一幅水彩", 0);
        open(CLASS);
        awaitRow("第一幅水彩").findViewById(R.id.iv_up_vote).performClick();
        awaitToast(R.string.toast_up_vote_success);
        // The count updates after the server's reply, so it is polled.
        host.await(() -> "1".equals(text(row("第一幅水彩"), R.id.tv_up_vote_count)));
        // The server's feed JSON names upVoteUser only while somebody likes the feed.
        assertTrue(feeds().contains("upVoteUser"));
        row("第一幅水彩").findViewById(R.id.iv_up_vote).performClick();
        awaitToast(R.string.toast_cancel_up_vote_success);
        host.await(() -> "0".equals(text(row("第一幅水彩"), R.id.tv_up_vote_count)));
        assertFalse(feeds().contains("upVoteUser"));
    }

    @Test
    public void commentingAFeedAndDeletingMyComment() throws Exception {
        logIn();
        myFeed("第一幅水彩", 0);
        open(CLASS);
        awaitRow("第一幅水彩").findViewById(R.id.iv_comment).performClick();
        // Runs the tap that opens the comment box.
        host.step();
        Screens.click(klass, R.id.tv_send);
        // An empty comment is refused with a toast before any request is sent.
        assertEquals(app.getString(R.string.toast_comment_not_null), toast());
        Screens.type(klass, R.id.et_comment, "颜色真漂亮");
        Screens.click(klass, R.id.tv_send);
        awaitToast(R.string.toast_comment_success);
        View row = awaitRow("第一幅水彩");
        View comment = Screens.find(row, "颜色真漂亮");
        assertTrue(feeds().contains("颜色真漂亮"));

        while (comment.getParent() != row.findViewById(R.id.rv_comment)) comment = (View) comment.getParent();
        comment.performLongClick();
        host.step();
        confirm();
        host.await(() -> Screens.find(row("第一幅水彩"), "颜色真漂亮") == null);
        assertFalse(feeds().contains("颜色真漂亮"));
    }

    @Test
    public void viewingSavingAndDeletingMyFeedsPhoto() throws Exception {
        photo(false);
        logIn();
        myFeed("小明的画", 2);
        open(CLASS);
        MediaImagePreviewActivity preview = pressPhoto(awaitRow("小明的画"));
        // The preview opens at the first of the feed's two photos.
        assertEquals("1/2", text(preview.getWindow().getDecorView(), R.id.tv_current_position));
        tapInPopup(R.id.tv_save_to_phone);
        awaitToast(R.string.toast_save_image_success);
        // Saving writes exactly one file into ConstantCode.IMAGE_PATH.
        assertEquals(1, new File(ConstantCode.IMAGE_PATH).list().length);

        longPress(preview.findViewById(R.id.iv_image));
        tapInPopup(R.id.tv_delete);
        confirm();
        awaitToast(R.string.toast_delete_success);
        // Deleting one of two photos leaves one in the row.
        assertEquals(1, ((ViewGroup) row("小明的画").findViewById(R.id.rv_feed_media)).getChildCount());
        String kept = klass.getFeedList().get(0).getMediaList().get(0).getImagePath();
        // The medias array must contain exactly one object, and that object must hold the kept
        // photo's path.
        assertTrue(feeds().matches(".*\"medias\":\\[\\{[^}]*\"path\":\"" + kept + "\"[^}]*}].*"));
    }

    @Test
    public void sharingTheClassCircle() throws Exception {
        installShareApps();
        logIn();
        open(CLASS);
        for (int id : new int[]{R.id.tv_share_to_qq, R.id.tv_share_to_qq_zone, R.id.tv_share_to_wechat, R.id.tv_share_to_wechat_moment}) {
            // Each share target needs the share popup to be opened again.
            Screens.click(klass, R.id.iv_share);
            tapInPopup(id);
        }
        // host.external records intents that leave the app, one per share.
        assertEquals(4, host.external.size());
        // QQ targets are matched by package; WeChat targets are matched by their activity class
        // names.
        String[] apps = {"com.tencent.mobileqq", "com.tencent.mobileqq", "com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI"};
        for (int i = 0; i < 4; i++) {
            Intent share = host.external.get(i).intent;
            // Package and component are joined, so the check works whether the intent sets one or
            // the other.
            assertTrue((share.getPackage() + share.getComponent()).contains(apps[i]));
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("circle.html?cid=101"));
        }
        // The second share goes to QQ Zone, which QQ receives with the qzone extra set.
        assertTrue(host.external.get(1).intent.getBooleanExtra("qzone", false));
    }

    @Test
    public void readingSharingAndClosingTheBannerArticle() throws Exception {
        installShareApps();
        logIn();
        open(CLASS);
        Screens.click(klass, R.id.rl_tweet);
        WebView page = (WebView) host.await(TweetActivity.class).findViewById(R.id.webView);
        assertEquals(server.media() + "seed/tweet.html", shadowOf(page).getLastLoadedUrl());
        // The page's "adJs" interface is the activity itself, so its appShare method can be called
        // directly.
        TweetActivity js = (TweetActivity) shadowOf(page).getJavascriptInterface("adJs");
        // appShare blocks until the popup is answered, so it runs on its own thread while this
        // thread taps the popup.
        FutureTask<String> share = new FutureTask<>(() -> js.appShare("{\"title\":\"作品展\",\"desc\":\"报名开始\",\"url\":\"" + server.media() + "seed/tweet.html\",\"imgUrl\":\"seed/tweet.png\"}"));
        new Thread(share).start();
        host.await(this::popupShown);
        tapInPopup(R.id.tv_share_to_qq);
        host.await(share::isDone);
        // The call returns result 1 after a share; after a cancel or a dismiss it returns 0.
        assertEquals("{\"result\":\"1\"}", share.get());
        assertTrue(host.external.get(0).intent.getStringExtra(Intent.EXTRA_TEXT).contains("作品展"));
        FutureTask<String> cancelled = new FutureTask<>(() -> js.appShare("{\"title\":\"t\",\"desc\":\"d\",\"url\":\"u\",\"imgUrl\":\"i.png\"}"));
        new Thread(cancelled).start();
        host.await(this::popupShown);
        tapInPopup(R.id.tv_cancel);
        host.await(cancelled::isDone);
        assertEquals("{\"result\":\"0\"}", cancelled.get());
        FutureTask<String> closed = new FutureTask<>(() -> js.appShare("{\"title\":\"t\",\"desc\":\"d\",\"url\":\"u\",\"imgUrl\":\"i.png\"}"));
        new Thread(closed).start();
        host.await(this::popupShown);
        popup().dismiss(); // what a touch outside it or the back key does
        host.await(closed::isDone);
        assertEquals("{\"result\":\"0\"}", closed.get());
        host.back();

        Screens.click(host.await(KlassActivity.class), R.id.iv_close);
        // Closing the banner hides it, and it stays hidden when the circle is opened again.
        assertFalse(klass.findViewById(R.id.rl_tweet).isShown());
        host.back();
        open(CLASS);
        assertFalse(klass.findViewById(R.id.rl_tweet).isShown());
    }

    @Test
    public void changingTheCircleBackgroundAndViewingClassAndActivityDetails() throws Exception {
        photo(false);
        logIn();
        open(CLASS);
        ((RecyclerView) klass.findViewById(R.id.rv_feed)).getChildAt(0).findViewById(R.id.iv_background).performClick();
        ClassDetailActivity detail = host.await(ClassDetailActivity.class);
        assertNotNull(Screens.find(detail.getWindow().getDecorView(), "学院路18号3楼301"));
        Screens.click(detail, R.id.tv_change_bg);
        pick();
        // The new background is uploaded, and the class's banner on the server becomes an uploaded
        // object key.
        host.await(() -> api("GET", "/class/101", null).contains("\"banner\":\"jxt/"));
        String banner = api("GET", "/class/101", null).replaceAll(".*\"banner\":\"([^\"]+)\".*", "$1");
        assertNotNull(server.object(banner));
        // The app stores the banner's image URL as the circle's background path once the change is
        // complete.
        host.await(() -> OSSImageUtil.getImageOssUrl(banner).equals(ConstantCode.CIRCLE_BACKGROUND_PATH));
        host.back();
        // The change flag clears after returning to the circle.
        host.await(() -> !ConstantCode.IS_CHANGE_BACKGROUND);

        host.back();
        open("每日练字班");
        ((RecyclerView) klass.findViewById(R.id.rv_feed)).getChildAt(0).findViewById(R.id.iv_background).performClick();
        ActivityDetailActivity activity = host.await(ActivityDetailActivity.class);
        assertEquals("每日练字班", text(activity.getWindow().getDecorView(), R.id.tv_activity_name));
        assertNotNull(Screens.find(activity.getWindow().getDecorView(), "学院路18号1楼102"));
    }

    // ---- faults on these paths ----

    @Test
    public void photoDeleteRulesAndAFailedDeleteLeavesTheNextEditOnItsOwnFeed() throws Exception {
        logIn();
        myFeed("旧作", 1);
        long gone = myFeed("新作", 1);
        // The newest feed has no text and one photo, and it comes first after the header.
        myFeed("", 1);
        open(CLASS);
        awaitRow("旧作");
        pressPhoto(((RecyclerView) klass.findViewById(R.id.rv_feed)).getChildAt(1));
        tapInPopup(R.id.tv_delete);
        confirm();
        // Deleting the only photo of a feed without text would leave the feed empty, so it is
        // refused.
        awaitToast(R.string.toast_feed_not_null);

        // The feed is deleted on the server behind the app's back, so the app's photo delete fails
        // with the server's message.
        api("DELETE", "/feed/" + gone + "?memberId=202", null);
        pressPhoto(awaitRow("新作"));
        tapInPopup(R.id.tv_delete);
        confirm();
        host.await(() -> "动态不存在或已删除".equals(toast()));
        publish(edit("旧作"), "旧作改");
        awaitToast(R.string.toast_edit_feed_success);
        // Editing 旧作 after the failure changes only 旧作, and 新作's row is left as it was.
        assertNotNull(row("新作"));
        assertNotNull(row("旧作改"));
    }

    @Test
    public void aPhotoThatCannotBeUploadedIsLeftOutAndTheFeedStillGoesOut() throws Exception {
        // The gallery still lists the path, but the file is gone, so the photo cannot be read or
        // uploaded.
        new File(photo(false)).delete();
        logIn();
        open(CLASS);
        publish(compose(), "只有文字");
        assertNotNull(awaitRow("只有文字"));

        EditFeedActivity edit = edit("只有文字");
        ((RecyclerView) edit.findViewById(R.id.rv_photo)).getChildAt(0).performClick();
        pick();
        host.await(EditFeedActivity.class);
        publish(edit, "还是只有文字");
        awaitToast(R.string.toast_edit_feed_success);
        // Adding a photo that cannot be uploaded while editing still saves the text.
        assertTrue(feeds().contains("还是只有文字"));
    }

    @Test
    public void onWifiThePhotosOriginalIsKeptBesideItsCompressedCopyAlsoWhenAddedByEditing() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes Wi-Fi the active network, the case in which the original photo is uploaded as
        // well.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        photo(false);
        logIn();
        myFeed("加一张", 0);
        open(CLASS);
        EditFeedActivity edit = edit("加一张");
        ((RecyclerView) edit.findViewById(R.id.rv_photo)).getChildAt(0).performClick();
        pick();
        host.await(EditFeedActivity.class);
        publish(edit, "加了一张");
        awaitToast(R.string.toast_edit_feed_success);
        Intent service;
        // Robolectric does not run started services by itself, so each queued intent is run
        // through UploadService here.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        }
        String key = klass.getFeedList().get(0).getMediaList().get(0).getImagePath();
        // The original is stored next to the compressed copy, under the path that getOssOriginPath
        // derives from its key.
        host.await(() -> server.object(OSSImageUtil.getOssOriginPath(key)) != null);
    }
}
