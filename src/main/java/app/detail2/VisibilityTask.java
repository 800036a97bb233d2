package app.detail2;

import vodbase.FocusUtils;

/**
 * Values 0 to 5 hide the area, class or year list, with each list reached by two values; any other
 * value shows the content list and focuses its first item.
 */
public final class VisibilityTask implements Runnable {

    public final int type;
    public final VodMainFragment.YearItemListener target;

    public VisibilityTask(VodMainFragment.YearItemListener target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                FocusUtils.applyFocus(target.fragment.areaList, false, false);
                return;
            case 1:
                FocusUtils.applyFocus(target.fragment.classList, false, false);
                return;
            case 2:
                FocusUtils.applyFocus(target.fragment.yearList, false, false);
                return;
            case 3:
                FocusUtils.applyFocus(target.fragment.areaList, false, false);
                return;
            case 4:
                FocusUtils.applyFocus(target.fragment.classList, false, false);
                return;
            case 5:
                FocusUtils.applyFocus(target.fragment.yearList, false, false);
                return;
            default:
                FocusUtils.applyFocus(target.fragment.contentList, true, true);
                target.fragment.contentAdapter.focusItem(0);
        }
    }
}
