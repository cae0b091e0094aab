/*
 * Robolectric tests that register a launcher entry for a mail package, lock it through the
 * settings list or directly with CommLockInfoManager, and then start LockService by hand from the
 * intent that MainActivity sends. An app coming to the front is faked by adding a usage event and
 * advancing the main looper clock. Each test then reads the next activity the service started to
 * see whether an unlock prompt came up. PIN or pattern settings are written through SpUtil before
 * the service starts, and the prompts are driven with the TestSupport helpers.
 */
package bc.gn.game.lock.services;

import static bc.gn.game.lock.TestSupport.drawPattern;
import static bc.gn.game.lock.TestSupport.idle;
import static bc.gn.game.lock.TestSupport.nextStarted;
import static bc.gn.game.lock.TestSupport.tapDigits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;

import bc.gn.game.lock.R;
import bc.gn.game.lock.activities.main.MainActivity;
import bc.gn.game.lock.activities.main.UnlockPasscodeActivity;
import bc.gn.game.lock.activities.main.UnlockPatternActivity;
import bc.gn.game.lock.activities.setting.LockSettingActivity;
import bc.gn.game.lock.db.CommLockInfoManager;
import bc.gn.game.lock.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Locking another app; it opens only behind the PIN or pattern until the screen goes off. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * Package that every test locks; the launcher label set for it below is "Mail".
     */
    private static final String MAIL = "com.example.mail";

    @Before
    public void mailIsInstalled() {
        // Builds a launcher entry for MAIL so that a launcher-intent query on the shadow package
        // manager returns it; lockInSettings finds its row by the label given here.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = MAIL;
        mail.activityInfo.name = MAIL + ".Inbox";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = MAIL;
        mail.nonLocalizedLabel = "Mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), mail);
    }

    /** Checks the app's box in the lock settings list. */
    private static LockSettingActivity lockInSettings(String label) {
        LockSettingActivity settings = Robolectric.buildActivity(LockSettingActivity.class).setup().visible().get();
        idle();
        ListView apps = settings.findViewById(R.id.list_apps);
        // Only rows laid out as list children are searched. performClick toggles the box, so a
        // second call on the same label unlocks the app again, which the last test relies on.
        for (int i = 0; i < apps.getChildCount(); i++) {
            CheckBox box = apps.getChildAt(i).findViewById(R.id.check_lock);
            if (box.getText().toString().equals(label)) {
                box.performClick();
            }
        }
        return settings;
    }

    /**
     * Adds a MOVE_TO_FOREGROUND usage event for the package at the current time, then advances the
     * main looper 600 ms so that any work the service schedules on it within that time runs.
     */
    private static void toFront(String packageName) throws InterruptedException {
        Thread.sleep(2); // each event on its own millisecond, as on a device
        UsageStatsManager usage = (UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * MainActivity asks for LockService during setup, and Robolectric only records that request.
     * nextStarted takes the intent, and the service is created and given one start command by
     * hand.
     */
    private static LockService startWatching() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent service = nextStarted();
        return Robolectric.buildService(LockService.class, service).create().startCommand(0, 1).get();
    }

    @Test
    public void aLockedAppOpensOnlyBehindThePinUntilTheScreenGoesOff() throws InterruptedException {
        // The PIN lock is switched on with code 8080 before LockService starts.
        SpUtil.getInstance().putBoolean("prf_set_regular_pin_lock", true);
        SpUtil.getInstance().putString("prf_set_pin_code", "8080");
        lockInSettings("Mail");
        LockService service = startWatching();

        toFront(MAIL);
        // The prompt's intent names the locked package and lock_from, and it is built into the
        // prompt activity below.
        Intent unlock = shadowOf(service).getNextStartedActivity();
        assertEquals(UnlockPasscodeActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(MAIL, unlock.getStringExtra("lock_package_name"));
        assertEquals("lock_from_finish", unlock.getStringExtra("lock_from"));
        UnlockPasscodeActivity prompt = Robolectric.buildActivity(UnlockPasscodeActivity.class, unlock).setup().visible().get();
        // 8081 is one digit off: the prompt stays open and MAIL stays locked.
        tapDigits(prompt.getWindow().getDecorView(), "8081");
        assertFalse(prompt.isFinishing());
        assertTrue(new CommLockInfoManager(prompt).isLockedPackageName(MAIL));
        tapDigits(prompt.getWindow().getDecorView(), "8080");
        idle();
        assertTrue(prompt.isFinishing());

        // Leaving for this app and returning to MAIL brings no new prompt, so the unlock lasts
        // while the screen stays on.
        toFront(RuntimeEnvironment.getApplication().getPackageName());
        toFront(MAIL);
        assertNull(shadowOf(service).getNextStartedActivity());

        // After SCREEN_OFF, a launcher event comes in between so that MAIL reaches the front
        // afresh and is asked for the PIN again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        toFront("com.android.launcher");
        toFront(MAIL);
        assertEquals(UnlockPasscodeActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAPatternLockTheRightPatternLetsTheAppThroughAndBackGoesHome() throws InterruptedException {
        // Pattern lock with the stored pattern string 7531, the same string drawPattern is given
        // below.
        SpUtil.getInstance().putBoolean("prf_set_shape_pattern_lock", true);
        SpUtil.getInstance().putString("prf_shape_pattern_style", "7531");
        new CommLockInfoManager(RuntimeEnvironment.getApplication()).lockCommApplication(MAIL);
        LockService service = startWatching();
        toFront(MAIL);
        Intent unlock = shadowOf(service).getNextStartedActivity();
        assertEquals(UnlockPatternActivity.class.getName(), unlock.getComponent().getClassName());

        UnlockPatternActivity prompt = Robolectric.buildActivity(UnlockPatternActivity.class, unlock).setup().visible().get();
        // Back sends the user home with a home-category intent. The same prompt then still takes
        // the right pattern, after which MAIL is no longer locked.
        prompt.onBackPressed();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        drawPattern(prompt.findViewById(R.id.lock_9_view), "7531");
        idle();
        assertFalse(new CommLockInfoManager(prompt).isLockedPackageName(MAIL));
    }

    @Test
    public void withNoPinOrPatternSetNothingIsLocked() throws InterruptedException {
        // MAIL is locked, but with neither lock kind switched on in SpUtil, the service starts no
        // prompt.
        new CommLockInfoManager(RuntimeEnvironment.getApplication()).lockCommApplication(MAIL);
        LockService service = startWatching();
        toFront(MAIL);
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    @Test
    public void uncheckingUnlocksAndWithoutUsageAccessTheSettingsOpen() {
        // Usage-stats access is set to ignored for this app, so checking the box also opens the
        // usage-access settings. The lock is still stored, and a second click removes it.
        AppOpsManager appOps = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_IGNORED);
        lockInSettings("Mail");
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStarted().getAction());
        CommLockInfoManager manager = new CommLockInfoManager(RuntimeEnvironment.getApplication());
        assertTrue(manager.isLockedPackageName(MAIL));
        lockInSettings("Mail");
        assertFalse(manager.isLockedPackageName(MAIL));
    }
}
