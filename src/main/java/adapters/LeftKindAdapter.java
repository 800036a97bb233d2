/*
 * Binds kind names and colours the row at selected with selectedColor, and every other row with
 * textColor. The holder itself never writes selected: on focus it calls the listener, then
 * compares selected before and after. If the listener changed it, the old and new rows are rebound
 * so the colour moves. release drops the data and zeroes count without notifying the list.
 */
package adapters;

import android.graphics.Color;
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
 * The CR VOD home's top-level kinds: focusing a kind selects it, and the selected kind keeps the
 * highlight colour while the focus is elsewhere.
 */
public final class LeftKindAdapter extends RecyclerView.Adapter<LeftKindAdapter.LeftKindViewHolder> {
    public List<VODKind> kinds;
    /**
     * Must not exceed kinds.size(), because each position below count calls kinds.get(position).
     */
    public int count;
    public RecyclerView recyclerView;
    public ItemSelectListener itemListener;
    public int selected = -1;
    /** The colour of a kind that is not selected. */
    public int textColor = Color.WHITE;
    /** The colour of the selected kind. */
    public int selectedColor = 0xFFFFEB3B;

    public LeftKindAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void addRvItemListener(ItemSelectListener listener) {
        itemListener = listener;
    }

    public void release() {
        // No notify is sent here, so the list only learns of the empty state at the caller's next
        // notify.
        kinds = null;
        count = 0;
    }

    @NonNull
    @Override
    public LeftKindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LeftKindViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.cr_vod_kind_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LeftKindViewHolder holder, int position) {
        holder.textView.setText(kinds.get(position).getName());
        holder.textView.setTextColor(position == selected ? selectedColor : textColor);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static final class LeftKindViewHolder extends RecyclerView.ViewHolder
            implements View.OnFocusChangeListener, View.OnKeyListener, View.OnClickListener {
        public final LeftKindAdapter adapter;
        public final TextView textView;

        public LeftKindViewHolder(LeftKindAdapter adapter, View itemView) {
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
            // Rows are only rebound if the listener wrote adapter.selected. For example, with old
            // at 2 and the listener setting 3, row 2 turns white and row 3 yellow; with old at -1,
            // only the new row is rebound.
            int old = adapter.selected;
            adapter.itemListener.onItemSelected(pos);
            if (old != adapter.selected) {
                if (old >= 0) adapter.notifyItemChanged(old);
                adapter.notifyItemChanged(adapter.selected);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is forwarded, and it may carry NO_POSITION (-1). Returning false
            // keeps default focus movement.
            if (event.getAction() == KeyEvent.ACTION_DOWN && adapter.itemListener != null) {
                adapter.itemListener.onDirectionKey(getAdapterPosition(), keyCode);
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            // A click is reported even when the row's position is NO_POSITION (-1).
            if (adapter.itemListener != null) adapter.itemListener.onItemClick(v, getAdapterPosition());
        }
    }
}
