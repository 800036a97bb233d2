/*
 * Pads every page title by 8dp left and right and half that above and below.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the episode page titles.
 */
public class TitleListDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public TitleListDecoration(Context context) {
        this.space = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // At density 1.5 space is 12 px with 6 px above and below; an odd space loses a pixel, as
        // 5 / 2 is 2.
        outRect.set(space, space / 2, space, space / 2);
    }
}
