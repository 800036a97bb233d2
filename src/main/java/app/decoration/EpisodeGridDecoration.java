/*
 * Pads every episode cell by 4dp on the left and right and half that above and below.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the episodes of the detail grid.
 */
public class EpisodeGridDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public EpisodeGridDecoration(Context context) {
        this.space = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // At density 1.5 space is 6 px, so neighbours sit 12 px apart across and 6 px apart down.
        outRect.set(space, space / 2, space, space / 2);
    }
}
