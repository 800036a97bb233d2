package app.detail;

import android.view.ViewGroup;

/**
 * Finishes the left-to-right move. As ContentFocusRunnable, it unblocks the right list, then
 * focuses its selected sub-kind.
 */
public final class LeftKindFocusRunnable implements Runnable {
    public final VodMainFragment.LeftKindListener listener;

    public LeftKindFocusRunnable(VodMainFragment.LeftKindListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listener.fragment.rightKindAdapter.requestSelectedFocus();
    }
}
