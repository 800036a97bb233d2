/*
 * Shows a kind list with two fixed kinds, a page list with one entry and a five-column movie grid,
 * all driven by remote-control keys. Choosing a kind, pressing up or down at the grid's edge, or
 * resuming the fragment asks MovieLoader.startPageTurn for movies. The result comes back as a
 * message to LoadHandler, which sorts the movies newest visit first, fills the grid and sets the
 * two header texts. Only one pane at a time lets its children take focus: a listener moves focus
 * by blocking the old pane's root, focusing the new root and unblocking it in a posted runnable.
 * The listeners and the handler reach the fragment through a back-reference field, and
 * execExDestroy clears the handler's and movie listener's references so later callbacks return
 * early.
 */
package app.detail2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VodKindAdapter;
import app.adapter.LoadKindsRunnable;
import app.adapter.MovieAdapter;
import app.adapter.StringKindAdapter;
import app.adapter.StringKindSelectRunnable;
import app.base.BaseFragment;
import app.data.MovieLoader;
import app.listener.ItemEventListener;
import vodbase.EventBus;
import vodbase.FocusUtils;
import app.decoration.SpaceDecoration;

import com.android.hellotv.R;
import com.rendara.utils.MLog;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.newvod.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment state is kept in public fields so the static nested listener and handler classes can
 * read and change it through their fragment reference.
 */
public class FavHistoryFragment extends BaseFragment {
    public static final String TAG = FavHistoryFragment.class.getSimpleName();

    /**
     * Null selects the first kind when the kind list is built; any non-null value selects the
     * second.
     */
    public String mode;
    public View rootView;
    public FrameLayout kindLeftRoot;
    public FrameLayout kindRightRoot;
    public FrameLayout contentRoot;
    public RecyclerView kindList;
    public RecyclerView pageList;
    public RecyclerView movieList;
    public TextView kindTextView;
    public TextView pageTextView;
    /**
     * Shared with LoadHandler: showProgress sets it, and message 30 dismisses it and sets it back
     * to null.
     */
    public ProgressDialog progressDialog;
    public VodKindAdapter kindAdapter;
    public StringKindAdapter pageAdapter;
    public MovieAdapter movieAdapter;
    public KindListener kindListener;
    public LoadHandler loadHandler;
    /**
     * Listener for the page list; its single item opens a confirmation dialog whose positive
     * button is EmptyRecordListener.
     */
    public EmptyMovieListener pageListener;
    public MovieListener movieListener;

    /**
     * The no-argument form leaves mode null, so the first kind starts selected.
     */
    public FavHistoryFragment() {
        this(null);
    }

    public FavHistoryFragment(String mode) {
        this.mode = mode;
    }

    /**
     * Handles the kind list: choosing a different kind resets its paging and starts a load, and
     * the right key moves focus to the page list.
     */
    public static final class KindListener implements ItemEventListener {
        public FavHistoryFragment fragment;

        public KindListener(FavHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemKey(View v, int position, KeyEvent event, int keyCode) {
            if (this.fragment == null) {
                return;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    // Focus only moves when the page list has items to land on; otherwise the key
                    // is ignored.
                    if (this.fragment.pageAdapter.itemCount > 0) {
                        // Mark the selected kind before leaving, then take focus off the kind pane
                        // and block its children so no kind item can take focus while the page
                        // pane is the target.
                        this.fragment.kindAdapter.applySelectedFocus();
                        FocusUtils.applyFocus(fragment.kindLeftRoot, false, false);
                        FocusUtils.applyFocus(fragment.kindList, false, false);
                        fragment.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        FocusUtils.applyFocus(fragment.kindRightRoot, true, false);
                        // Posting defers unblocking the page pane and restoring its selected item
                        // to a later pass of the main thread, after the current key event has been
                        // handled.
                        fragment.movieList.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.pageAdapter.resumeSelectedFocus();
                                fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onItemClick(View v, int position) {
            if (this.fragment == null) {
                return;
            }
            // True when the kind pane's children are blocked, meaning focus sits in another pane;
            // only then is the selected item's focus state resumed before the change and applied
            // again after it.
            boolean focus = fragment.kindLeftRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS;
            if (focus) {
                this.fragment.kindAdapter.resumeSelectedFocus();
            }
            // 如果两个不是相同的Position的话，那么就进行页码翻转
            if (position != this.fragment.kindAdapter.selectedIndex) {
                // Clicking the already selected kind starts no load; for example, with kind 0
                // selected, clicking item 1 makes kind 1 selected and requests its movies, while
                // clicking item 0 again does nothing.
                this.fragment.kindAdapter.selectedIndex = position;
                // start turn the page
                VODKind kind = this.fragment.kindAdapter.getSelectedKind();
                // Page index -1 and total 0 clear the kind's paging state before the new page turn
                // is requested.
                kind.setUiPageIndex(-1);
                kind.setUiPageTotalNum(0);
                MovieLoader.getInstance().startPageTurn(
                        fragment.getContext(),
                        fragment.loadHandler,
                        kind,
                        false,
                        false
                );
            }
            if (focus) {
                this.fragment.kindAdapter.applySelectedFocus();
            }
        }

        @Override
        public void onIndexChanged(int position) {
            MLog.d(TAG, String.format("PKind onItemSelected %d", position));
            if (fragment == null) {
                return;
            }
            // A selection landing on the current kind is ignored, so only a real change triggers a
            // load; unlike onItemClick, no focus state is touched here.
            if (position == fragment.kindAdapter.selectedIndex) {
                return;
            }
            fragment.kindAdapter.selectedIndex = position;
            // start turn the page
            VODKind kind = fragment.kindAdapter.getSelectedKind();
            kind.setUiPageIndex(-1);
            kind.setUiPageTotalNum(0);
            MovieLoader.getInstance().startPageTurn(
                    fragment.getContext(), fragment.loadHandler, kind, false, false
            );
        }

        @Override
        public void onDismissRequested() {
            // do nothing
        }
    }

    /**
     * Listens on the page list: left returns focus to the kind pane, right enters the movie grid
     * when it has movies, and a click asks for confirmation to empty the selected kind.
     */
    public static final class EmptyMovieListener implements ItemEventListener {
        public FavHistoryFragment fragment;

        public EmptyMovieListener(FavHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemKey(View v, int position, KeyEvent event, int keyCode) {
            if (this.fragment == null) {
                return;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    // Mark the page item, take focus off the page pane and block it, then focus
                    // the kind pane; its children are unblocked and the selected kind refocused in
                    // a posted runnable after this key event.
                    this.fragment.pageAdapter.applySelectedFocus();
                    FocusUtils.applyFocus(fragment.kindRightRoot, false, false);
                    FocusUtils.applyFocus(fragment.pageList, false, false);
                    fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    FocusUtils.applyFocus(fragment.kindLeftRoot, true, false);
                    fragment.kindList.post(new Runnable() {
                        @Override
                        public void run() {
                            fragment.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            fragment.kindAdapter.resumeSelectedFocus();
                        }
                    });
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    // With no movies the key is ignored and focus stays on the page list.
                    if (this.fragment.movieAdapter.itemCount > 0) {
                        // The grid's focused flag is cleared before entering; the posted runnable
                        // then unblocks the content pane and focuses item 0, the grid's first
                        // cell.
                        this.fragment.movieAdapter.setFocused(false);
                        fragment.pageAdapter.applySelectedFocus();
                        FocusUtils.applyFocus(fragment.kindRightRoot, false, false);
                        FocusUtils.applyFocus(fragment.pageList, false, false);
                        fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        FocusUtils.applyFocus(fragment.contentRoot, true, false);
                        fragment.movieList.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                fragment.movieAdapter.requestItemFocus(0);
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onItemClick(View v, int position) {
            if (this.fragment == null) {
                return;
            }
            // The message is formatted with the selected kind's name; the positive button hands
            // the work to EmptyRecordListener and the negative one to CancelDialogListener.
            String title = this.fragment.getString(R.string.tips);
            String message = this.fragment.getString(R.string.empty_movie_from_fav_history, fragment.kindAdapter.getSelectedKind().getName());
            new AlertDialog.Builder(this.fragment.getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(
                            R.string.empty_movie,
                            new EmptyRecordListener(this.fragment)
                    )
                    .setNegativeButton(
                            R.string.cancel,
                            new CancelDialogListener()
                    )
                    .create()
                    .show();
        }

        @Override
        public void onIndexChanged(int index) {
            // pass
        }

        @Override
        public void onDismissRequested() {
            // pass
        }
    }

    /**
     * Handles keys in the movie grid: left from the first column returns to the page list, up from
     * the first row and down outside the grid's reach start page turns, and a click opens the
     * movie's detail.
     */
    public static final class MovieListener implements ItemEventListener {
        /**
         * Key code of the last page-turn request, or -1; a repeated press of the same key starts
         * no second turn until LoadHandler resets this to -1 after a load arrives.
         */
        public int cachedKeyCode;
        public FavHistoryFragment fragment;

        public MovieListener(FavHistoryFragment fragment) {
            this.fragment = fragment;
            cachedKeyCode = -1;
        }

        @Override
        public void onItemKey(View v, int position, KeyEvent event, int keyCode) {
            if (this.fragment == null) {
                return;
            }
            MLog.d(TAG, String.format("Movie onItemKey cacheKeyCode=%d", cachedKeyCode));
            final MovieLoader movieLoader = MovieLoader.getInstance();
            // a key other than the cached one cancels the pending page turn
            if (cachedKeyCode != keyCode) {
                // For example, after down started a turn, pressing up cancels the pending turn,
                // and since the cached code is still down, up then passes its own check and starts
                // a turn.
                movieLoader.cancelPageTurn();
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Only the first column leaves the grid: with spanCount 5, positions 0, 5 and
                    // 10 go back to the page list, while 3 or 7 are left to normal focus movement.
                    if (position % this.fragment.movieAdapter.spanCount == 0) {
                        this.fragment.movieAdapter.setFocused(false);
                        // The state listener, if one is set, is told the adapter lost focus before
                        // focus moves to the page pane.
                        MovieAdapter adapter = this.fragment.movieAdapter;
                        MovieAdapter.StateListener stateListener = adapter.stateListener;
                        if (stateListener != null) {
                            stateListener.onStateChanged(adapter, false);
                        }
                        FocusUtils.applyFocus(fragment.contentRoot, false, false);
                        FocusUtils.applyFocus(fragment.movieList, false, false);
                        // Block the grid's children so no movie can retake focus while the page
                        // pane is being unblocked in the posted runnable.
                        fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        FocusUtils.applyFocus(fragment.kindRightRoot, true, false);
                        FocusUtils.applyFocus(fragment.pageList, true, true);
                        fragment.pageList.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                fragment.pageAdapter.resumeSelectedFocus();
                            }
                        });
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // start turn the page from the first row
                    if (position < this.fragment.movieAdapter.spanCount && cachedKeyCode != keyCode) {
                        // Fires only from the first row (position below spanCount) and only if up
                        // is not already the pending key, so repeated up presses send one request
                        // per completed load.
                        movieLoader.startPageTurn(
                                this.fragment.getContext(),
                                this.fragment.loadHandler,
                                this.fragment.kindAdapter.getSelectedKind(),
                                true,
                                false
                        );
                        cachedKeyCode = keyCode;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // from the first row the focus moves down inside the grid while more items follow
                    MovieAdapter adapter = this.fragment.movieAdapter;
                    // insideGrid is true only for a first-row cell when there is more than one
                    // row; with spanCount 5 and 12 movies, position 3 turns no page, while
                    // position 7, or any cell when there are 5 or fewer movies, starts a turn.
                    boolean insideGrid = position < adapter.spanCount && adapter.spanCount < adapter.itemCount;
                    if (!insideGrid && cachedKeyCode != keyCode) {
                        movieLoader.startPageTurn(
                                fragment.getContext(),
                                this.fragment.loadHandler,
                                this.fragment.kindAdapter.getSelectedKind(),
                                false,
                                false
                        );
                        cachedKeyCode = keyCode;
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onItemClick(View v, int position) {
            if (this.fragment == null) {
                return;
            }
            MovieAdapter adapter = this.fragment.movieAdapter;
            VODMovie info = null;
            // A missing list or an out-of-range position is swallowed, leaving info null so the
            // click does nothing.
            try {
                info = adapter.movies.get(position);
            } catch (Exception e) {
                // no movie at this position
            }
            if (info != null) {
                FragmentActivity activity = this.fragment.getActivity();
                // The detail fragment is only opened when the host is MainActivity; any other host
                // ignores the click.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(
                            VodDetailFragment.newInstance(this.fragment.getContext(), info)
                    );
                }
            }
        }

        @Override
        public void onIndexChanged(int position) {
            MLog.d(TAG, String.format("movie onItemSelected %d", position));
            if (fragment == null) {
                return;
            }
            // Only records the grid's selected index; no load is started.
            fragment.movieAdapter.selectedIndex = position;
        }

        @Override
        public void onDismissRequested() {
            if (this.fragment == null) {
                return;
            }
            // The message is formatted with the selected kind's name; the positive button goes to
            // DeleteMovieListener and the negative one to DismissDialogListener.
            String title = this.fragment.getString(R.string.tips);
            String message = this.fragment.getString(R.string.del_movie_from_fav_history, fragment.kindAdapter.getSelectedKind().getName());
            new AlertDialog.Builder(this.fragment.getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(
                            R.string.del_movie,
                            new DeleteMovieListener(this.fragment)
                    )
                    .setNegativeButton(
                            R.string.cancel,
                            new DismissDialogListener()
                    )
                    .create()
                    .show();
        }
    }

    /**
     * Created in onCreate with the no-argument Handler constructor, it runs on the main thread's
     * looper; message 30 replaces the grid contents and header texts, and message 33 shows a
     * toast.
     */
    public static final class LoadHandler extends Handler {
        public FavHistoryFragment fragment;

        public LoadHandler(FavHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // The fragment reference is set to null in execExDestroy, so messages arriving after
            // that are dropped here.
            if (this.fragment == null) {
                return;
            }
            switch (msg.what) {
                case 30: {
                    // Any progress dialog opened by showProgress is closed as soon as this result
                    // arrives, even if the bundle holds no data.
                    if (this.fragment.progressDialog != null) {
                        this.fragment.progressDialog.dismiss();
                        this.fragment.progressDialog = null;
                    }
                    Bundle data = msg.getData();
                    if (data != null) {
                        if (this.fragment.movieAdapter != null) {
                            ArrayList<VODMovie> movies = data.getParcelableArrayList(this.fragment.getString(R.string.load_datas));
                            // Sorted newest visit first by LastVisitComparator; lists of zero or
                            // one item need no sort.
                            if (movies != null && movies.size() > 1) {
                                Collections.sort(movies, new LastVisitComparator());
                            }
                            MovieAdapter movieAdapter = this.fragment.movieAdapter;
                            List<VODMovie> oldMovies = movieAdapter.movies;
                            // The old list is emptied and detached before the new one, which may
                            // be null, is installed; a null list gives itemCount 0.
                            if (oldMovies != null) {
                                oldMovies.clear();
                                movieAdapter.movies = null;
                            }
                            movieAdapter.movies = movies;
                            movieAdapter.itemCount = movies == null ? 0 : movies.size();
                            movieAdapter.notifyDataSetChanged();
                            movieAdapter.recyclerView.post(new LoadKindsRunnable(movieAdapter));
                            final FavHistoryFragment fragment = this.fragment;
                            // If the new result is empty while the page pane is not in
                            // FOCUS_AFTER_DESCENDANTS and the kind pane is blocked, the state the
                            // grid leaves when it holds focus, focus is moved from the grid back
                            // to the page list.
                            if (fragment.movieAdapter.itemCount <= 0) {
                                if (fragment.kindRightRoot.getDescendantFocusability() != ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                                    if (fragment.kindLeftRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                                        fragment.movieAdapter.setFocused(false);
                                        MovieAdapter adapter = fragment.movieAdapter;
                                        MovieAdapter.StateListener stateListener = adapter.stateListener;
                                        if (stateListener != null) {
                                            stateListener.onStateChanged(adapter, false);
                                        }
                                        FocusUtils.applyFocus(fragment.contentRoot, false, false);
                                        FocusUtils.applyFocus(fragment.movieList, false, false);
                                        fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                        FocusUtils.applyFocus(fragment.kindRightRoot, true, false);
                                        FocusUtils.applyFocus(fragment.pageList, true, true);
                                        fragment.pageList.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LoadHandler.this.fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                                LoadHandler.this.fragment.pageAdapter.resumeSelectedFocus();
                                            }
                                        });
                                    }
                                }
                            }
                            Resources resources = fragment.getResources();
                            String kindInfoKey = fragment.getString(R.string.kind_info_key);
                            String formalKindInfo = data.getString(kindInfoKey);
                            VODKind kind = fragment.kindAdapter.getSelectedKind();
                            // The first splitIndex characters, the kind name plus the one
                            // character after it, are drawn big and the rest small; for a
                            // 4-character kind name, characters 0 to 4 are big. The text must be
                            // non-null and at least that long, because SpannableString rejects
                            // null and setSpan rejects a range past the end.
                            int splitIndex = kind.getName().length() + 1;
                            int bigTextSize = (int) resources.getDimension(R.dimen.vod_main_kind_big_textsize);
                            int smallTextSize = (int) resources.getDimension(R.dimen.vod_main_kind_small_textsize);
                            SpannableString formalKindInfoSpan = new SpannableString(formalKindInfo);
                            formalKindInfoSpan.setSpan(new AbsoluteSizeSpan(bigTextSize), 0, splitIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            formalKindInfoSpan.setSpan(new AbsoluteSizeSpan(smallTextSize), splitIndex, formalKindInfoSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            fragment.kindTextView.setText(formalKindInfoSpan);
                            String pageInfoKey = resources.getString(R.string.page_info_key);
                            fragment.pageTextView.setText(data.getString(pageInfoKey));
                        }
                    }
                    // Runs even when the message brought no data, so the next up or down press can
                    // start a new page turn.
                    this.fragment.movieListener.cachedKeyCode = -1;
                    break;
                }
                case 33: {
                    Bundle data = msg.getData();
                    if (data != null) {
                        // The toast is shown only when exactly four int parameters come with it;
                        // they are passed unchanged to FocusUtils.longToast.
                        String toast = data.getString(this.fragment.getString(R.string.info_key));
                        int[] toastParams = data.getIntArray(this.fragment.getString(R.string.toast_params_key));
                        int toastParamsLen = toastParams == null ? 0 : toastParams.length;
                        if (toastParamsLen == 4) {
                            FocusUtils.longToast(this.fragment.getActivity(), toast, toastParams[0], toastParams[1], toastParams[2], toastParams[3]);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        // The handler and listeners are made once per fragment instance and keep a reference back
        // to it; onCreateView attaches the listeners to the adapters.
        this.loadHandler = new LoadHandler(this);
        this.kindListener = new KindListener(this);
        this.movieListener = new MovieListener(this);
        this.pageListener = new EmptyMovieListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        MLog.d(TAG, "onCreateView");
        FragmentActivity activity = getActivity();
        // Each view and adapter is created only while its field is null, so a repeated call reuses
        // the views and adapters from the first call instead of rebuilding them.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.vod_fav_history_fragment, container, false);
        }
        if (this.kindLeftRoot == null) {
            this.kindLeftRoot = this.rootView.findViewById(R.id.fav_history_kind_l_root);
        }
        if (this.kindRightRoot == null) {
            this.kindRightRoot = this.rootView.findViewById(R.id.fav_history_kind_r_root);
        }
        if (this.contentRoot == null) {
            this.contentRoot = this.rootView.findViewById(R.id.fav_history_content_root);
        }
        if (this.kindTextView == null) {
            this.kindTextView = this.rootView.findViewById(R.id.fav_history_content_kind_v);
        }
        if (this.pageTextView == null) {
            this.pageTextView = this.rootView.findViewById(R.id.fav_history_content_page_v);
        }
        if (this.kindList == null) {
            this.kindList = this.rootView.findViewById(R.id.fav_history_kind_l_list);
            this.kindList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        }
        if (this.pageList == null) {
            this.pageList = this.rootView.findViewById(R.id.fav_history_kind_r_list);
            this.pageList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        }
        if (this.movieList == null) {
            this.movieList = this.rootView.findViewById(R.id.fav_history_content_list);
            // Five columns here; MovieListener's first-row and first-column checks read
            // movieAdapter.spanCount, not this number.
            this.movieList.setLayoutManager(new GridLayoutManager(activity, 5));
            this.movieList.addItemDecoration(new SpaceDecoration(this.getContext()));
        }
        if (this.kindAdapter == null) {
            this.kindAdapter = new VodKindAdapter(this.kindList);
            this.kindList.setAdapter(this.kindAdapter);
            this.kindAdapter.addRvItemListener(this.kindListener);
            // Two fixed kinds are built from string resources; mode picks which one starts
            // selected, and for a non-null mode selectedIndex is also set to 1 directly.
            List<VODKind> titles = new ArrayList<>();
            VODKind kind = new VODKind();
            kind.setName(getString(R.string.fav_jl));
            titles.add(kind);
            kind = new VODKind();
            kind.setName(getString(R.string.history_jl));
            titles.add(kind);
            if (this.mode == null) {
                this.kindAdapter.setKinds(titles, 0);
            } else {
                this.kindAdapter.setKinds(titles, 1);
                this.kindAdapter.selectedIndex = 1;
            }
        }
        if (this.pageAdapter == null) {
            this.pageAdapter = new StringKindAdapter(this.pageList);
            this.pageList.setAdapter(this.pageAdapter);
            this.pageAdapter.addRvItemListener(this.pageListener);
            // The page list gets a single entry; any old string list is cleared and replaced, and
            // itemCount follows the new size of 1.
            List<String> pages = new ArrayList<>();
            pages.add(getString(R.string.empty_datas));
            StringKindAdapter adapter = this.pageAdapter;
            List<String> oldPages = adapter.strings;
            if (oldPages != null) {
                oldPages.clear();
                adapter.strings = null;
            }
            adapter.strings = pages;
            adapter.itemCount = pages.size();
            adapter.notifyDataSetChanged();
            adapter.recyclerView.post(new StringKindSelectRunnable(adapter));
        }
        if (this.movieAdapter == null) {
            this.movieAdapter = new MovieAdapter(this.movieList);
            this.movieList.setAdapter(this.movieAdapter);
            this.movieAdapter.addRvItemListener(this.movieListener);
            // The grid starts marked as focused before any movies are loaded.
            this.movieAdapter.setFocused(true);
        }
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
        // Each resume reloads movies for the currently selected kind, passing true as the last
        // flag, unlike the turns the listeners start.
        MovieLoader.getInstance().startPageTurn(getContext(), loadHandler, this.kindAdapter.getSelectedKind(), false, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }

    @Override
    public void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");
        // unregister
        EventBus.getInstance().unregister(this);
        // release kind adapter
        if (this.kindAdapter != null) {
            // Each adapter drops its RecyclerView and its listeners so it keeps no reference into
            // this fragment's views.
            this.kindAdapter.recyclerView = null;
            this.kindAdapter.delVodKindListener(this.kindListener);
            this.kindAdapter.clearListeners();
            this.kindAdapter = null;
        }
        // release page adapter
        if (this.pageAdapter != null) {
            this.pageAdapter.recyclerView = null;
            this.pageAdapter.delVodKindListener(this.pageListener);
            this.pageAdapter.clearListeners();
            this.pageAdapter = null;
        }
        // release movie adapter
        if (this.movieAdapter != null) {
            this.movieAdapter.recyclerView = null;
            this.movieAdapter.rvItemListener = null;
            this.movieAdapter.release();
            this.movieAdapter = null;
        }
        // release the load handler
        if (this.loadHandler != null) {
            // Pending messages are removed and the fragment reference cleared, so any message or
            // posted action that still reaches the handler stops at its null check.
            this.loadHandler.removeCallbacksAndMessages(null);
            this.loadHandler.fragment = null;
            this.loadHandler = null;
        }
        // release movie listener
        if (this.movieListener != null) {
            // With the reference cleared, MovieListener's null checks make late grid callbacks
            // return early.
            this.movieListener.fragment = null;
            this.movieListener = null;
        }
    }

    @Override
    public void execExStop() {
        super.execExStop();
        MLog.d(TAG, "execExStop");
    }

    /**
     * Replaces any dialog already showing with a new non-cancelable one, which stays until
     * LoadHandler receives message 30 or showProgress is called again.
     */
    public final void showProgress(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = ProgressDialog.show(this.getActivity(), "", message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
