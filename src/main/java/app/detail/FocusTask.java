/*
 * Runnable that restores focus in a VodDetailFragment, reached through a PageItemListener, with
 * the branch chosen by kind.
 */
package app.detail;

import android.view.ViewGroup;

import support.DeviceUtils;
import adapters.JuJiAdapter;

public final class FocusTask implements Runnable {
    public final int kind;

    public final VodDetailFragment.PageItemListener owner;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Kind 0: the episode list is allowed to take focus again before the adapter
                // focuses its remembered index.
                owner.owner.downListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                JuJiAdapter adapter = owner.owner.jujiAdapter;
                adapter.focusItem(adapter.focusedIndex);
                break;
            }
            default: {
                VodDetailFragment fragment = owner.owner;
                // Any other kind: the operation row is reopened to focus and focus returns to the
                // last focused view, or to jujiBtn when none was recorded.
                if (fragment.focusedView == null) {
                    fragment.focusedView = fragment.jujiBtn;
                }

                fragment.opRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                DeviceUtils.changeViewFocus(fragment.focusedView, true, true);
                break;
            }
        }
    }

    public FocusTask(VodDetailFragment.PageItemListener listener, int kind) {
        this.kind = kind;
        this.owner = listener;
    }
}
