/*
 * Restores focus after a key event. Type 0 focuses the upper kind list and its chosen item; any
 * other type focuses the menu grid and re-activates its selected row.
 */
package app.detail2;

import app.adapter.PageTitleAdapter;
import app.adapter.MenuAdapter;
import vodbase.FocusUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

// Restores focus and the highlighted item of a list, chosen by taskType.
public final class HolderTaskRunnable implements Runnable{
	public final int taskType;
	public final VodDetailFragment.KeyListener listener;
	public HolderTaskRunnable(VodDetailFragment.KeyListener keyListener, int type){
		this.taskType = type;
		this.listener = keyListener;
	}

	@Override  public final void run() {
		switch (taskType){
			case 0:
				FocusUtils.applyFocus(this.listener.fragment.upList, true, true);
				PageTitleAdapter adapter = this.listener.fragment.kindAdapter;
				int pos = adapter.selIndex;
				// A negative selIndex, such as -1 when no kind is chosen yet, falls back to the
				// first item.
				adapter.focusItem(pos < 0 ? 0 : pos);
				break;
			default:
				FocusUtils.applyFocus(this.listener.fragment.menuGrid, true, true);
				MenuAdapter menuAdapter = this.listener.fragment.menuAdapter;
				BaseViewHolder viewHolder = (BaseViewHolder) menuAdapter.recyclerView.findViewHolderForAdapterPosition(menuAdapter.selectedPos);
				// findViewHolderForAdapterPosition returns null when that row is not laid out, so
				// the activation is skipped then.
				if (viewHolder != null) {
					viewHolder.itemView.setActivated(true);
				}
				break;
		}
	}
}
