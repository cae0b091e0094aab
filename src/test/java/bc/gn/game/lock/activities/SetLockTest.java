/*
 * Robolectric tests walk the set-lock screens end to end. Lock settings open the PIN or pattern
 * set screen, the code is entered and then confirmed, and the stored code and lock flags in SpUtil
 * are checked. The launcher prompt is then passed with the new code. Each step takes the intent
 * the previous screen started and builds the next screen from it through follow, so calls must
 * keep that order: a screen has to start something before follow can read it. Other tests check
 * that a wrong confirmation keeps the old code. They also check that the home menu reaches
 * settings directly with no lock, but only through the right PIN or pattern once one is on.
 */
package bc.gn.game.lock.activities;

import static bc.gn.game.lock.TestSupport.drawPattern;
import static bc.gn.game.lock.TestSupport.idle;
import static bc.gn.game.lock.TestSupport.nextStarted;
import static bc.gn.game.lock.TestSupport.tapDigits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bc.gn.game.lock.R;
import bc.gn.game.lock.activities.main.MainActivity;
import bc.gn.game.lock.activities.main.MainPasscodeActivity;
import bc.gn.game.lock.activities.main.MainPatternActivity;
import bc.gn.game.lock.activities.main.PasscodeActivity;
import bc.gn.game.lock.activities.main.PasscodeConfirmActivity;
import bc.gn.game.lock.activities.main.PasscodeSetActivity;
import bc.gn.game.lock.activities.main.PatternActivity;
import bc.gn.game.lock.activities.main.PatternConfirmActivity;
import bc.gn.game.lock.activities.setting.LockSettingActivity;
import bc.gn.game.lock.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Setting a PIN or a pattern, and reaching the lock settings behind it. */
@RunWith(RobolectricTestRunner.class)
public class SetLockTest {

    /** Starts the screen the last one opened, checking that it is the expected one. */
    private static <T extends Activity> T follow(Class<T> screen) {
        // follow is only valid right after an action that started a screen, since it reads the
        // pending started intent.
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the screen from that same intent, so the extras the previous screen added reach
        // it, and makes it visible before returning.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static Intent launcher() {
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent an app icon tap sends; below it leads
        // MainActivity to start the lock prompt.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static void settle() {
        // Runs main-looper tasks posted up to one second ahead, letting the list lay out and
        // posted click work finish before the next lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void setAPinWithAShapeThenEnterItFromTheLauncher() {
        // Seeds an old PIN, so the test can see it stay unchanged until the confirmation matches.
        SpUtil.getInstance().putString("prf_set_pin_code", "1111");
        LockSettingActivity settings = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        settings.findViewById(R.id.txt_set_passcode).performClick();
        PasscodeSetActivity shapes = follow(PasscodeSetActivity.class);
        shapes.findViewById(R.id.btn_PinLockShapeEdit).performClick();
        assertEquals(View.VISIBLE, shapes.findViewById(R.id.layout_PinLockShape).getVisibility());
        RecyclerView list = shapes.findViewById(R.id.shape_recyclerview);
        // Settling before and after the scroll gives position 4 a bound view holder;
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        settle();
        list.scrollToPosition(4);
        settle();
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        settle();
        assertEquals(4, SpUtil.getInstance().getInt("prf_selected_pinlock_shape_position"));
        // Shape 4 draws keys in black and shape 3 in white, so one key's text colour shows the
        // chosen shape reached the keypad.
        assertEquals(Color.BLACK, ((TextView) shapes.findViewById(R.id.seven_button)).getCurrentTextColor());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        settle();
        assertEquals(Color.WHITE, ((TextView) shapes.findViewById(R.id.seven_button)).getCurrentTextColor());

        shapes.findViewById(R.id.btn_PinLockShapeDone).performClick();
        PasscodeActivity enter = follow(PasscodeActivity.class);
        tapDigits(enter.getWindow().getDecorView(), "4711");
        // Typing the new PIN on the first screen does not save it; only a matching confirmation
        // writes prf_set_pin_code.
        assertEquals("1111", SpUtil.getInstance().getString("prf_set_pin_code", ""));
        PasscodeConfirmActivity confirm = follow(PasscodeConfirmActivity.class);
        tapDigits(confirm.getWindow().getDecorView(), "4711");
        assertTrue(confirm.isFinishing());
        assertEquals("4711", SpUtil.getInstance().getString("prf_set_pin_code", ""));
        assertTrue(SpUtil.getInstance().getBoolean("prf_set_pin", false));
        assertTrue(SpUtil.getInstance().getBoolean("prf_set_regular_pin_lock", false));
        // Reading with a default of true means this passes only if the pattern flag was stored as
        // false, not merely absent.
        assertFalse(SpUtil.getInstance().getBoolean("prf_set_shape_pattern_lock", true));

        // With the PIN flag now on, a launcher start opens the PIN prompt, and the new PIN
        // forwards to MainActivity.
        Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        MainPasscodeActivity prompt = follow(MainPasscodeActivity.class);
        tapDigits(prompt.getWindow().getDecorView(), "4711");
        follow(MainActivity.class);
    }

    @Test
    public void confirmingAnotherPinShakesAndClearsAndCancelLeaves() {
        SpUtil.getInstance().putString("prf_set_pin_code", "1111");
        // The confirm screen gets the candidate PIN as an extra under the same key as the stored
        // one; 4321 does not match 1234.
        Intent candidate = new Intent().putExtra("prf_set_pin_code", "1234");
        PasscodeConfirmActivity confirm = Robolectric.buildActivity(PasscodeConfirmActivity.class, candidate).setup().visible().get();
        View root = confirm.getWindow().getDecorView();
        tapDigits(root, "4321");
        // A non-empty animation list on the keypad table is how the shake is observed.
        assertFalse(shadowOf(confirm.<View>findViewById(R.id.activity_login_pad_table_layout)).getAnimations().isEmpty());
        assertEquals("", ((EditText) confirm.findViewById(R.id.edt_pass)).getText().toString());
        // A mismatch turns no lock flag on.
        assertFalse(SpUtil.getInstance().getBoolean("prf_set_regular_pin_lock", false));

        // Two digits are short of a full PIN, so nothing is submitted before Clear empties the
        // box.
        tapDigits(root, "12");
        confirm.findViewById(R.id.txt_Clear).performClick();
        assertEquals("", ((EditText) confirm.findViewById(R.id.edt_pass)).getText().toString());
        confirm.findViewById(R.id.txt_Cancel).performClick();
        assertTrue(confirm.isFinishing());
        // Cancel leaves the earlier stored PIN in place.
        assertEquals("1111", SpUtil.getInstance().getString("prf_set_pin_code", ""));
    }

    @Test
    public void setAPatternThenDrawItFromTheLauncher() {
        SpUtil.getInstance().putBoolean("prf_set_regular_pin_lock", true);
        // The PIN flag is seeded true to show that setting a pattern turns it off, and "1235" is
        // the old pattern that a mismatch must not replace.
        SpUtil.getInstance().putString("prf_shape_pattern_style", "1235");
        LockSettingActivity settings = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        settings.findViewById(R.id.txt_set_pattern).performClick();
        PatternActivity draw = follow(PatternActivity.class);
        // A three-point pattern is refused with a toast and starts no confirmation screen.
        drawPattern(draw.findViewById(R.id.lock_9_view), "123");
        assertEquals("Please select 4 digit ", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        drawPattern(draw.findViewById(R.id.lock_9_view), "14789");
        PatternConfirmActivity confirm = follow(PatternConfirmActivity.class);
        // "1478" is the first four points of the pattern drawn before, so a prefix does not count
        // as a match.
        drawPattern(confirm.findViewById(R.id.lock_9_view), "1478");
        assertEquals("Pattern not matched. Try again", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        assertEquals("1235", SpUtil.getInstance().getString("prf_shape_pattern_style", ""));
        drawPattern(confirm.findViewById(R.id.lock_9_view), "14789");
        assertTrue(confirm.isFinishing());
        assertTrue(SpUtil.getInstance().getBoolean("prf_set_shape_pattern_lock", false));
        assertTrue(SpUtil.getInstance().getBoolean("prf_set_pin", false));
        // The default of true makes this prove the PIN flag was stored as false.
        assertFalse(SpUtil.getInstance().getBoolean("prf_set_regular_pin_lock", true));

        Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        MainPatternActivity prompt = follow(MainPatternActivity.class);
        drawPattern(prompt.findViewById(R.id.lock_9_view), "14789");
        follow(MainActivity.class);
    }

    @Test
    public void resetOnThePatternConfirmationGoesBackToDrawing() {
        PatternConfirmActivity confirm = Robolectric.buildActivity(PatternConfirmActivity.class).setup().get();
        // Reset sends the user back to drawing and finishes the confirmation screen.
        confirm.findViewById(R.id.txt_ResetPattern).performClick();
        follow(PatternActivity.class);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void lockSettingsOpenOnlyBehindTheRightPin() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reads and drops whatever intent building the home screen left pending, so the next read
        // belongs to the menu click.
        nextStarted();
        shadowOf(home).clickMenuItem(R.id.action_lock_setting);
        // With no lock flag set, the menu opens lock settings directly.
        follow(LockSettingActivity.class);

        SpUtil.getInstance().putBoolean("prf_set_regular_pin_lock", true);
        SpUtil.getInstance().putString("prf_set_pin_code", "9999");
        shadowOf(home).clickMenuItem(R.id.action_lock_setting);
        Intent verify = nextStarted();
        // The prompt is told it came from settings, and below a right PIN leads to
        // LockSettingActivity rather than MainActivity.
        assertEquals("lock_from_setting", verify.getStringExtra("lock_from"));
        MainPasscodeActivity prompt = Robolectric.buildActivity(MainPasscodeActivity.class, verify).setup().visible().get();
        // 9998 differs only in its last digit, and nothing starts.
        tapDigits(prompt.getWindow().getDecorView(), "9998");
        assertNull(nextStarted());
        tapDigits(prompt.getWindow().getDecorView(), "9999");
        follow(LockSettingActivity.class);
    }

    @Test
    public void lockSettingsOpenOnlyBehindTheRightPattern() {
        SpUtil.getInstance().putBoolean("prf_set_shape_pattern_lock", true);
        SpUtil.getInstance().putString("prf_shape_pattern_style", "3579");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextStarted();
        shadowOf(home).clickMenuItem(R.id.action_lock_setting);
        MainPatternActivity prompt = follow(MainPatternActivity.class);
        // "3578" differs from the stored pattern only in its last point.
        drawPattern(prompt.findViewById(R.id.lock_9_view), "3578");
        assertNull(nextStarted());
        drawPattern(prompt.findViewById(R.id.lock_9_view), "3579");
        follow(LockSettingActivity.class);
        idle();
    }
}
