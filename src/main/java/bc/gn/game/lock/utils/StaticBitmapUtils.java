package bc.gn.game.lock.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Decodes the background photo whose file path the settings keep as a Uri string.
 */
public class StaticBitmapUtils {

    /** Null when the file is missing or is not an image. */
    public static Bitmap decodeFileFromUriToBitmap(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }
}
