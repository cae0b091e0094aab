/*
 * Robolectric tests reach two screens from the home screen. The menu opens the security question
 * screen, which stores the picked spinner question and a typed answer in LockApplication. The
 * guide button opens the user guide, where each topic opens UserGuide2Activity with its title and
 * step text. Every screen is built from the intent the previous one started, read with
 * nextStarted.
 */
package bc.gn.game.lock.galleryvault;

import static bc.gn.game.lock.TestSupport.idle;
import static bc.gn.game.lock.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.R;
import bc.gn.game.lock.activities.main.MainActivity;
import bc.gn.game.lock.galleryvault.activities.SecurityQuestionActivity;
import bc.gn.game.lock.galleryvault.activities.UserGuide2Activity;
import bc.gn.game.lock.galleryvault.activities.UserGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The security question from the home menu, and the user guide. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndQuestionTest {

    @Test
    public void securityQuestionIsSavedAndAnEmptyAnswerRefused() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops whatever intent building the home screen left pending, so the next read is the one
        // from the menu click.
        nextStarted();
        shadowOf(home).clickMenuItem(R.id.action_security_question);
        Intent intent = nextStarted();
        assertEquals(SecurityQuestionActivity.class.getName(), intent.getComponent().getClassName());
        SecurityQuestionActivity question = Robolectric.buildActivity(SecurityQuestionActivity.class, intent).setup().get();
        Spinner spinner = question.findViewById(R.id.spinner_question);
        // Picks an item other than the first; position 2 is read again at the end, so the test
        // holds whatever text that item has.
        spinner.setSelection(2);

        // The answer box is still empty, so submitting must show a toast, keep the screen open and
        // leave the stored answer as an empty string.
        question.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals("Please enter an answer", ShadowToast.getTextOfLatestToast());
        assertFalse(question.isFinishing());
        assertEquals("", LockApplication.getInstance().getSecurityAnswer());

        ((EditText) question.findViewById(R.id.edt_answer)).setText("Paris");
        question.findViewById(R.id.btn_submit).performClick();
        idle();
        assertTrue(question.isFinishing());
        // The stored question is the spinner item's text, not its index.
        assertEquals(spinner.getItemAtPosition(2).toString(), LockApplication.getInstance().getSecurityQuestion());
        assertEquals("Paris", LockApplication.getInstance().getSecurityAnswer());
    }

    @Test
    public void eachGuideTopicOpensItsText() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextStarted();
        home.findViewById(R.id.btn_guide).performClick();
        Intent intent = nextStarted();
        assertEquals(UserGuideActivity.class.getName(), intent.getComponent().getClassName());
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, intent).setup().get();
        // topics and titles are parallel arrays: the topic at index i must open a screen titled
        // titles[i].
        int[] topics = {R.id.texthowtoimages, R.id.texthowtorecover, R.id.texthowtopasscode, R.id.texthowtoreset, R.id.texthowtoquestion};
        String[] titles = {"How to STORE Photos, Videos, Files in  Gallery Vault App.",
                "How to RECOVER or REMOVE your Photos / Videos / Audio / Files",
                "What if I forgot my password / passcode?", "How to reset / change my password?",
                "How to change security questions?"};
        for (int i = 0; i < topics.length; i++) {
            guide.findViewById(topics[i]).performClick();
            // Each click is followed at once by building the topic screen from the intent it
            // started, so intents never pile up across rounds.
            UserGuide2Activity topic = Robolectric.buildActivity(UserGuide2Activity.class, nextStarted()).setup().get();
            assertEquals(titles[i], ((TextView) topic.findViewById(R.id.text_guid_step)).getText().toString());
            // Only the start of the body text is checked, since each topic's steps begin with
            // "Step-1.".
            assertTrue(((TextView) topic.findViewById(R.id.text_guid)).getText().toString().startsWith("Step-1."));
        }
    }
}
