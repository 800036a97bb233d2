package app.detail2;

import android.view.ViewGroup;

import vodbase.FocusUtils;

/**
 * Lets one filter list take focus again. The list must allow focus on its children and be shown
 * before the adapter restores its selected item.
 */
public final class FocusBorderTask implements Runnable {

    public final int type;
    public final VodMainFragment.KeyHandler target;

    public FocusBorderTask(VodMainFragment.KeyHandler target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                target.fragment.areaList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                FocusUtils.applyFocus(target.fragment.areaList, true, true);
                target.fragment.areaAdapter.resumeSelectedFocus();
                return;
            case 1:
                target.fragment.yearList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                FocusUtils.applyFocus(target.fragment.yearList, true, true);
                // A year list that has no selection yet selects the first year, so restoring focus
                // always has an item to go to.
                if (target.fragment.yearAdapter.selectedIndex < 0) {
                    target.fragment.yearAdapter.selectPosition(0);
                    target.fragment.yearAdapter.selectedIndex = 0;
                }
                target.fragment.yearList.requestFocus();
                target.fragment.yearAdapter.resumeSelectedFocus();
                return;
            default:
                target.fragment.classList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                FocusUtils.applyFocus(target.fragment.classList, true, true);
                target.fragment.classAdapter.resumeSelectedFocus();
        }
    }
}
