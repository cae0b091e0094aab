package bc.gn.game.lock.base;

/**
 * Flags and names shared between screens.
 */
public class AppConstants {

    /** Set once a pattern prompt has been opened. */
    public static boolean pattern_flag = false;

    /** The manifest's signature permission that the app's own receivers ask of each sender. */
    public static final String RECEIVER_PERMISSION = "bc.gn.game.lock.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
}
