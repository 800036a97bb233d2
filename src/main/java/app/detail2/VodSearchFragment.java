/*
 * Search screen: an on-screen pinyin or zhuyin keyboard, in full or T9 layout, builds a query, and
 * a paged grid shows the matching movies. Key presses flow from KeyItemListener to onKeyPressed,
 * which updates inputBuffer and the edit text and schedules MSG_DELAY_FETCH on SearchHandler; that
 * message calls VodLoader.search, and MSG_LOAD_COMPLETE, carrying a movie list in its bundle,
 * refills MovieAdapter. The D-pad moves focus between the tab row, the key grid and the movie grid
 * by blocking and re-allowing descendant focus on their containers, with the final focus request
 * posted to run after the current event. The nested handler and listeners reach the fragment only
 * through a fragment field and return early when it is null; execExDestroy nulls that field for
 * the handler, the tab listener and the key listener.
 */
package app.detail2;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;
import com.blankj.utilcode.util.SPUtils;
import com.coorchice.library.SuperTextView;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.newvod.MainActivity;

import adapter.KeyAdapter;
import app.adapter.LoadKindsRunnable;
import app.adapter.MovieAdapter;
import app.base.BaseFragment;
import app.data.MovieLoader;
import app.data.VodLoader;
import app.listener.ItemEventListener;
import vodbase.EventBus;
import vodbase.FocusUtils;
import widget.KeyItemDecoration;
import widget.PinyinPopup;
import app.decoration.SpaceDecoration;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class VodSearchFragment extends BaseFragment {
    public static final String TAG = VodSearchFragment.class.getSimpleName();

    public View rootView;
    public FrameLayout keyboardFrame;
    public RecyclerView keyRecycler;
    public EditText inputEdit;
    public SuperTextView pinyinButton;
    public SuperTextView zhuyinButton;
    public SuperTextView fullKeyButton;
    public SuperTextView t9KeyButton;

    public LinearLayout keyRootLayout;
    public LinearLayout inputRootLayout;

    /**
     * Persists inputType and keyType under the type_input_key and type_key_key strings;
     * onCreateView treats a stored -1 as nothing saved yet.
     */
    public AppAdapter settings;
    /** 0 - pinyin, 1 - zhuyin, 2 - no keyboard **/
    public int inputType;
    /** 0 - full keyboard, 1 - t9 keyboard **/
    public int keyType;
    public KeyAdapter keyAdapter;

    /**
     * Side padding for the key grid, read once in onCreate and applied by refreshKeyboard: the
     * full pair for the 6-column layout, the T9 pair for the 3-column layout.
     */
    public int paddingLeftFull, paddingRightFull, paddingLeftT9, paddingRightT9;
    /**
     * onKeyPressed appends the entry at the pressed grid index to inputBuffer, in whichever layout
     * is shown.
     */
    public String[] pinyinKeys;
    public String[] zhuyinKeys;
    /**
     * Shared by the key grid. refreshKeyboard sets its span count to 6 or 3, and KeyItemListener
     * reads that count back to find the top row and the last column.
     */
    public GridLayoutManager gridLayoutManager;
    public TabClickListener tabClickListener;
    public KeyItemDecoration keyItemDecoration;
    public SearchKeyListener keyListener;
    /**
     * Query text built from key presses. onKeyPressed keeps it in step with inputEdit, and
     * refreshKeyboard clears it.
     */
    public StringBuilder inputBuffer;
    public KeyItemListener keyItemListener;
    public RecyclerView moviesRecycler;
    public MovieAdapter movieAdapter;
    public PageItemListener movieItemListener;
    /**
     * Created on the first multi-letter key press and torn down field by field in execExDestroy.
     */
    public PinyinPopup pinyinPopup;

    /**
     * Nulled in execExDestroy after its queue is emptied.
     */
    public SearchHandler messageHandler;
    public String hotSearchName;     //default name.

    /**
     * Set by a single-letter key press, so the next MSG_DELAY_FETCH searches inputBuffer directly;
     * the handler clears it after that search.
     */
    public boolean inputPending = false;

    /** query params **/
    public VODKind searchKind;

    @Override
    public final void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        keyItemDecoration = new KeyItemDecoration(getContext());
        settings = AppAdapter.getInstance();
        Resources resources = getResources();
        pinyinKeys = resources.getStringArray(R.array.pinyin_key_full);
        zhuyinKeys = resources.getStringArray(R.array.zhuyin_key_full);
        // Six spans suits the full layout; refreshKeyboard sets the actual count once the saved
        // types are known.
        gridLayoutManager = new GridLayoutManager(getActivity(), 6);
        tabClickListener = new TabClickListener(this);
        keyListener = new SearchKeyListener(this);
        paddingLeftFull = (int) resources.getDimension(R.dimen.vod_search_key_rv_paddingLeft_full);
        paddingLeftT9 = (int) resources.getDimension(R.dimen.vod_search_key_rv_paddingLeft_t9);
        paddingRightFull = (int) resources.getDimension(R.dimen.vod_search_key_rv_paddingRight_full);
        paddingRightT9 = (int) resources.getDimension(R.dimen.vod_search_key_rv_paddingRight_t9);
        keyItemListener = new KeyItemListener(this);
        movieItemListener = new PageItemListener(this);
        inputBuffer = new StringBuilder();
        messageHandler = new SearchHandler(this);
        searchKind = new VODKind();
        final Random random = new Random();
        searchKind.setName(hotSearchName = getString(R.string.hot_search));
        // random.nextInt(7) + 1 gives a start pid from 1 to 7, kept until a key press or a paging
        // key sets it to a page number; kid stays -1.
        searchKind.setPid(random.nextInt(7) + 1);
        searchKind.setKid(-1);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated and wired only once; later calls return the cached rootView, so
        // adapters and listeners are not rebuilt and the first fetch is not sent again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.vod_search_layout, container, false);
            keyboardFrame = rootView.findViewById(R.id.search_key_rv_root_v);
            keyRecycler = rootView.findViewById(R.id.search_key_rv);
            pinyinButton = rootView.findViewById(R.id.search_pinyin_v);
            zhuyinButton = rootView.findViewById(R.id.search_zhuyin_v);
            fullKeyButton = rootView.findViewById(R.id.search_fullkey_v);
            t9KeyButton = rootView.findViewById(R.id.search_t9key_v);
            keyRootLayout = rootView.findViewById(R.id.search_key_root_v);
            inputEdit = rootView.findViewById(R.id.search_input_v);
            inputRootLayout = rootView.findViewById(R.id.search_input_root_v);
            pageText = rootView.findViewById(R.id.search_movies_page_v);
            moviesFrame = rootView.findViewById(R.id.search_movies_root_v);
            moviesRecycler = rootView.findViewById(R.id.search_content_list);
            inputType = settings.getInt(getString(R.string.type_input_key));
            keyType = settings.getInt(getString(R.string.type_key_key));

            // A locale country of TW picks zhuyin (1). Any other country, or a null locale read as
            // unknown, picks pinyin (0).
            if (inputType == -1) {      //set language
                getContext();
                Locale locale = FocusUtils.getLocale();

                String lang = locale == null ? "unknown" : locale.getCountry();
                inputType = lang.equalsIgnoreCase("tw") ? 1 : 0;     //0 - pinyin, 1 - zhuyin.
                MLog.d(TAG, String.format("language = %s", lang));
            }
            // Without a saved keyboard type, the full keyboard (0) is used.
            if (keyType == -1) {
                keyType = 0;
            }
            keyRecycler.setLayoutManager(gridLayoutManager);
            keyRecycler.addItemDecoration(keyItemDecoration);
            keyAdapter = new KeyAdapter(keyRecycler);
            keyRecycler.setAdapter(keyAdapter);
            keyAdapter.addRvItemListener(keyItemListener);
            moviesRecycler.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_MOVIE_COUNT));
            moviesRecycler.addItemDecoration(new SpaceDecoration(getContext()));
            movieAdapter = new MovieAdapter(moviesRecycler);
            moviesRecycler.setAdapter(movieAdapter);
            movieAdapter.addRvItemListener(movieItemListener);
            // Starts the first search. inputPending is still false and searchKind carries the hot
            // search name, so the handler searches with query().
            Utils.sendMsg(messageHandler, MSG_DELAY_FETCH);
            pinyinButton.setOnClickListener(tabClickListener);
            zhuyinButton.setOnClickListener(tabClickListener);
            fullKeyButton.setOnClickListener(tabClickListener);
            t9KeyButton.setOnClickListener(tabClickListener);
            fullKeyButton.setOnKeyListener(keyListener);
            t9KeyButton.setOnKeyListener(keyListener);
            // true: focus goes to the active input tab. For type 2 the edit text is focused
            // instead, whatever the flag.
            refreshKeyboard(true);
        }
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The movie frame allows descendant focus only while the movie grid owns focus. In that
        // case, and only if it holds items, focus is posted back to selectedIndex, which
        // PageItemListener.onIndexChanged records.
        if (moviesFrame.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            int count = 0;
            if (movieAdapter != null) {
                count = movieAdapter.itemCount;
            }
            if (count > 0) {
                moviesFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        movieAdapter.requestItemFocus(movieAdapter.selectedIndex);
                    }
                });
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void execExStop() {
        super.execExStop();
    }

    @Override
    public final void execExDestroy() {
        // Cancels loader work and cuts the links from the popup, handler and listeners back to the
        // fragment, so their later callbacks do nothing; removeCallbacksAndMessages(null) also
        // drops a pending delayed fetch.
        super.execExDestroy();
        EventBus.getInstance().unregister(this);
        MovieLoader.getInstance().cancelInitKind();
        MovieLoader.getInstance().cancelServerScan();
        if (pinyinPopup != null) {
            pinyinPopup.popupWindow.dismiss();
            if (pinyinPopup.listener != null) {
                pinyinPopup.listener.popup = null;
                pinyinPopup.listener = null;
            }
            pinyinPopup.owner = null;
            pinyinPopup.keyViews = null;
            pinyinPopup.contentView = null;
            pinyinPopup.popupWindow = null;
            pinyinPopup = null;
        }
        if (messageHandler != null) {
            messageHandler.fragment = null;
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if (tabClickListener != null) {
            tabClickListener.fragment = null;
            tabClickListener = null;
        }
        if (keyListener != null) {
            keyListener.fragment = null;
            keyListener = null;
        }
    }

    /**
     * Rebuilds the keyboard for the current inputType and keyType. It picks the key labels and
     * span (6 full, 3 T9, 0 no keyboard), marks the active tabs and clears any typed text. For a
     * keyboard it then shows the grid, saves both types and reloads KeyAdapter. Example: inputType
     * 0 with keyType 1 gives the pinyin_key_t9 array, span 3 and the T9 paddings.
     */
    public final void refreshKeyboard(boolean initFocus) {
        SuperTextView focusView = null;
        String[] keys = null;
        // 3 is the T9 span. The full-keyboard branches raise it to 6, and type 2 drops it to 0.
        int span = 3;

        switch (inputType) {
            case 1:
                focusView = zhuyinButton;
                pinyinButton.setShowState(false);
                zhuyinButton.setShowState(true);
                if (keyType != 0) {
                    keys = getResources().getStringArray(R.array.zhuyin_key_t9);
                    fullKeyButton.setShowState(false);
                    t9KeyButton.setShowState(true);
                } else {
                    keys = zhuyinKeys;
                    fullKeyButton.setShowState(true);
                    t9KeyButton.setShowState(false);
                    span = 6;
                }
                break;
            case 2:
                span = 0;
                pinyinButton.setShowState(false);
                zhuyinButton.setShowState(false);
                break;
            case 0:
                focusView = pinyinButton;
                pinyinButton.setShowState(true);
                zhuyinButton.setShowState(false);
                if (keyType != 0) {
                    keys = getResources().getStringArray(R.array.pinyin_key_t9);
                    fullKeyButton.setShowState(false);
                    t9KeyButton.setShowState(true);
                } else {
                    keys = pinyinKeys;
                    fullKeyButton.setShowState(true);
                    t9KeyButton.setShowState(false);
                    span = 6;
                }
                break;
            default:
                // unknown input type: full layout without keys
                span = 6;
                break;
        }
        // Every layout change starts from an empty query, both shown and buffered.
        inputEdit.setText("");
        inputBuffer.setLength(0);

        // Span 0 (type 2) hides the keyboard, so text comes only from the edit text, which query()
        // then returns.
        if (span == 0) {
            keyRootLayout.setVisibility(View.INVISIBLE);
            keyboardFrame.setVisibility(View.INVISIBLE);
            FocusUtils.applyFocus(inputEdit, true, true);
        } else {
            if (inputEdit.isFocusable()) {
                FocusUtils.applyFocus(inputEdit, false, false);
            }

            final boolean fullKeyboard = span == 6;
            keyItemDecoration.fullLayout = fullKeyboard;

            if (fullKeyboard) {
                keyRecycler.setPadding(paddingLeftFull, 0, paddingRightFull, 0);
            } else {
                keyRecycler.setPadding(paddingLeftT9, 0,
                        paddingRightT9, 0);
            }

            // Types are saved only when a keyboard is shown, so type 2 is never stored here.
            settings.saveInt(getString(R.string.type_input_key), inputType);
            settings.saveInt(getString(R.string.type_key_key), keyType);

            keyRootLayout.setVisibility(View.VISIBLE);
            keyboardFrame.setVisibility(View.VISIBLE);

            gridLayoutManager.setSpanCount(span);
            keyAdapter.keys = keys;
            keyAdapter.fullKeyboard = fullKeyboard;
            // Null keys, as in the default branch, leave the grid empty.
            keyAdapter.itemCount = keys == null ? 0 : keys.length;
            keyAdapter.notifyDataSetChanged();

            // Only onCreateView passes true; tab clicks pass false, so focus stays on the tapped
            // tab.
            if (initFocus) {
                FocusUtils.applyFocus(focusView, true, true);
            }
        }
    }

    public TextView pageText;
    public FrameLayout moviesFrame;

    /**
     * Message codes handled by SearchHandler.
     */
    private static final int MSG_LOAD_COMPLETE = 30;

    /**
     * The only public code; the handler dismisses the pinyin popup's window when it arrives.
     */
    public static final int MSG_DISMISS_POPUP = 41;
    private static final int MSG_DELAY_FETCH = 32;

    private static final int MSG_SHOW_TOAST_PARAM = 33;

    private static final int SPAN_MOVIE_COUNT = 4;
    /**
     * Delay in milliseconds between a key press and its search request.
     */
    private static final int FETCH_DELAY_MS = 200;

    /**
     * currentPage is the 1-based page shown in the movie grid. totalPages comes from the last
     * MSG_LOAD_COMPLETE and caps paging down.
     */
    public int currentPage = 1, totalPages = 0;
    /**
     * Static nested handler that reaches the fragment only through its fragment field; once
     * execExDestroy nulls that field, every message is ignored.
     */
    public static final class SearchHandler extends Handler {
        public VodSearchFragment fragment;

        public SearchHandler(VodSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // Swaps in the new page: the old list is cleared and dropped, itemCount follows
                // the new size (0 for a null list), and LoadKindsRunnable is posted to run after
                // the refresh.
                case MSG_LOAD_COMPLETE:
                    Bundle bundle = msg.getData();
                    if (bundle != null && fragment.movieAdapter != null) {
                        ArrayList<VODMovie> list = bundle.getParcelableArrayList(fragment
                                .getString(R.string.load_datas));
                        final MovieAdapter adapter = fragment.movieAdapter;
                        if (adapter.movies != null) {
                            adapter.movies.clear();
                            adapter.movies = null;
                        }
                        adapter.movies = list;
                        adapter.itemCount = list == null ? 0 : list.size();
                        adapter.notifyDataSetChanged();
                        adapter.recyclerView.post(new LoadKindsRunnable(adapter));
                        // getInt yields 0 when the bundle lacks totalPages; then currentPage <
                        // totalPages never holds, and paging down re-requests the same page.
                        int totalNum = bundle.getInt("totalPages");
                        fragment.totalPages = totalNum;
                        String pageStr = bundle.getString(fragment.getString(R.string.page_info_key));
                        // Page 1 shows the page text the bundle supplies. Later pages format
                        // main_page_fmt with the current and total page, for example 3 and 5.
                        if (fragment.currentPage != 1) {
                            pageStr = fragment.getContext().getString(R.string.main_page_fmt,
                                    fragment.currentPage, totalNum);
                        }
                        fragment.pageText.setText(pageStr);
                    }
                    // Runs even when no bundle arrived. Resetting lastKeyCode lets
                    // PageItemListener page again once a load finishes.
                    fragment.movieItemListener.lastKeyCode = -1;
                    break;

                case MSG_DISMISS_POPUP:
                    if (fragment.pinyinPopup != null) {
                        fragment.pinyinPopup.popupWindow.dismiss();
                    }
                    break;

                // Before searching, cancels the loader's kind init and server scan. inputPending
                // selects the buffer that key presses fill; otherwise query() is used.
                case MSG_DELAY_FETCH:
                    MovieLoader.getInstance().cancelInitKind();
                    MovieLoader.getInstance().cancelServerScan();
                    if (fragment.inputPending) {
                        VodLoader.getInstance().search(fragment.searchKind, fragment.getContext(),
                                fragment.messageHandler, fragment.inputType, fragment.inputBuffer.toString());
                        fragment.inputPending = false;
                    } else {
                        VodLoader.getInstance().search(fragment.searchKind, fragment.getContext(), fragment.messageHandler,
                                fragment.inputType, fragment.query());
                    }
                    break;

                case MSG_SHOW_TOAST_PARAM:
                    // Shows a toast only when the bundle carries exactly four ints, passed in
                    // order to showToast; any other count is ignored.
                    bundle = msg.getData();
                    if (bundle == null) {
                        return;
                    } else {
                        String msgStr = bundle.getString(fragment.getString(R.string.info_key));
                        int[] result = bundle.getIntArray(fragment.getString(R.string.toast_params_key));
                        if ((result == null ? 0 : result.length) == 4) {
                            FocusUtils.showToast(fragment.getActivity(), msgStr, result[0],
                                    result[1], result[2], result[3]);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * to change the input type (pinyin, zhuyin) and the keyboard type (full, t9).
     **/
    public static final class TabClickListener implements View.OnClickListener {
        public VodSearchFragment fragment;

        public TabClickListener(VodSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {
            if (fragment == null) {
                return;
            }
            // Each tab acts only when it changes the type, because refreshKeyboard clears the
            // typed text; pressing the already active tab keeps that text.
            switch (v.getId()) {
                case R.id.search_fullkey_v:
                    if (fragment.keyType != 0) {
                        fragment.keyType = 0;
                        fragment.refreshKeyboard(false);
                    }
                    break;

                case R.id.search_pinyin_v:
                    if (fragment.inputType != 0) {
                        fragment.inputType = 0;
                        fragment.refreshKeyboard(false);
                    }
                    break;

                case R.id.search_t9key_v:
                    if (fragment.keyType != 1) {
                        fragment.keyType = 1;
                        fragment.refreshKeyboard(false);
                    }
                    break;

                case R.id.search_zhuyin_v:
                    if (fragment.inputType != 1) {
                        fragment.inputType = 1;
                        fragment.refreshKeyboard(false);
                    }
                    break;
            }
        }
    }

    public static final class SearchKeyListener implements View.OnKeyListener {
        public VodSearchFragment fragment;

        public SearchKeyListener(VodSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            if (fragment == null) {
                return false;
            }
            boolean result = false;
            if (event.getAction() != KeyEvent.ACTION_UP) {

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        switch (v.getId()) {
                            case R.id.search_fullkey_v:
                            case R.id.search_t9key_v:
                                // FOCUS_BLOCK_DESCENDANTS on the input row and tab row keeps focus
                                // search from choosing their children while focus moves into the
                                // key grid.
                                FocusUtils.applyFocus(fragment.inputRootLayout, false, false);
                                FocusUtils.applyFocus(fragment.keyRootLayout, false, false);
                                fragment.inputRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                fragment.keyRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                FocusUtils.applyFocus(fragment.keyboardFrame, true, false);
                                FocusUtils.applyFocus(fragment.keyRecycler, true, true);

                                // The key frame lets its children take focus only in this posted
                                // step, after the current event; focus then goes to key 0, the
                                // top-left key.
                                fragment.keyRecycler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        fragment.keyboardFrame.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                        fragment.keyAdapter.requestItemFocus(0);
                                    }
                                });
                                break;
                        }
                        break;
                }
            }
            return result;
        }
    }

    /**
     * Bridges KeyAdapter callbacks: clicks become onKeyPressed calls, and D-pad up or right at the
     * grid's edge hands focus to the tab row or to the movie grid.
     */
    public static final class KeyItemListener implements ItemEventListener {
        public VodSearchFragment fragment;

        public KeyItemListener(VodSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onIndexChanged(int currentIndex) {
            if (fragment == null) {
                return;
            }
            fragment.keyAdapter.currentIndex = currentIndex;
        }

        @Override
        public final void onItemClick(View v, int globalIndex) {
            if (fragment == null) {
                return;
            }

            final KeyAdapter adapter = fragment.keyAdapter;
            adapter.currentIndex = globalIndex;
            String key = "";
            // If the lookup throws, for example for null keys or an index past the end, the trace
            // is printed and the empty key is passed on.
            try {
                key = adapter.keys[adapter.currentIndex];
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e("", "");
            }

            fragment.onKeyPressed(v, key, globalIndex);
        }

        @Override
        public final void onItemKey(View v, int globalIndex, KeyEvent event, int keyCode) {
            if (fragment == null) {
                return;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    final GridLayoutManager gridLayoutManager = fragment.gridLayoutManager;
                    // Indexes below the span count form the top row, for example 0 to 5 in the
                    // full layout or 0 to 2 in T9; pressing up there goes to the tab row.
                    if (globalIndex < gridLayoutManager.getSpanCount()) {
                        FocusUtils.applyFocus(fragment.keyboardFrame, false, false);
                        FocusUtils.applyFocus(fragment.keyRecycler, false, false);
                        fragment.keyboardFrame.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                        fragment.inputRootLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        FocusUtils.applyFocus(fragment.inputRootLayout, true, false);
                        // The tab row is re-allowed and focused in a posted step, after the key
                        // frame has been blocked.
                        fragment.keyRootLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.keyRootLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                FocusUtils.applyFocus(fragment.keyRootLayout, true, true);
                            }
                        });

                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    final int intIndex = globalIndex + 1;
                    final int keySpanCount = fragment.gridLayoutManager.getSpanCount();
                    // Last column or last key. With span 6, index 5 gives 6 % 6 == 0; with 11
                    // keys, index 10 gives 11 == itemCount even in the middle of a row.
                    if (intIndex % keySpanCount == 0 || intIndex == fragment.keyAdapter.itemCount) {
                        final MovieAdapter movieAdapter = fragment.movieAdapter;
                        // With an empty result grid, focus stays on the key.
                        if (movieAdapter.itemCount <= 0) {
                            break;
                        }
                        movieAdapter.setFocused(true);
                        FocusUtils.applyFocus(fragment.keyboardFrame, false, false);
                        FocusUtils.applyFocus(fragment.keyRecycler, false, false);
                        fragment.keyboardFrame.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        FocusUtils.applyFocus(fragment.moviesFrame, true, false);
                        // Movie item 0 is focused only in the posted step, once its frame lets
                        // descendants take focus.
                        fragment.moviesRecycler.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.moviesFrame.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                fragment.movieAdapter.requestItemFocus(0);
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public final void onDismissRequested() {
        }
    }

    /**
     * Movie grid callbacks: D-pad up and down at the grid edges load the previous or next page,
     * left from the first column returns to the key grid, and a click opens the detail screen.
     */
    public static final class PageItemListener implements ItemEventListener {
        /**
         * Key code of the last paging request. Repeating the same direction is ignored until
         * MSG_LOAD_COMPLETE resets it to -1, so a held key does not queue one page load per
         * repeat.
         */
        public int lastKeyCode = -1;
        public VodSearchFragment fragment;

        public PageItemListener(VodSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemKey(View v, int globalIndex, KeyEvent event, int keyCode) {
            if (fragment == null) {
                return;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:

                    int spanCount = fragment.movieAdapter.spanCount;
                    if (globalIndex < spanCount) {
                        if (lastKeyCode == keyCode) {
                            break;
                        }

                        // On page 1 the page stays 1, so pressing up there reloads that page.
                        if (fragment.currentPage > 1) {
                            fragment.currentPage--;
                        }
                        fragment.searchKind.setPid(fragment.currentPage);
                        VodLoader.getInstance().search(fragment.searchKind, fragment.getContext(),
                                fragment.messageHandler,
                                fragment.inputType, fragment.query());

                        lastKeyCode = keyCode;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:

                    int count = fragment.movieAdapter.spanCount;
                    int total = fragment.movieAdapter.itemCount;
                    // Only the top row of a page that spans more than one row lets down move
                    // within the grid. Example with spanCount 4 and 8 items: index 2 stays, while
                    // index 5 loads the next page; with 3 items, index 2 loads it.
                    if ((globalIndex < count && count < total) || lastKeyCode == keyCode) {
                        break;
                    }

                    // At the last page currentPage stays put, and that page is requested again.
                    if (fragment.currentPage < fragment.totalPages) {
                        fragment.currentPage++;
                    }
                    fragment.searchKind.setPid(fragment.currentPage);
                    VodLoader.getInstance().search(fragment.searchKind, fragment.getContext(),
                            fragment.messageHandler,
                            fragment.inputType, fragment.query());

                    lastKeyCode = keyCode;
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:

                    // First column: index % spanCount == 0, for example 0, 4 and 8 with four
                    // columns.
                    if (globalIndex % fragment.movieAdapter.spanCount == 0) {
                        // Clears the grid's focused state and informs stateListener before focus
                        // returns to key 0.
                        fragment.movieAdapter.setFocused(false);
                        if (fragment.movieAdapter.stateListener != null) {
                            fragment.movieAdapter.stateListener.onStateChanged(fragment.movieAdapter, false);
                        }
                        FocusUtils.applyFocus(fragment.moviesFrame, false, false);
                        FocusUtils.applyFocus(fragment.moviesRecycler, false, false);
                        fragment.moviesFrame.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        FocusUtils.applyFocus(fragment.keyboardFrame, true, false);
                        FocusUtils.applyFocus(fragment.keyRecycler, true, true);

                        fragment.keyRecycler.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.keyboardFrame.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                fragment.keyAdapter.requestItemFocus(0);
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public final void onItemClick(View v, int globalIndex) {
            if (fragment == null) {
                return;
            }

            final MovieAdapter adapter = fragment.movieAdapter;
            VODMovie movie = null;
            try {
                // A null list or bad index throws here; the exception is swallowed, and the click
                // does nothing.
                movie = adapter.movies.get(globalIndex);
            } catch (Exception e) {
            }
            if (movie != null) {
                final FragmentActivity activity = fragment.getActivity();
                // The detail fragment opens only when the host is
                // com.models.vod.newvod.MainActivity; any other host ignores the click.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(
                            VodDetailFragment.newInstance(fragment.getContext(), movie));
                }
            }
        }

        @Override
        public final void onDismissRequested() {
        }

        @Override
        public final void onIndexChanged(int currentIndex) {
            if (fragment == null) {
                return;
            }
            // Stored so onResume can return focus to this item.
            fragment.movieAdapter.selectedIndex = currentIndex;
        }
    }

    /**
     * The search text: the pinyin buffer that the on-screen keys fill (the edit text shows the
     * pressed key, a zhuyin symbol in that layout), else the edit text, typed without those keys.
     */
    public final String query() {
        return inputBuffer.length() > 0 ? inputBuffer.toString() : inputEdit.getText().toString();
    }

    /**
     * Applies one pressed key. "del" and "empty" edit the query, a multi-letter key opens the
     * candidate popup and returns, and a single letter is appended. Every path that reaches the
     * end renames searchKind, restarts at page 1 and schedules MSG_DELAY_FETCH after
     * FETCH_DELAY_MS.
     */
    public final void onKeyPressed(View v, String key, int globalIndex) {
        final int keyLength = key.length();
        if (key.equals("del")) {
            // "del" and "empty" return early on an empty buffer, so no search is scheduled.
            if (inputBuffer.length() == 0) {
                return;
            }
            // Removes the last character from the edit text and from the buffer, taking both
            // positions from the buffer length.
            inputEdit.getText().delete(inputBuffer.length() - 1, inputBuffer.length());
            inputBuffer.setLength(inputBuffer.length() - 1);
        } else if (key.equals("empty")) {
            if (inputBuffer.length() == 0) {
                return;
            }
            inputBuffer.setLength(0);
            inputEdit.setText("");
        } else {
            // A key label longer than one character is a candidate group. Each letter fills one
            // popup slot: for example, "abc" fills slots 0 to 2 and blanks slots 3 and 4. No
            // search is scheduled for the group itself.
            if (keyLength > 1) {
                if (pinyinPopup == null) {
                    pinyinPopup = new PinyinPopup(this);
                }
                if (!TextUtils.isEmpty(key)) {
                    // Newlines in the label are dropped before the letters are spread over the
                    // slots.
                    final String letters = key.replaceAll("\n", "");
                    int index;
                    for (index = 0; index < letters.length(); index++) {
                        pinyinPopup.keyViews[index].setText(String.valueOf(letters.charAt(index)));
                    }
                    // clear the remaining candidate slots
                    for (; index < 5; index++) {
                        pinyinPopup.keyViews[index].setText("");
                    }
                }
                pinyinPopup.contentView.setBackgroundResource(R.drawable.bg_t9_default);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Shows the popup at the key's screen position shifted by the popup offsets.
                // No gravity places it by absolute coordinates.
                pinyinPopup.popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - pinyinPopup.offsetX,
                        location[1] - pinyinPopup.offsetY);
                return;

            } else {
                // Marks the buffer as the text source for the next fetch.
                inputPending = true;
                inputBuffer.append(pinyinKeys[globalIndex]);
                inputEdit.getText().append(key);
            }
        }
        // An emptied buffer puts the hot search name back as the query name.
        searchKind.setName(inputBuffer.length() == 0 ? hotSearchName : inputBuffer.toString());
        // A new query starts over: the cached page total is reset, and paging restarts at page 1.
        searchKind.setCachePageTotalNum(0);
        // Stores 1 under SEARCH_CACHE in the NEW_VOD_SP preferences before the search is
        // scheduled.
        SPUtils.getInstance("NEW_VOD_SP").put("SEARCH_CACHE", 1);
        currentPage = 1;
        searchKind.setPid(currentPage);
        Utils.sendMsg(messageHandler, MSG_DELAY_FETCH, FETCH_DELAY_MS);
    }
}
