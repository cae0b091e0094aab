package bc.gn.game.lock.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern pad. Dragging over the nodes joins them; lifting the finger hands the joined
 * nodes, numbered 1 to 9 row by row, to the CallBack as one string ("1235") and clears the pad.
 * A touch also counts as a click, so a host can react as soon as drawing starts.
 */
public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> selected = new ArrayList<>();
    private float touchX, touchY;
    private CallBack callBack;

    public Lock9View(Context context) {
        super(context);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private float nodeX(int node) {
        // Columns sit at 1/6, 3/6 and 5/6 of the width. Node 5 is in column 2, so on a 600 px pad
        // x = 600 * 5 / 6 = 500.
        return getWidth() * ((node % 3) * 2 + 1) / 6f;
    }

    private float nodeY(int node) {
        return getHeight() * ((node / 3) * 2 + 1) / 6f;
    }

    /** The node within reach of the point, or -1. */
    private int nodeAt(float x, float y) {
        // Nodes are at least a third of the side apart and reach is an eighth of it, so two nodes'
        // zones never overlap and a point matches at most one node.
        float reach = Math.min(getWidth(), getHeight()) / 8f;
        for (int node = 0; node < 9; node++) {
            if (Math.hypot(x - nodeX(node), y - nodeY(node)) <= reach) {
                return node;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                performClick();
                // falls through: the first touch may already be on a node
            case MotionEvent.ACTION_MOVE:
                int node = nodeAt(touchX, touchY);
                // A node joins once only, so dragging back over it adds no second digit.
                if (node >= 0 && !selected.contains(node)) {
                    selected.add(node);
                }
                break;
            case MotionEvent.ACTION_UP:
                StringBuilder password = new StringBuilder();
                for (int joined : selected) {
                    // Node 0 becomes "1". Nodes run 0 to 8, so each one adds exactly one digit.
                    password.append(joined + 1);
                }
                selected.clear();
                // A touch that never reached a node reports nothing.
                if (password.length() > 0 && callBack != null) {
                    callBack.onFinish(password.toString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                selected.clear();
                break;
        }
        invalidate();
        // Claiming the DOWN is what makes the MOVE and UP events of the same gesture arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawn radius (side / 14) is smaller than the reach (side / 8), so a touch counts
        // slightly outside the circle.
        float nodeRadius = Math.min(getWidth(), getHeight()) / 14f;
        paint.setStrokeWidth(nodeRadius / 3);
        paint.setColor(Color.WHITE);
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(nodeX(selected.get(i - 1)), nodeY(selected.get(i - 1)),
                    nodeX(selected.get(i)), nodeY(selected.get(i)), paint);
        }
        // Rubber band from the last node to the finger. After UP or CANCEL the list is empty, so
        // none is drawn.
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(nodeX(last), nodeY(last), touchX, touchY, paint);
        }
        for (int node = 0; node < 9; node++) {
            paint.setStyle(selected.contains(node) ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(nodeX(node), nodeY(node), nodeRadius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
