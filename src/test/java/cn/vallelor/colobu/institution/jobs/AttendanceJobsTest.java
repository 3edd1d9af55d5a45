/*
 * Robolectric tests that drive the attendance screens as a teacher would. Each test calls start()
 * to launch the login screen and log in, then taps shown text, waits on Host for the next
 * activity, and checks texts, toasts and the shared ConstantCode state. The helpers at the bottom
 * find a TextView by its exact text on the top screen or its showing popup, climb to the
 * RecyclerView row that holds it, and wait for loading dialogs to close. Reflection reads private
 * lists of AttendanceFragment and CourseTimeTableActivity to tell when their data has loaded.
 */
package cn.vallelor.colobu.institution.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.vallelor.colobu.institution.AppTestCase;
import cn.vallelor.colobu.institution.Host;
import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.Screens;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.view.activity.AttendanceDetailActivity;
import cn.vallelor.colobu.institution.view.activity.AttendanceMoreActivity;
import cn.vallelor.colobu.institution.view.activity.AttendanceRecordActivity;
import cn.vallelor.colobu.institution.view.activity.BatchAttendanceActivity;
import cn.vallelor.colobu.institution.view.activity.CourseTimeTableActivity;
import cn.vallelor.colobu.institution.view.activity.EditRemarkActivity;
import cn.vallelor.colobu.institution.view.activity.LoginActivity;
import cn.vallelor.colobu.institution.view.activity.MainActivity;
import cn.vallelor.colobu.institution.view.activity.ShortTimeStudentActivity;
import cn.vallelor.colobu.institution.view.fragment.AttendanceFragment;
import cn.vallelor.colobu.institution.vo.CourseTableClassVo;
import cn.vallelor.colobu.institution.vo.CourseTableVo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The attendance tab's jobs, each from the app's start, logged in as 李娜. */
@Config(qualifiers = "h1000dp") // tall enough for every row of these lists
public class AttendanceJobsTest extends AppTestCase {
    private static final String ART = "美术启蒙A班 (按课时)"; // Mon/Wed/Fri, course of share type, per lesson
    private static final String WRITING = "每日练字班"; // every day, students 赵天天 and 周悠悠

    /**
     * Replaced by every start(), so each helper that reads it works only after start() has run in
     * the same test.
     */
    private Host host;

    @Test
    public void todaysAttendancePerClassAndAnotherDayFromTheDateStrip() {
        start();
        // The writing class has two students and none is signed in yet, so its row counts 0 of 2.
        assertEquals("0/2", text(row(shown(WRITING)), R.id.tv_attendance_count));
        // The title shows today's date in the same pattern. The format uses the default locale and
        // time zone, as the app's own date text does.
        shown(new SimpleDateFormat("yyyy'年'MM'月'dd'日'").format(Calendar.getInstance().getTime()));

        // openArtDay returns the day it picked, so the title and the art row can be checked for
        // that day: three students, none signed in.
        Calendar artDay = openArtDay();
        shown(new SimpleDateFormat("yyyy'年'MM'月'dd'日'").format(artDay.getTime()));
        assertEquals("0/3", text(row(shown(ART)), R.id.tv_attendance_count));
        // The writing class meets every day, so it is still listed on the other day.
        shown(WRITING);
    }

    @Test
    public void batchAttendanceSignsTheSelectedStudentsInAndSignsTheRestFromTheDetail() {
        start();
        tap(WRITING);
        BatchAttendanceActivity batch = host.await(BatchAttendanceActivity.class);
        // Every student starts selected, so the counter reads 2 of 2.
        shown("已选2/2人");
        // Select-all toggles, so tapping it while all are selected clears them all.
        Screens.click(batch, R.id.cb_select_all);
        shown("已选0/2人");
        Screens.click(batch, R.id.tv_attendance);
        // With no student selected, sign-in is refused with a toast and no detail screen opens.
        assertEquals("您还没有选中学生", ShadowToast.getTextOfLatestToast());

        // Selecting one of two students and signing in leaves the other one unsigned on the detail
        // screen.
        tap("赵天天", R.id.rb_select);
        Screens.click(batch, R.id.tv_attendance);
        host.await(AttendanceDetailActivity.class);
        shown("共2人，已签到1人，请假0人，旷课0人");
        assertEquals("未签到", text(row(shown("周悠悠")), R.id.tv_status));

        // Signing in the rest opens the batch screen again, where the student not yet signed in is
        // listed.
        Screens.click(host.top(), R.id.tv_attendance_all);
        host.await(BatchAttendanceActivity.class);
        shown("周悠悠");
        Screens.click(host.top(), R.id.tv_attendance);
        AttendanceDetailActivity detail = host.await(AttendanceDetailActivity.class);
        shown("共2人，已签到2人，请假0人，旷课0人");
        // After the second round only one detail screen is on the stack, so the flow does not pile
        // up detail screens.
        assertEquals(1, host.activities().stream().filter(AttendanceDetailActivity.class::isInstance).count());
        Screens.click(detail, R.id.tv_attendance_all);
        // With everyone signed in, the sign-in-all button only shows a toast.
        assertEquals("无未签到学员", ShadowToast.getTextOfLatestToast());

        host.back();
        host.await(MainActivity.class);
        // The main list reloads after the return, so the row is polled until it reads 2 of 2.
        awaitRow(WRITING, R.id.tv_attendance_count, "2/2");
    }

    @Test
    public void oneStudentIsSignedInOrCancelledFromTheDetailPopup() {
        start();
        signAllIn(WRITING);
        // Tapping a student on the detail screen opens a popup; find() looks in that popup before
        // the screen.
        tap("周悠悠");
        tap("取消签到");
        awaitRow("周悠悠", R.id.tv_status, "未签到");
        shown("共2人，已签到1人，请假0人，旷课0人");

        tap("周悠悠");
        tap("签到");
        awaitRow("周悠悠", R.id.tv_status, "已签到");
        shown("共2人，已签到2人，请假0人，旷课0人");
    }

    @Test
    public void leaveAbsenceAndTheUseOfACourseHourWithTheirChecks() {
        start();
        openArtDay();
        signAllIn(ART);
        tap("王小明");
        tap("更多");
        AttendanceMoreActivity more = host.await(AttendanceMoreActivity.class);
        // The title of the more screen shows the student's name with the current status.
        shown("王小明(已签到)");

        Screens.click(more, R.id.tv_on_leave);
        // Marking leave updates the title and adds a record row that names the teacher who set the
        // mark.
        shown("王小明(请假)");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("请假", text(row(shown("李娜老师标记为:")), R.id.tv_status));
        // Setting the status the student already has is refused with a toast.
        Screens.click(more, R.id.tv_on_leave);
        assertEquals("该学生已经是请假状态", ShadowToast.getTextOfLatestToast());

        Screens.click(more, R.id.cb_add_class);
        // Ticking the box deducts one lesson hour.
        shown("扣1课时");
        // ConstantCode.classAttendanceVo is shared state. Of three students, two are still signed
        // in and one is on leave.
        assertEquals(1, ConstantCode.classAttendanceVo.getOnLeaveCount());
        assertEquals(2, ConstantCode.classAttendanceVo.getAttendanceCount());
        assertEquals("扣课时", text(row(shown("李娜老师标记为:")), R.id.tv_waste_count));

        Screens.click(more, R.id.tv_truant);
        shown("王小明(旷课)");
        Screens.click(more, R.id.tv_truant);
        assertEquals("该学生已经是旷课状态", ShadowToast.getTextOfLatestToast());

        Screens.click(more, R.id.tv_attendance);
        shown("王小明(已签到)");

        host.back();
        host.await(AttendanceDetailActivity.class);
        // The detail screen reloads after the return, so the test waits for its dialog before
        // tapping the student again.
        idle();
        tap("王小明");
        tap("更多");
        shown("王小明(已签到)");
        List<String> history = new ArrayList<>(); // newest first
        for (TextView view : Screens.texts(host.await(AttendanceMoreActivity.class).getWindow().getDecorView())) {
            if (view.getId() == R.id.tv_status) {
                history.add(view.getText().toString());
            }
        }
        // Read in reverse, the five entries are the batch sign-in, the leave, the hour deduction
        // while on leave, the truancy and the last sign-in.
        assertEquals(Arrays.asList("签到", "旷课", "请假", "请假", "签到"), history);
    }

    @Test
    public void aStudentsAttendanceHistory() {
        start();
        signAllIn(WRITING);
        tap("赵天天");
        tap("更多");
        host.await(AttendanceMoreActivity.class);
        Screens.click(host.top(), R.id.tv_on_leave);
        // Tapping the name-and-status title opens this student's attendance record.
        shown("赵天天(请假)").performClick();
        host.await(AttendanceRecordActivity.class);
        shown("共签到0次,请假1次，旷课0次");
        shown("请假");
    }

    @Test
    public void shortTimeStudentsAreAddedToALessonAndRemoved() throws Exception {
        start();
        openArtDay();
        tap(ART);
        host.await(BatchAttendanceActivity.class);
        shown("+ 添加").performClick();
        ShortTimeStudentActivity add = host.await(ShortTimeStudentActivity.class);
        // The short-time student list starts with 周悠悠 among its rows.
        shown("周悠悠");
        search(add, "张");
        // A search with no match shows a toast.
        assertEquals("没有符合条件的学员", ShadowToast.getTextOfLatestToast());
        search(add, "孙");
        // a reload lists everyone unselected, so there is nothing to add
        Screens.pull((PtrFrameLayout) add.findViewById(R.id.ptr_frame));
        shown("周悠悠");
        // After the reload nothing is selected, so 完成 cannot be tapped.
        assertFalse(add.findViewById(R.id.tv_complete).isClickable());
        search(add, "孙");
        // After a search, the row for the searched student comes up checked, so 完成 adds that
        // student to the lesson.
        assertTrue(((CheckBox) row(shown("孙果果")).findViewById(R.id.rb_select)).isChecked());
        Screens.click(add, R.id.tv_complete);

        host.await(BatchAttendanceActivity.class);
        // The delete icon sits inside the student's row on the batch screen; the row then
        // disappears once the list is rebound.
        tap("孙果果", R.id.icon_delete);
        host.await(() -> find("孙果果") == null);
        shown("+ 添加").performClick();
        host.await(ShortTimeStudentActivity.class);
        // A student removed from the lesson can be picked again.
        shown("孙果果");
    }

    @Test
    public void theLessonRemarkIsCutTo30CharactersWithoutSpaces() {
        start();
        tap(WRITING);
        host.await(BatchAttendanceActivity.class);
        shown("备注: 无");
        Screens.click(host.top(), R.id.tv_complete);
        EditRemarkActivity edit = host.await(EditRemarkActivity.class);
        Screens.type(edit, R.id.et_content, "今天 练习了楷书的横竖撇捺 大家都很认真 请家长督促每天练习十五分钟以上");
        // Spaces are dropped and the rest is cut at 30 characters: 5 + 7 + 6 + 5 + 7 characters
        // across the five phrases, ending at 十五分.
        assertEquals("今天练习了楷书的横竖撇捺大家都很认真请家长督促每天练习十五分", text(edit, R.id.et_content));
        shown("30/30");
        // the keyboard's Done key hands the listener no key event
        ((EditText) edit.findViewById(R.id.et_content)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.click(edit, R.id.tv_complete);

        host.await(BatchAttendanceActivity.class);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The batch screen shows only the first 10 characters of the remark, followed by an
        // ellipsis.
        shown("备注: 今天练习了楷书的横竖...");
    }

    @Test
    public void aBlankRemarkCannotBeSavedAndAFailedSaveShowsItsMessage() {
        start();
        tap(WRITING);
        host.await(BatchAttendanceActivity.class);
        Screens.click(host.top(), R.id.tv_complete);
        EditRemarkActivity edit = host.await(EditRemarkActivity.class);
        Screens.type(edit, R.id.et_content, "   ");
        // Text made only of spaces leaves 完成 unclickable.
        assertFalse(edit.findViewById(R.id.tv_complete).isClickable());

        Screens.type(edit, R.id.et_content, "认真");
        // With the server stopped, the save request fails, and the editor stays on top showing the
        // connection message.
        server.stop();
        Screens.click(edit, R.id.tv_complete);
        idle();
        assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof EditRemarkActivity);
    }

    @Test
    public void theTimetableByWeekOpensALessonAndKeepsThePickedWeekOnReturn() {
        start();
        Screens.click(host.top(), R.id.tv_course_table);
        CourseTimeTableActivity table = host.await(CourseTimeTableActivity.class);
        shown("美术启蒙A班(3)");
        Calendar monday = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and (d+5)%7 is the number of days since
        // Monday. Seven minus that number gives the next Monday, never today. For example,
        // Wednesday=4 gives (4+5)%7=2, so the calendar moves 5 days forward. Monday itself moves 7
        // days forward.
        monday.add(Calendar.DAY_OF_MONTH, 7 - (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        SimpleDateFormat day = new SimpleDateFormat("MM.dd");
        // The date header opens a day picker. Tapping next Monday's date selects that whole week,
        // which the header then shows as "MM.dd - MM.dd".
        Screens.click(table, R.id.rl_date);
        tap(day.format(monday.getTime()));
        String week = day.format(monday.getTime()) + " - " + day.format(sunday.getTime());
        assertEquals(week, text(table, R.id.tv_date));

        idle();
        // Timetable cells show the class name followed by its student count in brackets.
        tap(WRITING + "(2)");
        host.await(BatchAttendanceActivity.class);
        // The batch screen for the lesson shows the picked Monday and the lesson's time.
        assertEquals(new SimpleDateFormat("yyyy'年'MM'月'dd'日'").format(monday.getTime()) + " 18:30-19:30",
                text(host.top(), R.id.tv_date));
        shown("已选2/2人");
        Screens.click(host.top(), R.id.tv_attendance);
        host.await(AttendanceDetailActivity.class);
        host.back();

        host.await(CourseTimeTableActivity.class);
        // Coming back keeps the picked week rather than returning to the current week.
        assertEquals(week, text(table, R.id.tv_date));
        // The grid reloads, so the test waits until the lesson is marked as clocked before tapping
        // it.
        host.await(() -> clocked(table, WRITING));
        tap(WRITING + "(2)");
        host.await(() -> host.top() != table);
        // A lesson that has already been clocked opens the detail screen directly instead of the
        // batch screen.
        assertTrue(host.top() instanceof AttendanceDetailActivity);
    }

    /**
     * Reads a private field through reflection. A field name that the class does not declare
     * throws NoSuchFieldException.
     */
    private static Object field(Class<?> cls, String name, Object owner) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Casts the top screen to MainActivity, so it may be called only while the main screen is on
     * top. It gives false when no AttendanceFragment is attached or when its course list is still
     * empty.
     */
    private boolean lessonDaysLoaded() throws Exception {
        for (Object fragment : ((MainActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AttendanceFragment) {
                return !((List<?>) field(AttendanceFragment.class, "mCourseList", fragment)).isEmpty();
            }
        }
        return false;
    }

    /** Whether the reloaded grid knows that the class's lesson has been clocked. */
    @SuppressWarnings("unchecked")
    private static boolean clocked(CourseTimeTableActivity table, String className) throws Exception {
        // mList holds one entry per day. A day whose class list is null counts as having no
        // lessons.
        for (CourseTableVo day : (List<CourseTableVo>) field(CourseTimeTableActivity.class, "mList", table)) {
            for (CourseTableClassVo lesson : day.getClassList() == null ? new ArrayList<CourseTableClassVo>() : day.getClassList()) {
                if (className.equals(lesson.getClassName()) && lesson.getExistsClock()) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- what a teacher does ----

    private void start() {
        // Logs in with a fixed teacher account. Each call builds a fresh Host from the login
        // screen.
        host = Host.launch(LoginActivity.class);
        Screens.logIn(host, "13800000002", "123456");
    }

    /** Picks, on the date strip, a day near today with an art lesson (Mon, Wed or Fri). */
    private Calendar openArtDay() {
        // Waiting for the writing row first makes sure the main tab has loaded before the strip is
        // opened.
        shown(WRITING);
        // the strip is built once, from the lesson days loaded beside the class stats
        host.await(() -> lessonDaysLoaded());
        // The title opens the date strip.
        Screens.click(host.top(), R.id.rl_title);
        // Nearer days are tried first, tomorrow before yesterday. Every weekday has a Monday,
        // Wednesday or Friday within two days on one side or the other (for a Tuesday, −1 gives
        // Monday), so the throw below only guards the loop.
        for (int offset : new int[]{1, -1, 2, -2}) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, offset);
            int weekDay = day.get(Calendar.DAY_OF_WEEK);
            if (weekDay == Calendar.MONDAY || weekDay == Calendar.WEDNESDAY || weekDay == Calendar.FRIDAY) {
                tap(new SimpleDateFormat("MM.dd").format(day.getTime()));
                shown(ART);
                return day;
            }
        }
        throw new AssertionError();
    }

    /** Opens the class's lesson and signs all its students in, ending on the detail screen. */
    private void signAllIn(String className) {
        tap(className);
        // All of the lesson's students start selected, so one tap on sign-in signs them all in.
        host.await(BatchAttendanceActivity.class);
        // The student list has to load before the tap, or the sign-in could run with no students.
        idle();
        Screens.click(host.top(), R.id.tv_attendance);
        host.await(AttendanceDetailActivity.class);
        idle();
    }

    private void search(Activity activity, String name) {
        EditText field = (EditText) activity.findViewById(R.id.et_search_student);
        field.setText(name);
        // A key-down event for Enter starts the search. host.step() then runs the work this posts.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.step();
    }

    /** Waits until the list row showing this text shows value in the view with this id. */
    private void awaitRow(final String text, final int id, final String value) {
        // The row is found again on every poll because the list rebinds its rows while reloading.
        host.await(() -> find(text) != null && value.equals(text(row(find(text)), id)));
    }

    // ---- reading the screens ----

    /** Waits until no loading dialog is showing (the screen's requests have been answered). */
    private void idle() {
        // Treats the screen as idle when no dialog has ever been shown or when the latest dialog
        // is hidden.
        host.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private void tap(String text) {
        // Clicks the whole row holding the text, since the row can carry the click listener rather
        // than the text itself.
        row(shown(text)).performClick();
        host.step();
    }

    private void tap(String text, int id) {
        row(shown(text)).findViewById(id).performClick();
        host.step();
    }

    /** The shown text on the top screen or its popup, waiting for it. */
    private TextView shown(final String text) {
        // Waits until the text appears, then looks it up again to return the live view.
        host.await(() -> find(text) != null);
        return find(text);
    }

    private TextView find(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup showing over the screen is searched first, so a text that appears in both
        // resolves to the popup's view.
        if (popup != null && popup.isShowing()) {
            TextView view = find(popup.getContentView(), text);
            if (view != null) {
                return view;
            }
        }
        return find(host.top().getWindow().getDecorView(), text);
    }

    private static TextView find(View root, String text) {
        int[] at = new int[2];
        for (TextView view : Screens.texts(root)) {
            view.getLocationOnScreen(at); // pages of the main pager beside the shown one lie off the screen
            // The match must be shown, lie horizontally within the screen width and equal the text
            // exactly.
            if (view.isShown() && at[0] >= 0 && at[0] < view.getResources().getDisplayMetrics().widthPixels
                    && text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** The list row (or the view itself when it is one) that holds this view. */
    private static View row(View view) {
        // Climbs parent by parent until the next parent is a RecyclerView. If it reaches the top
        // without finding one, the view itself is returned, for example a text in a title bar.
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.getParent() instanceof RecyclerView ? row : view;
    }

    private static String text(View root, int id) {
        // The id must name a TextView inside root; any other view fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
