/*
 * Shows subtitle entries as plain, focusable text rows and reports a clicked row's pair to every
 * registered listener. A row shows element 0 of its array, and a click passes elements 0 and 1.
 * One ClickHandler serves all rows. Binding stores the row's position as the view's tag, and the
 * click uses that tag to look the pair up in items. Listeners join and leave through addListener
 * and delListener.
 */
package app.subtitlelist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the subtitle menu: items holds {label, file} pairs; a click tells the listeners.
 */
public class SubtitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each array needs at least two elements, because the click reads indexes 0 and 1.
     */
    public List<String[]> items = new ArrayList<>();
    public ClickHandler clickHandler;
    public Context context;
    public List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onPicked(String label, String file);
    }

    public static final class ClickHandler implements View.OnClickListener {
        public SubtitleAdapter adapter;

        public ClickHandler(SubtitleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            if (adapter == null) {
                return;
            }
            // The tag is the position stored at the row's last bind, and items must still hold
            // that index or get throws.
            String[] item = adapter.items.get((Integer) v.getTag());
            // Iterating over a copy lets a listener add or remove listeners during its call
            // without a ConcurrentModificationException.
            for (Listener l : new ArrayList<>(adapter.listeners)) {
                l.onPicked(item[0], item[1]);
            }
        }
    }

    public SubtitleAdapter(Context context) {
        this.context = context;
        this.clickHandler = new ClickHandler(this);
    }

    public void addListener(Listener l) {
        listeners.add(l);
    }

    public void delListener(Listener l) {
        listeners.remove(l);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setTextColor(Color.WHITE);
        view.setFocusable(true);
        view.setBackgroundResource(R.drawable.vod_item_selector);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position)[0]);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickHandler);
    }
}
