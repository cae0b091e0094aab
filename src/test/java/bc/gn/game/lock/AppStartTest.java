/*
 * Starts MainActivity with a launcher intent and checks where it goes for each lock flag stored
 * through SpUtil. With no lock it stays on the album home, starts LockService and offers four menu
 * items. With a PIN or pattern flag it finishes and opens the matching prompt, which is then
 * driven through TestSupport with a wrong entry and then the right one. Each test writes the
 * preferences it needs before building the activity.
 */
package bc.gn.game.lock;

import static bc.gn.game.lock.TestSupport.drawPattern;
import static bc.gn.game.lock.TestSupport.nextStarted;
import static bc.gn.game.lock.TestSupport.tapDigits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import bc.gn.game.lock.activities.main.MainActivity;
import bc.gn.game.lock.activities.main.MainPasscodeActivity;
import bc.gn.game.lock.activities.main.MainPatternActivity;
import bc.gn.game.lock.galleryvault.album.AlbumsFragment;
import bc.gn.game.lock.services.LockService;
import bc.gn.game.lock.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** A start from the launcher shows home, or first the PIN or pattern prompt. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * No component is set, so buildActivity supplies the class and the intent only says how the
     * app was started.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Starts from the launcher and returns the prompt it opened, started as Android would. */
    private static <T extends Activity> T promptFromLauncher(Class<T> prompt) {
        // MainActivity must finish and hand off to the prompt, tagging the intent with
        // "lock_from". The prompt is then built from that same intent and made visible, so its
        // views are attached and laid out; drawPattern places touches from the pad's width and
        // height.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        assertTrue(main.isFinishing());
        // Pops the oldest activity start recorded by Robolectric, or null when none is left.
        Intent opened = nextStarted();
        assertEquals(prompt.getName(), opened.getComponent().getClassName());
        assertEquals("lock_from_lock_main_activity", opened.getStringExtra("lock_from"));
        return Robolectric.buildActivity(prompt, opened).setup().visible().get();
    }

    @Test
    public void withNoLockTheLauncherOpensHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        assertFalse(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof AlbumsFragment);
        // Opening home must also start LockService.
        assertEquals(LockService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals(4, menu.size());
        // The PIN flag is set only after home has opened. setup with a non-null Bundle passes
        // saved state, and the assertion requires MainActivity to stay open despite the flag.
        SpUtil.getInstance().putBoolean("prf_set_regular_pin_lock", true);
        // as on a rotation
        assertFalse(Robolectric.buildActivity(MainActivity.class, launcher()).setup(new Bundle()).get().isFinishing());
    }

    @Test
    public void withPinTheRightPinOpensHomeAndAWrongOneClears() {
        SpUtil.getInstance().putBoolean("prf_set_regular_pin_lock", true);
        SpUtil.getInstance().putString("prf_set_pin_code", "2580");
        MainPasscodeActivity prompt = promptFromLauncher(MainPasscodeActivity.class);

        // A wrong PIN must keep the prompt open, start nothing, empty the entry field and reset
        // the fourth dot to its empty drawable.
        tapDigits(prompt.getWindow().getDecorView(), "1111");
        assertFalse(prompt.isFinishing());
        assertNull(nextStarted());
        assertEquals("", ((EditText) prompt.findViewById(R.id.edt_pass)).getText().toString());
        assertEquals(R.drawable.pin_code_round_empty,
                shadowOf(prompt.findViewById(R.id.pin_code_round4).getBackground()).getCreatedFromResId());

        // The right PIN finishes the prompt and opens MainActivity. Building that intent must not
        // bounce back to a prompt.
        tapDigits(prompt.getWindow().getDecorView(), "2580");
        assertTrue(prompt.isFinishing());
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(MainActivity.class, home).setup().get().isFinishing());
    }

    @Test
    public void withPatternTheRightPatternOpensHomeAndAWrongOneIsRefused() {
        SpUtil.getInstance().putBoolean("prf_set_shape_pattern_lock", true);
        SpUtil.getInstance().putString("prf_shape_pattern_style", "1235");
        MainPatternActivity prompt = promptFromLauncher(MainPatternActivity.class);

        // Lock9View reports "7412", which differs from the stored "1235", so the prompt shows its
        // wrong-pattern text and stays open.
        drawPattern(prompt.findViewById(R.id.lock_9_view), "7412");
        assertEquals("Wrong Pattern", ((TextView) prompt.findViewById(R.id.txtViewWrongPattern)).getText().toString());
        assertFalse(prompt.isFinishing());

        drawPattern(prompt.findViewById(R.id.lock_9_view), "1235");
        assertTrue(prompt.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
