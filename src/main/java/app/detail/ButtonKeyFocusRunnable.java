/*
 * A runnable posted by ButtonKeyListener that finishes a focus move after the key event. Mode 0
 * selects the first content item. Any other mode unblocks the sub-kind pane and focuses its
 * selected entry.
 */
package app.detail;

import android.view.ViewGroup;

public final class ButtonKeyFocusRunnable implements Runnable {
    public final int mode;
    public final VodMainFragment.ButtonKeyListener listener;

    public ButtonKeyFocusRunnable(VodMainFragment.ButtonKeyListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                listener.fragment.contentAdapter.setSelectedPosition(0);
                break;
            // Any non-zero mode takes this branch. ButtonKeyListener posts it with mode 1.
            default:
                listener.fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                listener.fragment.rightKindAdapter.requestSelectedFocus();
                break;
        }
    }
}
