/*
 * Backs a RecyclerView of text labels from a list of strings and forwards click, focus-gain and
 * key events on each label, with the item's adapter position, to registered ItemEventListener
 * objects. One click, one focus and one key listener are created per adapter and attached to every
 * bound label, so they look up the position when the event arrives rather than storing it.
 * Selection lives in selectedIndex and selectedHolder, which the select and focus runnables in
 * this package also write. The selection is shown as a text color when the parent blocks
 * descendant focus, and as a focus highlight otherwise. Listener objects reach the adapter through
 * an owner field that clearListeners nulls to detach them.
 */
package app.adapter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;
import com.coorchice.library.SuperTextView;
import com.rendara.utils.MLog;

import app.detail.StringUtils;
import app.listener.ItemEventListener;
import vodbase.FocusUtils;

import java.util.ArrayList;
import java.util.List;

public final class StringKindAdapter extends RecyclerView.Adapter {

    /**
     * Value reported by getItemCount; it must not exceed strings.size(), or binding a position
     * past the end fails in strings.get.
     */
    public int itemCount;
    public List<String> strings;
    public ViewGroup parentView;
    public LayoutInflater inflater;

    public RecyclerView recyclerView;

    /**
     * Kept equal to listeners.size() by addRvItemListener and delVodKindListener; the dispatch
     * loops use it as their bound.
     */
    public int listenerCount;
    /**
     * Written by the select and focus runnables only once a holder for the position is found, or
     * unconditionally at the start of StringKindSelectRunnable.
     */
    public int selectedIndex;
    /**
     * Resolved once from resources and used by applySelectedFocus to mark the selected label
     * without giving it focus.
     */
    public int selectedTextColor;
    public StringKindClickListener clickListener;
    public StringKindFocusListener focusListener;
    public StringKindKeyListener keyListener;
    public StringKindHolder selectedHolder;
    public ArrayList listeners;

    public StringKindAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The parent's descendant focusability decides, in the select runnables, whether the
        // selection is marked by color or by focus highlight.
        parentView = (ViewGroup) recyclerView.getParent();
        inflater = LayoutInflater.from(recyclerView.getContext());
        clearListeners();
        clickListener = new StringKindClickListener(this);
        keyListener = new StringKindKeyListener(this);
        focusListener = new StringKindFocusListener(this);
        listeners = new ArrayList<>();
        selectedTextColor = recyclerView.getContext().getResources().getColor(R.color.vod_main_kind_text_color);
    }

    /**
     * Marks the selection by color only; if the holder at selectedIndex is not laid out, the
     * lookup returns null and nothing changes.
     */
    public final void applySelectedFocus() {
        MLog.d("d", StringUtils.newBuilder("marketFocusV selIndex ").append(selectedIndex).toString());
        StringKindHolder vh = (StringKindHolder) this.recyclerView.findViewHolderForAdapterPosition(selectedIndex);
        if (vh != null) {
            vh.textView.setTextColor(this.selectedTextColor);
        }
    }

    /**
     * Null and duplicate listeners are ignored, so a listener registered twice is still called
     * once per event.
     */
    public void addRvItemListener(ItemEventListener listener) {
        if (listener == null || listeners == null || listeners.indexOf(listener) >= 0) {
            return;
        }
        listeners.add(listener);
        listenerCount++;
    }

    /**
     * Views bound earlier keep these listener objects, so nulling each owner makes their handlers
     * return without dispatching; binds after this call attach null listeners.
     */
    public final void clearListeners() {
        if (this.clickListener != null) {
            this.clickListener.owner = null;
            this.clickListener = null;
        }
        if (this.keyListener != null) {
            this.keyListener.owner = null;
            this.keyListener = null;
        }
        if (this.focusListener != null) {
            this.focusListener.owner = null;
            this.focusListener = null;
        }
    }


    /**
     * Resets the selected label to white, then posts the highlight to the label's message queue so
     * it runs on a later message.
     */
    public final void resumeSelectedFocus() {
        MLog.d("d", StringUtils.newBuilder("resumeFocusV selIndex ").append(this.selectedIndex).toString());
        StringKindHolder vh = (StringKindHolder) this.recyclerView.findViewHolderForAdapterPosition(this.selectedIndex);
        if (vh != null) {
            vh.textView.setTextColor(Color.WHITE);
            vh.textView.post(new StringKindHighlightRunnable(vh));
        }
    }

    /**
     * Removing a null or absent listener changes nothing, so listenerCount stays equal to the list
     * size.
     */
    public void delVodKindListener(ItemEventListener listener) {
        if (listener == null || listeners == null || listeners.indexOf(listener) < 0) {
            return;
        }
        listeners.remove(listener);
        listenerCount--;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        StringKindHolder kindHolder = (StringKindHolder) holder;
        String kindName = strings.get(position);

        kindHolder.textView.setText(kindName);
        // Recycled holders may still carry the selected color set by applySelectedFocus, so every
        // bind resets it to white.
        kindHolder.textView.setTextColor(Color.WHITE);

        if (kindHolder.textView != null) {
            kindHolder.textView.setOnClickListener(clickListener);
            kindHolder.textView.setOnFocusChangeListener(focusListener);
            kindHolder.textView.setOnKeyListener(keyListener);
        }
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StringKindHolder(inflater.inflate(R.layout.vod_main_ckind_item, parent, false));
    }

    /**
     * Reports only focus gain; losing focus sends nothing.
     */
    public static final class StringKindFocusListener implements View.OnFocusChangeListener {

        public StringKindAdapter owner;

        public StringKindFocusListener(StringKindAdapter adapter) {
            this.owner = adapter;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (this.owner != null && hasFocus) {
                try {
                    // For a view no longer tied to an adapter position this is
                    // RecyclerView.NO_POSITION (-1), which listeners receive unchanged.
                    int pos = this.owner.recyclerView.getChildAdapterPosition(view);
                    int count = this.owner.listenerCount;
                    // An exception thrown by any listener ends the loop there and is discarded, so
                    // later listeners miss that event.
                    for (int i = 0; i < count; i++) {
                        ((ItemEventListener) this.owner.listeners.get(i)).onIndexChanged(pos);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public static final class StringKindKeyListener implements View.OnKeyListener {

        public StringKindAdapter owner;

        public StringKindKeyListener(StringKindAdapter adapter) {
            this.owner = adapter;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            // Release events are skipped, and returning false leaves the key unconsumed.
            if (event.getAction() != KeyEvent.ACTION_UP && this.owner != null) {
                try {
                    int pos = this.owner.recyclerView.getChildAdapterPosition(view);
                    int count = this.owner.listenerCount;
                    for (int i = 0; i < count; i++) {
                        ((ItemEventListener) this.owner.listeners.get(i)).onItemKey(view, pos, event, keyCode);
                    }
                } catch (Exception e) {
                }
            }
            return false;
        }
    }

    public static final class StringKindClickListener implements View.OnClickListener {

        public StringKindAdapter owner;

        public StringKindClickListener(StringKindAdapter adapter) {
            this.owner = adapter;
        }

        @Override
        public final void onClick(View view) {
            if (this.owner != null) {
                try {
                    int pos = this.owner.recyclerView.getChildAdapterPosition(view);
                    int count = this.owner.listenerCount;
                    // Each registered listener gets the view and its position, in registration
                    // order.
                    for (int i = 0; i < count; i++) {
                        ((ItemEventListener) this.owner.listeners.get(i)).onItemClick(view, pos);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The item layout's root view must be a SuperTextView, since the constructor casts it
     * directly.
     */
    public static final class StringKindHolder extends RecyclerView.ViewHolder {
        public SuperTextView textView;

        public StringKindHolder(View itemView) {
            super(itemView);
            textView = (SuperTextView) itemView;
        }

        /**
         * Highlighting goes through FocusUtils.applyFocus on the label with both flags set to
         * true.
         */
        public final void setHighlighted(boolean highlight) {
            FocusUtils.applyFocus(textView, true, true);
        }
    }
}
