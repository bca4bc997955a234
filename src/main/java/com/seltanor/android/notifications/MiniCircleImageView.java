/*
 * An ImageView that draws a thin white ring over its image. Every constructor builds the same
 * stroke paint. onSizeChanged stores the view size that onDraw needs to centre the circle. The
 * radius is 70% of half the smaller side, so the ring stays inside the view.
 */
package com.seltanor.android.notifications;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class MiniCircleImageView extends ImageView {

    private int width;
    private int height;
    private Paint borderPaint;

    public MiniCircleImageView(Context context) {
        super(context);
        initPaint();
    }

    public MiniCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MiniCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * On API 23 and later the theme-aware getColor is used, with a null theme. Older versions fall
     * back to the deprecated single-argument call.
     */
    @SuppressWarnings("deprecation")
    private void initPaint() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            borderPaint.setColor(getResources().getColor(android.R.color.white, null));
        } else {
            borderPaint.setColor(getResources().getColor(android.R.color.white));
        }

        borderPaint.setStyle(Paint.Style.STROKE);
        float strokeSize = 2;
        // Converts 2dp to pixels for this screen. For example, a density of 2.0 gives a 4-pixel
        // stroke.
        strokeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeSize, getResources().getDisplayMetrics());
        borderPaint.setStrokeWidth(strokeSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is drawn after the image, so it sits on top of it.
        super.onDraw(canvas);
        // Integer division runs before the float conversion, so an odd width of 101 gives a centre
        // of 50.0.
        float cx = width / 2;
        float cy = height / 2;
        // For a 100×60 view, cx is 50 and cy is 30, so the radius is 30 × 0.7 = 21 pixels.
        canvas.drawCircle(cx, cy, Math.min(cx, cy) * 0.7f, borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These stay 0 until the first layout, so a draw before then centres a zero-radius circle
        // at the origin.
        width = w;
        height = h;
    }
}
