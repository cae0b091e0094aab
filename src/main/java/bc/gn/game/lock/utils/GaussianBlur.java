package bc.gn.game.lock.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in plain Java: the image is first scaled down so its longer side is at most
 * size pixels, then a Gaussian kernel of the given radius runs across and down it.
 */
public class GaussianBlur {

    private float size = 200.0f;
    private int radius = 1;

    /**
     * The context is not used.
     */
    public static GaussianBlur with(Context context) {
        return new GaussianBlur();
    }

    public GaussianBlur size(float size) {
        this.size = size;
        return this;
    }

    public GaussianBlur radius(int radius) {
        this.radius = radius;
        return this;
    }

    /** Returns a new blurred bitmap; the source is left as it was. */
    public Bitmap render(Bitmap source) {
        // Never enlarges. E.g. 1080x1920 at size 200: scale about 0.104, giving 113x200.
        float scale = Math.min(1f, size / Math.max(source.getWidth(), source.getHeight()));
        // At least 1 px on each side, so a thin source still gives a valid bitmap.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] kernel = kernel(radius);
        int[] across = new int[pixels.length];
        // First pass goes along rows: a neighbour is 1 away and each row starts width further on.
        pass(pixels, across, width, height, 1, width, kernel);
        // Second pass goes down columns of the row-blurred pixels. The result lands back in
        // pixels.
        pass(across, pixels, height, width, width, 1, kernel);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static float[] kernel(int radius) {
        // Sigma is half the radius, but no smaller than 0.5. Radius 0 gives the single weight 1,
        // so the image comes out unchanged. The radius must not be negative, or the array size is
        // negative.
        float sigma = Math.max(radius / 2f, 0.5f);
        float[] kernel = new float[2 * radius + 1];
        float sum = 0;
        for (int i = -radius; i <= radius; i++) {
            kernel[i + radius] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + radius];
        }
        // The weights are made to sum to 1, so brightness is kept and each channel stays within 0
        // to 255.
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    /**
     * Blurs every line of `lines` lines, each `length` pixels long, where a pixel's neighbour
     * along the line is `step` away and the next line starts `lineStep` further; edges repeat.
     */
    private static void pass(int[] in, int[] out, int length, int lines, int step, int lineStep, float[] kernel) {
        int radius = kernel.length / 2;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    // Positions past either end take the edge pixel, so borders don't darken.
                    int pixel = in[start + Math.min(length - 1, Math.max(0, i + k)) * step];
                    float weight = kernel[k + radius];
                    // The unsigned shift keeps alpha from 0 to 255 even when the top bit is set.
                    a += (pixel >>> 24) * weight;
                    r += ((pixel >> 16) & 0xff) * weight;
                    g += ((pixel >> 8) & 0xff) * weight;
                    b += (pixel & 0xff) * weight;
                }
                out[start + i * step] = (Math.round(a) << 24) | (Math.round(r) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
