package cn.vallelor.colobu.institution;

import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.orm.DAOManager;
import cn.vallelor.colobu.institution.presenter.BasePresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import server.StandInServer;

/**
 * Base of the Robolectric tests. Each test gets a fresh stand-in server with the seed data, on
 * one port that the settings point at for the whole run. Robolectric gives each test a new
 * Application but keeps the static fields of the app's classes, so the singletons bound to the
 * old Application are dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final int PORT = Integer.parseInt(System.getProperty("colobu.test.port", freePort()));

    static {
        System.setProperty("colobu.test.port", String.valueOf(PORT));
        System.setProperty("colobu.host", "http://127.0.0.1:" + PORT + "/jxt");
        System.setProperty("colobu.media", "http://127.0.0.1:" + PORT + "/");
        System.setProperty("colobu.geocoder", "http://127.0.0.1:" + PORT + "/geocoder/v2/");
    }

    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(PORT);
    }

    @After
    public void dropSingletons() throws Exception {
        server.stop();
        for (Class<?> c : new Class<?>[]{ColobuPreferences.class, DAOManager.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // ButterKnife ignores taps until a runnable it posted has run; a new test's looper never runs it.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // The screens of this test stay alive: their presenters and exitApp must not see them later.
        clear(BasePresenter.class, "mMessageHandlers");
        clear(BasePresenter.class, "mActivityMessageHandlers");
        clear(BaseActivity.class, "mActivities");
    }

    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
    }

    private static String freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return String.valueOf(socket.getLocalPort());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
