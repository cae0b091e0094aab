/*
 * Polls usage events every CHECK_INTERVAL on the main thread and reacts only when the front app
 * changes. A locked package other than this app and lastUnlockPackage opens the pattern screen if
 * that lock is set, else the PIN screen, else nothing. The unlock broadcast sets
 * lastUnlockPackage, and screen-off clears it along with the last seen package, so after each
 * screen-off every locked app asks again.
 */
package bc.gn.game.lock.services;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.activities.main.UnlockPasscodeActivity;
import bc.gn.game.lock.activities.main.UnlockPatternActivity;
import bc.gn.game.lock.base.AppConstants;
import bc.gn.game.lock.db.CommLockInfoManager;
import bc.gn.game.lock.utils.SharedPreferencesUtil;
import bc.gn.game.lock.utils.SpUtil;

/**
 * Watches which app comes to the front. A locked app that has not been unlocked since the screen
 * last went off gets the unlock screen of the lock in use. When the screen goes off every unlock
 * ends, the app's screens close and, with the lock screen switched on, the overlay starts.
 */
public class LockService extends Service {

    /**
     * Both in milliseconds: the delay between checks, and how far back usage events are read.
     */
    private static final long CHECK_INTERVAL = 500;
    private static final long EVENT_WINDOW = 10000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CommLockInfoManager mLockInfoManager;
    /**
     * Package last seen in front; a check that finds the same one does nothing, so one switch
     * starts at most one unlock screen.
     */
    private String lastForegroundPackage;
    /**
     * Only one package is let through at a time; a later unlock replaces it.
     */
    private String lastUnlockPackage;

    private final Runnable checkForeground = new Runnable() {
        @Override
        public void run() {
            checkForegroundApp();
            // Rescheduling after the check spaces runs 500 ms from each finish; onDestroy removes
            // the pending run, which ends the loop.
            mHandler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mLockInfoManager.relockAllApplications();
            lastUnlockPackage = null;
            // Clearing it makes the app still in front count as new on the next check, so it is
            // locked again after screen-on.
            lastForegroundPackage = null;
            LockApplication.getInstance().clearAllActivity();
            if (SharedPreferencesUtil.get("ISLOCK")) {
                startService(new Intent(context, NewLockscreenViewService.class));
            }
        }
    };

    /** Sent by the unlock screens after the right PIN or pattern: let that app through. */
    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lastUnlockPackage = intent.getStringExtra("LOCK_SERVICE_LASTAPP");
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mLockInfoManager = new CommLockInfoManager(this);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // Registered with RECEIVER_PERMISSION, so only senders holding it can deliver
        // UNLOCK_ACTION.
        registerReceiver(unlockReceiver, new IntentFilter("UNLOCK_ACTION"), AppConstants.RECEIVER_PERMISSION, null);
        mHandler.post(checkForeground);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which restarts
        // polling in onCreate.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(checkForeground);
        unregisterReceiver(screenOffReceiver);
        unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }

    private void checkForegroundApp() {
        String packageName = foregroundPackage();
        if (packageName == null || packageName.equals(lastForegroundPackage)) {
            return;
        }
        // Set before the skip checks, so this app's own unlock screen coming to the front also
        // counts as a change. Returning to the locked app is then a new change, which
        // lastUnlockPackage lets through once it is unlocked.
        lastForegroundPackage = packageName;
        if (packageName.equals(getPackageName()) || packageName.equals(lastUnlockPackage)
                || !mLockInfoManager.isLockedPackageName(packageName)) {
            return;
        }
        Class<?> unlockScreen;
        // The pattern lock wins when both preferences are set.
        if (SpUtil.getInstance().getBoolean("prf_set_shape_pattern_lock", false)) {
            unlockScreen = UnlockPatternActivity.class;
        } else if (SpUtil.getInstance().getBoolean("prf_set_regular_pin_lock", false)) {
            unlockScreen = UnlockPasscodeActivity.class;
        } else {
            return;
        }
        Intent intent = new Intent(this, unlockScreen);
        intent.putExtra("lock_package_name", packageName);
        intent.putExtra("lock_from", "lock_from_finish");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** The app that last moved to the front in the recent past, or null when none did. */
    private String foregroundPackage() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Every MOVE_TO_FOREGROUND event in the last 10 seconds is read and the latest one wins;
        // with none, null leaves lastForegroundPackage as it was.
        UsageEvents events = usageStatsManager.queryEvents(now - EVENT_WINDOW, now + 1);
        String packageName = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                packageName = event.getPackageName();
            }
        }
        return packageName;
    }
}
