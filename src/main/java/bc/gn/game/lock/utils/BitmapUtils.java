/*
 * Uses the first source whose preference flag is set and falls back to bg_main when the chosen
 * source yields null too. It blurs only when the saved radius is positive.
 */
package bc.gn.game.lock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import bc.gn.game.lock.MitUtils.DcDataLoad.DcDataName;
import bc.gn.game.lock.R;

/**
 * The background every lock screen shows: the chosen photo, colour or wallpaper (in that order,
 * as BlurBackgroundActivity previews it), else bg_main, blurred by the saved radius.
 */
public class BitmapUtils {

    private final Context mContext;

    public BitmapUtils(Context context) {
        mContext = context;
    }

    public Bitmap getBackgroundBitmap() {
        Bitmap background = null;
        if (SpUtil.getInstance().getBoolean("prf_is_set_gallery", false)) {
            background = StaticBitmapUtils.decodeFileFromUriToBitmap(
                    Uri.parse(SpUtil.getInstance().getString("prf_selected_gallery_img_uri", "")));
        } else if (SpUtil.getInstance().getBoolean("prf_is_set_bgcolor", false)) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // The colour background is a full-screen ARGB_8888 bitmap filled with the saved
            // colour.
            background = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            background.eraseColor(SpUtil.getInstance().getInt("prf_background_img_color"));
        } else if (SpUtil.getInstance().getBoolean("prf_is_set_background", false)) {
            background = new DcDataName(mContext).getDcBackgroundSingle(SpUtil.getInstance().getInt("prf_background_img_position"));
        }
        if (background == null) {
            background = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_main);
        }
        int blurRadius = SpUtil.getInstance().getInt("prf_set_frame_blur_radius");
        if (blurRadius > 0) {
            // GaussianBlur returns a new bitmap at most 200 pixels on its longer side, so a
            // blurred background comes back much smaller than an unblurred one.
            background = GaussianBlur.with(mContext).size(200.0f).radius(blurRadius).render(background);
        }
        return background;
    }
}
