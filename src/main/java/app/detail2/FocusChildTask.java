package app.detail2;

import android.view.View;

import vodbase.FocusUtils;

/**
 * 0 focuses the first class item if one is already laid out; any other value hides the favourites
 * button and shows search.
 */
public final class FocusChildTask implements Runnable {

    public final int type;
    public final VodMainFragment.PrimaryItemListener target;

    public FocusChildTask(VodMainFragment.PrimaryItemListener target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                View v = target.fragment.classList.getChildAt(0);
                if (null != v) {
                    v.requestFocus();
                }
                return;
            default:
                FocusUtils.applyFocus(target.fragment.favHistoryButton, false, false);
                FocusUtils.applyFocus(target.fragment.searchButton, true, true);
        }
    }
}
