/*
 * When posted, re-applies a stored choice on a VodMainFragment adapter. Type 0 focuses
 * contentAdapter's focusedPosition, 1 reselects classAdapter's selectedIndex, and any other value
 * reselects primaryKindAdapter's selectedIndex.
 */
package app.detail2;

public final class ItemsRefreshTask implements Runnable {

    public final int type;
    public final VodMainFragment target;

    public ItemsRefreshTask(VodMainFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                target.contentAdapter.focusItem(target.contentAdapter.focusedPosition);
                return;
            case 1:
                target.classAdapter.selectPosition(target.classAdapter.selectedIndex);
                return;
            default:
                target.primaryKindAdapter.selectPosition(target.primaryKindAdapter.selectedIndex);
        }
    }
}
