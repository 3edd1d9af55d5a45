/*
 * Drives the app's first screens through Host against the seeded StandInServer that AppTestCase
 * starts for each test. One test checks that a first launch goes through the introduction to the
 * login screen, and that a later launch in the same test goes straight to login with the stored
 * phone already filled in. The other logs in once, then checks that a fresh launch reaches
 * MainActivity and that the three tab buttons select pager pages 0, 1 and 2.
 */
package cn.vallelor.colobu.institution;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.view.activity.AppIntroduceActivity;
import cn.vallelor.colobu.institution.view.activity.LauncherActivity;
import cn.vallelor.colobu.institution.view.activity.LoginActivity;
import cn.vallelor.colobu.institution.view.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestCase {

    @Test
    public void firstRunShowsTheIntroductionThenLoginAndLaterRunsGoStraightToLogin() {
        Host host = Host.launch(LauncherActivity.class);
        AppIntroduceActivity intro = host.await(AppIntroduceActivity.class);
        Screens.clickText(intro, "跳过");
        host.await(LoginActivity.class);

        // The phone is written straight into ColobuPreferences. The next launch must read it back
        // into the username field.
        ColobuPreferences.getInstance().putStringKey("user_phone_num", "13800000002");
        LoginActivity login = Host.launch(LauncherActivity.class).await(LoginActivity.class);
        assertEquals("13800000002", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
    }

    @Test
    public void savedAccountOpensTheAttendanceTabAndTheTabsSwitchThePager() {
        // A separate Host is used only to log in, so the account ends up saved in preferences. The
        // launcher in the next Host then reaches MainActivity without a login.
        Screens.logIn(Host.launch(LoginActivity.class), "13800000002", "123456");

        MainActivity main = Host.launch(LauncherActivity.class).await(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // Each assertion follows its click with no looper run, so the page switch must happen
        // inside the click itself. Ending on the attendance tab checks that the last button leads
        // back to page 0.
        main.findViewById(R.id.rb_circle).performClick();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.rb_me).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.rb_attendance).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
