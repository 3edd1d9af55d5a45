/*
 * Drives the app end to end under Robolectric: it logs in, opens a circle, picks a video from the
 * gallery, trims it and posts, edits, deletes, plays, saves and shares feeds, then checks the
 * results against the test server's API and stored objects. Before each test, setup records a real
 * 12 s clip with the host's ffmpeg into external storage and registers it in Gallery, an in-memory
 * content provider standing in for the media store. Retriever shadows MediaMetadataRetriever, so
 * the app reads the file's real duration, size and frames through ffprobe and ffmpeg, both
 * launched by run() and both needed on the host's PATH. The API helpers send the token that logIn
 * leaves in preferences, so every test logs in before calling them.
 */
package cn.vallelor.colobu.institution.jobs;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import cn.vallelor.colobu.institution.AppTestCase;
import cn.vallelor.colobu.institution.Host;
import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.Screens;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.view.activity.EditVideoFeedActivity;
import cn.vallelor.colobu.institution.view.activity.KlassActivity;
import cn.vallelor.colobu.institution.view.activity.LoginActivity;
import cn.vallelor.colobu.institution.view.activity.PreVideoActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yalantis.ucrop.ui.SelectVideoActivity;
import com.yalantis.ucrop.ui.VideoPlayActivity;
import com.yalantis.ucrop.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video feed jobs, as 李娜 in the circle of 美术启蒙A班. The device's gallery holds one 12-second video
 * that ffmpeg makes as a phone camera would; the media framework reads real metadata and frames of
 * the files through ffprobe and ffmpeg, and the player is ready when the test says so.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = VideoJobsTest.Retriever.class)
public class VideoJobsTest extends AppTestCase {

    /**
     * The recorded clip, shared by the setup, the helpers and the tests; the upload test deletes
     * it and records it again.
     */
    private File video;
    /**
     * Rows the app inserts land here after the setup's own row, so a test can find a saved file by
     * row index.
     */
    private Gallery gallery;

    /**
     * Order matters: the file is recorded before its row points at it, and the provider exists
     * before anything queries the media store.
     */
    @Before
    public void putVideoInGallery() throws Exception {
        // a folder name with a space, as some phones' camera folders have
        video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera Roll/VID_1.mp4");
        recordVideo();
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, video.getPath());
        // The media store keeps DATE_ADDED in seconds, so the milliseconds are divided by 1000.
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        // 12000 ms matches the 12 s clip that recordVideo makes.
        row.put(MediaStore.Video.Media.DURATION, 12000L);
        // "media" is the MediaStore authority, so the app's queries on MediaStore URIs reach this
        // Gallery instance.
        gallery = Robolectric.setupContentProvider(Gallery.class, "media");
        // The setup's row gets id 1, because insert returns rows.size() after adding.
        gallery.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        // Granted so the picker can query the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The picker ignores a tap within 800 ms of the last on SystemClock, which restarts with each test.
        Field lastClick = Utils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // The target is null because the field is static.
        lastClick.set(null, 0L);
    }

    /** 12 s, 160x120, a key frame each second, as a phone camera records. */
    private void recordVideo() throws Exception {
        // The result of mkdirs is not checked; ffmpeg fails to write if the folder is missing.
        video.getParentFile().mkdirs();
        // 10 fps for 12 s gives 120 frames, and with -g 10 a key frame every 10 frames gives 12
        // key frames, one per second. With no -y flag, the output file must not exist yet.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=12",
                "-c:v", "libx264", "-profile:v", "baseline", "-g", "10", "-pix_fmt", "yuv420p", video.getPath());
    }

    /**
     * The trim keeps 6–11 s, so the posted video should last about 5000 ms. The source is 160x120,
     * so a width of 640 shows the app re-encoded at 4x, and a thumbnail 480 high shows it was cut
     * from the re-encoded frame, not the source.
     */
    @Test
    public void pickTrimAndPostAVideoFeed() throws Exception {
        Host host = logIn();
        Screens.openCircle(host, "美术启蒙A班");
        EditVideoFeedActivity edit = pickAndTrim(host);
        Screens.type(edit, R.id.et_edit_content, "运动会接力赛");
        Screens.click(edit, R.id.tv_complete);
        View list = showFeed(host, "运动会接力赛");
        host.await(() -> Screens.find(list, "上传") == null); // "上传N%" until it is posted

        // On OSS: the 6-11 s window, re-encoded at 640x480, and its first frame as the thumbnail.
        String key = feeds().get(0).getAsJsonObject().getAsJsonArray("medias").get(0).getAsJsonObject().get("path").getAsString();
        // The retriever reads from a path, so the stored bytes go to a temp file first.
        File posted = File.createTempFile("posted", ".mp4");
        Files.write(posted.toPath(), server.object(key));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Under this class's Config, this call goes to the Retriever shadow, so the metadata below
        // comes from ffprobe.
        retriever.setDataSource(posted.getPath());
        assertEquals("640", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        // The 200 ms delta lets the re-encoded cut land a little off 5000 ms.
        assertEquals(5000, Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)), 200);
        posted.delete();
        // The thumbnail is stored under the video's key plus ".jpg".
        byte[] thumb = server.object(key + ".jpg");
        assertEquals(480, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getHeight());
    }

    /**
     * Three phases: publishing offline shows an error, a video deleted before upload ends that
     * upload, and a later upload blocks play and edit until it is posted.
     */
    @Test
    public void publishNeedsTheNetworkAVideoGoneBeforeUploadEndsItAndAnUploadingFeedWaits() throws Exception {
        Host host = logIn();
        Screens.openCircle(host, "美术启蒙A班");
        EditVideoFeedActivity edit = pickAndTrim(host);
        ConnectivityManager network = (ConnectivityManager) edit.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is saved here and restored after the offline check, so the later uploads can
        // go through.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is how the app sees that it is offline.
        shadowOf(network).setActiveNetworkInfo(null);
        Screens.click(edit, R.id.tv_complete);
        host.await(toast(R.string.error_no_network_connection));
        shadowOf(network).setActiveNetworkInfo(online);

        // A video gone before its upload ends the upload (-1). Whether the screen hears of it
        // depends on its receiver, registered in onResume, being there before the upload thread's
        // broadcast, so only the end of the upload is awaited.
        video.delete();
        Screens.click(edit, R.id.tv_complete);
        // Publishing returns to the circle screen even though the file is gone.
        host.await(KlassActivity.class);
        // This waits on the app's static upload flag rather than on any screen state.
        host.await(() -> !ConstantCode.isUploadVideoFeed);

        // The next video still uploads; until it is posted, its video and 编辑 only say so.
        recordVideo();
        host.settle(1500); // the picker takes one tap in 1.5 s
        Screens.click(pickAndTrim(host), R.id.tv_complete);
        // This waits until the list shows the upload-in-progress label.
        View list = showFeed(host, "上传");
        tap(list.findViewById(R.id.iv_media_photo));
        // Checked right away, with no await, so the tap on the cell shows the toast at once.
        assertEquals("上传中，请稍后", ShadowToast.getTextOfLatestToast());
        // toast checks only the latest text, so the toast above is cleared; otherwise it would
        // satisfy the wait below straight away.
        ShadowToast.reset();
        list.findViewById(R.id.tv_edit).performClick();
        host.await(() -> "上传中，请稍后".equals(ShadowToast.getTextOfLatestToast()));
        // One feed means the upload whose video was deleted never reached the server.
        host.await(() -> feeds().size() == 1);
        // Neither the tap nor 编辑 left the circle screen while the upload ran.
        assertEquals(KlassActivity.class, host.top().getClass());
    }

    @Test
    public void editThenDeleteMyVideoFeed() throws Exception {
        Host host = logIn();
        // Posted through the API, so the feed is on the server before the circle opens.
        postFeed("春游");
        Screens.openCircle(host, "美术启蒙A班");
        showFeed(host, "春游").findViewById(R.id.tv_edit).performClick();
        EditVideoFeedActivity edit = host.await(EditVideoFeedActivity.class);
        Screens.type(edit, R.id.et_edit_content, "春游踏青");
        Screens.click(edit, R.id.tv_complete);
        host.await(toast(R.string.toast_edit_feed_success));
        assertEquals("春游踏青", feeds().get(0).getAsJsonObject().get("content").getAsString());

        showFeed(host, "春游踏青").findViewById(R.id.tv_edit).performClick();
        Screens.click(host.await(EditVideoFeedActivity.class), R.id.tv_delete_feed);
        // Confirms in the dialog that the delete button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        host.await(toast(R.string.toast_delete_success));
        // The feed must be gone from the list on screen as well as from the server below.
        assertNull(Screens.find(host.top().findViewById(R.id.rv_feed), "春游踏青"));
        assertEquals(0, feeds().size());
    }

    @Test
    public void playSaveAndShareAFeedVideo() throws Exception {
        Host host = logIn();
        // The returned feed id ends the share link checked at the end.
        long feedId = postFeed("合唱排练");
        Screens.openCircle(host, "美术启蒙A班");
        tap(showFeed(host, "合唱排练").findViewById(R.id.iv_media_photo));
        PreVideoActivity player = host.await(PreVideoActivity.class);
        VideoView view = (VideoView) ((ViewGroup) player.findViewById(R.id.common_videoView)).getChildAt(0);
        // The player streams from the server's media base plus the key that postFeed stored.
        assertEquals(server.media() + "jxt/video.mp4", shadowOf(view).getVideoPath());
        // START means playback was started, not only loaded.
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());

        Screens.click(player, R.id.iv_share);
        popup(R.id.tv_save_to_phone).performClick();
        host.await(toast(R.string.toast_save_video_success));
        // Row 0 is the setup's video, so the app's saved copy is the next row, index 1. Its bytes
        // must match the original.
        File saved = new File(gallery.rows.get(1).getAsString(MediaStore.MediaColumns.DATA));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath()));

        Screens.click(player, R.id.iv_share);
        popup(R.id.tv_share_to_wechat).performClick();
        host.await(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // With no app to handle the share, nothing outside the app was started.
        assertTrue(host.external.isEmpty());
        // A fake activity that takes ACTION_SEND with text/plain is registered, so the app finds a
        // share target the second time.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(player.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(player.getPackageManager()).addIntentFilterForActivity(weChat, send);
        Screens.click(player, R.id.iv_share);
        popup(R.id.tv_share_to_wechat).performClick();
        // Runs the pending work once, so the share intent is recorded in host.external.
        host.step();
        // The shared text is the circle name, a description line, and a link that ends in the feed
        // id.
        assertEquals("美术启蒙A班\n美术启蒙A班的学习活动视频\nhttp://www.share.example/activity/jxWap/circle.html?cid=101t3_" + feedId,
                host.external.get(0).intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** From the circle: +, 视频, the gallery's video, and in the trimmer the window from 6 s to the 5 s minimum. */
    private EditVideoFeedActivity pickAndTrim(Host host) throws Exception {
        // The circle screen must be on top when this is called.
        Screens.click(host.top(), R.id.iv_add_feed);
        popup(R.id.tv_video).performClick();
        SelectVideoActivity picker = host.await(SelectVideoActivity.class);
        // The picker fills its grid asynchronously, so this waits until a cell exists before
        // tapping it.
        host.await(() -> picker.findViewById(R.id.iv_picture) != null);
        picker.findViewById(R.id.iv_picture).performClick();

        // The player reports the video ready and the strip of frames fills.
        VideoPlayActivity trimmer = host.await(VideoPlayActivity.class);
        MediaPlayer player = new MediaPlayer();
        // The shadow player looks media up by data source, so a 12000 ms duration with no
        // preparation delay is registered before setDataSource and prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        player.setDataSource(video.getPath());
        player.prepare();
        // The test fires the trimmer's listener itself with the prepared player, so the trimmer
        // reads the 12000 ms duration.
        shadowOf((VideoView) trimmer.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(player);
        // 12 items means one frame per second of the 12 s clip; each is taken through
        // Retriever.getFrameAtTime.
        host.await(() -> ((RecyclerView) trimmer.findViewById(R.id.breviaryList)).getAdapter().getItemCount() == 12);
        View bar = trimmer.findViewById(R.id.rangeSeekBar);
        // The left handle, 6 px in, is dragged to the middle of the bar, which is 6 s of 12.
        drag(bar, 6, bar.getWidth() / 2f);
        // The right handle is dragged all the way left. The trimmer holds the window at its 5 s
        // minimum, so it ends at 11 s, which matches the 5000 ms the first test asserts.
        drag(bar, bar.getWidth() - 6, 0);
        Screens.click(trimmer, R.id.vedio_right);
        return host.await(EditVideoFeedActivity.class);
    }

    /**
     * Signing in stores the user token that api() sends.
     */
    private static Host logIn() {
        Host host = Host.launch(LoginActivity.class);
        Screens.logIn(host, "13800000002", "123456");
        return host;
    }

    /** Scrolls the circle's feed list to its first feed, waits until it shows this text, returns the list. */
    private static View showFeed(Host host, String text) {
        RecyclerView list = (RecyclerView) host.await(KlassActivity.class).findViewById(R.id.rv_feed);
        host.await(() -> {
            // The list is scrolled again on every poll, so one refilled while loading is brought
            // back to the first feed.
            list.scrollToPosition(1);
            return Screens.find(list, text) != null;
        });
        return list;
    }

    /** Taps the view's nearest ancestor that takes taps (a list cell). */
    private static void tap(View view) {
        // Walks up the tree until a view has a click listener. If none has one, the walk ends in a
        // failed cast once the parent is no longer a View.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static Callable<Boolean> toast(int text) {
        // Only the latest toast is compared, so an earlier toast with the same text still counts.
        return () -> RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    private static View popup(int id) {
        // Reads the most recently shown popup, so it must be called after the popup opens.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // All three events share downTime t and the vertical middle of the view, with the move at
        // +50 ms and the up at +100 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** A video feed of mine, as the app posts one: the video to OSS, then the feed. */
    private long postFeed(String content) throws Exception {
        // The video is stored under the key first, so the feed's media path refers to an existing
        // object.
        server.putObject("jxt/video.mp4", Files.readAllBytes(video.toPath()));
        // The content is spliced into the JSON unescaped, so it must not contain quotes or
        // backslashes. The response's data field is the new feed's id.
        return api("POST", "/feed/class/101", "{\"content\":\"" + content
                + "\",\"medias\":[{\"path\":\"jxt/video.mp4\",\"mediaTypeId\":2,\"size\":" + video.length() + "}]}").get("data").getAsLong();
    }

    private JsonArray feeds() throws Exception {
        return api("GET", "/feed/class/101?feedId=0", null).getAsJsonObject("data").getAsJsonArray("feeds");
    }

    private JsonObject api(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.host() + path).openConnection();
        connection.setRequestMethod(method);
        // The token comes from the preferences that logIn filled.
        connection.setRequestProperty("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        // Only POST calls pass a body; GET passes null and sends none.
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a failed call fails the test.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static byte[] run(String... command) throws Exception {
        // stderr goes to the test's own output, and only stdout is collected.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[8192];
            // Reads stdout to its end before waiting, so a full pipe cannot block the process.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // The exit code is not checked; callers treat empty output as no result.
        process.waitFor();
        return out.toByteArray();
    }

    /** The device's media store: the videos it holds, listed and added to as MediaStore does. */
    public static class Gallery extends ContentProvider {
        /**
         * Kept in insert order, so a row's id is its index plus 1.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, selection, arguments and order are ignored, so every row is returned in
            // insert order. The projection must not be null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column a row lacks reads as null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The first row gets id 1, the second id 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The media framework's retriever, reading the real file with ffprobe and ffmpeg (no rotation). */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever {
        /**
         * Set by setDataSource; both reads below need it first.
         */
        private String path;

        @Implementation
        protected void setDataSource(String path) {
            this.path = path;
        }

        @Implementation
        protected String extractMetadata(int key) throws Exception {
            // Rotation is reported as 0 without running ffprobe.
            if (key == MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) {
                return "0";
            }
            // Duration maps to the container's duration and width to the stream width; every other
            // key is answered with the stream height.
            String entry = key == MediaMetadataRetriever.METADATA_KEY_DURATION ? "format=duration"
                    : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ? "stream=width" : "stream=height";
            String value = new String(run("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", entry, "-of", "csv=p=0", path)).trim();
            // ffprobe prints seconds, so for example "12.000000" becomes "12000" ms. Empty output
            // gives null.
            return value.isEmpty() ? null : key == MediaMetadataRetriever.METADATA_KEY_DURATION
                    ? String.valueOf(Math.round(Double.parseDouble(value) * 1000)) : value;
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) throws Exception {
            // The time is turned into seconds, so 6000000 µs becomes "6.0". The option argument is
            // not used.
            byte[] png = run("ffmpeg", "-v", "error", "-ss", String.valueOf(timeUs / 1e6), "-i", path,
                    "-frames:v", "1", "-f", "image2pipe", "-vcodec", "png", "-");
            // A seek past the end gives no output and so null.
            return png.length == 0 ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
        }

        @Implementation
        protected void release() {
        }
    }
}
