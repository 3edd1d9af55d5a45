/*
 * Provides one process-wide main-thread Handler that presenters use to post runnables and to
 * deliver messages to registered IHandleMessage objects. The handler and both handler lists are
 * static and shared by every instance. A presenter joins the activity list in onResume and leaves
 * it in onDestroy. An incoming message is offered first to mMessageHandlers and then to
 * mActivityMessageHandlers, and it stops at the first handler that returns true. A message that
 * nobody claims is logged as an error.
 */
package cn.vallelor.colobu.institution.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.vallelor.colobu.institution.util.IHandleMessage;
import cn.vallelor.colobu.institution.util.LogX;

import java.util.ArrayList;

public class BasePresenter implements IHandleMessage {

    private static final String TAG = BasePresenter.class.getSimpleName();
    private static final ArrayList<IHandleMessage> mMessageHandlers = new ArrayList<IHandleMessage>();
    private static final ArrayList<IHandleMessage> mActivityMessageHandlers = new ArrayList<IHandleMessage>();

    /**
     * Because it is bound to the main looper, every post and send below runs on the UI thread,
     * whichever thread calls it. The lists are read here, on the main thread, with no locking.
     */
    private static final Handler mUiMessageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean isHandled = false;
            for (int i = 0; i < mMessageHandlers.size(); i++) {
                if (mMessageHandlers.get(i).onHandleMessage(msg)) {
                    isHandled = true;
                    break;
                }
            }
            if (!isHandled) {
                for (int i = 0; i < mActivityMessageHandlers.size(); i++) {
                    if (mActivityMessageHandlers.get(i).onHandleMessage(msg)) {
                        isHandled = true;
                        break;
                    }
                }
            }
            if (!isHandled) {
                LogX.e("BaseActivity", "Message[0x" + Integer.toHexString(msg.what) + "] NOT handled!");
            }
        }
    };

    public Context mContext;

    public BasePresenter() {
        super();
    }

    /**
     * These static helpers let code without a presenter instance still schedule work on the shared
     * UI handler.
     */
    public static void post(Runnable r) {
        mUiMessageHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        mUiMessageHandler.postDelayed(r, delayMillis);
    }

    public static void sendMessage(int what) {
        mUiMessageHandler.sendEmptyMessage(what);
    }

    public static void sendMessage(Message msg) {
        mUiMessageHandler.sendMessage(msg);
    }

    public static void sendMessageDelayed(Message msg, int delayMillis) {
        mUiMessageHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Null handlers and duplicates are ignored, so calling onResume again does not register the
     * same presenter twice and a message is never delivered to it twice.
     */
    private void registerActivityMessagehandler(IHandleMessage handler) {
        if (handler != null && !mActivityMessageHandlers.contains(handler)) {
            LogX.d(TAG, "registerActivityMessagehandler: " + handler);
            mActivityMessageHandlers.add(handler);
        }
    }

    private void unregisterActivityMessageHandler(IHandleMessage handler) {
        if (handler != null && mActivityMessageHandlers.contains(handler)) {
            LogX.d(TAG, "unregisterActivityMessageHandler: " + handler);
            mActivityMessageHandlers.remove(handler);
        }
    }

    /**
     * Registering on resume and removing on destroy keeps a presenter in the static list for the
     * whole time between the two calls.
     */
    public void onResume() {
        registerActivityMessagehandler(this);
    }

    public void onDestroy() {
        unregisterActivityMessageHandler(this);
    }

    /**
     * The default returns false, which lets the message fall through to the next handler. A
     * subclass should return true only for messages it has consumed.
     */
    @Override
    public boolean onHandleMessage(Message msg) {
        return false;//MUST BE OVERRIDEN
    }

}
