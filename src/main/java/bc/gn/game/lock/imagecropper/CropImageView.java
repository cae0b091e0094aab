/*
 * Draws the bitmap scaled to fit and centred, then the crop frame, which frameIn computes in image
 * pixels and which is mapped to view pixels with the same scale and offset. Because
 * getCroppedImage calls frameIn with the same bitmap size and ratio, the cut matches the frame on
 * screen. The view has no touch handling, so the frame's position follows only from the image size
 * and ratio.
 */
package bc.gn.game.lock.imagecropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows an image fitted to the view with the crop frame over it: the largest centred rectangle of
 * the set aspect ratio, the outside dimmed, and the rule-of-thirds lines when guidelines are ON.
 */
public class CropImageView extends View {

    /**
     * ON draws the thirds lines inside the frame; ON_TOUCH draws only the border here.
     */
    public enum Guidelines {
        ON_TOUCH, ON
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private int aspectX, aspectY;
    private Guidelines guidelines = Guidelines.ON_TOUCH;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setImage(Bitmap bitmap, int aspectX, int aspectY, Guidelines guidelines) {
        this.bitmap = bitmap;
        // A ratio is used only when both parts are positive; otherwise the image's own width and
        // height become the ratio, so the frame covers the whole image.
        this.aspectX = aspectX > 0 && aspectY > 0 ? aspectX : bitmap.getWidth();
        this.aspectY = aspectX > 0 && aspectY > 0 ? aspectY : bitmap.getHeight();
        this.guidelines = guidelines;
        invalidate();
    }

    /** The part of the image inside the frame, at the image's full resolution. */
    Bitmap getCroppedImage() {
        Rect frame = frameIn(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    /** The largest centred rectangle of the aspect ratio that fits in width x height. */
    private Rect frameIn(int width, int height) {
        int frameWidth = width;
        // The long multiply keeps width times aspectY from overflowing int. Example: 1000x800 at
        // 1:1 gives height 1000, which is too tall, so the frame becomes 800x800 at left 100, top
        // 0. At 16:9 the same image gives 1000x562 (562.5 truncated) at top 119.
        int frameHeight = (int) ((long) width * aspectY / aspectX);
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = (int) ((long) height * aspectX / aspectY);
        }
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit scale: the smaller of the two ratios, so the whole image shows, with empty bands on
        // one axis.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        RectF image = new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, image, null);

        Rect frame = frameIn(bitmap.getWidth(), bitmap.getHeight());
        RectF shown = new RectF(left + frame.left * scale, top + frame.top * scale,
                left + frame.right * scale, top + frame.bottom * scale);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // The top and bottom dim strips span the full image width, while the side strips span only
        // between the frame's top and bottom, so no area is dimmed twice.
        canvas.drawRect(image.left, image.top, image.right, shown.top, paint);
        canvas.drawRect(image.left, shown.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, shown.top, shown.left, shown.bottom, paint);
        canvas.drawRect(shown.right, shown.top, image.right, shown.bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        canvas.drawRect(shown, paint);
        if (guidelines == Guidelines.ON) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = shown.left + shown.width() * i / 3;
                float y = shown.top + shown.height() * i / 3;
                canvas.drawLine(x, shown.top, x, shown.bottom, paint);
                canvas.drawLine(shown.left, y, shown.right, y, paint);
            }
        }
    }
}
