/*
 * Puts a fixed gap to the right of every RecyclerView item except the last, with the gap read from
 * a dimension resource when the decoration is created.
 */
package app.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;
import com.utils.AppMain;

public final class WeekItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Read once at construction through AppMain.res(), and the cast drops any fraction of a pixel.
     */
    public int rightOffset = (int) AppMain.res().getDimension(R.dimen.week_decoration_r_offset);

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // No right gap after the last item.
        if (recyclerView.getAdapter().getItemCount() != recyclerView.getChildAdapterPosition(view) + 1) {
            // For example, with 7 items, positions 0 to 5 get the gap and position 6 does not.
            rect.right += this.rightOffset;
        }
    }
}
