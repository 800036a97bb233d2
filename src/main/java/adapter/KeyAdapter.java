/*
 * Feeds a RecyclerView of key TextViews built in code, one per label in keys, with each row's
 * height and text size set at bind time from fullKeyboard. The row count comes from itemCount, not
 * from keys.length, so the caller keeps the two in step. Each KeyHolder forwards clicks, focus
 * gains and non-UP key events to rvItemListener along with its adapter position. requestItemFocus
 * moves the focus and records currentIndex, waiting one message-queue pass when the target row is
 * not laid out yet.
 */
package adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemEventListener;
import com.android.hellotv.R;
import vodbase.FocusUtils;

/**
 * Key grid of the search keyboard. keys holds the labels of the current layout (a T9 key is its
 * digit and letters joined by "\n"); the fragment sets keys, fullKeyboard and itemCount and then
 * notifies. Clicks, focus and keys go to the registered item listener.
 */
public class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.KeyHolder> {
    /**
     * Must hold at least itemCount labels, because onBindViewHolder reads keys[position] without a
     * bounds check.
     */
    public String[] keys;
    public boolean fullKeyboard;
    public int itemCount;
    /**
     * Written only by requestItemFocus, and only when the focus is actually applied; focus the
     * user moves with the remote does not change it here.
     */
    public int currentIndex;
    public RecyclerView recyclerView;
    public ItemEventListener rvItemListener;

    public KeyAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void addRvItemListener(ItemEventListener listener) {
        this.rvItemListener = listener;
    }

    /** Focuses the key at position once it is laid out. */
    public void requestItemFocus(final int position) {
        // An out-of-range position is ignored and currentIndex stays as it was; for example, with
        // itemCount 10, position 10 returns at once.
        if (position < 0 || position >= itemCount) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // A null holder means the row is not laid out, either off screen or before the first
        // layout. The code scrolls first, then looks the row up again in a posted task so the
        // lookup runs after the layout pass.
        if (holder == null) {
            recyclerView.scrollToPosition(position);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder h = recyclerView.findViewHolderForAdapterPosition(position);
                    // If the row is still unbound after that pass, the focus request is dropped
                    // and currentIndex is left unchanged.
                    if (h != null) {
                        currentIndex = position;
                        FocusUtils.applyFocus(h.itemView, true, true);
                    }
                }
            });
            return;
        }
        currentIndex = position;
        FocusUtils.applyFocus(holder.itemView, true, true);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public KeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView key = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        // The 36dp height is only a start, because onBindViewHolder sets the height again; at
        // density 2.0 this is 72 px.
        key.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * density)));
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.WHITE);
        key.setFocusable(true);
        key.setBackgroundResource(R.drawable.vod_item_selector);
        return new KeyHolder(key, this);
    }

    @Override
    public void onBindViewHolder(KeyHolder holder, int position) {
        String key = keys[position];
        TextView view = (TextView) holder.itemView;
        // T9 keys show two lines (digit and letters) in a smaller size.
        view.setHeight((int) ((fullKeyboard ? 36 : 56) * view.getResources().getDisplayMetrics().density));
        // In T9 mode a label without "\n" keeps 16sp, yet its row is still 56dp tall like the
        // two-line keys; the full keyboard always uses 16sp on 36dp rows.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fullKeyboard || !key.contains("\n") ? 16 : 13);
        view.setText(key);
    }

    public static final class KeyHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
        public final KeyAdapter adapter;

        public KeyHolder(View itemView, KeyAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnKeyListener(this);
        }

        @Override
        public void onClick(View v) {
            if (adapter.rvItemListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) while the row is being removed or
                // rebound, and the listener receives it unfiltered.
                adapter.rvItemListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus loss is not reported; only the row that gains focus notifies the listener.
            if (hasFocus && adapter.rvItemListener != null) {
                adapter.rvItemListener.onIndexChanged(getAdapterPosition());
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Both ACTION_DOWN and ACTION_MULTIPLE are forwarded. Returning false lets the view
            // still run its default handling, such as focus moves and center-key clicks.
            if (event.getAction() != KeyEvent.ACTION_UP && adapter.rvItemListener != null) {
                adapter.rvItemListener.onItemKey(v, getAdapterPosition(), event, keyCode);
            }
            return false;
        }
    }
}
