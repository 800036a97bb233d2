/*
 * Binds sub-kind names and marks the row at selected as activated. On a focus gain the listener is
 * expected to update selected: the holder rebinds the previous row to drop its mark, and activates
 * the focused view directly. clearSelection only removes the activated state from the selected
 * row's view and keeps the index, so the next bind of that row marks it again.
 * requestSelectedFocus later sends the focus back to that index.
 */
package adapters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;
import com.models.vod.datas.VODKind;

import java.util.List;

import listener.ItemSelectListener;

/**
 * The CR VOD home's sub-kinds of the selected kind: focusing one selects it (its movies load);
 * the selected one is marked, and focus comes back to it.
 */
public final class RightKindAdapter extends RecyclerView.Adapter<RightKindAdapter.RightKindViewHolder> {
    public final Context context;
    public List<VODKind> kinds;
    /**
     * Must not exceed kinds.size(), because each bound position calls kinds.get(position).
     */
    public int count;
    public RecyclerView recyclerView;
    public ItemSelectListener itemListener;
    public int selected = -1;

    public RightKindAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void addRvItemListener(ItemSelectListener listener) {
        itemListener = listener;
    }

    public void release() {
        // Like the other kind list, no notify is sent here.
        kinds = null;
        count = 0;
    }

    /** No sub-kind is shown as selected (the focus went to the grid). */
    public void clearSelection() {
        if (recyclerView == null) return;
        // With selected at -1 or off screen, the lookup finds no holder and nothing changes.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selected);
        // selected is kept, so a later rebind of that row re-activates it, and
        // requestSelectedFocus still returns to it.
        if (holder != null) holder.itemView.setActivated(false);
    }

    /**
     * Gives the focus back to the selected sub-kind (the first when none is), on a later pass
     * through the message queue: the callers unblock the column after this call.
     */
    public void requestSelectedFocus() {
        if (recyclerView == null || count <= 0) return;
        // An out-of-range selection falls back to 0; for example, with count 5, selected 7 focuses
        // row 0.
        int pos = selected < 0 || selected >= count ? 0 : selected;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder != null) {
            holder.itemView.post(holder.itemView::requestFocus);
        } else {
            // When the row is not laid out, the code only scrolls and requests no focus.
            recyclerView.scrollToPosition(pos);
        }
    }

    @NonNull
    @Override
    public RightKindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RightKindViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.cr_vod_kind_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RightKindViewHolder holder, int position) {
        holder.textView.setText(kinds.get(position).getName());
        holder.itemView.setActivated(position == selected);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static final class RightKindViewHolder extends RecyclerView.ViewHolder
            implements View.OnFocusChangeListener, View.OnKeyListener, View.OnClickListener {
        public final RightKindAdapter adapter;
        public final TextView textView;

        public RightKindViewHolder(RightKindAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            textView = (TextView) itemView;
            itemView.setOnFocusChangeListener(this);
            itemView.setOnKeyListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int pos = getAdapterPosition();
            if (!hasFocus || pos < 0 || adapter.itemListener == null) return;
            int old = adapter.selected;
            adapter.itemListener.onItemSelected(pos);
            // Only the previous row is rebound; the newly focused row is not notified, but is
            // marked directly on the next line.
            if (old != adapter.selected && old >= 0) adapter.notifyItemChanged(old);
            // The focused row is activated even if the listener left selected unchanged.
            v.setActivated(true);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is forwarded, possibly with NO_POSITION (-1). Returning false keeps
            // default focus movement.
            if (event.getAction() == KeyEvent.ACTION_DOWN && adapter.itemListener != null) {
                adapter.itemListener.onDirectionKey(getAdapterPosition(), keyCode);
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            if (adapter.itemListener != null) adapter.itemListener.onItemClick(v, getAdapterPosition());
        }
    }
}
