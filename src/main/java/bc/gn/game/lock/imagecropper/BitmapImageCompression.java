/*
 * Decodes the photo at a reduced size, scales it so its longer side is at most MAX_SIDE, and
 * writes it as lock_background.jpg at quality 80 in the app's files folder, replacing any earlier
 * copy.
 */
package bc.gn.game.lock.imagecropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps a scaled-down JPEG copy of the chosen background photo in the app's own storage.
 */
public class BitmapImageCompression {

    private static final int MAX_SIDE = 1280;

    /** The copy's path, or null when the photo can't be read or written. */
    public static String compressImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels; an unreadable file leaves
        // the sizes at -1, so the loop below stays at 1 and the real decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size while the halved result still reaches MAX_SIDE: a 4000x3000
        // photo stops at 2 and decodes to 2000x1500, and the scale below then gives 1280x960.
        while (longest / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File output = new File(context.getFilesDir(), "lock_background.jpg");
        try (OutputStream out = new FileOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return output.getAbsolutePath();
    }
}
