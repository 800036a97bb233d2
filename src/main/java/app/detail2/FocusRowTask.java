package app.detail2;

import android.view.ViewGroup;

import vodbase.FocusUtils;

/**
 * Moves focus from the content list to the left column: 0 for the class list, any other value for
 * the year list. The left root must let its children take focus first.
 */
public final class FocusRowTask implements Runnable {

    public final int type;
    public final VodMainFragment.ContentItemListener target;

    public FocusRowTask(VodMainFragment.ContentItemListener target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                target.fragment.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                target.fragment.classList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                FocusUtils.applyFocus(target.fragment.classList, true, true);
                target.fragment.classList.requestFocus();
                break;
            default:
                target.fragment.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                target.fragment.yearList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                FocusUtils.applyFocus(target.fragment.yearList, true, true);
                target.fragment.yearList.requestFocus();
        }
    }
}
