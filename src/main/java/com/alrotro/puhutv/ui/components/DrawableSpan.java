package com.alrotro.puhutv.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Draws a drawable in place of the characters it spans (callers put it over a leading space),
 * centred on the line's text.
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            int textHeight = textMetrics.descent - textMetrics.ascent;
            // Grow the line only when the drawable is taller than the text.
            if (bounds.height() > textHeight) {
                int centre = textMetrics.ascent + textHeight / 2;
                fm.ascent = fm.top = centre - bounds.height() / 2;
                fm.descent = fm.bottom = fm.ascent + bounds.height();
            } else {
                fm.ascent = textMetrics.ascent;
                fm.descent = textMetrics.descent;
                fm.top = textMetrics.top;
                fm.bottom = textMetrics.bottom;
            }
        }
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
        // Centre of the text on this line, measured from the baseline y.
        int centre = y + (textMetrics.descent + textMetrics.ascent) / 2;
        canvas.save();
        canvas.translate(x, centre - drawable.getBounds().height() / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
