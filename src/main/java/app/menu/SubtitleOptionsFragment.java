/*
 * Base page of the subtitle menu. It inflates a titled layout with up to eight preset rows, fills
 * them from the titles and showStates that a subclass sets in onCreate, and routes row clicks
 * through ItemClickListener to onItemSelected. selectedIndex ties these parts together: the click
 * listener writes it, syncSelectionFromConfig may seed it, and onResume posts a TaskDispatcher to
 * the selected row.
 */
package app.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.hellotv.R;
import com.coorchice.library.SuperTextView;

import app.detail.TaskDispatcher;

public class SubtitleOptionsFragment extends Fragment {

    public ItemClickListener itemClickListener;
    /**
     * -1 means no row is chosen; otherwise the value is a row index.
     */
    public int selectedIndex = -1;
    public String title;
    public String[] titles;
    public boolean[] showStates;
    public SuperTextView[] itemViews;
    public View rootView;

    /** For the fragment manager, which restores the arguments. */
    public SubtitleOptionsFragment() {
        this(null);
    }

    /** The title is kept in the arguments too, so that a restored page has it. */
    public SubtitleOptionsFragment(String title) {
        this.title = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = requireArguments().getString("title");
        itemClickListener = new ItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused when the page returns from the back stack. It is
        // rebuilt only while no rows were made, for example when the two counts differ.
        if (rootView == null || itemViews == null) {
            rootView = inflater.inflate(R.layout.sub_set_menu_page_layout, container, false);
            TextView labelV = rootView.findViewById(R.id.sub_set_menu_pape_title_v);
            labelV.setText(title);
            int count = titles == null ? 0 : titles.length;
            int stateCount = showStates == null ? 0 : showStates.length;
            // Rows appear only when every title has a show state; a mismatch or an empty list
            // leaves just the title label.
            if (count > 0 && count == stateCount) {
                final int maxItemCount = 8;
                final int[] ids = new int[]{R.id.sub_set_menu_pape_v1, R.id.sub_set_menu_pape_v2, R.id.sub_set_menu_pape_v3, R.id.sub_set_menu_pape_v4, R.id.sub_set_menu_pape_v5, R.id.sub_set_menu_pape_v6, R.id.sub_set_menu_pape_v7, R.id.sub_set_menu_pape_v8};
                // The layout holds eight row views, so extra titles are dropped: 10 titles give 8
                // rows.
                int actualCount = Math.min(maxItemCount, count);

                itemViews = new SuperTextView[actualCount];

                SuperTextView v;
                for(int i = 0 ; i < actualCount ; i++){
                    v = rootView.findViewById(ids[i]);
                    v.setVisibility(View.VISIBLE);
                    v.setText(titles[i]);
                    // The tag holds the row index, which ItemClickListener casts back to int.
                    v.setTag(i);
                    v.setShowState(showStates[i]);
                    v.setOnClickListener(itemClickListener);
                    itemViews[i] = v;
                }
            }
        }
        // Runs on every view creation after the rows exist, so a subclass can preselect from the
        // saved config.
        syncSelectionFromConfig();
        return rootView;
    }

    // Subclasses react to the chosen item.
    public void onItemSelected(int position) {

    }

    public static final class ItemClickListener implements View.OnClickListener {

        public SubtitleOptionsFragment fragment;

        public ItemClickListener(SubtitleOptionsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            if (fragment != null) {
                fragment.selectedIndex = (int) view.getTag();
                fragment.onItemSelected(fragment.selectedIndex);
            }
        }
    }

    // Subclasses preselect the item matching the saved configuration.
    public void syncSelectionFromConfig() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (itemClickListener != null) {
            // Cutting the link means a click that arrives after destruction does nothing, and the
            // listener no longer holds this fragment.
            itemClickListener.fragment = null;
            itemClickListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The range check is needed because selectedIndex can point past the shown rows when there
        // are more than eight titles.
        if (itemViews != null && selectedIndex >= 0 && selectedIndex < itemViews.length) {
            itemViews[selectedIndex].post(new TaskDispatcher(this, 15) );
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
