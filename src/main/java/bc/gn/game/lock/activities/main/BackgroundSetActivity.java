/*
 * Lets the user choose the lock-screen background from three sources: a built-in wallpaper, a
 * gallery photo, or a solid colour. The wallpaper option opens SelectBackgroundActivity, first
 * showing an interstitial ad if one has loaded. The photo path runs startGallery, then
 * onActivityResult with code 1002, then a 9:16 crop, then a second onActivityResult that
 * compresses the image, saves its path and opens BlurBackgroundActivity. The colour and photo
 * paths each set their own SpUtil flag and clear the other two, and the blur screen reads those
 * flags to pick its image. Previews are rebuilt from stored preferences in onCreate and again in
 * every onResume.
 */
package bc.gn.game.lock.activities.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.MitUtils.DcDataLoad.DcDataName;
import bc.gn.game.lock.R;
import bc.gn.game.lock.imagecropper.BitmapImageCompression;
import bc.gn.game.lock.imagecropper.CropImage;
import bc.gn.game.lock.imagecropper.CropImageView;
import bc.gn.game.lock.utils.SpUtil;
import bc.gn.game.lock.utils.StaticBitmapUtils;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class BackgroundSetActivity extends AppCompatActivity
        implements View.OnClickListener {

    Activity mContext;
    DcDataName dcDataName;
    RelativeLayout relSetMyPhoto, relSetWall, relSetColor;
    ImageView imgSelBackground, btnback, imgSelColor, imgMyPhoto, icGalleryImg, icColorImg;
    InterstitialAd mInterstitialAd;

    /**
     * Called at startup and again after each ad closes, so an ad can be ready for the next
     * wallpaper tap.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_background_set);
        LockApplication.getInstance().LogFirebaseEvent("5", "BackgroundSetActivity");
        mContext = this;
        // The ad object is created even when ads are disabled, so isLoaded in onClick has an
        // object to ask. With ads off it never loads, and the click goes straight to the wallpaper
        // list.
        mInterstitialAd = new InterstitialAd(this);

        if (getResources().getBoolean(R.bool.isAdVisible)) {
            mInterstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Closing the ad performs the navigation that the wallpaper click put off.
                    Intent selectBackground = new Intent(getApplicationContext(), SelectBackgroundActivity.class);
                    startActivity(selectBackground);
                    finish();
                    requestNewInterstitial();
                }

                @Override
                public void onAdLoaded() {
                }


            });
            requestNewInterstitial();
        }

        // Must exist before findID, because findID calls getPreference, which decodes the stored
        // wallpaper through it.
        dcDataName = new DcDataName(BackgroundSetActivity.this);
        findID();
    }

    public void findID() {
        relSetMyPhoto = findViewById(R.id.rel_setMyPhoto);
        relSetWall = findViewById(R.id.rel_setWall);
        relSetColor = findViewById(R.id.rel_SetColor);
        imgSelBackground = findViewById(R.id.bg1);
        imgSelColor = findViewById(R.id.img_SelColor);
        imgMyPhoto = findViewById(R.id.img_myPhoto);
        btnback = findViewById(R.id.btn_back);
        icColorImg = findViewById(R.id.ic_ColorImg);
        icGalleryImg = findViewById(R.id.ic_GalleryImg);

        relSetMyPhoto.setOnClickListener(this);
        relSetWall.setOnClickListener(this);
        relSetColor.setOnClickListener(this);
        btnback.setOnClickListener(this);
        getPreference();
        def_SetColor();
    }

    /**
     * Run from onResume so the previews show changes made in other screens. On first start it runs
     * after findID has already loaded them once.
     */
    public void init() {
        getPreference();
        def_SetColor();
    }

    public void getPreference() {
        // The stored zero-based position picks bg(N+1).png; for example, 3 shows bg4.png.
        int selposition = SpUtil.getInstance().getInt("prf_background_img_position");
        if (selposition == 0) {
            imgSelBackground.setImageBitmap(dcDataName.getDcBackgroundSingle(0));
        } else {
            imgSelBackground.setImageBitmap(dcDataName.getDcBackgroundSingle(selposition));
        }

        // The placeholder icon is hidden and the saved file decoded only while a gallery photo is
        // the active choice.
        if (SpUtil.getInstance().getBoolean("prf_is_set_gallery", false)) {
            icGalleryImg.setVisibility(View.GONE);
            Uri selectGalleryUri = Uri.parse(SpUtil.getInstance().getString("prf_selected_gallery_img_uri", ""));
            Bitmap mBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(selectGalleryUri);
            imgMyPhoto.setImageBitmap(mBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_setMyPhoto:
                startGallery();
                break;
            case R.id.rel_setWall:
                // When an ad is ready, navigation waits for onAdClosed; otherwise it happens at
                // once.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent selectBackground = new Intent(getApplicationContext(), SelectBackgroundActivity.class);
                    startActivity(selectBackground);
                    finish();
                }
                break;
            case R.id.rel_SetColor:
                dlg_Set_Color();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    public void dlg_Set_Color() {
        try {
            ColorPickerDialogBuilder
                    .with(this)
                    .setTitle("Choose color")
                    .initialColor(Color.WHITE)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .showAlphaSlider(false)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {

                        }
                    })
                    .setPositiveButton("OK", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            // Choosing a colour sets the colour flag and clears the gallery and
                            // wallpaper flags, so the blur screen builds a solid bitmap.
                            SpUtil.getInstance().putBoolean("prf_is_set_bgcolor", true);
                            SpUtil.getInstance().putInt("prf_background_img_color", selectedColor);
                            SpUtil.getInstance().putBoolean("prf_is_set_gallery", false);
                            SpUtil.getInstance().putBoolean("prf_is_set_background", false);
                            def_SetColor();
                            finish();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void def_SetColor() {
        try {
            Bitmap mbitmap;
            // A stored value of 0 counts as no colour and shows the placeholder icon. That also
            // happens if the picked colour's int value is exactly 0.
            if (SpUtil.getInstance().getInt("prf_background_img_color", 0) == 0) {
                icColorImg.setVisibility(View.VISIBLE);
            } else {
                icColorImg.setVisibility(View.GONE);
                // A 30x30 bitmap filled with the stored colour serves as the preview swatch.
                mbitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
                mbitmap.eraseColor(SpUtil.getInstance().getInt("prf_background_img_color"));
                imgSelColor.setImageBitmap(mbitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * *********************************************************************
     * ********************** *** Methods Related to Select From Gallery *
     * *********************************************************************
     */
    private void startGallery() {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            // 1002 is the request code matched in onActivityResult to recognise the picker's
            // reply.
            startActivityForResult(galleryIntent, 1002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                try {
                    // The picked image's URI goes to the cropper rather than being used directly.
                    Uri filePath = data.getData();
                    passCropImageUri(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // Checked separately from the picker block because the crop result arrives with its own
        // request code.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // The path of the compressed copy is stored, not the picked URI. getPreference
                    // and BlurBackgroundActivity later parse it back with Uri.parse.
                    String compressedFilePath = BitmapImageCompression.compressImage(getApplicationContext(), resultUri.getPath());
                    SpUtil.getInstance().putString("prf_selected_gallery_img_uri", compressedFilePath);
                    Uri selectGalleryUri = Uri.parse(compressedFilePath);
                    Bitmap mBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(selectGalleryUri);
                    icGalleryImg.setVisibility(View.GONE);
                    imgMyPhoto.setImageBitmap(mBitmap);
                    // The flags are written only after compression and decoding succeed. An
                    // exception earlier in this block leaves the previous flags in place, although
                    // the new path may already be saved.
                    SpUtil.getInstance().putBoolean("prf_is_set_gallery", true);
                    SpUtil.getInstance().putBoolean("prf_is_set_background", false);
                    SpUtil.getInstance().putBoolean("prf_is_set_bgcolor", false);
                    // The blur screen reads the flags just written and so loads this photo.
                    Intent blurBackground = new Intent(getApplicationContext(), BlurBackgroundActivity.class);
                    startActivity(blurBackground);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast toast = Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }


        }
    }

    private void passCropImageUri(Uri filePath) {
        // The crop box is locked at 9:16, a portrait shape such as 1080x1920.
        CropImage.activity(filePath)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false)
                .setAspectRatio(9, 16)
                .setFixAspectRatio(true)
                .start(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
