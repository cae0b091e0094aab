/*
 * Robolectric tests drive PIN and pattern recovery. Each prompt's forgotten link finishes the
 * prompt and starts PatternRecoveryActivity. That screen checks the typed answer against the
 * question and answer stored in LockApplication. A right answer finishes the screen and starts the
 * set screen for the lock whose SpUtil flag is on; a wrong, empty or unanswerable one starts
 * nothing. Screens are built directly, so each test reads the started intent with nextStarted
 * instead of the next screen running.
 */
package bc.gn.game.lock.activities;

import static bc.gn.game.lock.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.R;
import bc.gn.game.lock.activities.main.MainPasscodeActivity;
import bc.gn.game.lock.activities.main.MainPatternActivity;
import bc.gn.game.lock.activities.main.PasscodeActivity;
import bc.gn.game.lock.activities.main.PatternActivity;
import bc.gn.game.lock.activities.main.PatternRecoveryActivity;
import bc.gn.game.lock.activities.main.UnlockPasscodeActivity;
import bc.gn.game.lock.activities.main.UnlockPatternActivity;
import bc.gn.game.lock.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A forgotten PIN or pattern is replaced after the security question is answered. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {

    /**
     * Builds the prompt with a lock_from extra and taps its forgotten link, then requires that the
     * prompt finishes and that recovery is the next screen started. Passcode prompts and pattern
     * prompts use different link ids, so the caller supplies the id.
     */
    private static void forgot(Class<? extends Activity> prompt, int link) {
        Activity activity = Robolectric.buildActivity(prompt, new Intent().putExtra("lock_from", "lock_from_finish")).setup().get();
        activity.findViewById(link).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(PatternRecoveryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Builds a fresh recovery screen on each call, so it reads whatever question and answer are
     * stored at that moment. The returned activity lets callers check the shown question and
     * whether the screen finished.
     */
    private static PatternRecoveryActivity answer(String answer) {
        PatternRecoveryActivity recovery = Robolectric.buildActivity(PatternRecoveryActivity.class).setup().get();
        ((EditText) recovery.findViewById(R.id.edt_answer)).setText(answer);
        recovery.findViewById(R.id.btn_submit).performClick();
        return recovery;
    }

    @Test
    public void everyPromptLinksToRecovery() {
        forgot(MainPasscodeActivity.class, R.id.txt_ForgetPassword);
        forgot(MainPatternActivity.class, R.id.txt_ForgetPattern);
        forgot(UnlockPasscodeActivity.class, R.id.txt_ForgetPassword);
        forgot(UnlockPatternActivity.class, R.id.txt_ForgetPattern);
    }

    @Test
    public void theRightAnswerOpensTheSetScreenOfTheLockInUse() {
        LockApplication.getInstance().setSecurityQuestion("First pet?");
        LockApplication.getInstance().setSecurityAnswer("Rex");
        SpUtil.getInstance().putBoolean("prf_set_regular_pin_lock", true);
        // " rex " differs from the stored "Rex" in case and by surrounding spaces, so this passing
        // shows the comparison ignores both.
        PatternRecoveryActivity recovery = answer(" rex ");
        assertEquals("First pet?", ((TextView) recovery.findViewById(R.id.txt_question)).getText().toString());
        assertTrue(recovery.isFinishing());
        assertEquals(PasscodeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Both lock flags are now true, and the pattern set screen opening shows the pattern flag
        // is chosen over the PIN flag.
        SpUtil.getInstance().putBoolean("prf_set_shape_pattern_lock", true);
        answer("Rex");
        assertEquals(PatternActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aWrongOrEmptyAnswerIsRefused() {
        LockApplication.getInstance().setSecurityQuestion("First pet?");
        LockApplication.getInstance().setSecurityAnswer("Rex");
        // Covers a different answer and an empty one; each round builds a new screen, so the toast
        // checked belongs to that round.
        for (String wrong : new String[]{"Max", ""}) {
            PatternRecoveryActivity recovery = answer(wrong);
            assertFalse(recovery.isFinishing());
            // A null result means no screen was started at all.
            assertNull(nextStarted());
            assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void withNoQuestionStoredItSaysSoAndRefuses() {
        // Nothing is stored in this test, so even a plausible answer is refused and the question
        // view shows a placeholder message.
        PatternRecoveryActivity recovery = answer("Rex");
        assertEquals("No security question is set", ((TextView) recovery.findViewById(R.id.txt_question)).getText().toString());
        assertNull(nextStarted());
    }
}
