package widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;

/**
 * Spacing to the right of each episode page tab of the CR VOD detail.
 */
public final class PageItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public PageItemDecoration(Context context) {
        // Converted to px and truncated.
        space = (int) context.getResources().getDimension(R.dimen.cr_vod_page_item_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Right and bottom only, so the first tab gets no left gap.
        outRect.right = space;
        outRect.bottom = space;
    }
}
