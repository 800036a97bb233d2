/*
 * Shows the names of a list of VODKind items in a RecyclerView and forwards click, focus-gain and
 * key events on each label, with its adapter position, to registered ItemEventListener objects.
 * setKinds replaces the data, notifies the RecyclerView and posts a VodKindSelectRunnable, which
 * then either colors the selected label when the parent blocks descendant focus or calls
 * selectPosition to highlight it. selectPosition scrolls and retries on a later message when the
 * target holder is not laid out yet. selectedIndex and selectedHolder are shared with those
 * runnables, and getSelectedKind reads the kind back from selectedIndex.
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
import com.models.vod.datas.VODKind;

import app.detail.StringUtils;
import app.listener.ItemEventListener;
import vodbase.FocusUtils;

import java.util.ArrayList;
import java.util.List;

public final class VodKindAdapter extends RecyclerView.Adapter {

    /**
     * Set by setKinds to the size of the list it copied, so it matches kinds.size() after that
     * call.
     */
    public int itemCount;
    public List<VODKind> kinds;
    public ViewGroup parentView;
    public LayoutInflater inflater;

    public RecyclerView recyclerView;

    public int listenerCount;
    public int selectedIndex;
    public int selectedTextColor;
    public VodKindClickListener clickListener;
    public VodKindFocusListener focusListener;
    public VodKindKeyListener keyListener;
    /**
     * May be null after a lookup that found no laid-out holder.
     */
    public VodKindHolder selectedHolder;
    public ArrayList listeners;

    public VodKindAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        parentView = (ViewGroup) recyclerView.getParent();
        inflater = LayoutInflater.from(recyclerView.getContext());
        clearListeners();
        clickListener = new VodKindClickListener(this);
        keyListener = new VodKindKeyListener(this);
        focusListener = new VodKindFocusListener(this);
        listeners = new ArrayList<>();
        selectedTextColor = recyclerView.getContext().getResources().getColor(R.color.vod_main_kind_text_color);
    }

    /**
     * Walks every data position but only laid-out holders are found, so off-screen items get white
     * when next bound; kinds must be non-null, which needs a prior setKinds with a list.
     */
    public final void resetTextColors() {
        for (int i = 0; i < this.kinds.size(); i++) {
            VodKindHolder vh = (VodKindHolder) this.recyclerView.findViewHolderForAdapterPosition(i);
            if (vh != null) {
                vh.textView.setTextColor(Color.WHITE);
            }
        }
    }

    public void addRvItemListener(ItemEventListener listener) {
        if (listener == null || listeners == null || listeners.indexOf(listener) >= 0) {
            return;
        }
        listeners.add(listener);
        listenerCount++;
    }

    /**
     * The previous list is cleared before being replaced. The adapter keeps a copy of the caller's
     * list, so the clearing never empties a list the caller holds or passes in again. The posted
     * runnable selects the position selIndex.
     */
    public final void setKinds(List<VODKind> data, final int selIndex) {
        if (this.kinds != null) {
            this.kinds.clear();
            this.kinds = null;
        }
        kinds = data == null ? null : new ArrayList<>(data);
        // With data null the adapter reports 0 items, and VodKindSelectRunnable then only sets
        // selectedIndex.
        itemCount = data == null ? 0 : data.size();
        notifyDataSetChanged();
        // Posted rather than run now, giving the RecyclerView a chance to lay out the new data
        // before the selection looks up holders.
        this.recyclerView.post(new VodKindSelectRunnable(this, selIndex));
    }

    /**
     * Marks the selection by color only; if the holder at selectedIndex is not laid out, nothing
     * changes.
     */
    public final void applySelectedFocus() {
        MLog.d("a", StringUtils.newBuilder("marketFocusV selIndex ").append(selectedIndex).toString());
        VodKindHolder vh = (VodKindHolder) this.recyclerView.findViewHolderForAdapterPosition(selectedIndex);
        if (vh != null) {
            vh.textView.setTextColor(this.selectedTextColor);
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

    /**
     * Views bound earlier keep these listener objects, so nulling each owner makes their handlers
     * return without dispatching; later binds attach null listeners.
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
     * Resets the selected label to white, then posts the highlight so it runs on a later message.
     */
    public final void resumeSelectedFocus() {
        MLog.d("a", StringUtils.newBuilder("resumeFocusV selIndex ").append(this.selectedIndex).toString());
        VodKindHolder vh = (VodKindHolder) this.recyclerView.findViewHolderForAdapterPosition(this.selectedIndex);
        if (vh != null) {
            vh.textView.setTextColor(Color.WHITE);
            vh.textView.post(new VodKindFocusRunnable(vh));
        }
    }

    /**
     * Positions outside 0 to itemCount - 1 are ignored; with itemCount 3, pos 3 returns at once
     * and selectedIndex keeps its value.
     */
    public final void selectPosition(int pos) {
        if (pos < 0 || pos >= this.itemCount) {
            return;
        }
        VodKindHolder holder = (VodKindHolder) this.recyclerView.findViewHolderForAdapterPosition(pos);
        selectedHolder = holder;
        if (holder == null) {
            // Holder not laid out yet: scroll to it, then highlight once it exists
            this.recyclerView.scrollToPosition(pos);
            // The retry looks the holder up again after the scroll; if it is still missing,
            // selectedHolder stays null and selectedIndex keeps its old value.
            this.recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    VodKindAdapter.this.selectedHolder = (VodKindHolder) VodKindAdapter.this.recyclerView.findViewHolderForAdapterPosition(pos);
                    if (VodKindAdapter.this.selectedHolder != null) {
                        VodKindAdapter.this.selectedIndex = pos;
                        VodKindAdapter.this.selectedHolder.setHighlighted(true);
                    }
                }
            });
            return;
        }
        // selectedIndex changes only once a holder is in hand, so it always names a position that
        // was highlighted.
        selectedIndex = pos;
        selectedHolder.setHighlighted(true);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VodKindHolder kindHolder = (VodKindHolder) holder;
        String kindName = kinds.get(position).getName();

        kindHolder.textView.setText(kindName);
        // Recycled holders may still carry the selected color, so every bind resets it to white.
        kindHolder.textView.setTextColor(Color.WHITE);

        if (kindHolder.textView != null) {
            kindHolder.textView.setOnClickListener(clickListener);
            kindHolder.textView.setOnFocusChangeListener(focusListener);
            kindHolder.textView.setOnKeyListener(keyListener);
        }
    }

    /**
     * Returns null when selectedIndex is out of range or no list is set, since getKind turns those
     * failures into null.
     */
    public final VODKind getSelectedKind() {
        return getKind(this.selectedIndex);
    }

    /**
     * Any exception from the lookup, such as a null list or an index outside the list, yields null
     * instead of propagating.
     */
    public final VODKind getKind(int pos) {
        try {
            return this.kinds.get(pos);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VodKindHolder(inflater.inflate(R.layout.vod_main_ckind_item, parent, false));
    }

    public static final class VodKindFocusListener implements View.OnFocusChangeListener {

        public VodKindAdapter owner;

        public VodKindFocusListener(VodKindAdapter adapter) {
            this.owner = adapter;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (this.owner != null && hasFocus) {
                try {
                    // For a view no longer tied to an adapter position this is
                    // RecyclerView.NO_POSITION (-1), passed on unchanged.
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

    public static final class VodKindKeyListener implements View.OnKeyListener {

        public VodKindAdapter owner;

        public VodKindKeyListener(VodKindAdapter adapter) {
            this.owner = adapter;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only key-down and multiple events are forwarded; returning false leaves the event
            // unconsumed for default handling.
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

    public static final class VodKindClickListener implements View.OnClickListener {

        public VodKindAdapter owner;

        public VodKindClickListener(VodKindAdapter adapter) {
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
    public static final class VodKindHolder extends RecyclerView.ViewHolder {
        public SuperTextView textView;

        public VodKindHolder(View itemView) {
            super(itemView);
            textView = (SuperTextView) itemView;
        }

        public final void setHighlighted(boolean highlight) {
            FocusUtils.applyFocus(textView, true, true);
        }
    }
}
