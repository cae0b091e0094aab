package bc.gn.game.lock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

/** What the tests do as a user does: tap keys, draw patterns, see which screen opens next. */
public final class TestSupport {

    private static final int[] DIGIT_KEYS = {R.id.zero_button, R.id.one_button, R.id.two_button,
            R.id.three_button, R.id.four_button, R.id.five_button, R.id.six_button, R.id.seven_button,
            R.id.eight_button, R.id.nine_button};

    private TestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the keypad keys under root, one per digit. */
    public static void tapDigits(View root, String digits) {
        for (char digit : digits.toCharArray()) {
            // A character that is not a digit falls outside DIGIT_KEYS and throws.
            root.findViewById(DIGIT_KEYS[digit - '0']).performClick();
        }
    }

    /** Drags a finger over the pattern pad's nodes (1-9, row by row) and lifts it. */
    public static void drawPattern(View pad, String nodes) {
        // One down time for the whole gesture, as a single finger stroke has.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length(); i++) {
            // '1' is node 0, matching Lock9View's numbering.
            int node = nodes.charAt(i) - '1';
            // These are the node centres from Lock9View.nodeX and nodeY, so every touch lands
            // inside its node's reach.
            float x = pad.getWidth() * ((node % 3) * 2 + 1) / 6f;
            float y = pad.getHeight() * ((node / 3) * 2 + 1) / 6f;
            // The first node is the DOWN, the rest are MOVEs, and UP lifts at the last node's
            // spot.
            touch(pad, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == nodes.length() - 1) {
                touch(pad, time, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is no longer needed once dispatch returns.
        event.recycle();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
