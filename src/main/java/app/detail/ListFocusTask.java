package app.detail;

import android.view.ViewGroup;

import support.DeviceUtils;

/**
 * Moves the focus from the sub-kinds into the CR VOD home's grid, after layout: mode 0 onto its
 * first movie, mode 1 (an empty grid) onto the grid itself.
 */
public final class ListFocusTask implements Runnable {
    public final VodMainFragment.RightKindListener listener;
    public final int mode;

    public ListFocusTask(VodMainFragment.RightKindListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void run() {
        VodMainFragment fragment = listener.fragment;
        // Nothing happens once the listener has let go of the fragment.
        if (fragment == null) return;
        // The grid's root must let its children take focus before either branch can move the focus
        // there.
        fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        if (mode == 0) {
            fragment.contentAdapter.setSelectedPosition(0);
        } else {
            // An empty grid has no movie to focus, so the list itself takes the focus.
            DeviceUtils.changeViewFocus(fragment.contentList, true, true);
        }
    }
}
