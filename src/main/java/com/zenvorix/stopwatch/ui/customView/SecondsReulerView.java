/*
 * Draws a ruler of sixty equal slots across the view's width, with full-height ticks every fifth
 * second, half-height ticks between them, and a thick mark at value. setValue stores the second
 * and invalidates, so the next onDraw repaints the mark. MainPresenter.showTime supplies 0–59
 * through the screen's setSeconds.
 */
package com.zenvorix.stopwatch.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ruler of the 60 seconds of a minute, a tick each and a longer one every five, with the current
 * second marked.
 */
public class SecondsReulerView extends View {

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int value;

    public SecondsReulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(2f);
        markPaint.setColor(Color.RED);
        markPaint.setStrokeWidth(6f);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each second gets an equal slice of the width. On a 600 px view a slice is 10 px.
        float step = getWidth() / 60f;
        float height = getHeight();
        for (int second = 0; second < 60; second++) {
            // Ticks sit at slice centres, so second 0 is drawn at 5 px and second 59 at 595 px,
            // never on an edge.
            float x = (second + 0.5f) * step;
            // Lines rise from the bottom edge. Seconds 0, 5, …, 55 reach the top and the others
            // stop half way.
            canvas.drawLine(x, height, x, second % 5 == 0 ? 0 : height / 2, tickPaint);
        }
        // The mark uses the same centring, so callers keep value in 0–59 for it to land on a tick.
        float x = (value + 0.5f) * step;
        canvas.drawLine(x, height, x, 0, markPaint);
    }
}
