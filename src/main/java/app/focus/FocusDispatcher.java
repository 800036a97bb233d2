package app.focus;

import com.rendara.utils.Utils;

import app.detail2.VodDetailFragment;
import app.listener.OnCategoryChangeListener;

/**
 * Focus changes of the detail screen's option rows, by kind; 1 (the sub-menu): while the user
 * moves in it the menu's auto-hide (MSG_FINISH_VIEW) starts again from 8 s.
 */
public final class FocusDispatcher implements OnCategoryChangeListener {
    public VodDetailFragment fragment;
    public final int kind;

    public FocusDispatcher(VodDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onCategoryChanged(int position, boolean hasFocus) {
        // Focus lost, or a dispatcher whose fragment was set to null, does nothing.
        if (fragment == null || !hasFocus) {
            return;
        }
        if (kind == 1) {
            // Removing the pending message first keeps a single timer, so each focus move restarts
            // the 8 s countdown instead of adding another.
            Utils.removeMsg(fragment.handler, VodDetailFragment.MessageHandler.MSG_FINISH_VIEW);
            Utils.sendMsg(fragment.handler, VodDetailFragment.MessageHandler.MSG_FINISH_VIEW, 8000L);
        }
    }
}
