/*
 * Starts one horizontal scroll of a MarqueeView from its startX, moving distance pixels over
 * duration milliseconds, and then clears the view's paused flag.
 */
package app.widget;

import com.views.MarqueeView;

public final class MarqueeScrollRunnable implements Runnable {
    public final MarqueeView view;
    public final int distance;
    public final int duration;

    public MarqueeScrollRunnable(MarqueeView view, int distance, int duration) {
        this.view = view;
        this.distance = distance;
        this.duration = duration;
    }

    @Override
    public final void run() {
        this.view.scroller.startScroll(this.view.startX, 0, this.distance, 0, this.duration);
        // Invalidate schedules a redraw so the new scroll position is shown.
        this.view.invalidate();
        this.view.paused = false;
    }
}
