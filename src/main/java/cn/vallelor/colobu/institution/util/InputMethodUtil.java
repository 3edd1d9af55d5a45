package cn.vallelor.colobu.institution.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class InputMethodUtil {

    private static InputMethodUtil mInstance;

    public static synchronized InputMethodUtil getInstance() {
        if (mInstance == null) {
            mInstance = new InputMethodUtil();
        }
        return mInstance;
    }

    /**
     * Hides the keyboard opened for the given edit view.
     */
    public void hideInputEditMethod(Activity activity, View view) {
        getManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of the activity's window, whichever view has focus.
     */
    public void hideInputMethod(Activity activity) {
        getManager(activity).hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 收起键盘: hides the keyboard if it is open for the focused view.
     */
    public void hitInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            getManager(activity).hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showInputMethod(Activity activity, View view) {
        view.requestFocus();
        getManager(activity).showSoftInput(view, 0);
    }

    private InputMethodManager getManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
