package bc.gn.game.lock.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Leaves a locked app's unlock screen for the home screen.
 */
public class LockUtil {

    public static void goHome(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Opens the home screen in its own task rather than stacking it on this activity's task.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
    }
}
