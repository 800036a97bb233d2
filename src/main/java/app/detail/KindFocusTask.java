package app.detail;

import android.view.ViewGroup;

/**
 * Puts the focus back on the CR VOD home when it resumes, after layout: mode 0 on the grid's
 * selected movie, 1 on the selected sub-kind, 2 on the selected top-level kind.
 */
public final class KindFocusTask implements Runnable {
    public final VodMainFragment fragment;
    public final int mode;

    public KindFocusTask(VodMainFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // A selection below zero falls back to the first movie.
                int selected = fragment.contentAdapter.selected;
                fragment.contentAdapter.setSelectedPosition(selected < 0 ? 0 : selected);
                break;
            }
            case 1:
                fragment.rightKindAdapter.requestSelectedFocus();
                break;
            // Any mode other than 0 or 1 is treated as 2.
            default: {
                int selected = fragment.leftKindAdapter.selected;
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder =
                        fragment.leftKindList.findViewHolderForAdapterPosition(selected < 0 ? 0 : selected);
                // With no laid-out holder the focus stays where it is.
                if (holder != null) {
                    // The kind list must allow its children to take focus before one can request
                    // it.
                    fragment.leftKindRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    holder.itemView.requestFocus();
                }
                break;
            }
        }
    }
}
