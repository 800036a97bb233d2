/*
 * Shows the favourite and history movies from the movie database in a five-column grid beside a
 * vertical list of the two tabs. load reads a tab's first page on a new thread and posts the list
 * back through the main-thread handler, where the grid adapter's movies and count are replaced and
 * the grid redrawn; a tab change calls load again. The clear button asks first and hands OK to
 * ProgressClickListener; LoadListener, once told the records are cleared, reloads that tab and
 * moves the focus to the grid. A clicked movie opens VodDetailFragment through MainActivity.
 */
package app.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;
import com.models.crvod.newvod.MainActivity;
import com.models.vod.datas.VODMovie;

import java.util.List;

import adapters.ContentAdapter;
import app.base.BaseFragment;
import app.moviedb.MovieDbManager;
import app.vod.TabAdapter;
import listener.ItemSelectListener;
import loader.VodDataLoader;
import support.ActivityTracker;

/**
 * The CR VOD favourites and history: two tabs, the movies of the selected one in a grid (a movie
 * opens its detail), and "clear all" for the selected one after a question.
 */
public class FavoriteHistoryFragment extends BaseFragment implements TabAdapter.OnTabSelected, ItemSelectListener {
    public ViewGroup tabRoot;
    public RecyclerView tabList;
    public TabAdapter tabAdapter;
    public ViewGroup gridRoot;
    public RecyclerView grid;
    public ContentAdapter gridAdapter;
    public Dialog progressDialog;
    public LoadListener loadListener;
    /**
     * Bound to the main looper, so posts from the loading thread update the grid on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.cr_vod_fav_history_fragment, container, false);
        loadListener = new LoadListener(this);
        tabRoot = root.findViewById(R.id.cr_vod_fh_tab_root);
        tabList = root.findViewById(R.id.cr_vod_fh_tabs);
        tabList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        tabAdapter = new TabAdapter(new String[]{getString(R.string.cr_vod_fav_tab), getString(R.string.cr_vod_history_tab)}, this);
        tabList.setAdapter(tabAdapter);
        gridRoot = root.findViewById(R.id.cr_vod_fh_grid_root);
        grid = root.findViewById(R.id.cr_vod_fh_grid);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 5));
        gridAdapter = new ContentAdapter(grid);
        gridAdapter.addRvItemListener(this);
        grid.setAdapter(gridAdapter);
        root.findViewById(R.id.cr_vod_fh_clear).setOnClickListener(v -> new AlertDialog.Builder(getHostContext())
                .setMessage(R.string.cr_vod_clear_ask)
                .setPositiveButton(android.R.string.ok, new ProgressClickListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissListener())
                .show());
        // Fills the grid for the tab type the tab adapter reports as current.
        load(tabAdapter.getCurrentType());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so the focus is set after the views are laid out; the FocusHolder hands this
        // fragment to TabFocusTask.
        tabList.post(new TabFocusTask(new FocusHolder(this)));
    }

    public Context getHostContext() {
        return getActivity();
    }

    /** All movies of the tab are cleared, not one. */
    public long getMovieId() {
        return -1;
    }

    /** Loads the tab's first page of movies from the movie database. */
    public void load(final int type) {
        // A new thread per call keeps the database read off the main thread.
        new Thread(() -> {
            MovieDbManager db = MovieDbManager.getInstance();
            final List<VODMovie> movies = type == TabAdapter.TYPE_FAV ? db.getFavoritePage(0) : db.getHistoryPage(0);
            main.post(() -> {
                gridAdapter.movies = movies;
                // A null page is shown as an empty grid.
                gridAdapter.count = movies == null ? 0 : movies.size();
                gridAdapter.notifyDataSetChanged();
            });
        }).start();
    }

    @Override
    public void onTabSelected(int type) {
        load(type);
    }

    @Override
    public void onItemSelected(int position) {
        // Keeps the focused position in the adapter as the focus moves through the grid.
        gridAdapter.selected = position;
    }

    @Override
    public void onDirectionKey(int position, int keyCode) {
    }

    @Override
    public void onItemClick(View itemView, int position) {
        FragmentActivity activity = getActivity();
        // Ignores clicks with no list or a position outside it, such as -1 or one past a shorter
        // reloaded list.
        if (gridAdapter.movies == null || position < 0 || position >= gridAdapter.count) return;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).changeFragment(VodDetailFragment.newInstance(getContext(), gridAdapter.movies.get(position)));
        }
    }

    @Override
    public void execExDestroy() {
        super.execExDestroy();
        ActivityTracker.getInstance().unregister(this);
        // With host null, onCleared returns at once, so a clear that ends after destroy touches no
        // views.
        if (loadListener != null) loadListener.host = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** The fragment for the posted focus tasks. */
    public static final class FocusHolder {
        public final FavoriteHistoryFragment host;

        public FocusHolder(FavoriteHistoryFragment host) {
            this.host = host;
        }
    }

    /** Records cleared: the progress goes, the tab is shown again and the focus goes to the grid. */
    public static final class LoadListener implements VodDataLoader.ClearListener {
        public FavoriteHistoryFragment host;

        public LoadListener(FavoriteHistoryFragment host) {
            this.host = host;
        }

        @Override
        public void onCleared(int type) {
            if (host == null) return;
            // The progress dialog, if any, is closed and dropped before the reload.
            if (host.progressDialog != null) {
                host.progressDialog.dismiss();
                host.progressDialog = null;
            }
            // type is the one reported as cleared, so that tab is the one shown again.
            host.load(type);
            // Posting on the grid runs the focus move on the main thread after the pending layout,
            // through a FocusHolder handed to GridFocusTask.
            host.grid.post(new GridFocusTask(new FocusHolder(host)));
        }
    }
}
