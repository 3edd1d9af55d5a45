package cn.vallelor.colobu.institution;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.vallelor.colobu.institution.view.activity.KlassActivity;
import cn.vallelor.colobu.institution.view.activity.LoginActivity;
import cn.vallelor.colobu.institution.view.activity.MainActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What a person does on a screen: type, tap a word, log in. */
public class Screens {

    /** What a finger pulling the list down starts (a real drag would animate the header forever here). */
    public static void pull(PtrFrameLayout frame) throws Exception {
        Field f = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        f.setAccessible(true);
        ((PtrHandler) f.get(frame)).onRefreshBegin(frame);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view, then runs what the tap posted (ButterKnife takes the next tap only after that). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the shown view whose text is exactly this. */
    public static void clickText(Activity activity, String text) {
        for (TextView view : texts(activity.getWindow().getDecorView())) {
            if (view.isShown() && text.equals(view.getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" on " + activity);
    }

    public static List<TextView> texts(View root) {
        List<TextView> list = new ArrayList<>();
        if (root instanceof TextView) {
            list.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                list.addAll(texts(group.getChildAt(i)));
            }
        }
        return list;
    }

    /** The shown text view under root whose text contains this, or null. */
    public static TextView find(View root, String text) {
        for (TextView view : texts(root)) {
            if (view.isShown() && view.getText().toString().contains(text)) {
                return view;
            }
        }
        return null;
    }

    /** Taps the list row (nearest ancestor with a click listener) of the shown text containing this. */
    public static void tapRow(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** From the main screen: opens the circle tab, then the named class circle, and waits for it. */
    public static KlassActivity openCircle(Host host, final String className) {
        MainActivity main = host.await(MainActivity.class);
        click(main, R.id.rb_circle);
        final View list = main.findViewById(R.id.rv_institution);
        host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(list, className) != null;
            }
        });
        tapRow(list, className);
        return host.await(KlassActivity.class);
    }

    /** Logs in on the login screen of this host and waits for the main screen. */
    public static MainActivity logIn(Host host, String phone, String password) {
        LoginActivity login = host.await(LoginActivity.class);
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        return host.await(MainActivity.class);
    }
}
