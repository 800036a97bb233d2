package app.detail;

import android.view.ViewGroup;

/**
 * Finishes the left-to-right move. It focuses the selected sub-kind, then unblocks descendants,
 * which is the reverse of the order in ContentFocusRunnable.
 */
public final class LeftKindFocusRunnable implements Runnable {
    public final VodMainFragment.LeftKindListener listener;

    public LeftKindFocusRunnable(VodMainFragment.LeftKindListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.rightKindAdapter.requestSelectedFocus();
        listener.fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
}
