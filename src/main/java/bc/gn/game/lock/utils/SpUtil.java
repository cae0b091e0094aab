/*
 * One preferences file named by PREFS_NAME, reached through a single eagerly built instance, backs
 * every getter and putter, so init must bind preferences before any of them runs or each call
 * throws a NullPointerException. Writes use apply, so the new value is visible to the next get at
 * once while the disk write happens later.
 */
package bc.gn.game.lock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (lock type, PIN, pattern, shape, background, blur) in one preferences file.
 * init must run once, from LockApplication, before any other call.
 */
public class SpUtil {

    private static final String PREFS_NAME = "lock_settings";
    /**
     * Created when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static final SpUtil instance = new SpUtil();
    private SharedPreferences preferences;

    public static SpUtil getInstance() {
        return instance;
    }

    /**
     * The application context keeps the preferences independent of any activity; calling init
     * again only rebinds to the same file.
     */
    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * A key that was never stored reads as 0.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory map before returning, which is why a getBoolean right after
        // sees the value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
