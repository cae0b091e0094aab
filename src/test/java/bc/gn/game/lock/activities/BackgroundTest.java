/*
 * Drives the background screens as a user would. A gallery photo served through the shadow content
 * resolver is picked, cropped and blurred, and the result is checked on the PIN screen and on
 * NewLockscreenViewService's overlay. A picked colour then replaces the photo. Other tests cover a
 * photo that cannot be read, an empty wallpaper list, and a stored photo path that no longer
 * exists, which must fall back to bg_main. Results are compared as pixels sampled at fractions of
 * each bitmap's size.
 */
package bc.gn.game.lock.activities;

import static bc.gn.game.lock.TestSupport.idle;
import static bc.gn.game.lock.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import bc.gn.game.lock.R;
import bc.gn.game.lock.activities.main.BackgroundSetActivity;
import bc.gn.game.lock.activities.main.BlurBackgroundActivity;
import bc.gn.game.lock.activities.main.MainPasscodeActivity;
import bc.gn.game.lock.activities.main.SelectBackgroundActivity;
import bc.gn.game.lock.imagecropper.CropImage;
import bc.gn.game.lock.imagecropper.CropImageActivity;
import bc.gn.game.lock.services.NewLockscreenViewService;
import bc.gn.game.lock.utils.BitmapUtils;
import bc.gn.game.lock.utils.SharedPreferencesUtil;
import bc.gn.game.lock.utils.SpUtil;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/** Choosing the lock background (photo, wallpaper, colour) and blurring it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Readable only after galleryHasPhoto registers bytes for it. The unreadable-photo test relies
     * on nothing being registered.
     */
    private static final Uri PHOTO = Uri.parse("content://media/external/images/media/7");

    /** A 200x200 gallery photo: red left half, blue right half. */
    private static void galleryHasPhoto() {
        // The two halves meet at column 100. A blur therefore mixes red and blue at the centre
        // while the far left stays nearly pure red.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver returns these PNG bytes when PHOTO is opened.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(PHOTO, new ByteArrayInputStream(png.toByteArray()));
    }

    private static Bitmap shown(ImageView view) {
        // The cast assumes the view holds a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Picks the gallery photo and returns the crop screen it leads to. */
    private static CropImageActivity pickPhoto(BackgroundSetActivity backgrounds) {
        // The click must start ACTION_PICK for a result. The test answers RESULT_OK with PHOTO,
        // and BackgroundSetActivity must then start the crop for a result with CropImage's request
        // code.
        backgrounds.findViewById(R.id.rel_setMyPhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(backgrounds).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(backgrounds).receiveResult(pick.intent, BackgroundSetActivity.RESULT_OK, new Intent().setData(PHOTO));
        ShadowActivity.IntentForResult crop = shadowOf(backgrounds).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // Made visible so the crop view has a size to work with.
        return Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().visible().get();
    }

    private static void returnCrop(BackgroundSetActivity backgrounds, CropImageActivity crop) {
        // The intent names CropImageActivity so the shadow matches it to the pending crop request.
        // It forwards the crop's own result code and data.
        shadowOf(backgrounds).receiveResult(new Intent(backgrounds, CropImageActivity.class),
                shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /**
     * Depth-first search that returns the first ColorPickerView under view, or null.
     */
    private static ColorPickerView findPicker(View view) {
        if (view instanceof ColorPickerView) {
            return (ColorPickerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView picker = findPicker(((ViewGroup) view).getChildAt(i));
                if (picker != null) {
                    return picker;
                }
            }
        }
        return null;
    }

    private static int pixel(Bitmap bitmap, float x, float y) {
        // Fractions are cast to int and truncated. For a 200-wide bitmap, 0.5 gives column 100 and
        // 0.05 gives column 10. A fraction of 1 would fall outside the bitmap.
        return bitmap.getPixel((int) (bitmap.getWidth() * x), (int) (bitmap.getHeight() * y));
    }

    @Test
    public void aCroppedBlurredPhotoThenAColourBecomeTheLockBackground() {
        galleryHasPhoto();
        SpUtil.getInstance().putBoolean("prf_set_regular_pin_lock", true);
        BackgroundSetActivity backgrounds = Robolectric.buildActivity(BackgroundSetActivity.class).setup().get();
        CropImageActivity crop = pickPhoto(backgrounds);
        crop.findViewById(R.id.btn_crop).performClick();
        assertEquals(CropImageActivity.RESULT_OK, shadowOf(crop).getResultCode());
        returnCrop(backgrounds, crop);

        // The stored value is a file path, since decodeFile opens it directly.
        String stored = SpUtil.getInstance().getString("prf_selected_gallery_img_uri", "");
        Bitmap cropped = BitmapFactory.decodeFile(stored);
        // The crop is 9:16 portrait within one pixel. For a height of 200, 9 × 200 / 16 gives 112,
        // so the width must be 111 to 113.
        assertEquals(9 * cropped.getHeight() / 16, cropped.getWidth(), 1);
        assertTrue(SpUtil.getInstance().getBoolean("prf_is_set_gallery", false));
        assertEquals(cropped.getWidth(), shown(backgrounds.findViewById(R.id.img_myPhoto)).getWidth());

        // Accepting the crop must go straight on to the blur screen.
        Intent blurIntent = nextStarted();
        assertEquals(BlurBackgroundActivity.class.getName(), blurIntent.getComponent().getClassName());
        BlurBackgroundActivity blur = Robolectric.buildActivity(BlurBackgroundActivity.class, blurIntent).setup().get();
        ImageView preview = blur.findViewById(R.id.imageview_Background);
        Bitmap original = shown(preview);
        SeekBar seekBar = blur.findViewById(R.id.seekbar_blur);
        // setProgress alone does not reach the listener, so the test calls onStopTrackingTouch as
        // a finger lift would. At 8 the centre pixel must hold more than 40 of both red and blue.
        seekBar.setProgress(8);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Bitmap blurred = shown(preview);
        int edge = pixel(blurred, 0.5f, 0.5f);
        assertTrue(Color.red(edge) > 40 && Color.blue(edge) > 40);
        seekBar.setProgress(0);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Progress 0 must restore the exact unblurred bitmap.
        assertTrue(shown(preview).sameAs(original));
        seekBar.setProgress(8);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        blur.findViewById(R.id.btn_Done).performClick();
        // Done must store the last radius, 8.
        assertEquals(8, SpUtil.getInstance().getInt("prf_set_frame_blur_radius"));

        MainPasscodeActivity pin = Robolectric.buildActivity(MainPasscodeActivity.class).setup().get();
        Bitmap lockBackground = shown(pin.findViewById(R.id.img_PinLockConfirm_Background));
        // Column 10 is far from the seam, so after the blur it stays close to pure red.
        int lockLeft = pixel(lockBackground, 0.05f, 0.5f);
        assertTrue(Color.red(lockLeft) > 0xDF && Color.green(lockLeft) < 0x20 && Color.blue(lockLeft) < 0x20);
        int lockEdge = pixel(lockBackground, 0.5f, 0.5f);
        assertTrue(Color.red(lockEdge) > 40 && Color.blue(lockEdge) > 40);
        // Turning on ISLOCK and allowing overlays lets the service add its lock window. The last
        // window added is taken as that overlay, and its background must equal the PIN screen's.
        SharedPreferencesUtil.set("ISLOCK", true);
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(NewLockscreenViewService.class).create().startCommand(0, 1);
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        View overlay = windows.get(windows.size() - 1);
        assertTrue(shown(overlay.findViewById(R.id.imgview_main_background)).sameAs(lockBackground));

        backgrounds.findViewById(R.id.rel_SetColor).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = findPicker(dialog.getWindow().getDecorView());
        long now = SystemClock.uptimeMillis();
        // A tap at (2, 2) on the picker must select red, as the next asserts require.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2, 2, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int colour = SpUtil.getInstance().getInt("prf_background_img_color");
        assertEquals(Color.RED, colour);
        assertTrue(SpUtil.getInstance().getBoolean("prf_is_set_bgcolor", false));
        // The default true means this passes only if false was actually written.
        assertFalse(SpUtil.getInstance().getBoolean("prf_is_set_gallery", true));
        assertTrue(backgrounds.isFinishing());
        pin = Robolectric.buildActivity(MainPasscodeActivity.class).setup().get();
        lockBackground = shown(pin.findViewById(R.id.img_PinLockConfirm_Background));
        // The centre and the corner both equal the colour, so the background is a solid fill.
        assertEquals(colour, pixel(lockBackground, 0.5f, 0.5f));
        assertEquals(colour, pixel(lockBackground, 0f, 0f));
    }

    @Test
    public void anUnreadablePhotoEndsTheCropWithAnError() {
        BackgroundSetActivity backgrounds = Robolectric.buildActivity(BackgroundSetActivity.class).setup().get();
        // Nothing was registered for PHOTO, so the crop must finish at once with the error result
        // code.
        CropImageActivity crop = pickPhoto(backgrounds);
        assertTrue(crop.isFinishing());
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(crop).getResultCode());
        returnCrop(backgrounds, crop);
        // The toast is the only sign of the error, and the gallery flag must stay unset.
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(SpUtil.getInstance().getBoolean("prf_is_set_gallery", false));
    }

    @Test
    public void withNoWallpaperShippedTheListSaysSo() {
        BackgroundSetActivity backgrounds = Robolectric.buildActivity(BackgroundSetActivity.class).setup().get();
        backgrounds.findViewById(R.id.rel_setWall).performClick();
        Intent intent = nextStarted();
        assertEquals(SelectBackgroundActivity.class.getName(), intent.getComponent().getClassName());
        SelectBackgroundActivity wallpapers = Robolectric.buildActivity(SelectBackgroundActivity.class, intent).setup().get();
        // With no wallpapers shipped, the notice is shown and the grid is hidden.
        assertEquals(View.VISIBLE, wallpapers.findViewById(R.id.txt_no_background).getVisibility());
        assertEquals(View.GONE, wallpapers.findViewById(R.id.grid_backgrounds).getVisibility());
    }

    @Test
    public void aChosenPhotoThatIsGoneFallsBackToTheDefault() {
        SpUtil.getInstance().putBoolean("prf_is_set_gallery", true);
        // The gallery flag points at a path that does not exist. getBackgroundBitmap must then
        // return a bitmap equal to bg_main with a non-zero width.
        SpUtil.getInstance().putString("prf_selected_gallery_img_uri", "/no/such/photo.jpg");
        Bitmap background = new BitmapUtils(RuntimeEnvironment.getApplication()).getBackgroundBitmap();
        Bitmap bgMain = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.bg_main);
        assertTrue(background.sameAs(bgMain));
        assertNotEquals(0, background.getWidth());
    }
}
