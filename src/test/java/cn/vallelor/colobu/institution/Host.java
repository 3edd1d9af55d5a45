package cn.vallelor.colobu.institution;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The part of the Android system that Robolectric leaves out: it starts the app's activities that
 * the app asks for, keeps them in a back stack, moves them through their lifecycle, hands results
 * back, and honours the manifest's singleTask and singleTop. Intents for other apps (share, crop,
 * installer) are kept in {@link #external} for the caller to look at or answer.
 */
public class Host {
    private static final long TIMEOUT_MS = 60000;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Intent> startIntents = new ArrayList<>();
    public final List<ShadowActivity.IntentForResult> external = new ArrayList<>();

    public static Host launch(Class<? extends Activity> cls) {
        Host host = new Host();
        host.start(new Intent(RuntimeEnvironment.getApplication(), cls), -1);
        return host;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            list.add(c.get());
        }
        return list;
    }

    /** Waits (running the main looper and letting background threads work) until the top is a cls. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T await(final Class<T> cls) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cls.isInstance(top());
            }
        });
        return (T) top();
    }

    public void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out; top is " + top());
                }
                step();
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the app run for a while (real and looper time) with nothing asked of it. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    public void back() {
        top().onBackPressed();
        step();
    }

    /** One round: run due main-looper work, then start and finish what the app asked for. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands out the latest first; they start in the order asked (startActivities).
        // A start from a background thread logs the intent before its IntentForResult, so the
        // latter is read first.
        List<ShadowActivity.IntentForResult> asked = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            asked.add(0, next);
        }
        for (ShadowActivity.IntentForResult forResult : asked) {
            Intent started = forResult.intent;
            int requestCode = forResult.requestCode;
            ResolveInfo info = app.getPackageManager().resolveActivity(started, 0);
            if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
                external.add(forResult);
            } else {
                start(copy(started).setClassName(app, info.activityInfo.name), requestCode);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                finish(i);
            }
        }
    }

    /** Answers the last external request (e.g. a crop) as if the other app had returned. */
    public void answerExternal(int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = external.remove(external.size() - 1);
        shadowOf(top()).receiveResult(request.intent, resultCode, data);
        step();
    }

    private void start(Intent intent, int requestCode) {
        int launchMode = launchMode(intent);
        Activity top = top();
        if (top != null && top.getClass().getName().equals(intent.getComponent().getClassName())
                && launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            deliverNewIntent(stack.size() - 1, intent);
            return;
        }
        if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    while (stack.size() - 1 > i) {
                        stack.get(stack.size() - 1).get().finish();
                        finish(stack.size() - 1);
                    }
                    deliverNewIntent(i, intent);
                    return;
                }
            }
        }
        if (top != null && !top.isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        requestCodes.add(requestCode);
        startIntents.add(intent);
        controller.setup();
    }

    private void deliverNewIntent(int index, Intent intent) {
        ActivityController<? extends Activity> controller = stack.get(index);
        if (index == stack.size() - 1 && controller.get().hasWindowFocus()) {
            controller.pause();
            controller.newIntent(intent);
            controller.resume();
        } else {
            controller.newIntent(intent);
            controller.restart().resume();
        }
    }

    private void finish(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Intent startIntent = startIntents.remove(index);
        Activity finished = controller.get();
        boolean wasTop = index == stack.size();
        // one below the top (e.g. closed by exitApp) was stopped already: it is only destroyed
        if (finished.isResumed()) {
            controller.pause().stop();
        }
        controller.destroy();
        if (wasTop && !stack.isEmpty()) {
            Activity caller = top();
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(finished);
                shadowOf(caller).receiveResult(startIntent, shadow.getResultCode(), copy(shadow.getResultIntent()));
            }
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    /** Android hands the other screen a copy of an intent, never the caller's own objects. */
    private static Intent copy(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static int launchMode(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }
}
