package bc.gn.game.lock.imagecropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the crop screen for an image and reads back its result: the Uri of the cropped copy.
 */
public class CropImage {

    /**
     * Callers match this request code in onActivityResult.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /**
     * Sent instead of RESULT_OK when the image can't be read or the crop can't be saved.
     */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_GUIDELINES = "crop_guidelines";
    static final String EXTRA_ASPECT_X = "crop_aspect_x";
    static final String EXTRA_ASPECT_Y = "crop_aspect_y";
    static final String EXTRA_RESULT = "crop_result";

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /** The result the crop screen sent back, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        // The Uri itself is null when the result carries no EXTRA_RESULT, for example after the
        // error code.
        return data == null ? null : new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT));
    }

    public static class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            // Sent as the enum's name; CropImageActivity turns it back with valueOf, so the two
            // must match.
            intent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            return this;
        }

        /** The frame is not resized by touch, so this has nothing to turn on or off. */
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            // Both values must be positive to take effect. Otherwise the frame uses the image's
            // own ratio.
            intent.putExtra(EXTRA_ASPECT_X, aspectRatioX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        /** The frame always keeps the ratio set; without one it is the image's own. */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
