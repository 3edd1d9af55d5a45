/*
 * Shared plumbing for every screen: a main-looper handler that routes messages to onHandleMessage,
 * page-jump helpers that build an Intent from a class and optional extras, toast and loading
 * helpers callable from any thread, and a path from token errors back to login. While a screen is
 * resumed it writes its class name to ConstantCode and listens for the jump-to-circle broadcast. A
 * static list of live screens lets exitApp finish them all.
 */
package cn.vallelor.colobu.institution.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.orm.DAOManager;
import cn.vallelor.colobu.institution.util.IHandleMessage;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.activity.LoginActivity;
import cn.vallelor.colobu.institution.view.ui.DialogUI;
import cn.vallelor.colobu.institution.view.ui.NoticeDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen. onCreate sets the shared fields, then calls analyseIntent and initView,
 * so subclasses set their layout and inject views before calling super.onCreate.
 */
public class BaseActivity extends FragmentActivity implements IHandleMessage {

    /**
     * Every created and not yet destroyed screen, so that exitApp can close them all.
     */
    private static final List<BaseActivity> mActivities = new ArrayList<BaseActivity>();

    /**
     * Set in onCreate, so these are null in field initialisers and before super.onCreate returns.
     */
    protected Context mContext;
    protected DAOManager mManager;
    protected UIAdapter uiAdapter;

    /**
     * Bound to the main looper, so sendMessage works from any thread and onHandleMessage runs on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Subclasses override onHandleMessage; the base version ignores every message.
            onHandleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mManager = DAOManager.getInstance(this);
        uiAdapter = UIAdapter.getInstance(this);
        // Added here and removed in onDestroy, so the list holds only screens between those two
        // callbacks.
        mActivities.add(this);
        // analyseIntent runs before initView, so a subclass can read its extras into fields that
        // initView then uses.
        analyseIntent();
        initView();
    }

    protected void analyseIntent() {
    }

    protected void initView() {
    }

    /**
     * A notice pushed while the app is in front (CustomReceiver) is shown over the current screen.
     */
    private final BroadcastReceiver mJumpToCircleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Absent ids read as 0; the two names fill the placeholders of the notice text.
            NoticeDialog.getInstance().buildConfirmDialog(BaseActivity.this, intent.getLongExtra("activity_id", 0),
                    intent.getLongExtra("member_id", 0), getString(R.string.push_notice_background,
                            intent.getStringExtra("teacher_name"), intent.getStringExtra("circle_name")));
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so it names the screen most recently brought to the front.
        ConstantCode.CURRENT_PAGE_NAME = getClass().getSimpleName();
        // Paired with the unregister in onPause, so only the screen in front shows the pushed
        // notice.
        registerReceiver(mJumpToCircleReceiver, "action_jump_to_circle");
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mJumpToCircleReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Messages still queued for this screen are dropped.
        mHandler.removeCallbacksAndMessages(null);
        // Removed before super.onDestroy, so exitApp only finishes screens that are still alive.
        mActivities.remove(this);
        super.onDestroy();
    }

    @Override
    public boolean onHandleMessage(Message msg) {
        return false;
    }

    public void sendMessage(int what) {
        // Queued on the main thread and handled later, never inline, even when called from the UI
        // thread.
        mHandler.sendEmptyMessage(what);
    }

    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    public void jumpToPage(Class<?> cls) {
        // All shorter overloads pass null extras, no result, requestCode 0, and finish false
        // unless given.
        jumpToPage(cls, null, false, 0, false);
    }

    public void jumpToPage(Class<?> cls, boolean finish) {
        jumpToPage(cls, null, false, 0, finish);
    }

    public void jumpToPage(Class<?> cls, Bundle extras) {
        jumpToPage(cls, extras, false, 0, false);
    }

    public void jumpToPage(Class<?> cls, Bundle extras, boolean finish) {
        jumpToPage(cls, extras, false, 0, finish);
    }

    /**
     * requestCode is used only when forResult is true. With finish true this screen closes right
     * after starting the next one; for example handlerTokenErrorClear opens login with finish
     * true, so the back key does not return here.
     */
    public void jumpToPage(Class<?> cls, Bundle extras, boolean forResult, int requestCode, boolean finish) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (forResult) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
        if (finish) {
            finish();
        }
    }

    public void showToast(final String msg) {
        // runOnUiThread runs at once on the UI thread and posts from any other, so network
        // callbacks can call this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No dialog is built for a screen that is already finishing.
                if (!isFinishing()) {
                    DialogUI.getInstance().buildLoading(BaseActivity.this, "", "").show();
                }
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUI.getInstance().closeDialog();
            }
        });
    }

    public Context getMContext() {
        return this;
    }

    /**
     * A token error sends the user back to login; any other text is shown as it is.
     */
    public void handlerErrorMsg(String msg) {
        // Compared after trimming, so surrounding spaces still match the token code; a null msg is
        // passed to showMessage.
        if (msg != null && msg.trim().equals(getString(R.string.error_token_code))) {
            handlerTokenErrorClear();
        } else {
            showMessage(msg);
        }
    }

    /**
     * Private, because KlassActivity keeps a private method of the same name.
     */
    private void handlerTokenErrorClear() {
        try {
            // Local data is cleared by the stored user_id; a database error is only printed and
            // the user is still sent to login.
            mManager.clearUserMessage(ColobuPreferences.getInstance().getLongKey("user_id"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        showToast(getString(R.string.error_login_in));
        Bundle bundle = new Bundle();
        // The stored phone number prefills the login screen, and this screen is finished.
        bundle.putString("phone_num", ColobuPreferences.getInstance().getStringKey("user_phone_num"));
        jumpToPage(LoginActivity.class, bundle, true);
    }

    /**
     * Closes every open screen.
     */
    public void exitApp() {
        // A copy is iterated so the loop does not depend on the list changing while screens
        // finish.
        for (BaseActivity activity : new ArrayList<BaseActivity>(mActivities)) {
            activity.finish();
        }
    }

    protected void registerReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        registerReceiver(receiver, filter);
    }
}
