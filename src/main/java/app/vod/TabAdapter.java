/*
 * Shows one tab per title and tracks the single selected tab in selectedIndex. Binding marks the
 * selected tab as activated and asks it for focus. When another tab gains focus, its holder moves
 * selectedIndex there and rebinds the old tab so it loses its activated state. It then reports the
 * new tab's type to the listener.
 */
package app.vod;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;

/**
 * The two tabs of the CR VOD favourites/history screen; focusing a tab selects it, and the
 * selected tab is told to its listener.
 */
public final class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {
    /** Tab 0: the favourites; tab 1: the history. */
    public static final int TYPE_FAV = 0;
    public static final int TYPE_HISTORY = 1;

    public RecyclerView recyclerView;
    /**
     * Starts at 0, so the favourites tab is selected until another tab takes focus.
     */
    public int selectedIndex;
    public final String[] titles;
    public OnTabSelected listener;

    public interface OnTabSelected {
        void onTabSelected(int type);
    }

    public TabAdapter(String[] titles, OnTabSelected listener) {
        this.titles = titles;
        this.listener = listener;
    }

    public int getCurrentType() {
        // Any index other than 0 counts as the history tab.
        return selectedIndex == 0 ? TYPE_FAV : TYPE_HISTORY;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        recyclerView = rv;
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.cr_vod_kind_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        holder.title.setText(titles[position]);
        // The selected tab requests focus on each bind, so rebinding it also pulls focus back to
        // it.
        holder.setSelectedState(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public static final class TabHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
        public final TabAdapter adapter;
        public final TextView title;

        public TabHolder(TabAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            title = (TextView) itemView;
            itemView.setOnFocusChangeListener(this);
        }

        public void setSelectedState(boolean selected) {
            itemView.setActivated(selected);
            if (selected) itemView.requestFocus();
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int pos = getAdapterPosition();
            // Skips focus loss, a holder no longer in the adapter (position -1), and a tab that is
            // already selected. Because of that, the focus request made when the selected tab is
            // rebound is not reported again.
            if (!hasFocus || pos < 0 || pos == adapter.selectedIndex) return;
            int old = adapter.selectedIndex;
            adapter.selectedIndex = pos;
            // Rebinding the old position clears its activated state through
            // setSelectedState(false).
            adapter.notifyItemChanged(old);
            // The new tab is activated directly instead of being rebound.
            v.setActivated(true);
            if (adapter.listener != null) adapter.listener.onTabSelected(adapter.getCurrentType());
        }
    }
}
