/*
 * Grid of movies for one VODKind, five per row, with D-pad paging. The constructor stores a hot
 * count of 20 on the kind and saves it through MovieDbManager. onCreateView builds its views and
 * adapter once, and while the adapter is empty it submits an InitKindMoviesTask that reports to
 * HotMessageHandler. HotItemCallback starts a page scan on up or down keys, opens a detail page on
 * click and records the focused index. HotMessageHandler turns message 30 into a new page and
 * message 33 into a toast, and execExDestroy cancels loader tasks and clears back-references so
 * later callbacks return early.
 */
package app.detail2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MovieGridAdapter;
import app.base.BaseFragment;
import app.video.AppState;
import app.data.MovieLoader;
import app.decoration.SpaceDecoration;
import app.detail.TaskDispatcher;
import app.listener.ItemEventListener;
import app.moviedb.MovieDbManager;
import vodbase.EventBus;
import vodbase.FocusUtils;

import com.android.hellotv.R;
import com.rendara.utils.MLog;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.newvod.MainActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class HotMoviesFragment extends BaseFragment {

    /**
     * 首页—热播大片
     */
    public static final String TAG = HotMoviesFragment.class.getSimpleName();

    /**
     * Fragment Root View
     */
    public View rootView;

    /**
     * 电影热点列表
     */
    public RecyclerView recyclerView;
    /**
     * 电影热点列表Adapter
     */
    public MovieGridAdapter adapter;

    /**
     * RV ItemView Event Callback
     */
    public HotItemCallback itemCallback;
    /**
     * Message Handler
     */
    public HotMessageHandler handler;

    /**
     * 当前电影加载Task
     */
    public MovieLoader loader;

    /**
     * Must be non-null at construction, where setHotNum is called on it. The key handler passes it
     * to every scan.
     */
    public VODKind vodKind;

    /**
     * 当前页码信息显示
     */
    public TextView pageInfoView;

    /**
     * The count is written and persisted at construction, before any view or loader exists for
     * this fragment.
     */
    public HotMoviesFragment(VODKind kind) {
        super();
        this.vodKind = kind;
        //需要更新当前栏目显示的热播大片数量
        this.vodKind.setHotNum(20);
        MovieDbManager.getInstance().updateKind(this.vodKind);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        this.handler = new HotMessageHandler(this);
        this.itemCallback = new HotItemCallback(this);
        this.loader = MovieLoader.getInstance();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        MLog.d(TAG, "onCreateView");
        FragmentActivity activity = getActivity();
        // rootView, recyclerView, pageInfoView and adapter are each created only while null.
        // Coming back to this fragment therefore reuses them and keeps the page already shown.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.home_hot_layout, container, false);
        }
        if (this.recyclerView == null) {
            this.recyclerView = rootView.findViewById(R.id.home_hot_rv);
            this.recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
            //设置Item之间的Decoration
            this.recyclerView.addItemDecoration(new SpaceDecoration(getContext()));
        }
        if (this.pageInfoView == null) {
            this.pageInfoView = this.rootView.findViewById(R.id.hot_home_page_v);
        }
        if (this.adapter == null) {
            this.adapter = new MovieGridAdapter(this.recyclerView);
            this.adapter.addRvItemListener(this.itemCallback);
            //显示或隐藏焦点框
            this.adapter.setFocusBorderVisible(true);
        }
        this.recyclerView.setAdapter(this.adapter);
        // An empty adapter means no page has arrived yet. The previous init task is cancelled
        // first, so only the newest InitKindMoviesTask reports to the handler.
        if (this.adapter.itemCount <= 0) {
            //初始化电影列表
            this.vodKind.toString();
            MovieLoader load = MovieLoader.getInstance();
            Context context = getContext();
            //取消上一个Task，再启动Task执行扫描Kind动作
            load.cancelInitKind();
            // Both the task and its future are stored on the shared MovieLoader, which
            // cancelInitKind works on.
            load.initKindFuture = AppState.getInstance().submitTask(load.initKindTask = new MovieLoader.InitKindMoviesTask(load, this.vodKind, context, this.handler));
        }
        return this.rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart");
    }

    @Override
    public final void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
        // The TaskDispatcher is posted only once items are loaded, to run on the UI thread with
        // the grid as its queue.
        if (this.adapter != null && this.adapter.itemCount > 0) {
            this.recyclerView.post(new TaskDispatcher(this, 11));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @Override
    public final void execExStop() {
        super.execExStop();
        MLog.d(TAG, "execExStop");
    }

    @Override
    public final void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");

        // Unregistering from the EventBus comes first, so no bus event reaches the fragment while
        // its fields are being cleared.
        EventBus.getInstance().unregister(this);
        // Clearing the adapter's listeners and inflater drops its references back to this fragment
        // and its views.
        if (this.adapter != null) {
            this.adapter.clickListener = null;
            this.adapter.inflater = null;
            this.adapter.clearListeners();
            this.adapter = null;
        }
        if (this.itemCallback != null) {
            this.itemCallback.owner = null;
            this.itemCallback = null;
        }
        // The init and server-scan tasks are cancelled on the shared loader before the reference
        // is dropped.
        if (this.loader != null) {
            //取消各种Task的执行任务
            this.loader.cancelInitKind();
            this.loader.cancelServerScan();
            this.loader = null;
        }
        // Once messages are removed and owner is null, a task that finishes after destroy cannot
        // touch the views: handleMessage returns at once.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler.owner = null;
            this.handler = null;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }

    /**
     * Handles grid item events through owner. execExDestroy nulls owner, so every callback returns
     * early afterwards.
     */
    public static final class HotItemCallback implements ItemEventListener {
        /**
         * Fragment
         */
        public HotMoviesFragment owner;
        /**
         * Previous KeyCode
         */
        public int lastKeyCode;

        public HotItemCallback(HotMoviesFragment fragment) {
            this.owner = fragment;
            // -1 means no scan key is pending, so the first up or down press can start a scan.
            this.lastKeyCode = -1;
        }

        @Override
        public final void onDismissRequested() {

        }

        @Override
        public final void onItemKey(View view, int pos, KeyEvent event, int keyCode) {
            if (null == this.owner) {
                return;
            }
            MovieLoader loader = MovieLoader.getInstance();
            // A change of direction cancels the running scans so that a page for the old direction
            // cannot arrive after one for the new direction; no message 30 follows, so paging is
            // re-armed here.
            if (this.lastKeyCode != keyCode) {
                loader.cancelServerScan();
                loader.cancelScanMovies();
                this.lastKeyCode = -1;
            }
            // Only up and down start scans; the third startScanMovies argument is true for UP and
            // false for DOWN.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        //如果当前光标在第一排
                        if (pos >= this.owner.adapter.spanCount) {
                            return;
                        }
                        // The same key is not handled twice in a row; lastKeyCode is reset to -1
                        // when a page arrives (message 30) or another key cancels the scan, so
                        // holding the key does not queue more scans.
                        if (this.lastKeyCode != keyCode && null != this.owner.vodKind) {
                            loader.startScanMovies(this.owner.vodKind, this.owner.getContext(), true, false, this.owner.handler, 3, "");
                            this.lastKeyCode = keyCode;
                        }
                    } else {
                        // DOWN returns only when focus is in the first row and there is more than
                        // one row of items. For example, with spanCount 5 and itemCount 20, pos 3
                        // returns and pos 7 scans; with itemCount 4, pos 3 scans.
                        if ((pos < this.owner.adapter.spanCount) && (this.owner.adapter.spanCount < this.owner.adapter.itemCount)) {
                            return;
                        }
                        if (this.lastKeyCode != keyCode && null != this.owner.vodKind) {
                            loader.startScanMovies(this.owner.vodKind, this.owner.getContext(), false, false, this.owner.handler, 3, "");
                            this.lastKeyCode = keyCode;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Opens a detail page for the movie at pos. Only a MainActivity host shows
         * VodDetailFragment, and any other host ignores the click.
         */
        @Override
        public final void onItemClick(View view, int pos) {
            if (null == this.owner) {
                return;
            }
            MovieGridAdapter adapter = this.owner.adapter;
            Objects.requireNonNull(adapter);
            VODMovie movie = null;
            try {
                movie = (VODMovie) adapter.movies.get(pos);
            } catch (Exception e) {
                //位置无效时不打开详情
            }
            if (null != movie) {
                FragmentActivity activity = this.owner.getActivity();
                if (activity instanceof MainActivity) {
                    VodDetailFragment fragment = VodDetailFragment.newInstance(this.owner.getContext(), movie);
                    ((MainActivity) activity).changeFragment(fragment);
                }
            }
        }

        /**
         * Keeps the adapter's focusedPosition in step with the grid's current index.
         */
        @Override
        public final void onIndexChanged(int position) {
            if (null == this.owner) {
                return;
            }
            //记录当前选择的position
            this.owner.adapter.focusedPosition = position;
        }
    }

    /**
     * Handler
     */
    public static final class HotMessageHandler extends Handler {

        /**
         * owner is nulled by execExDestroy, so any message still delivered after that is dropped.
         */
        public HotMoviesFragment owner;

        public HotMessageHandler(HotMoviesFragment fragment) {
            this.owner = fragment;
        }

        /**
         * The no-argument Handler constructor binds to the Looper of the thread that builds it,
         * here onCreate's main thread, so views are updated there.
         */
        @Override
        public final void handleMessage(Message msg) {
            if (null == this.owner) {
                return;
            }
            final int what = msg.what;
            switch (what) {
                // Message 30 carries a page: the movie list under the load_datas key replaces the
                // adapter contents from index 0, and the page_info_key string goes into
                // pageInfoView. lastKeyCode is reset even with no bundle, so the next key press
                // can scan again.
                case 30:
                    Bundle refreshBundle = msg.getData();
                    if (null != refreshBundle) {
                        if (null != this.owner.adapter) {
                            ArrayList<VODMovie> movies = refreshBundle.getParcelableArrayList(this.owner.getString(R.string.load_datas));
                            this.owner.adapter.setMovies(movies, 0);

                            Resources res = this.owner.getResources();
                            this.owner.pageInfoView.setText(refreshBundle.getString(res.getString(R.string.page_info_key)));
                        }
                    }
                    //重置lastKeyCode
                    this.owner.itemCallback.lastKeyCode = -1;
                    break;
                // Message 33 carries the toast text under info_key and an int array under
                // toast_params_key. An array of any length other than four is ignored.
                case 33:
                    //刷新时Toast显示信息
                    Bundle params = msg.getData();
                    if (null != params) {
                        String tips = params.getString(this.owner.getString(R.string.info_key));
                        int[] layoutParams = params.getIntArray(this.owner.getString(R.string.toast_params_key));
                        if (null != layoutParams && layoutParams.length == 4) {
                            // Only the vertical part of layoutParams[0] counts, and the toast is
                            // always centred horizontally. For example, TOP|LEFT masks to TOP and
                            // shows at the top, while CENTER masks to CENTER_VERTICAL and stays at
                            // the bottom.
                            int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            // A top-gravity request puts the toast at the top and every other
                            // value keeps it at the bottom.
                            if ((layoutParams[0] & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                                gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                            }
                            // layoutParams[2] and layoutParams[3] are passed on as the last two
                            // showToast arguments.
                            FocusUtils.showToast(this.owner.getActivity(), tips, gravity, 0, layoutParams[2], layoutParams[3]);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
