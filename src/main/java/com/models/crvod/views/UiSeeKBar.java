/*
 * Draws a thin track whose left part is filled up to progress, with a text label placed above the
 * track at curProgress. Each setter stores its value and calls invalidate so that onDraw repaints.
 */
package com.models.crvod.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The CR VOD player's seek bar: a track filled to the progress (0-100) with the time text at
 * the current position.
 */
public class UiSeeKBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int progress;
    public int curProgress;
    public String numText = "";

    public UiSeeKBar(Context context) {
        this(context, null);
    }

    public UiSeeKBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(0xFF455A64);
        fill.setColor(0xFF4CAF50);
        text.setColor(0xFFFFFFFF);
        text.setTextSize(28);
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are clamped; for example, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCurProgress(int curProgress) {
        this.curProgress = Math.max(0, Math.min(100, curProgress));
        invalidate();
    }

    public void setNumText(String numText) {
        this.numText = numText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The bar is 6 px tall, with its top at 60% of the view's height.
        float top = h * 0.6f;
        canvas.drawRect(0, top, w, top + 6, track);
        canvas.drawRect(0, top, w * progress / 100f, top + 6, fill);
        // The label starts at curProgress but never goes past the point where it would run off the
        // right edge. For example, width 400, curProgress 100 and a label 80 wide give min(400,
        // 320) = 320.
        float x = Math.min(w * curProgress / 100f, Math.max(0, w - text.measureText(numText)));
        // The baseline sits 8 px above the bar.
        canvas.drawText(numText, x, top - 8, text);
    }
}
