/*
 * Adds a right and bottom gap, read from a dimension resource, to each RecyclerView item; left and
 * top stay at zero.
 */
package widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;

/**
 * Spacing around each episode of the CR VOD detail's episode grid.
 */
public final class JuJiItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public JuJiItemDecoration(Context context) {
        // Read once at construction; a different dimension applies only to a newly made
        // decoration.
        space = (int) context.getResources().getDimension(R.dimen.cr_vod_juji_item_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super clears the rect first, so only the two sides set below get space.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = space;
        outRect.bottom = space;
    }
}
