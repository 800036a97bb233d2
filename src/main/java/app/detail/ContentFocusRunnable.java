/*
 * Posted by ContentListener after leaving the grid: it unblocks the sub-kind pane, then focuses
 * its selected entry.
 */
package app.detail;

import android.view.ViewGroup;

public final class ContentFocusRunnable implements Runnable {
    public final VodMainFragment.ContentListener listener;
    public ContentFocusRunnable(VodMainFragment.ContentListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listener.fragment.rightKindAdapter.requestSelectedFocus();
    }
}
