package app.detail2;

import app.util.FocusUtils;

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
                FocusUtils.setViewVisible(target.fragment.areaList, false, false);
                return;
            case 1:
                FocusUtils.setViewVisible(target.fragment.classList, false, false);
                return;
            case 2:
                FocusUtils.setViewVisible(target.fragment.yearList, false, false);
                return;
            case 3:
                FocusUtils.setViewVisible(target.fragment.areaList, false, false);
                return;
            case 4:
                FocusUtils.setViewVisible(target.fragment.classList, false, false);
                return;
            case 5:
                FocusUtils.setViewVisible(target.fragment.yearList, false, false);
                return;
            default:
                FocusUtils.setViewVisible(target.fragment.contentList, true, true);
                target.fragment.contentAdapter.focusItem(0);
        }
    }
}
