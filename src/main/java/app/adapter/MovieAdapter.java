package app.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemEventListener;
import com.android.hellotv.R;
import com.models.vod.datas.VODMovie;
import com.views.focus.DrawableFocusBorder;
import vodbase.FocusUtils;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Paged movie grid of the favourites/history and search screens: the same cards as
 * MovieGridAdapter, one item listener, and a shared focus border in the grid's parent.
 * The RecyclerView must already have a parent and a GridLayoutManager.
 */
public final class MovieAdapter extends RecyclerView.Adapter<MovieGridAdapter.MovieHolder> {
    /**
     * movies and itemCount are kept apart: getItemCount reports itemCount only, so whoever
     * replaces movies must also set itemCount to a count movies can cover.
     */
    public ArrayList<VODMovie> movies;
    public int itemCount;
    /** Last focused item; a reload focuses it again, clamped into range (LoadKindsRunnable). */
    public int selectedIndex;
    public int spanCount;
    public ViewGroup parentView;
    public RecyclerView recyclerView;
    public ItemEventListener rvItemListener;
    public StateListener stateListener;
    public LayoutInflater inflater;
    public DrawableFocusBorder focusBorder;
    public MovieGridAdapter bindHelper;
    public View.OnClickListener clickListener;
    public View.OnFocusChangeListener focusChangeListener;
    public View.OnKeyListener keyListener;

    /** Told when the grid gives up (false) or takes (true) the focus. */
    public interface StateListener {
        void onStateChanged(MovieAdapter adapter, boolean focused);
    }

    /**
     * Throws if the grid has no parent ViewGroup or no GridLayoutManager yet, because both casts
     * run here.
     */
    public MovieAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.parentView = (ViewGroup) recyclerView.getParent();
        this.spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        this.inflater = LayoutInflater.from(recyclerView.getContext());
        this.focusBorder = new DrawableFocusBorder(parentView.getContext(), new RectF(),
                parentView.getContext().getDrawable(R.drawable.focus_2));
        // Added to the parent rather than to the grid, so it is not recycled with the items.
        parentView.addView(focusBorder, new ViewGroup.LayoutParams(1, 1));
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets NO_POSITION (-1) when the card is no longer bound to an item.
                int pos = MovieAdapter.this.recyclerView.getChildAdapterPosition(v);
                if (rvItemListener != null) {
                    rvItemListener.onItemClick(v, pos);
                }
            }
        };
        this.focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int pos = MovieAdapter.this.recyclerView.getChildAdapterPosition(v);
                // The border only moves when focus is gained. A loss just unselects the title;
                // hiding the border goes through setFocused.
                MovieGridAdapter.MovieHolder holder = (MovieGridAdapter.MovieHolder) MovieAdapter.this.recyclerView.findViewHolderForAdapterPosition(pos);
                if (holder != null) {
                    setHolderFocused(holder, hasFocus);
                }
                // Only gains report an index. pos may be -1 for a card that is being removed.
                if (hasFocus && rvItemListener != null) {
                    rvItemListener.onIndexChanged(pos);
                }
            }
        };
        this.keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key down and repeats go to the listener; the grid's own navigation still runs.
                if (event.getAction() != KeyEvent.ACTION_UP && rvItemListener != null) {
                    int pos = MovieAdapter.this.recyclerView.getChildAdapterPosition(v);
                    // KEYCODE_MENU on a card asks to remove it (favourites/history).
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        rvItemListener.onDismissRequested();
                        return true;
                    }
                    rvItemListener.onItemKey(v, pos, event, keyCode);
                }
                // Returning false leaves the key to the view and the grid, so focus moves still
                // happen.
                return false;
            }
        };
    }

    public void addRvItemListener(ItemEventListener listener) {
        this.rvItemListener = listener;
    }

    /** Shows or hides the focus border with the grid's focus. */
    public void setFocused(boolean focused) {
        focusBorder.setVisible(focused);
    }

    /** Focuses the item at position, scrolling it into place first when it is not laid out. */
    public void requestItemFocus(final int position) {
        // Out of range does nothing, and with an empty grid every position is out of range.
        if (position < 0 || position >= itemCount) {
            return;
        }
        MovieGridAdapter.MovieHolder holder = (MovieGridAdapter.MovieHolder) recyclerView.findViewHolderForAdapterPosition(position);
        // The card is not laid out yet, so scroll first and look again after the next layout pass.
        // If it is still missing, the focus and selectedIndex stay as they were.
        if (holder == null) {
            recyclerView.scrollToPosition(position);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView == null) {
                        return;
                    }
                    MovieGridAdapter.MovieHolder h = (MovieGridAdapter.MovieHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    if (h != null) {
                        selectedIndex = position;
                        FocusUtils.applyFocus(h.itemView, true, true);
                        setHolderFocused(h, true);
                    }
                }
            });
            return;
        }
        // selectedIndex changes only once a holder for the position was found.
        selectedIndex = position;
        FocusUtils.applyFocus(holder.itemView, true, true);
        setHolderFocused(holder, true);
    }

    /**
     * Moves the shared border onto the poster when focus is gained. The title's selected state
     * follows the focus either way.
     */
    void setHolderFocused(MovieGridAdapter.MovieHolder holder, boolean hasFocus) {
        if (hasFocus) {
            focusBorder.onFocus(holder.posterView);
        }
        holder.titleView.setSelected(hasFocus);
    }

    /**
     * Cards bound after this get null listeners, while views already bound keep the ones they
     * have. The focus border stays in the parent.
     */
    public void release() {
        clickListener = null;
        focusChangeListener = null;
        keyListener = null;
        stateListener = null;
        if (movies != null) {
            movies.clear();
            movies = null;
        }
        itemCount = 0;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public MovieGridAdapter.MovieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieGridAdapter.MovieHolder(inflater.inflate(R.layout.vod_main_movie_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MovieGridAdapter.MovieHolder holder, int position) {
        // The card is filled as in MovieGridAdapter, through a helper adapter on this grid's list.
        if (bindHelper == null) {
            // Created on the first bind. Its own border is hidden and taken out of the parent so
            // that only this adapter's border is shown.
            bindHelper = new MovieGridAdapter(recyclerView);
            bindHelper.focusBorder.setVisible(false);
            parentView.removeView(bindHelper.focusBorder);
        }
        // Set on every bind so the helper reads the list this adapter holds right now.
        bindHelper.movies = movies;
        bindHelper.onBindViewHolder(holder, position);
        // A recycled card may still be selected. The focus listener selects it again when it gains
        // focus.
        holder.titleView.setSelected(false);
        // These are set after the helper's bind, so they replace any listeners it put on the card.
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnFocusChangeListener(focusChangeListener);
        holder.itemView.setOnKeyListener(keyListener);
    }
}
