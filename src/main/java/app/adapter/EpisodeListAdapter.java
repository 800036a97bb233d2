/*
 * Shows a list of episode titles in a RecyclerView and relays clicks, focus gains and key presses
 * on each title to registered ItemEventListener objects. The adapter owns three shared listener
 * objects that are attached to every bound title view. Each one looks up the view's adapter
 * position through the attached RecyclerView and passes it to the registered listeners in order.
 * onAttachedToRecyclerView must have run before selectItem or any relayed event, because they all
 * read the recyclerView field. Titles come from the Play_url list, shifted by the offset field,
 * with a 1-based number as the fallback.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import vodbase.FocusUtils;
import app.listener.ItemEventListener;
import com.android.hellotv.R;
import com.vallarex.NewVod.datas.Play_url;
import com.rendara.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public final class EpisodeListAdapter extends RecyclerView.Adapter {
    public EpisodeClickListener clickListener;
    public EpisodeFocusListener focusListener;
    public EpisodeKeyListener keyListener;
    /**
     * Added to every adapter position in onBindViewHolder to get the index into playUrls.
     */
    public int offset;
    public List<Play_url> playUrls;
    /**
     * Registered ItemEventListener objects with no duplicates; every relayed event walks this list
     * in insertion order.
     */
    public ArrayList listeners;
    /**
     * Kept equal to the size of listeners by the add and remove methods; the dispatch loops use it
     * as their bound.
     */
    public int listenerCount;
    public RecyclerView recyclerView;
    /**
     * A data index (after offset), not an adapter position; onBindViewHolder compares it to decide
     * which row gets selectedColor.
     */
    public int selectedIndex;
    public EpisodeHolder selectedHolder;
    /**
     * The adapter position that selectItem last focused; it is updated only when a holder was
     * actually found.
     */
    public int selectedPosition;
    /**
     * Returned by getItemCount. Binding reads playUrls up to index itemCount - 1 + offset, so a
     * non-null list must hold at least offset + itemCount entries.
     */
    public int itemCount;
    public int selectedColor;

    public EpisodeListAdapter(Context context) {
        // Each old listener has its adapter set to null before it is replaced, so a view still
        // holding it stops relaying events.
        if (this.clickListener != null) {
            this.clickListener.adapter = null;
            this.clickListener = null;
        }
        if (this.keyListener != null) {
            this.keyListener.adapter = null;
            this.keyListener = null;
        }
        if (this.focusListener != null) {
            this.focusListener.adapter = null;
            this.focusListener = null;
        }
        this.clickListener = new EpisodeClickListener(this);
        this.keyListener = new EpisodeKeyListener(this);
        this.focusListener = new EpisodeFocusListener(this);
        this.listeners = new ArrayList<ItemEventListener>();
        // Resolved once here; every bind reuses it for the row at selectedIndex.
        this.selectedColor = context.getResources().getColor(R.color.vod_main_kind_text_color);
        this.playUrls = playUrls;
    }

    /**
     * A null list is ignored and the current one is kept. notifyDataSetChanged rebinds all rows,
     * but the row count still comes from itemCount, which this method does not change.
     */
    public final void setPlayUrls(List<Play_url> playUrls) {
        if (playUrls == null) {
            return;
        }
        this.playUrls = playUrls;
        this.notifyDataSetChanged();
    }

    /**
     * Registers a listener once; adding the same instance again (matched through indexOf) is
     * ignored, so no listener is notified twice for one event.
     */
    public void addRvItemListener(ItemEventListener itemEventListener) {
        if (itemEventListener != null) {
            if (this.listeners != null && this.listeners.indexOf(itemEventListener) < 0) {
                this.listeners.add(itemEventListener);
                ++this.listenerCount;
            }
        }
    }

    /**
     * Null or unregistered listeners are ignored; otherwise the listener is removed and
     * listenerCount is lowered to match.
     */
    public void delVodKindListener(ItemEventListener itemEventListener) {
        if (itemEventListener != null) {
            if (this.listeners != null && this.listeners.indexOf(itemEventListener) >= 0) {
                this.listeners.remove(itemEventListener);
                --this.listenerCount;
            }
        }
    }

    /**
     * Focuses the row at an adapter position. Positions outside 0..itemCount-1 are ignored. If the
     * row has no view holder because it is not laid out, the list scrolls to it and a posted task
     * retries the lookup after layout. If that still fails, nothing is focused and
     * selectedPosition is left unchanged.
     */
    public final void selectItem(int itemPosition) {
        MLog.d("k", String.format("setSelection %d", Integer.valueOf(itemPosition)));
        if (itemPosition < 0) return;
        if (itemPosition >= this.itemCount) return;
        this.selectedHolder = (EpisodeHolder) this.recyclerView.findViewHolderForAdapterPosition(itemPosition);
        if (this.selectedHolder == null) {
            this.recyclerView.scrollToPosition(itemPosition);
            this.recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    selectedHolder = (EpisodeHolder) recyclerView.findViewHolderForAdapterPosition(itemPosition);
                    if (selectedHolder != null) {
                        selectedPosition = itemPosition;
                        FocusUtils.applyFocus(selectedHolder.itemView, true, true);
                    }
                }
            });
            return;
        }
        this.selectedPosition = itemPosition;
        FocusUtils.applyFocus(this.selectedHolder.itemView, true, true);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_juji_item_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EpisodeHolder v = (EpisodeHolder) holder;
        // Example: with offset 20, adapter position 0 reads playUrls[20], and if its title is
        // empty the row shows "21".
        position += this.offset;
        if (this.playUrls != null) {
            if (TextUtils.isEmpty(this.playUrls.get(position).getTitle())) {
                v.setTitle(String.valueOf(position + 1));
            } else {
                v.setTitle(this.playUrls.get(position).getTitle());
            }
        } else {
            v.setTitle(String.valueOf(position + 1));
        }
        // Only the row whose data index equals selectedIndex gets the highlight color. Every other
        // row is white. This is set on each bind because holders are
        // recycled.
        v.titleView.setTextColor(position == this.selectedIndex ? this.selectedColor : Color.WHITE);
        if (v.titleView != null) {
            v.titleView.setOnClickListener(this.clickListener);
            v.titleView.setOnFocusChangeListener(this.focusListener);
            v.titleView.setOnKeyListener(this.keyListener);
        }
    }

    /**
     * The inflated item layout root must itself be a TextView, because the constructor casts the
     * whole view to one.
     */
    public static final class EpisodeHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public EpisodeHolder(View view) {
            super(view);
            this.titleView = (TextView) view;
        }

        public final void setTitle(String title) {
            this.titleView.setText(title);
        }

    }

    public static final class EpisodeFocusListener implements View.OnFocusChangeListener {
        public EpisodeListAdapter adapter;

        public EpisodeFocusListener(EpisodeListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            // A listener whose adapter was cleared ignores every event.
            if (this.adapter == null) return;

            try {
                // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) when the view has no
                // adapter position, and that value is passed on unchanged. Losing focus notifies
                // nobody.
                int index = this.adapter.recyclerView.getChildAdapterPosition(view);
                if (hasFocus) {
                    int cnt = this.adapter.listenerCount;
                    ItemEventListener listener;
                    // Any exception from the lookup or from a listener is swallowed, which also
                    // skips the listeners after it in the list.
                    for (int i = 0; i < cnt; i++) {
                        listener = (ItemEventListener) this.adapter.listeners.get(i);
                        listener.onIndexChanged(index);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    public static final class EpisodeKeyListener implements View.OnKeyListener {
        public EpisodeListAdapter adapter;

        public EpisodeKeyListener(EpisodeListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            // Every action other than ACTION_UP is relayed. false is always returned, so the
            // view's default key handling, such as focus movement, still runs.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                if (this.adapter == null) return false;
                try {
                    int index = this.adapter.recyclerView.getChildAdapterPosition(view);
                    int cnt = this.adapter.listenerCount;
                    ItemEventListener listener;
                    for (int i = 0; i < cnt; i++) {
                        listener = (ItemEventListener) this.adapter.listeners.get(i);
                        listener.onItemKey(view, index, event, keyCode);
                    }
                } catch (Exception e) {
                }
            }
            return false;
        }
    }

    /**
     * Passes the clicked title view and its adapter position to each registered listener.
     */
    public static final class EpisodeClickListener implements View.OnClickListener {
        public EpisodeListAdapter adapter;

        public EpisodeClickListener(EpisodeListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View v) {
            if (this.adapter == null) return;

            try {
                int index = this.adapter.recyclerView.getChildAdapterPosition(v);
                int cnt = this.adapter.listenerCount;
                ItemEventListener listener;
                for (int i = 0; i < cnt; i++) {
                    listener = (ItemEventListener) this.adapter.listeners.get(i);
                    listener.onItemClick(v, index);
                }
            } catch (Exception e) {

            }
        }
    }

}
