/*
 * Shows one page of episodes, where position p displays the 1-based absolute number startPos + p +
 * 1. The caller sets startPos, endPos and count. The playing episode is tracked as an absolute
 * index in playPos: a bind compares startPos + position against it, and setPlayPos marks a holder
 * that is already laid out. playHolder remembers the last holder marked so clearPlayPos can unmark
 * it. Focus, key-down and click events are sent to every registered listener, iterating over a
 * copy of the list so a listener may add or remove listeners during the callback.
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
 * The CR VOD detail's episodes of one page (startPos..endPos): numbered from 1, the playing one
 * marked; a click plays the episode.
 */
public final class JuJiAdapter extends RecyclerView.Adapter<JuJiAdapter.JuJiHolder> {
    public final Context context;
    public RecyclerView recyclerView;
    /**
     * addRvItemListener rejects duplicates, so each listener is called once per event.
     */
    public List<ItemSelectListener> listeners = new ArrayList<>();
    /**
     * Set by JuJiHolder.setPlaying(true); setPlaying(false) does not clear it, only clearPlayPos
     * does.
     */
    public JuJiHolder playHolder;
    public JuJiHolder focusHolder;
    public int startPos;
    public int endPos;
    /**
     * This is the row count, and nothing here derives it from startPos and endPos.
     */
    public int count;
    /** The selected (focused) item, within the page. */
    public int selectedPos;
    /** The playing episode (absolute), or -1. */
    public int playPos = -1;
    /** The item that last had the focus, within the page. */
    public int focusedIndex;

    public JuJiAdapter(Context context) {
        this.context = context;
    }

    public void addRvItemListener(ItemSelectListener listener) {
        if (listeners != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void delVodKindListener(ItemSelectListener listener) {
        if (listeners != null) listeners.remove(listener);
    }

    /** Takes the playing mark off. */
    public void clearPlayPos() {
        // Only the remembered holder is recoloured now; other bound rows fall back to white at
        // their next bind, because playPos becomes -1.
        if (playHolder != null) playHolder.setPlaying(false);
        playHolder = null;
        playPos = -1;
    }

    /** Marks the episode (absolute) as playing, when it is on this page. */
    public void setPlayPos(int pos) {
        playPos = pos;
        // For example, with startPos 40 and endPos 80, pos 45 marks row 5. Pos 80 only stores the
        // field, and that row gets marked when its page binds. A previously marked holder is not
        // unmarked here.
        if (recyclerView != null && pos >= startPos && pos < endPos) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos - startPos);
            if (holder != null) ((JuJiHolder) holder).setPlaying(true);
        }
    }

    /** Gives the focus to the item (within the page). */
    public void focusItem(int index) {
        if (recyclerView == null || count <= 0) return;
        // An out-of-range index falls back to row 0; for example, with count 40, index 40 goes to
        // 0. A row that is not laid out is neither scrolled to nor focused.
        int pos = index < 0 || index >= count ? 0 : index;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder != null) holder.itemView.requestFocus();
    }

    public void refresh() {
        // A full rebind recolours every row from the current playPos and renumbers the rows from
        // startPos.
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        // recyclerView is captured here, so setPlayPos and focusItem only touch the fields until
        // the adapter is attached.
        recyclerView = rv;
    }

    @NonNull
    @Override
    public JuJiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JuJiHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.cr_vod_episode_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull JuJiHolder holder, int position) {
        // For example, startPos 40 at position 0 shows "41".
        holder.title.setText(String.valueOf(startPos + position + 1));
        holder.setPlaying(startPos + position == playPos);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static final class JuJiHolder extends RecyclerView.ViewHolder
            implements View.OnFocusChangeListener, View.OnKeyListener, View.OnClickListener {
        public final JuJiAdapter adapter;
        public final TextView title;

        public JuJiHolder(JuJiAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // The episode layout's root view must itself be a TextView, otherwise this cast
            // throws.
            title = (TextView) itemView;
            itemView.setOnFocusChangeListener(this);
            itemView.setOnKeyListener(this);
            itemView.setOnClickListener(this);
        }

        public void setPlaying(boolean playing) {
            // Opaque yellow marks the playing episode; any other episode is white.
            title.setTextColor(playing ? 0xFFFFEB3B : Color.WHITE);
            if (playing) adapter.playHolder = this;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int pos = getAdapterPosition();
            if (!hasFocus || pos < 0 || adapter.listeners == null) return;
            adapter.focusHolder = this;
            adapter.focusedIndex = pos;
            // Iterating over a copy means a listener that removes itself or others does not break
            // the loop with a ConcurrentModificationException.
            for (ItemSelectListener l : new ArrayList<>(adapter.listeners)) l.onItemSelected(pos);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && adapter.listeners != null) {
                // The position passed here can be NO_POSITION (-1), unlike on the focus path,
                // which filters it out.
                for (ItemSelectListener l : new ArrayList<>(adapter.listeners)) l.onItemKey(getAdapterPosition(), keyCode);
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            if (adapter.listeners == null) return;
            for (ItemSelectListener l : new ArrayList<>(adapter.listeners)) l.onItemClick(v, getAdapterPosition());
        }
    }
}
