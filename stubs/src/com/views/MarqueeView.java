// Stand-in for the marquee text view library (com.views.MarqueeView / MarqueeTextView), which no
// registry serves: a one-line TextView whose text scrolls from right to left with a Scroller,
// started by startScroll() and stopped by stopScroll().
package com.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import app.widget.MarqueeScrollRunnable;

public class MarqueeView extends TextView {
    public Scroller scroller;
    public int startX;
    public boolean paused = true;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setHorizontallyScrolling(true);
    }

    /** Scrolls the whole text through the view, at about 100 px a second. */
    public void startScroll() {
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(scroller);
        }
        startX = -getWidth();
        int textWidth = (int) getPaint().measureText(String.valueOf(getText()));
        int distance = textWidth + getWidth();
        post(new MarqueeScrollRunnable(this, distance, Math.max(1, distance) * 10));
    }

    public void stopScroll() {
        if (scroller != null) {
            paused = true;
            scroller.abortAnimation();
            scrollTo(0, 0);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller != null && !paused && scroller.isFinished()) {
            startScroll();
        }
    }
}
