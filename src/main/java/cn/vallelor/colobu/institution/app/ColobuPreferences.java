/*
 * Keeps one private SharedPreferences file behind a singleton made on first use, so code without a
 * Context can read and write settings such as the device id, user id and phone number. Every put
 * uses apply, which updates the in-memory values at once and writes to disk in the background.
 */
package cn.vallelor.colobu.institution.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value store over one SharedPreferences file, reachable without a Context.
 * Absent strings read as "", absent longs as 0.
 */
public class ColobuPreferences {
    private static final String PREFERENCES_NAME = "colobu_preferences";
    private static ColobuPreferences sInstance;
    private final SharedPreferences mPreferences;

    private ColobuPreferences(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ColobuPreferences getInstance() {
        // Built from the application context, so this needs ColobuApplication.onCreate to have set
        // that context first; the application calls here right after doing so.
        if (sInstance == null) {
            sInstance = new ColobuPreferences(ColobuApplication.getContext());
        }
        return sInstance;
    }

    public String getStringKey(String key) {
        return mPreferences.getString(key, "");
    }

    public void putStringKey(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public long getLongKey(String key) {
        return mPreferences.getLong(key, 0);
    }

    public void putLongKey(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public boolean getBooleanKey(String key, boolean def) {
        return mPreferences.getBoolean(key, def);
    }

    public void putBooleanKey(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putIntKey(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
