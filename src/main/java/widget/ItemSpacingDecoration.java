/*
 * Gives every item a fixed gap on its right and bottom, taken from a dimension resource.
 */
package widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;

/**
 * Spacing around each movie of the CR VOD home grid.
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public ItemSpacingDecoration(Context context) {
        // getDimension returns a float of pixels, and the cast truncates, so 12.7 becomes 12.
        space = (int) context.getResources().getDimension(R.dimen.cr_vod_item_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super zeroes the rect, so left and top stay flush.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = space;
        outRect.bottom = space;
    }
}
