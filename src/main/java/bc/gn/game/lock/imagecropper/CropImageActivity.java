/*
 * Decodes the image behind the source Uri at full size and hands it to CropImageView with the
 * requested aspect ratio and guideline mode. Crop writes the framed part to cropped.jpg in the
 * cache folder, overwriting the previous one, and returns it as a file Uri under EXTRA_RESULT;
 * Cancel returns RESULT_CANCELED without data. A missing or undecodable source, or a failed write,
 * returns the error code with an empty intent.
 */
package bc.gn.game.lock.imagecropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen: shows the picked image in a frame of the asked ratio; Crop writes the framed
 * part to a file and returns its Uri, and an image that can't be read returns the error code.
 */
public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {

    private CropImageView cropImageView;
    private Button btnCrop, btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        // Views are looked up before init, which attaches listeners to them and sets the image.
        findID();
        init();
    }

    private void findID() {
        cropImageView = findViewById(R.id.crop_image_view);
        btnCrop = findViewById(R.id.btn_crop);
        btnCancel = findViewById(R.id.btn_cancel);
    }

    private void init() {
        btnCrop.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        Intent intent = getIntent();
        Bitmap source = null;
        Uri sourceUri = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (sourceUri != null) {
            try (InputStream in = getContentResolver().openInputStream(sourceUri)) {
                source = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Covers both a missing Uri and a stream that fails to open or decode; the screen closes
        // before anything is shown.
        if (source == null) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent());
            finish();
            return;
        }
        String guidelines = intent.getStringExtra(CropImage.EXTRA_GUIDELINES);
        // Absent aspect extras default to 0, which the view replaces with the image's own size.
        // Absent guidelines mean ON_TOUCH, and a present value is looked up by the enum name the
        // builder stores.
        cropImageView.setImage(source, intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0),
                intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0),
                guidelines == null ? CropImageView.Guidelines.ON_TOUCH : CropImageView.Guidelines.valueOf(guidelines));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_crop:
                crop();
                break;
        }
    }

    private void crop() {
        File output = new File(getCacheDir(), "cropped.jpg");
        try (OutputStream out = new FileOutputStream(output)) {
            // Quality 95; any exception from cropping or writing goes to the error result instead
            // of RESULT_OK.
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 95, out);
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(output)));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent());
        }
        finish();
    }
}
