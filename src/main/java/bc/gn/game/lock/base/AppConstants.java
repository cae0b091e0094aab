package bc.gn.game.lock.base;

/**
 * Flags shared between screens.
 */
public class AppConstants {

    /** Set once a pattern prompt has been opened. */
    public static boolean pattern_flag = false;
}
