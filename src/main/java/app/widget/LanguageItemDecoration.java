/*
 * Adds a fixed gap below every item of a RecyclerView, with the gap read once from a dimension
 * resource.
 */
package app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;

public final class LanguageItemDecoration extends RecyclerView.ItemDecoration {
    public int bottomOffset;

    public LanguageItemDecoration(Context context) {
        // getDimension returns pixels as a float, and the cast drops the fraction, so 12.75
        // becomes 12.
        this.bottomOffset = (int) context.getResources().getDimension(R.dimen.language_item_bottom_offset);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // The parent clears rect to zero first, so each item's bottom offset is exactly
        // bottomOffset.
        rect.bottom += this.bottomOffset;
    }
}
