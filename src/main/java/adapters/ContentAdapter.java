/*
 * Binds a movie's title and poster into each grid cell, building relative image paths from the
 * configured host. The row count is count, which must not exceed movies.size(). Whether a cell is
 * marked activated depends on two things: selected at bind time, and the focus state in the
 * holder's focus handler. setSelectedPosition (or focusItem) records the selection and requests
 * focus, and the resulting focus gain reports the position to itemListener.onItemSelected. Key
 * downs and clicks are forwarded with the adapter position.
 */
package adapters;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;
import com.bumptech.glide.Glide;
import com.models.vod.datas.VODMovie;
import com.rendara.utils.HostUtil;

import java.util.List;

import listener.ItemSelectListener;

/**
 * The CR VOD home's grid of movies, six a row: poster and title. While selectable, focusing a
 * movie selects it; the selected one is marked.
 */
public final class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {
    /**
     * Must hold at least count movies, because onBindViewHolder calls movies.get(position) for
     * every position below count.
     */
    public List<VODMovie> movies;
    public int count;
    public RecyclerView recyclerView;
    public ItemSelectListener itemListener;
    /**
     * -1 means no selection; no position equals it, so nothing is activated on bind.
     */
    public int selected = -1;
    public final int columns = 6;
    public boolean selectable;

    public ContentAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void addRvItemListener(ItemSelectListener listener) {
        itemListener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void clearSelection() {
        if (recyclerView == null) return;
        // With selected at -1 the lookup finds no holder, so only the field is reset. An
        // off-screen row loses its mark at its next bind, because selected no longer matches it.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selected);
        if (holder != null) holder.itemView.setActivated(false);
        selected = -1;
    }

    /** Selects the movie at the position and gives it the focus. */
    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored and selected is left unchanged.
        if (recyclerView == null || position < 0 || position >= count) return;
        selectable = true;
        selected = position;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        } else {
            // When the row is not laid out, the code only scrolls and does not request focus. Once
            // the row binds, it shows as activated because selected equals its position.
            recyclerView.scrollToPosition(position);
        }
    }

    public void focusItem(int position) {
        setSelectedPosition(position);
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.cr_vod_movie_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        VODMovie movie = movies.get(position);
        holder.title.setText(movie.getTitle());
        holder.itemView.setActivated(position == selected);
        String img = movie.getImg();
        if (img != null && !img.isEmpty()) {
            // A path that does not start with "http" gets the host setting prepended, so
            // "/p/1.jpg" becomes host + "/p/1.jpg". "https" URLs are also left untouched.
            if (!img.startsWith("http")) img = HostUtil.setting(R.string.cr_vod_host) + img;
            Glide.with(holder.poster).load(img).into(holder.poster);
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static final class ContentViewHolder extends RecyclerView.ViewHolder
            implements View.OnFocusChangeListener, View.OnKeyListener, View.OnClickListener {
        public final ContentAdapter adapter;
        public final ImageView poster;
        public final TextView title;

        public ContentViewHolder(ContentAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            poster = itemView.findViewById(R.id.cr_vod_movie_item_img);
            title = itemView.findViewById(R.id.cr_vod_movie_item_text);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnKeyListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Activated follows the focus directly, so leaving a cell clears its mark even though
            // selected still points to it.
            v.setActivated(hasFocus);
            int pos = getAdapterPosition();
            // pos >= 0 filters out NO_POSITION during a rebind, and focus gains are the only thing
            // reported.
            if (hasFocus && pos >= 0 && adapter.itemListener != null) {
                adapter.setSelectable(true);
                adapter.itemListener.onItemSelected(pos);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is forwarded, which includes auto-repeats. Returning false keeps
            // the default focus navigation working.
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
