/*
 * Lists the episode page titles as focusable text items and reports their clicks, focus gains and
 * key presses to every registered ItemEventListener. The adapter draws pageTitles up to itemCount,
 * colouring the title at srcSelIndex with a colour read from resources and the rest white.
 * onAttachedToRecyclerView keeps the list for focusItem, which scrolls first and asks for focus
 * only in a posted task, once the item can exist.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemEventListener;
import com.android.hellotv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The episode page titles of the detail screen ("1-40", "41-80", ...). selIndex is the page shown
 * (setFocusIndex), srcSelIndex the page of the episode playing; that page's title is drawn in
 * selectedColor. Clicks, focus gains and keys go to the registered ItemEventListeners.
 */
public final class PageTitleAdapter extends RecyclerView.Adapter<PageTitleAdapter.TitleHolder> {
    public List<String> pageTitles;
    /**
     * Kept apart from pageTitles; onBindViewHolder reads pageTitles.get(position), so itemCount
     * must not exceed the list's size.
     */
    public int itemCount;
    public int selIndex = -1;
    /**
     * -1 matches no position, so until it is set every title is drawn white.
     */
    public int srcSelIndex = -1;
    public TitleHolder selectedHolder;
    public int selectedColor;
    /**
     * Callbacks loop over a copy of this list, so a listener may add or remove listeners while
     * being told.
     */
    public ArrayList<ItemEventListener> listeners = new ArrayList<>();
    public RecyclerView recyclerView;

    public PageTitleAdapter(Context context) {
        this.selectedColor = context.getResources().getColor(R.color.vod_main_kind_text_color);
    }

    public void addRvItemListener(ItemEventListener listener) {
        // Null and duplicate listeners are skipped, so each one is told once per event.
        if (listener != null && listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void delVodKindListener(ItemEventListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /** The page shown; -1 before any. */
    public void setFocusIndex(int index) {
        this.selIndex = index;
    }

    /** Gives the focus to the title at position once it is laid out. */
    public void focusItem(final int position) {
        // Before the adapter is attached there is no list and the call does nothing.
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(position);
        // After scrollToPosition the holder may exist only after the next layout, so the lookup
        // runs in a posted task; if it is still missing the focus stays where it is.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_juji_item_layout, parent, false), this);
    }

    @Override
    public void onBindViewHolder(TitleHolder holder, int position) {
        holder.titleView.setText(pageTitles.get(position));
        // Both branches set the colour because holders are reused: without the white case a
        // recycled holder would keep the highlight.
        holder.titleView.setTextColor(position == srcSelIndex ? selectedColor : Color.WHITE);
    }

    public static final class TitleHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
        public TextView titleView;
        public final PageTitleAdapter adapter;

        public TitleHolder(View view, PageTitleAdapter adapter) {
            super(view);
            this.adapter = adapter;
            // The item layout's root must itself be a TextView, or this cast throws.
            this.titleView = (TextView) view;
            view.setOnClickListener(this);
            view.setOnFocusChangeListener(this);
            view.setOnKeyListener(this);
        }

        @Override
        public void onClick(View v) {
            if (adapter.listeners == null) return;
            for (ItemEventListener l : new ArrayList<>(adapter.listeners)) {
                // getAdapterPosition gives -1 (RecyclerView.NO_POSITION) while the item awaits a
                // new layout, and that value is passed on as it is.
                l.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus is not reported; only the item that gains it is.
            if (!hasFocus || adapter.listeners == null) return;
            for (ItemEventListener l : new ArrayList<>(adapter.listeners)) {
                l.onIndexChanged(getAdapterPosition());
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_UP && adapter.listeners != null) {
                for (ItemEventListener l : new ArrayList<>(adapter.listeners)) {
                    l.onItemKey(v, getAdapterPosition(), event, keyCode);
                }
            }
            // Returning false leaves the key unconsumed, so the list's own focus navigation still
            // runs after the listeners.
            return false;
        }
    }
}
