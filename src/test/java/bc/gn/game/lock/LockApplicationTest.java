/*
 * Uses the application object Robolectric creates from the manifest, which must be the one
 * LockApplication.getInstance returns. clearAllActivity must finish every open screen except the
 * unlock prompt that matches the stored lock type. getFileSize must format byte counts with two
 * decimals in the largest unit that yields more than one.
 */
package bc.gn.game.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import bc.gn.game.lock.activities.main.MainActivity;
import bc.gn.game.lock.activities.main.UnlockPasscodeActivity;
import bc.gn.game.lock.activities.main.UnlockPatternActivity;
import bc.gn.game.lock.activities.setting.LockSettingActivity;
import bc.gn.game.lock.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application object the manifest names, and what the screens keep in it. */
@RunWith(RobolectricTestRunner.class)
public class LockApplicationTest {

    /**
     * Each screen opens as if prompted by another app's lock, with the same "lock_from" and
     * package extras.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("lock_from", "lock_from_finish")
                .putExtra("lock_package_name", "com.example.mail")).setup().get();
    }

    @Test
    public void clearAllActivityKeepsOnlyTheUnlockScreenOfTheLockInUse() {
        assertSame(RuntimeEnvironment.getApplication(), LockApplication.getInstance());
        SpUtil.getInstance().putBoolean("prf_set_regular_pin_lock", true);
        MainActivity home = open(MainActivity.class);
        LockSettingActivity settings = open(LockSettingActivity.class);
        UnlockPasscodeActivity pinPrompt = open(UnlockPasscodeActivity.class);
        UnlockPatternActivity patternPrompt = open(UnlockPatternActivity.class);

        // Only the PIN flag is set, so the PIN prompt is the one screen that must survive.
        LockApplication.getInstance().clearAllActivity();

        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
        assertTrue(patternPrompt.isFinishing());
        assertFalse(pinPrompt.isFinishing());
    }

    @Test
    public void withAPatternLockThePatternPromptIsKept() {
        SpUtil.getInstance().putBoolean("prf_set_shape_pattern_lock", true);
        UnlockPasscodeActivity pinPrompt = open(UnlockPasscodeActivity.class);
        UnlockPatternActivity patternPrompt = open(UnlockPatternActivity.class);

        LockApplication.getInstance().clearAllActivity();

        assertTrue(pinPrompt.isFinishing());
        assertFalse(patternPrompt.isFinishing());
    }

    @Test
    public void getFileSizePicksTheLargestUnitAboveOne() {
        LockApplication app = LockApplication.getInstance();
        // Exactly 1024 bytes stays in Bytes, so KB is chosen only above 1024. 1536 / 1024 gives
        // 1.50.
        assertEquals("1024.00 Bytes", app.getFileSize(1024));
        assertEquals("1.50 KB", app.getFileSize(1536));
        assertEquals("2.00 MB", app.getFileSize(2L << 20));
        assertEquals("3.00 GB", app.getFileSize(3L << 30));
        // 5 << 38 is 5 × 2^38 bytes, which is 1.25 × 2^40, so the result is 1.25 TB.
        assertEquals("1.25 TB", app.getFileSize(5L << 38));
    }

}
