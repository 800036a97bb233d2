package app.detail2;

import vodbase.FocusUtils;

/**
 * 0 selects the first area and focuses the area list; any other value shows the content list and
 * focuses its first item.
 */
public final class FocusTask implements Runnable {

    public final int type;
    public final VodMainFragment.ClassItemListener target;

    public FocusTask(VodMainFragment.ClassItemListener target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                target.fragment.areaAdapter.selectPosition(0);
                target.fragment.areaList.requestFocus();
                return;
            default:
                FocusUtils.applyFocus(target.fragment.contentList, true, true);
                target.fragment.contentAdapter.focusItem(0);
        }
    }
}
