/*
 * Binds page titles as tabs and uses two separate marks: activated for selectedPage, and yellow
 * text for playPage through PageHolder.setPlaying. setSelectedPage updates the attached tabs in
 * place, while setPlayPage marks one laid-out tab; other tabs pick up both marks at their next
 * bind. Tabs forward focus gains and key downs to every registered listener, iterating over a copy
 * of the list, and register no click listener.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;

import java.util.ArrayList;
import java.util.List;

import callbacks.ItemSelectListener;

/**
 * The CR VOD detail's episode pages (40 episodes each) as a row of tabs: focusing a tab selects
 * its page; the page of the playing episode is marked as playing.
 */
public final class VodKindAdapter extends RecyclerView.Adapter<VodKindAdapter.PageHolder> {
    public final Context context;
    /**
     * Must hold at least pageCount titles, because onBindViewHolder calls pageTitles.get(position)
     * for every tab.
     */
    public List<String> pageTitles;
    public int pageCount;
    public RecyclerView recyclerView;
    /**
     * addRvItemListener rejects duplicates, so each listener gets an event once.
     */
    public List<ItemSelectListener> listeners = new ArrayList<>();
    public int selectedPage = -1;
    public int playPage = -1;
    public PageHolder playHolder;
    public PageHolder focusHolder;

    public VodKindAdapter(Context context) {
        this.context = context;
    }

    public void addRvItemListener(ItemSelectListener listener) {
        if (listeners != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void delVodKindListener(ItemSelectListener listener) {
        if (listeners != null) listeners.remove(listener);
    }

    /** Selects the page; the laid-out tabs are marked at once (no rebind, which would take the focus off). */
    public void setSelectedPage(int page) {
        selectedPage = page;
        if (recyclerView == null) return;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View tab = recyclerView.getChildAt(i);
            // Only the attached children are updated. getChildAdapterPosition returns -1 for a
            // child being removed, which never equals a valid page, so such a child ends up not
            // activated.
            tab.setActivated(recyclerView.getChildAdapterPosition(tab) == page);
        }
    }

    public void setPlayPage(int page) {
        playPage = page;
        // A negative page only stores the field. The tab that was yellow before is not recoloured
        // here, and playHolder is not cleared; a rebind recolours every tab from playPage.
        if (recyclerView != null && page >= 0) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(page);
            if (holder != null) ((PageHolder) holder).setPlaying(this, true);
        }
    }

    /** Gives the focus to the page tab (the first when there is none such). */
    public void focusItem(int page) {
        if (recyclerView == null || pageCount <= 0) return;
        // For example, with pageCount 3, page 5 focuses tab 0. A tab that is not laid out is
        // neither scrolled to nor focused.
        int pos = page < 0 || page >= pageCount ? 0 : page;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder != null) holder.itemView.requestFocus();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        // recyclerView is set only here, so setSelectedPage, setPlayPage and focusItem only store
        // fields until the adapter is attached.
        recyclerView = rv;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.cr_vod_page_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        holder.title.setText(pageTitles.get(position));
        // The colour is set in both directions, so a recycled tab that was yellow turns white when
        // it is not the playing page.
        holder.setPlaying(this, position == playPage);
        holder.itemView.setActivated(position == selectedPage);
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    public static final class PageHolder extends RecyclerView.ViewHolder
            implements View.OnFocusChangeListener, View.OnKeyListener {
        public final VodKindAdapter adapter;
        public final TextView title;

        public PageHolder(VodKindAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            title = (TextView) itemView;
            itemView.setOnFocusChangeListener(this);
            itemView.setOnKeyListener(this);
        }

        /** Marks the tab as the playing page's (yellow text), or takes the mark off. */
        public void setPlaying(VodKindAdapter adapter, boolean playing) {
            title.setTextColor(playing ? 0xFFFFEB3B : Color.WHITE);
            // playHolder keeps the last tab marked; unmarking a tab does not clear it.
            if (playing) adapter.playHolder = this;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int pos = getAdapterPosition();
            if (!hasFocus || pos < 0 || adapter.listeners == null) return;
            adapter.focusHolder = this;
            // Focus loss and NO_POSITION are filtered out above, so listeners get only valid page
            // indexes.
            for (ItemSelectListener l : new ArrayList<>(adapter.listeners)) l.onItemSelected(pos);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && adapter.listeners != null) {
                // The position passed here may be NO_POSITION (-1). Returning false keeps default
                // focus movement.
                for (ItemSelectListener l : new ArrayList<>(adapter.listeners)) l.onItemKey(getAdapterPosition(), keyCode);
            }
            return false;
        }
    }
}
