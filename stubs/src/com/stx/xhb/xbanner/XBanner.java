// Stand-in for the XBanner library (com.stx.xhb), which no registry serves: shows its items'
// titles one after another, every 5 s while it plays.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Cycles one centred TextView through the items' titles with a Runnable that reposts itself every
 * 5000 ms; unlike XBanner, it builds no item views or images, only title text.
 */
public class XBanner extends FrameLayout {
    private final TextView text;
    private List<? extends SimpleBannerInfo> data = new ArrayList<>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index++;
            show();
            postDelayed(this, 5000);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context, attrs);
        text.setId(NO_ID);
        text.setFocusable(false);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setBannerData(List<? extends SimpleBannerInfo> data) {
        this.data = data;
        index = 0;
        show();
        startAutoPlay();
    }

    private void show() {
        text.setText(data.isEmpty() ? "" : data.get(index % data.size()).getXBannerTitle());
    }

    public void startAutoPlay() {
        removeCallbacks(next);
        if (data.size() > 1) postDelayed(next, 5000);
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }
}
