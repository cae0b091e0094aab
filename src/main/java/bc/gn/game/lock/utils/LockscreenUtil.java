package bc.gn.game.lock.utils;

import android.app.KeyguardManager;
import android.content.Context;

import rx.subjects.PublishSubject;

/**
 * The system keyguard's state, and the subject PermissionActivity tells once the lock screen
 * may draw over other apps.
 */
public class LockscreenUtil {

    private static LockscreenUtil instance;
    private final Context mContext;
    /**
     * A PublishSubject gives each subscriber only the values sent after it subscribed.
     */
    private final PublishSubject<Boolean> permissionCheckSubject = PublishSubject.create();

    private LockscreenUtil(Context context) {
        // The application context keeps this singleton from holding on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used. Later contexts are ignored.
     */
    public static synchronized LockscreenUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LockscreenUtil(context);
        }
        return instance;
    }

    /** True when the system lock screen is secured by a PIN, pattern or password. */
    public boolean isStandardKeyguardState() {
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        // If there is no keyguard service, this reads as not secured.
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    public PublishSubject<Boolean> getPermissionCheckSubject() {
        return permissionCheckSubject;
    }
}
