/*
 * Shows VODMovie items in a grid, each with a poster, a title and up to five badge labels, and
 * draws one DrawableFocusBorder around the focused poster. The constructor takes the RecyclerView
 * directly, so the list must already have a parent ViewGroup and a GridLayoutManager. The focus
 * border is added as a child of that parent. setMovies replaces the data, then a posted task
 * focuses the first item through focusItem, which moves the border via MovieHolder.setFocused.
 * Shared click, focus and key listeners relay each row's adapter position to the registered
 * ItemEventListener objects, and the focus listener also keeps focusedHolder current.
 */
package app.adapter;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.detail.StringUtils;
import vodbase.FocusUtils;
import app.listener.ItemEventListener;
import com.android.hellotv.R;
import com.rendara.utils.MLog;
import com.models.vod.datas.VODMovie;
import com.views.focus.AbsFocusBorder;
import com.views.focus.DrawableFocusBorder;
import com.utils.AppMain;

import java.util.ArrayList;
import java.util.Objects;

public final class MovieGridAdapter extends RecyclerView.Adapter {
    public MovieClickListener clickListener;
    public MovieFocusListener focusListener;
    public MovieKeyListener keyListener;
    /**
     * The adapter's own copy of the movie list made in setMovies; onBindViewHolder indexes it
     * directly by adapter position.
     */
    public ArrayList movies;
    public LayoutInflater inflater;
    /**
     * Set only in setMovies to the size of movies, or to 0 when the list is null.
     */
    public int itemCount;
    public ArrayList listeners;
    public int listenerCount;
    public RecyclerView recyclerView;
    public ViewGroup parent;
    public DrawableFocusBorder focusBorder;
    /**
     * Starts at -1; setMovies' posted task sets it to 0, and focusItem sets it when it finds a
     * holder.
     */
    public int focusedPosition;
    public MovieHolder focusedHolder;
    public int spanCount;

    public MovieGridAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // getParent() is cast to ViewGroup, so the RecyclerView's parent must be one.
        this.parent = (ViewGroup) this.recyclerView.getParent();
        this.spanCount = ((GridLayoutManager) this.recyclerView.getLayoutManager()).getSpanCount();
        this.inflater = LayoutInflater.from(this.recyclerView.getContext());
        this.clearListeners();
        this.clickListener = new MovieClickListener(this);
        this.keyListener = new MovieKeyListener(this);
        this.focusListener = new MovieFocusListener(this);
        this.listeners = new ArrayList<ItemEventListener>();

        ViewGroup focusBorderParent = this.parent;
        final Context context;
        Drawable focusDrawable;
        final RectF ovalShape = new RectF();
        // Throws NullPointerException with this message when the RecyclerView has no parent yet.
        Objects.requireNonNull(focusBorderParent, "The FocusBorder parent cannot be null");
        context = focusBorderParent.getContext();
        focusDrawable = context.getDrawable(R.drawable.focus_2);
        DrawableFocusBorder drawableFocusBorder = new DrawableFocusBorder(context, ovalShape, focusDrawable);
        // The border is added with 1×1 layout params to the parent, beside the RecyclerView rather
        // than inside a row, so one border serves every item.
        focusBorderParent.addView(drawableFocusBorder, new ViewGroup.LayoutParams(1, 1));
        this.focusBorder = drawableFocusBorder;
        this.focusedPosition = -1;
    }

    public void addRvItemListener(ItemEventListener itemEventListener) {
        if (itemEventListener != null) {
            if (this.listeners != null && this.listeners.indexOf(itemEventListener) < 0) {
                this.listeners.add(itemEventListener);
                ++this.listenerCount;
            }
        }
    }

    public void delVodKindListener(ItemEventListener itemEventListener) {
        if (itemEventListener != null) {
            if (this.listeners != null && this.listeners.indexOf(itemEventListener) >= 0) {
                this.listeners.remove(itemEventListener);
                --this.listenerCount;
            }
        }
    }

    /**
     * Clears the previous list before replacing it. The adapter keeps a copy of the caller's list,
     * so the clearing never empties a list the caller holds or passes in again.
     */
    public final void setMovies(ArrayList<VODMovie> newMovies, int focusedPosition) {
        if (this.movies != null) {
            this.movies.clear();
            this.movies = null;
        }
        this.movies = newMovies == null ? null : new ArrayList<>(newMovies);
        this.itemCount = this.movies == null ? 0 : this.movies.size();
        this.notifyDataSetChanged();
        // Posted so that focusItem's holder lookup runs after notifyDataSetChanged has laid out
        // the new rows.
        this.recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                // Set to 0 even when the list is empty or descendant focus is blocked.
                MovieGridAdapter.this.focusedPosition = 0;
                // 父布局阻止子控件获取焦点时不自动聚焦
                if (itemCount > 0 && parent.getDescendantFocusability() != ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                    focusItem(0);
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieGridAdapter.MovieHolder(this.inflater.inflate(R.layout.vod_main_movie_item, parent, false));
    }

    /**
     * Focuses the item and moves the border onto its poster. Positions outside 0..itemCount-1 are
     * ignored. An item that is not laid out is scrolled to, and a posted task retries after
     * layout; if the holder is still missing, nothing changes.
     */
    public final void focusItem(int itemPosition) {
        if (itemPosition < 0) return;
        if (itemPosition >= this.itemCount) return;
        this.focusedHolder = (MovieHolder) this.recyclerView.findViewHolderForAdapterPosition(itemPosition);
        if (this.focusedHolder == null) {
            this.recyclerView.scrollToPosition(itemPosition);
            this.recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    focusedHolder = (MovieHolder) recyclerView.findViewHolderForAdapterPosition(itemPosition);
                    if (focusedHolder != null) {
                        focusedPosition = itemPosition;
                        FocusUtils.applyFocus(focusedHolder.itemView, true, true);
                        focusedHolder.setFocused(MovieGridAdapter.this, true);
                    }
                }
            });
            return;
        }
        this.focusedPosition = itemPosition;
        FocusUtils.applyFocus(this.focusedHolder.itemView, true, true);
        this.focusedHolder.setFocused(this, true);
    }

    /**
     * Only clears the title's selected state. setFocused(false) neither moves nor hides the
     * border.
     */
    public final void unfocusHolder() {
        if (this.focusedHolder != null) {
            this.focusedHolder.setFocused(this, false);
        }

    }

    public final void setFocusBorderVisible(boolean visibility) {
        MLog.d("p", "setFocusBorderVisibility " + visibility);
        // Toggles the single shared border, whichever item it currently surrounds.
        this.focusBorder.setVisible(visibility);
    }

    public final void clearListeners() {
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
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovieGridAdapter.MovieHolder movieHolder = (MovieGridAdapter.MovieHolder) holder;
        // There is no offset here, so position indexes movies directly.
        VODMovie movie = (VODMovie) this.movies.get(position);
        // Glide loads the poster center-cropped, with no transition animation, into the recycled
        // ImageView.
        com.bumptech.glide.Glide.with(movieHolder.itemView.getContext()).load(movie.getImg()).centerCrop().dontAnimate().into(movieHolder.posterView);
        movieHolder.titleView.setText(movie.getTitle());
        int labelTopMargin = (int) AppMain.res().getDimension(R.dimen.movies_page_ex_mitem_label4_v_marginT);
        String[] labels = movie.getVVersions();
        int labelCount = labels == null ? 0 : labels.length;
        // Reset first because holders are recycled; otherwise a previous movie's badges would stay
        // visible.
        movieHolder.label1.setVisibility(View.GONE);
        movieHolder.label3.setVisibility(View.GONE);
        movieHolder.label4.setVisibility(View.GONE);
        // The label3 rule and the label4 margin below are adjusted only when the movie has at
        // least one version string.
        if (labelCount > 0) {
            int labelIdx = 0;
            boolean labelSpaceReserved = false;
            // Later matches overwrite earlier ones on the same label. For example, versions
            // ["1080p", "4k"] leave label4 showing "4K".
            while (labelIdx < labelCount) {
                String label = labels[labelIdx];
                if (label.equalsIgnoreCase("4k") || label.equalsIgnoreCase("1080p")) {
                    movieHolder.label4.setText(label.toUpperCase());
                    movieHolder.label4.setVisibility(View.VISIBLE);
                } else if (label.equalsIgnoreCase("蓝光")) {
                    movieHolder.label4.setText(R.string.blu_ray);
                    movieHolder.label4.setVisibility(View.VISIBLE);
                } else if (label.equalsIgnoreCase("字幕")) {
                    movieHolder.label1.setText(R.string.sub);
                    movieHolder.label1.setVisibility(View.VISIBLE);
                    // Set whenever label1 or label3 is shown; it decides label4's top margin
                    // below.
                    labelSpaceReserved = true;
                } else if (label.contains("音轨")) {
                    movieHolder.label3.setText(R.string.audio);
                    movieHolder.label3.setVisibility(View.VISIBLE);
                    labelSpaceReserved = true;
                }
                ++labelIdx;
            }

            RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) movieHolder.label3.getLayoutParams();
            // With no subtitle badge, label3 is aligned to the parent's right edge. Otherwise that
            // rule is removed.
            if (movieHolder.label1.getVisibility() == View.GONE) {
                labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                labelParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            movieHolder.label3.setLayoutParams(labelParams);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) movieHolder.label4.getLayoutParams();
            // Example: versions ["4k", "字幕"] show label1, so label4 gets the
            // movies_page_ex_mitem_label4_v_marginT margin. ["4k"] alone gives a margin of 0.
            if (labelSpaceReserved) {
                marginLayoutParams.topMargin = labelTopMargin;
            } else {
                marginLayoutParams.topMargin = 0;
            }

            movieHolder.label4.setLayoutParams(marginLayoutParams);
        }

        // For a series, label2 replaces the score. Example: total 30 and serial 12 format gxz_fmt
        // with 12, while serial 30 formats ywj with 30. A total of 0 or 1 takes the score branch.
        int vodTotal = movie.getVod_total();
        if (vodTotal > 1) {
            int vodSerial = movie.getVod_serial();
            movieHolder.label2.setText(vodSerial < vodTotal
                    ? movieHolder.itemView.getContext().getString(R.string.gxz_fmt, Integer.valueOf(vodSerial))
                    : movieHolder.itemView.getContext().getString(R.string.ywj, Integer.valueOf(vodTotal)));
            movieHolder.label2.setVisibility(View.VISIBLE);
            movieHolder.label5.setVisibility(View.GONE);
        } else {
            movieHolder.label2.setVisibility(View.GONE);
            String score = movie.getVod_score();
            if (!TextUtils.isEmpty(score)) {
                movieHolder.label5.setVisibility(View.VISIBLE);
                // A score without a decimal point gets ".0" appended: "8" becomes "8.0", while
                // "7.5" is kept.
                if (!score.contains(".")) {
                    score = StringUtils.concatStrings(score, ".0");
                }

                movieHolder.label5.setText(score);
            } else {
                movieHolder.label5.setVisibility(View.GONE);
            }
        }

        if (movie.getSubtitles() != null && !movie.getSubtitles().isEmpty()) {
            movieHolder.subtitleIcon.setVisibility(View.VISIBLE);
        } else {
            movieHolder.subtitleIcon.setVisibility(View.GONE);
        }

        // Clears a recycled holder's selected title. The adapter may be null only with hasFocus
        // false, because the true branch reads adapter.focusBorder.
        movieHolder.setFocused(null, false);
        if (movieHolder.itemView != null) {
            movieHolder.itemView.setOnClickListener(clickListener);
            movieHolder.itemView.setOnFocusChangeListener(focusListener);
            movieHolder.itemView.setOnKeyListener(keyListener);
        }
    }

    /**
     * Every view is found by id inside the vod_main_movie_item layout.
     */
    public static final class MovieHolder extends RecyclerView.ViewHolder {
        public ImageView posterView;
        public TextView titleView;
        public ImageView subtitleIcon;
        public TextView label1;
        public TextView label2;
        public TextView label3;
        public TextView label4;
        public TextView label5;

        public MovieHolder(View itemView) {
            super(itemView);
            this.posterView = itemView.findViewById(R.id.main_movie_img_v);
            this.titleView = itemView.findViewById(R.id.main_movie_text_v);
            this.subtitleIcon = itemView.findViewById(R.id.main_subtitle_icon);
            this.label1 = itemView.findViewById(R.id.movies_page_ex_mitem_label1_v);
            this.label2 = itemView.findViewById(R.id.movies_page_ex_mitem_label2_v);
            this.label3 = itemView.findViewById(R.id.movies_page_ex_mitem_label3_v);
            this.label4 = itemView.findViewById(R.id.movies_page_ex_mitem_label4_v);
            this.label5 = itemView.findViewById(R.id.movies_page_ex_mitem_label5_v);
        }

        /**
         * On focus gain, the shared Options singleton is set to a scale of 1.0 on both axes, then
         * the border is moved onto posterView. On loss, only the title's selected state changes
         * and the border stays where it was.
         */
        public final void setFocused(MovieGridAdapter adapter, boolean hasFocus) {
            if (hasFocus) {
                AbsFocusBorder.Options options = AbsFocusBorder.Options.Holder.INSTANCE;
                options.scaleX = 1.0F;
                options.scaleY = 1.0F;
                adapter.focusBorder.onFocus(this.posterView);
            }

            this.titleView.setSelected(hasFocus);
        }

    }

    /**
     * Relays every action except ACTION_UP and always returns false, so default key handling still
     * runs. Exceptions are swallowed.
     */
    public static final class MovieKeyListener implements View.OnKeyListener {
        public MovieGridAdapter adapter;

        public MovieKeyListener(MovieGridAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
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

    public static final class MovieFocusListener implements View.OnFocusChangeListener {
        public MovieGridAdapter adapter;

        public MovieFocusListener(MovieGridAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (this.adapter == null) return;

            try {
                int index = this.adapter.recyclerView.getChildAdapterPosition(view);
                int cnt;
                ItemEventListener listener;
                // Updated on both focus gain and focus loss, so after a loss it points at the
                // holder that just lost focus.
                this.adapter.focusedHolder = (MovieGridAdapter.MovieHolder) this.adapter.recyclerView.findViewHolderForAdapterPosition(index);
                if (this.adapter.focusedHolder != null) {
                    this.adapter.focusedHolder.setFocused(this.adapter, hasFocus);
                }

                // Only gaining focus notifies listeners, with the view's adapter position, or -1
                // if it has none.
                if (hasFocus) {
                    cnt = this.adapter.listenerCount;
                    for (int i = 0; i < cnt; i++) {
                        listener = (ItemEventListener) this.adapter.listeners.get(i);
                        listener.onIndexChanged(index);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Passes the clicked row and its adapter position to each registered listener; any exception
     * ends the loop silently.
     */
    public static final class MovieClickListener implements View.OnClickListener {
        public MovieGridAdapter adapter;

        public MovieClickListener(MovieGridAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View view) {
            if (this.adapter == null) return;

            try {
                int index = this.adapter.recyclerView.getChildAdapterPosition(view);
                int cnt = this.adapter.listenerCount;
                ItemEventListener listener;
                for (int i = 0; i < cnt; i++) {
                    listener = (ItemEventListener) this.adapter.listeners.get(i);
                    listener.onItemClick(view, index);
                }
            } catch (Exception e) {

            }
        }
    }
}
