/*
 * Runs whole account flows through the screens, using Host and Screens against the seeded
 * StandInServer: login checks, registration, password reset, logout, clearing the image cache and
 * changing the avatar. Each step waits with Host.await, either for an activity class on top or for
 * a toast text. Results are read from the views, from the Host back stack, from ColobuPreferences
 * and from what the server stored. Phone 13800000002 with password 123456 logs in successfully.
 */
package cn.vallelor.colobu.institution.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.vallelor.colobu.institution.AppTestCase;
import cn.vallelor.colobu.institution.Host;
import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.Screens;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.activity.AppIntroduceActivity;
import cn.vallelor.colobu.institution.view.activity.ForgetPwdActivity;
import cn.vallelor.colobu.institution.view.activity.LauncherActivity;
import cn.vallelor.colobu.institution.view.activity.LoginActivity;
import cn.vallelor.colobu.institution.view.activity.MainActivity;
import cn.vallelor.colobu.institution.view.activity.RegisterActivity;
import cn.vallelor.colobu.institution.view.activity.SettingActivity;
import cn.vallelor.colobu.institution.view.activity.SettingNewPwdActivity;
import cn.vallelor.colobu.institution.view.activity.SettingPwdActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestCase {

    private static ColobuPreferences prefs() {
        return ColobuPreferences.getInstance();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> toast(String text) {
        // Toasts that follow a server reply appear only after the looper has handled that reply.
        // So they are used as Host.await conditions, not checked right after the tap.
        return () -> ShadowToast.showedToast(text);
    }

    /** Starts the app as a new user does: launcher, introduction skipped, login screen. */
    private static LoginActivity start(Host host) {
        Screens.clickText(host.await(AppIntroduceActivity.class), "跳过");
        return host.await(LoginActivity.class);
    }

    private static void confirm() {
        // Taps btn_sure on the most recent dialog, which is the confirmation shown for logout and
        // for clearing the cache.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void logInChecksTheFieldsThenStoresTheAccountAndOpensTheMainScreen() throws Exception {
        Host host = Host.launch(LoginActivity.class);
        LoginActivity login = host.await(LoginActivity.class);
        Screens.click(login, R.id.tv_login);
        // A single tap with both fields empty must show both missing-field toasts. So the phone
        // check and the password check both run; the first does not stop the second.
        assertTrue(ShadowToast.showedToast("请输入手机号") && ShadowToast.showedToast("请输入密码"));
        // "1380000000" has 10 digits, one short of 11. So the length toast appears even though a
        // password is filled in.
        Screens.type(login, R.id.et_username, "1380000000");
        Screens.type(login, R.id.et_password, "123456");
        Screens.click(login, R.id.tv_login);
        assertEquals("手机号不足11位", ShadowToast.getTextOfLatestToast());
        Screens.type(login, R.id.et_username, "13800000002");
        Screens.type(login, R.id.et_password, "");
        Screens.click(login, R.id.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        Screens.type(login, R.id.et_password, "654321");
        Screens.click(login, R.id.tv_login);
        // A wrong password is only rejected by the server, so its toast arrives later and is
        // awaited.
        host.await(toast("密码不正确"));
        // a reply with an empty body ends the wait with the service error
        int port = Integer.getInteger("colobu.test.port");
        server.stop();
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        empty.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        Screens.click(login, R.id.tv_login);
        host.await(toast("服务器异常"));
        empty.stop(0);
        // The new StandInServer goes into the inherited field, so the @After in AppTestCase stops
        // this one and not the server that was already stopped.
        server = StandInServer.start(port);

        Screens.type(login, R.id.et_password, "123456");
        Screens.click(login, R.id.tv_login);
        host.await(MainActivity.class);
        // Only MainActivity is left on the back stack, so the login screen has finished. The
        // phone, token, account key and a positive user id must now all be stored.
        assertEquals(1, host.activities().size());
        assertEquals("13800000002", prefs().getStringKey("user_phone_num"));
        assertFalse(prefs().getStringKey("user_token").isEmpty());
        assertFalse(prefs().getStringKey("user_account_key").isEmpty());
        assertTrue(prefs().getLongKey("user_id") > 0);
    }

    @Test
    public void registerReturnsToOneLoginScreenWithThePhoneAndTheNewAccountLogsInOnce() {
        Host host = Host.launch(LauncherActivity.class);
        Screens.click(start(host), R.id.tv_register);
        RegisterActivity register = host.await(RegisterActivity.class);
        Screens.type(register, R.id.et_name, "13800000001");
        Screens.click(register, R.id.tv_verify_code);
        host.await(toast("验证码已发送"));
        // lastSmsCode returns the code the server recorded for this phone, which the test types as
        // a person would from the SMS.
        Screens.type(register, R.id.et_verify_code, server.lastSmsCode("13800000001"));
        Screens.click(register, R.id.tv_next);
        SettingPwdActivity setPwd = host.await(SettingPwdActivity.class);
        // "abc12" has five characters, below the 6 to 20 range named in the toast.
        Screens.type(setPwd, R.id.et_password, "abc12");
        Screens.click(setPwd, R.id.tv_next);
        assertEquals("密码长度为6-20位", ShadowToast.getTextOfLatestToast());
        Screens.type(setPwd, R.id.et_password, "abc123");
        Screens.click(setPwd, R.id.tv_next);

        LoginActivity login = host.await(LoginActivity.class);
        // Introduction, registration and password screens are all gone. A single login screen
        // remains, with the registered phone filled in.
        assertEquals(1, host.activities().size());
        assertEquals("13800000001", text(login, R.id.et_username));
        Screens.type(login, R.id.et_password, "abc123");
        Screens.click(login, R.id.tv_login);
        host.await(MainActivity.class);
        // Letting the app run another 300 ms and counting again shows that the login produced just
        // one MainActivity, with none arriving late.
        host.settle(300);
        assertEquals(1, host.activities().size());
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
        Host host = Host.launch(LauncherActivity.class);
        Screens.click(start(host), R.id.tv_forget_password);
        ForgetPwdActivity forget = host.await(ForgetPwdActivity.class);
        Screens.type(forget, R.id.et_name, "13800000002");
        Screens.click(forget, R.id.tv_verify_code);
        host.await(toast("验证码已发送"));
        // A countdown text ending in "秒" shows that the code button began counting down once the
        // code was sent.
        assertTrue(text(forget, R.id.tv_verify_code).endsWith("秒"));
        Screens.type(forget, R.id.et_verify_code, server.lastSmsCode("13800000002"));
        Screens.click(forget, R.id.tv_next);
        SettingNewPwdActivity setPwd = host.await(SettingNewPwdActivity.class);
        // Leaving the first step ends its countdown.
        host.settle(1500);
        // The forget screen object is still read here after the next screen opened, to see the
        // button text it was left with.
        assertEquals("重新获取", text(forget, R.id.tv_verify_code));
        Screens.type(setPwd, R.id.et_password, "newpass1");
        Screens.click(setPwd, R.id.tv_next);

        LoginActivity login = host.await(LoginActivity.class);
        host.await(toast("密码已重置，请重新登录"));
        // After the reset only one login screen remains, with the phone kept. The old password
        // 123456 must then be refused, and logging in with newpass1 must reach MainActivity.
        assertEquals(1, host.activities().size());
        assertEquals("13800000002", text(login, R.id.et_username));
        Screens.type(login, R.id.et_password, "123456");
        Screens.click(login, R.id.tv_login);
        host.await(toast("密码不正确"));
        Screens.logIn(host, "13800000002", "newpass1");
    }

    @Test
    public void logOutReturnsToLoginWithThePhoneAndTheNextStartGoesToLogin() {
        Host host = Host.launch(LauncherActivity.class);
        start(host);
        MainActivity main = Screens.logIn(host, "13800000002", "123456");
        Screens.click(main, R.id.rb_me);
        Screens.click(main, R.id.rl_setting);
        Screens.click(host.await(SettingActivity.class), R.id.tv_logout);
        confirm();

        LoginActivity login = host.await(LoginActivity.class);
        assertEquals("13800000002", text(login, R.id.et_username));
        // Logout clears the account key to an empty string but keeps the phone. The back stack
        // holds exactly this login screen, and the next launcher start lands on login too.
        assertEquals("", prefs().getStringKey("user_account_key"));
        assertEquals(Collections.singletonList(login), host.activities());
        Host.launch(LauncherActivity.class).await(LoginActivity.class);
    }

    @Test
    public void clearingTheImageCacheShowsZero() throws Exception {
        // A 4096-byte file is placed in the image cache before launch. 4096 / 1024 gives the
        // "4.00k" expected on the settings screen.
        Files.write(new File(Utils.getImageCachePath(RuntimeEnvironment.getApplication()), "a.jpeg").toPath(), new byte[4096]);
        Host host = Host.launch(LoginActivity.class);
        MainActivity main = Screens.logIn(host, "13800000002", "123456");
        Screens.click(main, R.id.rb_me);
        Screens.click(main, R.id.rl_setting);
        SettingActivity setting = host.await(SettingActivity.class);
        assertEquals("4.00k", text(setting, R.id.tv_cache));
        Screens.click(setting, R.id.rl_clear_cache);
        confirm();
        assertEquals("0k", text(setting, R.id.tv_cache));
        // After the confirmed clear, the size reads "0k" and the cache folder is empty. A second
        // clear then only shows the already-empty toast.
        assertEquals(0, new File(Utils.getImageCachePath(setting)).list().length);
        Screens.click(setting, R.id.rl_clear_cache);
        host.await(toast("缓存已经是空的"));
    }

    @Test
    public void changingTheAvatarUploadsTheCroppedPictureAndTheServerKeepsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reading pictures needs this permission, and the selector lists only what is in
        // MediaStore. So one 3-byte picture row is inserted first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_1.jpg");
        picture.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        picture.put(MediaStore.Images.Media.SIZE, 3);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);

        Host host = Host.launch(LoginActivity.class);
        MainActivity main = Screens.logIn(host, "13800000002", "123456");
        Screens.click(main, R.id.rb_me);
        Screens.click(main, R.id.iv_avatar);
        MultiImageSelectorActivity selector = host.await(MultiImageSelectorActivity.class);
        // The grid is reached by its place in the layout: the second child of the first child of
        // the content view.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        host.await(() -> grid.getAdapter().getCount() == 2);
        // The grid reports two items for the one inserted picture. Position 1 is the picture, as
        // the crop intent's data ending in IMG_1 then confirms.
        grid.performItemClick(null, 1, 1);
        // The crop intent resolves to no activity of this app, so Host keeps it in external
        // instead of starting it.
        host.await(() -> !host.external.isEmpty());
        assertEquals("com.android.camera.action.CROP", host.external.get(0).intent.getAction());
        assertTrue(host.external.get(0).intent.getData().getLastPathSegment().startsWith("IMG_1"));
        byte[] cropped = {7, 7, 7};
        Uri output = host.external.get(0).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropped bytes are written to the output file that the app named in EXTRA_OUTPUT.
        // Then the request is answered with RESULT_OK and no data, as a crop app would.
        Files.write(new File(output.getPath()).toPath(), cropped);
        host.answerExternal(Activity.RESULT_OK, null);

        // The app first stores the full URL under server.media() plus jxt/. Cutting off the media
        // prefix gives the object key, whose stored bytes must equal the three cropped ones.
        host.await(() -> prefs().getStringKey("member_avatar").startsWith(server.media() + "jxt/"));
        String key = prefs().getStringKey("member_avatar").substring(server.media().length());
        assertArrayEquals(cropped, server.object(key));
        Screens.logIn(Host.launch(LoginActivity.class), "13800000002", "123456");
        // After a new login, member_avatar holds the key alone, without the media prefix. This
        // shows the server kept the new avatar for the account.
        assertEquals(key, prefs().getStringKey("member_avatar"));
    }
}
