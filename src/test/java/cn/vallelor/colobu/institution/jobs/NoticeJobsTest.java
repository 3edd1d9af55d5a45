/*
 * Tests class notices and student reviews end to end: each test logs in, opens the art class
 * circle, then reads and publishes notices, reads per-student review counts, writes a review for
 * chosen students, or checks the editors' input rules. Helpers wait through the host field that
 * openArtClass sets, so every test calls it before any other helper. Screens are checked as
 * ordered lists of shown texts, so the indices and sublists in the asserts depend on the fixed
 * texts that come before each list.
 */
package cn.vallelor.colobu.institution.jobs;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.vallelor.colobu.institution.AppTestCase;
import cn.vallelor.colobu.institution.Host;
import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.Screens;
import cn.vallelor.colobu.institution.view.activity.CommentActivity;
import cn.vallelor.colobu.institution.view.activity.CommentListActivity;
import cn.vallelor.colobu.institution.view.activity.EditCommentActivity;
import cn.vallelor.colobu.institution.view.activity.EditNoticeActivity;
import cn.vallelor.colobu.institution.view.activity.KlassActivity;
import cn.vallelor.colobu.institution.view.activity.LoginActivity;
import cn.vallelor.colobu.institution.view.activity.NoticeActivity;
import cn.vallelor.colobu.institution.view.activity.SelectStudentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Class notices and student reviews, from the app's start in class circle 美术启蒙A班. */
public class NoticeJobsTest extends AppTestCase {
    /**
     * Notice placed in the art class by the seed data; its preview on the class circle is the way
     * into the notices screen.
     */
    private static final String SEEDED_NOTICE = "本周六上午9点在中心大厅布置作品展";

    /**
     * Set by openArtClass and used by all helpers; JUnit makes a new test instance per test, so
     * each test has its own.
     */
    private Host host;

    private KlassActivity openArtClass() {
        host = Host.launch(LoginActivity.class);
        Screens.logIn(host, "13800000002", "123456");
        return Screens.openCircle(host, "美术启蒙A班");
    }

    /**
     * Blocks through the host until some view under the window holds the text; unlike shown,
     * visibility is not checked here.
     */
    private void waitFor(final Activity activity, final String text) {
        host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.find(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /**
     * Shown, non-empty texts in the order Screens.texts yields them, so positions in the asserts
     * follow the screen layout.
     */
    private static List<String> shown(Activity activity) {
        List<String> list = new ArrayList<>();
        for (TextView view : Screens.texts(activity.getWindow().getDecorView())) {
            if (view.isShown() && view.getText().length() > 0) {
                list.add(view.getText().toString());
            }
        }
        return list;
    }

    /**
     * Waiting on the seeded notice in both screens makes sure each has loaded before tapping; the
     * notices screen's complete button leads to the editor.
     */
    private EditNoticeActivity openNoticeEditor(KlassActivity klass) {
        waitFor(klass, SEEDED_NOTICE);
        Screens.tapRow(klass.getWindow().getDecorView(), SEEDED_NOTICE);
        NoticeActivity notices = host.await(NoticeActivity.class);
        waitFor(notices, SEEDED_NOTICE);
        Screens.click(notices, R.id.tv_complete);
        return host.await(EditNoticeActivity.class);
    }

    /**
     * All three students start selected, so the picker is returned only after the selected-3 label
     * appears.
     */
    private SelectStudentActivity openStudentSelection(CommentListActivity list) {
        waitFor(list, "王小明");
        Screens.click(list, R.id.tv_complete);
        SelectStudentActivity select = host.await(SelectStudentActivity.class);
        waitFor(select, "已选3人");
        return select;
    }

    /**
     * Publishing returns to the notices list with the new notice first and a success toast; back
     * on the class circle only the newest notice is previewed, so the seeded one is gone.
     */
    @Test
    public void readTheNoticesAndPublishOneThatBecomesTheClassFirstNotice() {
        KlassActivity klass = openArtClass();
        EditNoticeActivity edit = openNoticeEditor(klass);
        Screens.type(edit, R.id.et_content, "下周一停课一次");
        Screens.click(edit, R.id.tv_complete);

        NoticeActivity notices = host.await(NoticeActivity.class);
        waitFor(notices, "下周一停课一次");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        List<String> texts = shown(notices);
        // Index 2 is the first item's author and 4 its text; the seeded notice starts at index 8
        // as the second item, which is why only a prefix is checked.
        assertEquals(Arrays.asList("李娜老师", "下周一停课一次"), Arrays.asList(texts.get(2), texts.get(4)));
        assertTrue(texts.get(8).startsWith(SEEDED_NOTICE));

        host.back();
        waitFor(klass, "下周一停课一次");
        assertNull(Screens.find(klass.getWindow().getDecorView(), SEEDED_NOTICE));
    }

    @Test
    public void readTheReviewCountsThenOneStudentsReviews() {
        KlassActivity klass = openArtClass();
        Screens.click(klass, R.id.rl_comment);
        CommentListActivity list = host.await(CommentListActivity.class);
        waitFor(list, "王小明");
        // subList(2, 8) skips the two texts above the list and takes the three name-and-count
        // pairs.
        assertEquals(Arrays.asList("王小明", "1条评语", "刘乐乐", "0条评语", "陈朵朵", "0条评语"),
                shown(list).subList(2, 8));

        Screens.tapRow(list.getWindow().getDecorView(), "王小明");
        CommentActivity reviews = host.await(CommentActivity.class);
        waitFor(reviews, "小明上课专注，色彩搭配有进步。");
        assertNotNull(Screens.find(reviews.getWindow().getDecorView(), "评语对象：王小明"));
    }

    @Test
    public void writeAReviewForSelectedStudentsThatCountsInTheStatsOfTheSameList() {
        KlassActivity klass = openArtClass();
        Screens.click(klass, R.id.rl_comment);
        CommentListActivity list = host.await(CommentListActivity.class);
        SelectStudentActivity select = openStudentSelection(list);
        View row = (View) Screens.find(select.getWindow().getDecorView(), "陈朵朵").getParent();
        // Tapping the third student's select button deselects it, so the counter drops from 3 to
        // 2.
        row.findViewById(R.id.rb_select).performClick();
        waitFor(select, "已选2人");
        Screens.click(select, R.id.tv_confirm);

        EditCommentActivity edit = host.await(EditCommentActivity.class);
        assertNotNull(Screens.find(edit.getWindow().getDecorView(), "王小明、刘乐乐"));
        Screens.type(edit, R.id.et_content, "画得很认真");
        Screens.click(edit, R.id.tv_complete);

        // Back on the list the class was opened with (not a new one without it), editors gone.
        assertSame(list, host.await(CommentListActivity.class));
        waitFor(list, "2条评语");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("王小明", "2条评语", "刘乐乐", "1条评语", "陈朵朵", "0条评语"),
                shown(list).subList(2, 8));
        // Three activities are left, so neither the picker nor the review editor remains on the
        // stack.
        assertEquals(3, host.activities().size());
    }

    @Test
    public void noticeEditorRefusesBlankTextAndCutsAt120() {
        EditNoticeActivity edit = openNoticeEditor(openArtClass());
        Screens.type(edit, R.id.et_content, "   ");
        assertFalse(edit.findViewById(R.id.tv_complete).isClickable());

        char[] text = new char[130];
        Arrays.fill(text, '通');
        Screens.type(edit, R.id.et_content, new String(text));
        assertEquals(120, ((EditText) edit.findViewById(R.id.et_content)).length());
        assertEquals("120/120", ((TextView) edit.findViewById(R.id.tv_text_count)).getText().toString());
        assertTrue(edit.findViewById(R.id.tv_complete).isClickable());
        // the keyboard's Done key hands the listener no key event
        ((EditText) edit.findViewById(R.id.et_content)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertSame(edit, host.top());
    }

    @Test
    public void reviewPathRefusesNoStudentsAndBlankTextAndReportsAFailedPostOnce() {
        KlassActivity klass = openArtClass();
        Screens.click(klass, R.id.rl_comment);
        SelectStudentActivity select = openStudentSelection(host.await(CommentListActivity.class));
        Screens.click(select, R.id.cb_select_all);
        assertNotNull(Screens.find(select.getWindow().getDecorView(), "已选0人"));
        assertFalse(select.findViewById(R.id.tv_confirm).isClickable());
        Screens.click(select, R.id.cb_select_all);
        Screens.click(select, R.id.tv_confirm);

        EditCommentActivity edit = host.await(EditCommentActivity.class);
        assertNotNull(Screens.find(edit.getWindow().getDecorView(), "王小明、刘乐乐等3人"));
        Screens.type(edit, R.id.et_content, "   ");
        assertFalse(edit.findViewById(R.id.tv_complete).isClickable());
        Screens.type(edit, R.id.et_content, "进步很大");

        // The post fails: the editor reports it once (the list below shares the failure's code).
        server.stop();
        // Count before the tap, so exactly one new toast can be told apart from earlier ones.
        final int toasts = ShadowToast.shownToastCount();
        Screens.click(edit, R.id.tv_complete);
        host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        // Half a second more so a second failure toast, if posted, is counted before the check.
        host.settle(500);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
        assertSame(edit, host.top());
        assertEquals("进步很大", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
    }
}
