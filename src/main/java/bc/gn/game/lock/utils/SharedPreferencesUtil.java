package bc.gn.game.lock.utils;

import android.content.Context;

/**
 * Switches such as the lock screen's "ISLOCK", kept in the same store as SpUtil.
 */
public class SharedPreferencesUtil {

    /**
     * Must run before get or set, like SpUtil.init.
     */
    public static void init(Context context) {
        SpUtil.getInstance().init(context);
    }

    public static boolean get(String key) {
        // A key never set reads as false.
        return SpUtil.getInstance().getBoolean(key, false);
    }

    public static void set(String key, boolean value) {
        SpUtil.getInstance().putBoolean(key, value);
    }
}
