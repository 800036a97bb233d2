package com.vallarex.playback;

import androidx.recyclerview.widget.RecyclerView;

import com.rendara.utils.Utils;

import app.adapter.VodKindAdapter;
import app.adapter.VodKindSelectRunnable;
import app.detail2.CategoryClickListener;
import app.detail2.CategoryFocusListener;
import app.detail2.CategorySelectListener;
import app.detail2.VodDetailFragment;
import app.detail2.VodMainFragment;
import vodbase.FocusUtils;

/**
 * Work posted to a list after its data changed, chosen by kind:
 * 1 focuses episode index (its slot on its page of 40) in the CR VOD detail screen;
 * 2 selects position index of a kind list (VodKindAdapter);
 * 4/5 scroll the player's sub-menu to its marked entry after the menu focus moved, 6 also
 * moves the focus into it after a menu click (CategoryFocus/Select/ClickListener);
 * 7/8/9 apply the area, class or year picked in the category browser (Area/Class/YearItemListener),
 * go back to page 1 and reload the grid (message 32).
 */
public final class PlaybackTask implements Runnable {
    public final Object target;
    public final int index;
    public final int kind;

    public PlaybackTask(Object target, int index, int kind) {
        this.target = target;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Each case casts target to its own listener or adapter type, so a target that does not
        // match kind throws ClassCastException.
        switch (kind) {
            case 1:
                ((app.detail.VodDetailFragment) target).jujiAdapter.focusItem(index % 40);
                break;
            case 2:
                new VodKindSelectRunnable((VodKindAdapter) target, index).run();
                break;
            case 4:
                showSubMenu(((CategoryFocusListener) target).player, false);
                break;
            case 5:
                showSubMenu(((CategorySelectListener) target).player, false);
                break;
            case 6:
                showSubMenu(((CategoryClickListener) target).player, true);
                break;
            case 7: {
                VodMainFragment fragment = ((VodMainFragment.AreaItemListener) target).fragment;
                // A listener whose fragment is gone makes this a no-op, with no selection, label
                // change or reload.
                if (fragment == null) {
                    return;
                }
                // Colors are cleared before the new position is marked, so the reset does not wipe
                // the new mark.
                fragment.areaAdapter.resetTextColors();
                fragment.areaAdapter.selectPosition(index);
                // Slot 0 of allLabels holds the area label and slot 1 the year label. The class
                // label uses its own field, allLabel.
                fragment.allLabels[0] = fragment.areaAdapter.getKind(index).getName();
                reload(fragment);
                break;
            }
            case 8: {
                VodMainFragment fragment = ((VodMainFragment.ClassItemListener) target).fragment;
                if (fragment == null) {
                    return;
                }
                fragment.classAdapter.selectPosition(index);
                fragment.selectedKind = fragment.classAdapter.getKind(index);
                fragment.allLabel = fragment.selectedKind.getName();
                reload(fragment);
                break;
            }
            case 9: {
                VodMainFragment fragment = ((VodMainFragment.YearItemListener) target).fragment;
                if (fragment == null) {
                    return;
                }
                fragment.yearAdapter.resetTextColors();
                fragment.yearAdapter.selectPosition(index);
                fragment.allLabels[1] = fragment.yearAdapter.getKind(index).getName();
                reload(fragment);
                break;
            }
            // Kind 3 and any other unlisted kind do nothing.
            default:
                break;
        }
    }

    private static void reload(VodMainFragment fragment) {
        // The page goes back to 1 before message 32 is sent, so the reload fills the grid from its
        // first page under the new filter.
        fragment.page = 1;
        Utils.sendMsg(fragment.messageHandler, 32);
    }

    private static void showSubMenu(VodDetailFragment player, boolean focus) {
        // A negative selectedPos, meaning nothing is marked, falls back to the first entry.
        int pos = Math.max(player.subMenuAdapter.selectedPos, 0);
        // An empty menu is left untouched, so position 0 is never selected in an empty grid.
        if (player.subMenuAdapter.getItemCount() == 0) {
            return;
        }
        player.subMenuGrid.setSelectedPosition(pos);
        if (focus) {
            // The holder is null while that row is not laid out. In that case only the selection
            // moves, and focus stays where it was.
            RecyclerView.ViewHolder holder = player.subMenuGrid.findViewHolderForAdapterPosition(pos);
            if (holder != null) {
                FocusUtils.applyFocus(holder.itemView, true, true);
            }
        }
    }
}
