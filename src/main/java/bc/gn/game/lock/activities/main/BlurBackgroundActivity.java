/*
 * Shows the current lock-screen background and lets the user pick a blur strength with a seek bar.
 * Tapping Done saves that strength under prf_set_frame_blur_radius. The source image follows the
 * flags BackgroundSetActivity writes, checked in the order gallery, colour, wallpaper, with the
 * bundled bg_main drawable used when none is set. Blur is rendered only when the seek bar is
 * released, and always from the unblurred original.
 */
package bc.gn.game.lock.activities.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.MitUtils.DcDataLoad.DcDataName;
import bc.gn.game.lock.R;
import bc.gn.game.lock.utils.GaussianBlur;
import bc.gn.game.lock.utils.SpUtil;
import bc.gn.game.lock.utils.StaticBitmapUtils;

public class BlurBackgroundActivity extends AppCompatActivity implements View.OnClickListener{

    SeekBar seekBarBlurBackground;
    ImageView imageViewBackground;
    Bitmap bitmapOriginal;
    DisplayMetrics displayMetrics;
    int height,width;
    Activity mContext;
    DcDataName dcDataName;
    /**
     * Stays 0 until the seek bar is released, so tapping Done without touching it saves 0.
     */
    int blurRadius = 0;
    ImageView btnDone;



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blur_background);
        LockApplication.getInstance().LogFirebaseEvent("6", "BlurBackgroundActivity");
        mContext = this;
        dcDataName =  new DcDataName(this);
        findID();
        // The display size must be known before getPreference runs, because the colour branch
        // creates a bitmap of that size.
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        getPreference();
        init();
    }



    private void findID()
    {
        seekBarBlurBackground = findViewById(R.id.seekbar_blur);
        imageViewBackground = findViewById(R.id.imageview_Background);
        btnDone = findViewById(R.id.btn_Done);

        btnDone.setOnClickListener(this);

    }


    private void getPreference()
    {

        boolean isSetGallery = SpUtil.getInstance().getBoolean("prf_is_set_gallery",false);
        boolean isSetColor = SpUtil.getInstance().getBoolean("prf_is_set_bgcolor",false);
        boolean isSetBackground = SpUtil.getInstance().getBoolean("prf_is_set_background",false);

        // The branch order gives the gallery photo priority if more than one flag is true.
        if (isSetGallery)
        {
            Uri selectGalleryUri = Uri.parse(SpUtil.getInstance().getString("prf_selected_gallery_img_uri",""));
            bitmapOriginal = StaticBitmapUtils.decodeFileFromUriToBitmap(selectGalleryUri);
            imageViewBackground.setImageBitmap(bitmapOriginal);
        }
        else if (isSetColor)
        {
            bitmapOriginal = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
            bitmapOriginal.eraseColor(SpUtil.getInstance().getInt("prf_background_img_color"));
            imageViewBackground.setImageBitmap(bitmapOriginal);
        }
        else if (isSetBackground)
        {
            // This is the same zero-based position BackgroundSetActivity uses for its preview. If
            // loading fails, bitmapOriginal is null.
            int selPosition = SpUtil.getInstance().getInt("prf_background_img_position");
            if (dcDataName!=null)
            {
                bitmapOriginal =  dcDataName.getDcBackgroundSingle(selPosition);
                imageViewBackground.setImageBitmap(bitmapOriginal);
            }
        }
        else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 8 decodes at one eighth of the width and height. For example, 1440x2560
            // becomes 180x320, using 64 times less memory.
            options.inSampleSize = 8;
            bitmapOriginal = BitmapFactory.decodeResource(this.getResources(),R.drawable.bg_main,options);
            imageViewBackground.setImageBitmap(bitmapOriginal);
        }
    }

    private void init() {
        seekBarBlurBackground.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is read only on release, so dragging does not trigger a blur render
                // for every step.
                blurRadius = seekBarBlurBackground.getProgress();
                if (blurRadius>0)
                {
                    // Blurring always starts from bitmapOriginal, not from the bitmap on screen,
                    // so successive radius changes do not stack.
                    Bitmap blurBackground = GaussianBlur.with(getApplicationContext()).size(200.0f).radius(blurRadius).render(bitmapOriginal);
                    imageViewBackground.setImageBitmap(blurBackground);
                }else
                {
                    // A radius of 0 restores the unblurred original.
                    imageViewBackground.setImageBitmap(bitmapOriginal);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_Done:
                // Only the radius is saved, not the blurred bitmap.
                SpUtil.getInstance().putInt("prf_set_frame_blur_radius",blurRadius);
                finish();
                // The toast uses the application context, so it still appears after finish.
                Toast toast = Toast.makeText(getApplicationContext(), "Set Slidelock Successfully", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
