/*
 * Shows the subtitle settings sub-menu as a list of titles read from a string array resource. When
 * an entry is picked, it asks the enclosing SubtitleSettingsDialogFragment to open the matching
 * page. onCreate must run before onItemSelected, because selection reads the titles array that
 * onCreate fills. Entry 0 opens a position page, and entries 1 to 5 open option pages whose index
 * is the position minus one.
 */
package app.menu;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.hellotv.R;

import java.util.Arrays;
import java.util.Objects;

public final class SubMenuFragment extends SubtitleOptionsFragment {

    /**
     * Chains to the titled constructor with a null title.
     */
    public SubMenuFragment() {
        this(null);
    }

    public SubMenuFragment(String title) {
        super(title);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        titles = getResources().getStringArray(R.array.sub_menu_title_arr);
        // Every menu entry starts out visible.
        showStates = new boolean[titles.length];
        Arrays.fill(this.showStates, true);
    }

    /**
     * Does nothing unless the parent fragment is a SubtitleSettingsDialogFragment, and positions
     * above 5 are ignored. For example, position 3 shows a SubtitleOptionPage titled titles[3]
     * with option index 2.
     */
    @Override
    public final void onItemSelected(int position) {
        Fragment parentFragment = getParentFragment();
        Objects.toString(parentFragment);
        if (!(parentFragment instanceof SubtitleSettingsDialogFragment)) {
            return;
        }
        SubtitleSettingsDialogFragment subtitleSettingsDialogFragment = (SubtitleSettingsDialogFragment) parentFragment;
        // titles[position] is read for every position, so position must be below titles.length
        // even for positions the chain below ignores.
        String str = this.titles[position];
        if (position != 0) {
            if (position == 1) {
                subtitleSettingsDialogFragment.showPage(new SubtitleOptionPage(str, 0));
                return;
            } else if (position == 2) {
                subtitleSettingsDialogFragment.showPage(new SubtitleOptionPage(str, 1));
                return;
            } else if (position == 3) {
                subtitleSettingsDialogFragment.showPage(new SubtitleOptionPage(str, 2));
                return;
            } else if (position == 4) {
                subtitleSettingsDialogFragment.showPage(new SubtitleOptionPage(str, 3));
                return;
            } else if (position == 5) {
                subtitleSettingsDialogFragment.showPage(new SubtitleOptionPage(str, 4));
                return;
            } else {
                return;
            }
        }
        // Only position 0 reaches here.
        subtitleSettingsDialogFragment.showPage(new SubtitlePositionPage(str));
    }

    /**
     * No selection state is read back from config for this menu.
     */
    @Override
    public final void syncSelectionFromConfig() {
    }
}
