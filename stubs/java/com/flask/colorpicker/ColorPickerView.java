/*
 * Draws a fixed grid of colour cells where the library's view draws a colour wheel. Any touch
 * selects the cell under it, and only a finger lift reports the colour to the listener.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the colour picker library's view (not served): a palette of `density` hues in four
 * shades above a grey row; touching a cell selects its colour, which is outlined.
 */
public class ColorPickerView extends View {
    /**
     * Only FLOWER is declared here; the library's enum also has CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private static final int ROWS = 5;
    private final Paint paint = new Paint();
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /** The colour of a cell: rows 0-3 are the hue at falling brightness, row 4 runs white to black. */
    private int colorAt(int column, int row) {
        if (row == ROWS - 1) {
            int grey = 255 - 255 * column / (density - 1);
            return Color.rgb(grey, grey, grey);
        }
        float[] hsv = {360f * column / density, 1f, 1f - row * 0.22f};
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * ROWS / density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = (float) getWidth() / density;
        float cellHeight = (float) getHeight() / ROWS;
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < density; column++) {
                int color = colorAt(column, row);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                float left = column * cellWidth;
                float top = row * cellHeight;
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, paint);
                if (color == selectedColor) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(4);
                    paint.setColor(Color.BLACK);
                    canvas.drawRect(left + 2, top + 2, left + cellWidth - 2, top + cellHeight - 2, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int column = Math.min(density - 1, Math.max(0, (int) (event.getX() * density / getWidth())));
        int row = Math.min(ROWS - 1, Math.max(0, (int) (event.getY() * ROWS / getHeight())));
        setSelectedColor(colorAt(column, row));
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }
}
