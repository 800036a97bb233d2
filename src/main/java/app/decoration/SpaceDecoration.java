/*
 * Pads every movie card by 6dp on all four sides.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps around the cards of a movie grid.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public SpaceDecoration(Context context) {
        this.space = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // At density 2 space is 12 px, so cards sit 24 px apart and 12 px from the grid's edges.
        outRect.set(space, space, space, space);
    }
}
