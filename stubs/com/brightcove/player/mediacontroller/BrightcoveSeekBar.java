// Stand-in for the Brightcove Player SDK's BrightcoveSeekBar (Brightcove's SDK is not served by any
// public registry): a seek bar that also draws markers, such as the ad breaks' places.
package com.brightcove.player.mediacontroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;
import java.util.List;

public class BrightcoveSeekBar extends AppCompatSeekBar {

    private final List<Integer> markers = new ArrayList<>();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float markerWidth = 6;
    private float markerHeight = 4;
    private boolean markerOverdrawsThumb;

    public BrightcoveSeekBar(Context context) {
        super(context);
    }

    public BrightcoveSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrightcoveSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds a marker at {@code progress} (in the bar's units, ms for the player). */
    public void addMarker(int progress) {
        markers.add(progress);
        invalidate();
    }

    /** Colour of every marker. */
    public void setMarkerColor(int color) {
        markerPaint.setColor(color);
        invalidate();
    }

    /** Width of every marker, in pixels. */
    public void setMarkerWidth(float width) {
        markerWidth = width;
        invalidate();
    }

    /** Height of every marker, in pixels. */
    public void setMarkerHeight(float height) {
        markerHeight = height;
        invalidate();
    }

    /** Whether the markers are drawn over the thumb (true) or under it. */
    public void setShouldMarkerOverdrawThumb(boolean overdraw) {
        markerOverdrawsThumb = overdraw;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (!markerOverdrawsThumb) {
            drawMarkers(canvas);
        }
        super.onDraw(canvas);
        if (markerOverdrawsThumb) {
            drawMarkers(canvas);
        }
    }

    private void drawMarkers(Canvas canvas) {
        int max = getMax();
        if (max <= 0 || markers.isEmpty()) {
            return;
        }
        float left = getPaddingLeft();
        float track = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        for (int marker : markers) {
            float x = left + track * Math.min(marker, max) / max;
            canvas.drawRect(x - markerWidth / 2, centerY - markerHeight / 2, x + markerWidth / 2,
                    centerY + markerHeight / 2, markerPaint);
        }
    }
}
