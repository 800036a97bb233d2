package widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the keys of the search keyboard: narrow for the full layout, wider for T9.
 */
public class KeyItemDecoration extends RecyclerView.ItemDecoration {
    public boolean fullLayout = true;
    public final float density;

    public KeyItemDecoration(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The value is dp turned into px: at density 2.0 that is 4 px for the full layout and 12
        // px for T9. Neighbouring keys together get twice the gap. fullLayout is read at each
        // layout pass.
        int gap = (int) ((fullLayout ? 2 : 6) * density);
        outRect.set(gap, gap, gap, gap);
    }
}
