/*
 * Draws a 24 dp square navigation icon in one of two shapes: three horizontal bars or a left
 * arrow. Both shapes use one stroked Paint, whose width is the Stroke's dp value times the screen
 * density. setIconState switches the shape and requests a redraw. setNeverDrawTouch(false) makes
 * the drawable report itself stateful, so the framework passes state sets to onStateChange. That
 * method keeps the pressed flag, and draw reads the flag to paint a faint disc behind the lines.
 */
package mivavo.lib.materialdesign.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The toolbar's menu icon: three bars while the menu is closed, an arrow while it is open, drawn
 * in one colour with the stroke width of its Stroke.
 */
public class MaterialMenuDrawable extends Drawable {

    public enum IconState {
        BURGER, ARROW
    }

    /**
     * Stroke widths in dp.
     */
    public enum Stroke {
        /**
         * Each value is a width in dp, which the constructor multiplies by density, so THIN on a
         * density-2 screen strokes 4 px lines.
         */
        REGULAR(3), THIN(2), EXTRA_THIN(1);

        private final int strokeWidth;

        Stroke(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }
    }

    private static final int SIZE_DP = 24;

    /**
     * Only this paint takes setAlpha and setColorFilter, so the touch disc keeps its own fixed
     * alpha.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private IconState iconState = IconState.BURGER;
    /**
     * Starting true keeps isStateful false, so no press states reach onStateChange until this is
     * turned off.
     */
    private boolean neverDrawTouch = true;
    private boolean pressed;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(stroke.strokeWidth * density);
        // A touch is shown as a faint disc of the same colour.
        touchPaint.setColor(color);
        // 48 of 255 is roughly 19% opacity.
        touchPaint.setAlpha(48);
    }

    public void setIconState(IconState iconState) {
        this.iconState = iconState;
        invalidateSelf();
    }

    public void setNeverDrawTouch(boolean neverDrawTouch) {
        this.neverDrawTouch = neverDrawTouch;
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        // The framework only delivers state changes to stateful drawables, so this is what lets a
        // press reach onStateChange.
        return !neverDrawTouch;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean wasPressed = pressed;
        // The flag is rebuilt from the whole state set, so a set without state_pressed clears an
        // earlier press.
        pressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                pressed = true;
            }
        }
        // Returning true only when the flag flipped tells the framework a redraw is needed; an
        // unchanged press causes none.
        return wasPressed != pressed;
    }

    @Override
    public void draw(Canvas canvas) {
        float w = getBounds().width();
        float h = getBounds().height();
        // The lines span the middle 60% of the width, and the bars sit at 30%, 50% and 70% of the
        // height: for 48×48 bounds at the origin, left 9.6, right 38.4, top 14.4, middle 24,
        // bottom 33.6.
        float left = getBounds().left + w * 0.2f;
        float right = getBounds().left + w * 0.8f;
        float top = getBounds().top + h * 0.3f;
        float middle = getBounds().exactCenterY();
        float bottom = getBounds().top + h * 0.7f;

        if (pressed && !neverDrawTouch) {
            // A radius of half the shorter side keeps the disc inside non-square bounds.
            canvas.drawCircle(getBounds().exactCenterX(), middle, Math.min(w, h) / 2f, touchPaint);
        }
        if (iconState == IconState.ARROW) {
            // A left arrow: the shaft and two heads meeting at its tip.
            float head = (right - left) * 0.5f;
            canvas.drawLine(left, middle, right, middle, paint);
            canvas.drawLine(left, middle, left + head, middle - head, paint);
            canvas.drawLine(left, middle, left + head, middle + head, paint);
        } else {
            canvas.drawLine(left, top, right, top, paint);
            canvas.drawLine(left, middle, right, middle, paint);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // For example, 24 dp on a density-3 screen gives 72 px; the cast truncates any fraction.
        return (int) (SIZE_DP * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (SIZE_DP * density);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent whatever the alpha, since the lines and disc leave most of the bounds
        // uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
