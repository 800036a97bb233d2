/*
 * Runs a TV video-on-demand detail page: it shows a movie's details, plays its episodes in an
 * embedded IjkVideoView, and lets a D-pad user page through episodes, seek and switch the aspect
 * ratio. Loading is asynchronous. onCreateView submits a VodDataLoader detail task with the
 * fragment's MessageHandler, message 34 fills the page from the database, and message 35 carries a
 * play url and starts playback. Every listener is a static nested class that holds an owner
 * reference and works on the fragment's public fields, chiefly movie's play position, detail,
 * movieUrl, isPrepared, durationMillis and currentPosition. Episodes are grouped into pages of 40:
 * kindAdapter lists the pages and jujiAdapter shows one page's episodes in a 10-column grid.
 */
package app.detail;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.JuJiAdapter;
import adapters.JuJiFocusTask;
import adapters.VodKindAdapter;
import app.base.BaseFragment;
import callbacks.ItemSelectListener;
import com.android.hellotv.R;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.models.crvod.views.UiSeeKBar;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;
import com.models.vod.views.medias.IjkVideoView;
import com.utils.AppMain;
import com.views.MarqueeView;
import app.moviedb.MovieDbManager;
import loader.VodDataLoader;
import app.video.AppState;
import com.rendara.utils.HostUtil;
import support.ActivityTracker;
import support.DeviceUtils;
import widget.ImageTransformation;
import widget.JuJiItemDecoration;
import widget.PageItemDecoration;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The nested listeners and the handler reach the fragment only through their owner field.
 * execExDestroy nulls that field on several of them, so a callback that arrives later returns at
 * its owner==null check instead of touching released views.
 */
public class VodDetailFragment extends BaseFragment {
    public static final String TAG = VodDetailFragment.class.getSimpleName();
    public AppState dataManager;
    /**
     * Taken from the arguments in onCreate. Its getPlayPos() is the zero-based episode index that
     * the paging, click, completion and key code all read, and -1 there means no episode is
     * chosen.
     */
    public VODMovie movie;
    /**
     * Assigned only at the end of message 34, after the views are filled. The favourite button and
     * the favourite write-back in execExDestroy both treat null as "details not shown yet".
     */
    public VODMovieDetail detail;
    public String host;

    public ViewGroup rootView;
    public TextView titleView, totalTimeView, speedView, loadSpeedView;
    public ImageView smallImageView, opImageView;
    public TextView mainTitleView, directorView, actorsView, overviewView, playTipsView;
    public UiSeeKBar seekBar;
    public LinearLayout overviewLayout;
    public LinearLayout rvRoot, opRoot, loadRoot;
    public FrameLayout contentRoot, videoCtrlRoot;
    public FrameLayout playRoot;
    public FrameLayout upListRoot, downListRoot;
    public RecyclerView upList, downList;
    public Button playBtn, favBtn, fullscreenBtn, jujiBtn, ratio43Btn, ratio169Btn, ratio219Btn;
    public IjkVideoView videoView;
    public FragmentActivity activity;
    /**
     * Columns of the episode grid. JuJiItemListener uses it to tell whether a focused item is in
     * the first row.
     */
    public int spanCount;
    public View focusedView;
    public FrameLayout scrollRoot;
    public MarqueeView marqueeView;

    public VodKindAdapter kindAdapter;
    public JuJiAdapter jujiAdapter;
    /**
     * The url record of the episode now playing. Message 35 sets it, execExStop and execExDestroy
     * clear it, and savePlayProgress writes nothing while it is null.
     */
    public VODMovieUrl movieUrl;
    public PageItemListener pageItemListener;
    public JuJiItemListener juJiItemListener;
    public MessageHandler handler;
    public ClickListener clickListener;
    public KeyListener keyListener;
    public FocusListener focusListener;
    public PreparedListener preparedListener;
    public InfoListener infoListener;
    public ErrorListener errorListener;
    public CompletionListener completionListener;
    public PlayActListener actListener;
    /**
     * Milliseconds moved per left or right press while the control panel is shown, so one press
     * seeks 30 seconds.
     */
    public int seekStep = 30000;
    /**
     * Pending seek target in milliseconds. It is snapshotted from the player when the panel opens,
     * moved by key presses, and applied by message 39.
     */
    public int currentPosition;
    /**
     * Both durations are set in onPrepared. They stay 0 until then, which makes savePlayProgress
     * return early and keeps the seek bar from updating.
     */
    public int durationMillis;
    public int durationSeconds;
    /**
     * True from onPrepared until an error, a completion or execExStop. While it is false, the play
     * button requests a url instead of going fullscreen, and the centre key does not toggle pause.
     */
    public boolean isPrepared;
    /**
     * Local favourite state that the button toggles. It is compared with movie.getIsFav() when the
     * page is destroyed.
     */
    public boolean isFav;
    /**
     * Set in onStart from the base class's stopped flag. Only a start that follows a stop makes
     * onToken reload the play url.
     */
    public boolean resumeAfterStart;

    /**
     * The movie is stored under the load_datas string resource as the key, and onCreate reads it
     * back with the same key.
     */
    public static VodDetailFragment newInstance(Context cx, VODMovie movie) {
        VodDetailFragment fragment = new VodDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(cx.getString(R.string.load_datas), movie);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the handler, the listeners and the adapters once per fragment instance. If there are
     * no arguments, movie stays null and onCreateView then skips the detail request.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        this.host = HostUtil.setting(R.string.cr_vod_host);
        this.handler = new MessageHandler(this);
        this.clickListener = new ClickListener(this);
        this.focusListener = new FocusListener(this);
        this.keyListener = new KeyListener(this);
        this.pageItemListener = new PageItemListener(this);
        this.juJiItemListener = new JuJiItemListener(this);
        Bundle args = getArguments();
        if (args != null) {
            this.movie = args.getParcelable(getString(R.string.load_datas));
        }
        this.kindAdapter = new VodKindAdapter(getContext());
        this.jujiAdapter = new JuJiAdapter(getContext());
        this.kindAdapter.addRvItemListener(this.pageItemListener);
        this.jujiAdapter.addRvItemListener(this.juJiItemListener);
        this.preparedListener = new PreparedListener(this);
        this.infoListener = new InfoListener(this);
        this.errorListener = new ErrorListener(this);
        this.completionListener = new CompletionListener(this);
        this.dataManager = AppState.getInstance();
    }

    /**
     * The view tree is built, wired and its detail request sent only while rootView is null. Later
     * calls return the cached tree without reloading the details.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        MLog.d(TAG, "onCreateView " + this.rootView);
        if (this.rootView == null) {
            this.activity = getActivity();
            this.rootView = (ViewGroup) inflater.inflate(R.layout.cr_vod_detail_page, container, false);
            this.titleView = this.rootView.findViewById(R.id.movie_title_v);
            this.seekBar = this.rootView.findViewById(R.id.ui_seekbar);
            this.totalTimeView = this.rootView.findViewById(R.id.total_time_v);
            this.speedView = this.rootView.findViewById(R.id.speed_v);
            this.smallImageView = this.rootView.findViewById(R.id.details_small_img);
            this.mainTitleView = this.rootView.findViewById(R.id.details_main_title);
            this.directorView = this.rootView.findViewById(R.id.details_dy);
            this.actorsView = this.rootView.findViewById(R.id.details_yy);
            this.overviewView = this.rootView.findViewById(R.id.details_overview_text);
            this.upList = this.rootView.findViewById(R.id.details_list_up);
            this.downList = this.rootView.findViewById(R.id.details_list_down);
            this.playBtn = this.rootView.findViewById(R.id.details_op_play);
            this.favBtn = this.rootView.findViewById(R.id.details_op_fav);
            this.fullscreenBtn = this.rootView.findViewById(R.id.details_op_fulls);
            this.jujiBtn = this.rootView.findViewById(R.id.details_op_juji);
            this.opRoot = this.rootView.findViewById(R.id.details_op_root);
            this.playRoot = this.rootView.findViewById(R.id.detail_page_play_root_v);
            this.loadRoot = this.rootView.findViewById(R.id.detail_load_root_v);
            this.contentRoot = this.rootView.findViewById(R.id.detail_page_content_root_v);
            this.videoCtrlRoot = this.rootView.findViewById(R.id.detail_video_ctrl_root_v);
            this.loadSpeedView = this.rootView.findViewById(R.id.detail_load_speed_v);
            this.playTipsView = this.rootView.findViewById(R.id.detail_play_tips_v);
            this.opImageView = this.rootView.findViewById(R.id.detail_op_v);
            this.scrollRoot = this.rootView.findViewById(R.id.scroll_root);
            this.marqueeView = this.rootView.findViewById(R.id.scroll_tv);
            this.ratio43Btn = this.rootView.findViewById(R.id.details_op_4_3);
            this.ratio169Btn = this.rootView.findViewById(R.id.details_op_16_9);
            this.ratio219Btn = this.rootView.findViewById(R.id.details_op_21_9);
            this.playBtn.setOnClickListener(this.clickListener);
            this.jujiBtn.setOnClickListener(this.clickListener);
            this.favBtn.setOnClickListener(this.clickListener);
            this.fullscreenBtn.setOnClickListener(this.clickListener);
            this.ratio43Btn.setOnClickListener(this.clickListener);
            this.ratio169Btn.setOnClickListener(this.clickListener);
            this.ratio219Btn.setOnClickListener(this.clickListener);
            this.playBtn.setOnKeyListener(this.keyListener);
            this.jujiBtn.setOnKeyListener(this.keyListener);
            this.favBtn.setOnKeyListener(this.keyListener);
            this.fullscreenBtn.setOnKeyListener(this.keyListener);
            this.ratio43Btn.setOnKeyListener(this.keyListener);
            this.ratio169Btn.setOnKeyListener(this.keyListener);
            this.ratio219Btn.setOnKeyListener(this.keyListener);
            this.playBtn.setOnFocusChangeListener(this.focusListener);
            this.jujiBtn.setOnFocusChangeListener(this.focusListener);
            this.favBtn.setOnFocusChangeListener(this.focusListener);
            this.fullscreenBtn.setOnFocusChangeListener(this.focusListener);
            this.upListRoot = this.rootView.findViewById(R.id.details_list_root_up_v);
            this.downListRoot = this.rootView.findViewById(R.id.details_list_root_down_v);
            this.overviewLayout = this.rootView.findViewById(R.id.details_overview);
            this.rvRoot = this.rootView.findViewById(R.id.details_rv_root);
            this.videoView = this.rootView.findViewById(R.id.video_view);
            this.videoView.setOnCompletionListener(this.completionListener);
            this.videoView.setOnPreparedListener(this.preparedListener);
            this.videoView.setOnInfoListener(this.infoListener);
            this.videoView.setOnErrorListener(this.errorListener);
            this.videoView.setOnKeyListener(this.keyListener);

            // Aspect-ratio type saved under the app_resolution key. An out-of-range value is
            // replaced by 4 and written back, so later reads see a valid type.
            AppAdapter sp = AppAdapter.getInstance();
            String key = AppMain.res().getString(R.string.app_resolution);
            int resolution = sp.getInt(key);
            // only 4, 5 and 6 are valid ratio types, anything else falls back to 4
            if (resolution != 5
                    && resolution != 4
                    && resolution != 6) {
                resolution = 4;
                sp.saveInt(key, resolution);
            }
            this.videoView.setAspectRatio(resolution);
            // Page titles scroll horizontally in upList, and the episodes of the selected page
            // fill the grid in downList.
            this.upList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            this.upList.setAdapter(this.kindAdapter);
            this.upList.addItemDecoration(new PageItemDecoration(getContext()));

            spanCount = 10;
            this.downList.setLayoutManager(new GridLayoutManager(this.activity, spanCount));
            this.downList.setAdapter(this.jujiAdapter);
            this.downList.addItemDecoration(new JuJiItemDecoration(getContext()));
            if (this.movie != null) {
                VodDataLoader loader = VodDataLoader.getInstance();
                Context context = getContext();
                // cancel a pending detail request before starting a new one
                if (loader.detailTask != null) {
                    loader.detailTask.cancel();
                    loader.detailTask = null;
                }
                // cancel(true) also interrupts the detail task if it is already running on the
                // executor.
                if (loader.detailFuture != null) {
                    loader.detailFuture.cancel(true);
                    loader.detailFuture = null;
                }
                // The task gets this fragment's handler, so its results come back as messages on
                // the main thread. Task and future are kept on the loader singleton so the next
                // detail page can cancel them.
                loader.detailTask = new VodDataLoader.DetailTask(context, this.movie, this.handler);
                loader.detailFuture = AppState.getInstance().submitTask(loader.detailTask);
            }
        }
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MLog.d(TAG, "onViewCreated");
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }

    /**
     * resumeAfterStart is read before super.onStart(), so any change the base class makes to
     * stopped during this start is not seen here.
     */
    @Override
    public final void onStart() {
        this.resumeAfterStart = this.stopped;
        super.onStart();
        MLog.d(TAG, "onStart");
        // The same PlayActListener is reused on every start, because execExStop removes it from
        // dataManager by that instance.
        if (actListener == null) {
            actListener = new PlayActListener(this);
        }
        if (this.dataManager != null) {
            this.dataManager.addActListener(this.actListener);
        }
        // On a first start onToken runs at once to apply the request headers to the player. After
        // a stop it is not called here, and the reload is left to the listener registered on
        // dataManager.
        if (!resumeAfterStart)
            this.actListener.onToken();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
        // isShown() implies getVisibility()==VISIBLE, so the marquee restarts exactly when
        // scrollRoot exists and is itself visible.
        if ((this.scrollRoot != null && this.scrollRoot.isShown())
                || (this.scrollRoot != null && this.scrollRoot.getVisibility() == View.VISIBLE)) {
            if (this.marqueeView != null) {
                this.marqueeView.startScroll();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        MLog.d(TAG, "onDestroyView");
    }

    /**
     * Releases the player and detaches the handler, listeners and adapters. After this, messages
     * or callbacks that reach the detached objects do nothing.
     */
    @Override
    public final void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");
        ActivityTracker.getInstance().remove(this);

        // The favourite state is written back only when the button toggled it away from the
        // movie's stored value; the button acts only once the detail is shown (message 34, which
        // also sets isFav), so a page left before that writes nothing. This must run before movie
        // is cleared below.
        if (this.detail != null && this.isFav != this.movie.getIsFav()) {
            VodDataLoader.getInstance().updateFav(getContext(), null, this.movie, this.isFav, true, null);
        }

        // destroy() runs before the field is nulled, so the player's resources are freed through
        // the last live reference.
        if (this.videoView != null) {
            this.videoView.destroy();
            this.videoView = null;
        }
        this.movieUrl = null;
        this.movie = null;
        if (this.handler != null) {
            this.handler.owner = null;
            this.handler = null;
        }
        if (this.clickListener != null) {
            this.clickListener.owner = null;
            this.clickListener = null;
        }
        if (this.keyListener != null) {
            this.keyListener.owner = null;
            this.keyListener = null;
        }
        // The adapter's listener list and recycler reference are cleared so the adapter no longer
        // points back at this page's listeners and views.
        if (this.kindAdapter != null) {
            this.kindAdapter.delVodKindListener(this.pageItemListener);
            VodKindAdapter adapter = this.kindAdapter;
            if (adapter.pageTitles != null) {
                adapter.pageTitles.clear();
                adapter.pageTitles = null;
            }
            adapter.recyclerView = null;
            if (adapter.listeners != null) {
                adapter.listeners.clear();
                adapter.listeners = null;
            }
            this.kindAdapter = null;
        }
        if (this.jujiAdapter != null) {
            this.jujiAdapter.delVodKindListener(this.juJiItemListener);
            JuJiAdapter adapter = this.jujiAdapter;
            adapter.recyclerView = null;
            if (adapter.listeners != null) {
                adapter.listeners.clear();
                adapter.listeners = null;
            }
            this.jujiAdapter = null;
        }
        if (this.pageItemListener != null) {
            this.pageItemListener.owner = null;
            this.pageItemListener = null;
        }
        if (this.juJiItemListener != null) {
            this.juJiItemListener.owner = null;
            this.juJiItemListener = null;
        }
    }

    /**
     * The order matters. Progress is saved first, because savePlayProgress needs the player
     * position and movieUrl, and both are gone after the release and the clear below. Removing
     * every pending message also drops the buffering timeout (10), the delayed seek (39) and the
     * one-second seek-bar refresh (38).
     */
    @Override
    public final void execExStop() {
        super.execExStop();
        MLog.d(TAG, "execExStop");
        VodDataLoader.getInstance().stopSpeedTask();
        this.savePlayProgress();
        // Cleared so that, after a restart, the play button asks for a url instead of going
        // fullscreen on a released player.
        this.isPrepared = false;
        if (this.dataManager != null) {
            this.dataManager.delActListener(this.actListener);
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.videoView != null) {
            this.videoView.stopPlayback();
            this.videoView.release(true);
        }
        if ((this.scrollRoot != null && this.scrollRoot.isShown())
                || (this.scrollRoot != null && this.scrollRoot.getVisibility() == View.VISIBLE)) {
            if (this.marqueeView != null) {
                this.marqueeView.stopScroll();
            }
        }
        this.movieUrl = null;
    }

    //设置分辨率
    public final void setResolution(int resType) {
        if (resType != 5
                && resType != 4
                && resType != 6) {
            resType = 4;
        }
        if (this.videoView != null)
            this.videoView.setAspectRatio(resType);
        AppAdapter.getInstance().saveInt(getString(R.string.app_resolution), resType);
    }

    /**
     * Stores the player position on movieUrl and in the database, so message 35 can later seek
     * back to it. For example, with a duration of 3,600,000 ms, a position of 3,590,000 is within
     * the last 30,000 ms and saves 0, while 1,200,000 is saved as is. Nothing is saved before
     * onPrepared or without a url.
     */
    public final void savePlayProgress() {
        if (this.videoView == null || this.durationMillis <= 0 || this.movieUrl == null) return;
        int curPos = this.videoView.getCurrentPosition();
        MLog.d(TAG, "before curPos = " + curPos);
        // restart from the beginning when playback is within the last 30 seconds
        if (curPos < 0 || curPos >= durationMillis - 30000) {
            curPos = 0;
        }
        MLog.d(TAG, "after curPos = " + curPos);
        this.movieUrl.setPlayProgress(curPos);
        MovieDbManager.getInstance().saveMovieUrl(this.movieUrl);
    }

    /**
     * Shows the live player position as a whole-number percentage. For example, 90,500 ms in a
     * 3,600-second video gives cpos 90.5 and progress (int)(9050/3600) = 2, labelled
     * formatTime(90). It also refreshes currentPosition, and it does nothing to the bar before the
     * duration is known.
     */
    public static void updateSeekBar(VodDetailFragment detailFragment) {
        detailFragment.currentPosition = detailFragment.videoView.getCurrentPosition();
        float cpos = 1.0f * detailFragment.currentPosition / 1000;
        if (detailFragment.durationSeconds != 0) {
            int progress = (int) (100 * cpos / detailFragment.durationSeconds);
            MLog.d(TAG, "upateVideoCtrlSeekBar progress=" + progress);
            detailFragment.seekBar.setProgress(progress);
            detailFragment.seekBar.setCurProgress(progress);
            detailFragment.seekBar.setNumText(DeviceUtils.formatTime((int) cpos));
        }
    }

    /**
     * Same percentage maths as updateSeekBar, but for a target position that has not been applied
     * to the player yet. Passing durationMillis fills the bar to 100.
     */
    public static void showSeekProgress(VodDetailFragment detailFragment, int newPos) {
        float cpos = 1.0f * newPos / 1000;
        if (detailFragment.durationSeconds != 0) {
            int progress = (int) (100 * cpos / detailFragment.durationSeconds);
            detailFragment.seekBar.setProgress(progress);
            detailFragment.seekBar.setCurProgress(progress);
            detailFragment.seekBar.setNumText(DeviceUtils.formatTime((int) cpos));
        }
    }

    /**
     * Does not touch the views directly. Case 36 of the handler reads the flag from msg.obj and
     * shows or hides the loading area and the speed task.
     */
    public static void setLoadingVisible(VodDetailFragment detailFragment, boolean visible) {
        Utils.sendMsg(detailFragment.handler, visible, 36);
    }

    /**
     * Hiding passes res 0, which removes the background.
     */
    public static void setOpIcon(VodDetailFragment detailFragment, boolean visible, int res) {
        if (detailFragment.opImageView != null) {
            detailFragment.opImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
            detailFragment.opImageView.setBackgroundResource(res);
        }
    }

    /**
     * Fullscreen hides the details content and stretches the player area to match its parent.
     * Leaving it restores the height from the dimension resource. The focus task is posted, so it
     * runs only after this call returns.
     */
    public static void setFullscreen(VodDetailFragment detailFragment, boolean isFull) {
        ViewGroup.LayoutParams lp = detailFragment.playRoot.getLayoutParams();
        if (isFull) {
            detailFragment.contentRoot.setVisibility(View.GONE);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            detailFragment.playRoot.setLayoutParams(lp);
        } else {
            detailFragment.contentRoot.setVisibility(View.VISIBLE);
            lp.height = (int) detailFragment.getResources().getDimension(R.dimen.cr_vod_detail_page_play_root_v_height);
            detailFragment.playRoot.setLayoutParams(lp);
        }
        detailFragment.playRoot.invalidate();
        detailFragment.playRoot.post(new PlaybackFocusTask(detailFragment, isFull, 0));
    }

    /**
     * Runs once the player has the media ready. It cancels the pending load timeout (message 10)
     * and records the duration. movieUrl must already be set, which message 35 does before it
     * starts the player.
     */
    public static final class PreparedListener implements IMediaPlayer.OnPreparedListener {
        public VodDetailFragment owner;

        public PreparedListener(VodDetailFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onPrepared(IMediaPlayer iMediaPlayer) {
            if (this.owner == null) return;
            Utils.removeMsg(this.owner.handler, 10);
            this.owner.isPrepared = true;
            VodDetailFragment.setLoadingVisible(this.owner, false);
            this.owner.durationMillis = this.owner.videoView.getDuration();
            // Whole seconds by integer division, so a duration of 5,999 ms gives 5.
            this.owner.durationSeconds = this.owner.videoView.getDuration() / 1000;
            this.owner.totalTimeView.setText(DeviceUtils.formatTime(this.owner.durationSeconds));
            this.owner.movieUrl.setPlayTotalProgress(this.owner.durationMillis);
        }
    }

    /**
     * Handles buffering. A buffering start shows the loading area and arms a 10-second timeout,
     * and a buffering end cancels it. If the timeout fires, message 10 leads to 51, which saves
     * the position and requests the url again. Returning false leaves the event to any other
     * handling.
     */
    public static final class InfoListener implements IMediaPlayer.OnInfoListener {
        public VodDetailFragment owner;

        public InfoListener(VodDetailFragment owner) {
            this.owner = owner;
        }

        @Override
        public final boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            if (this.owner == null) return false;
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    VodDetailFragment.setLoadingVisible(this.owner, true);
                    Utils.sendMsg(this.owner.handler, 10, 10000L);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Utils.removeMsg(this.owner.handler, 10);
                    VodDetailFragment.setLoadingVisible(this.owner, false);
                    // Also hides the end-of-series tip, in case it was left showing by
                    // CompletionListener.
                    if (this.owner.playTipsView.isShown()) {
                        this.owner.playTipsView.setVisibility(View.GONE);
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Sends message 10 without delay, so an error takes the same path as a load timeout: save the
     * position and request the url again.
     */
    public static final class ErrorListener implements IMediaPlayer.OnErrorListener {
        public VodDetailFragment owner;

        public ErrorListener(VodDetailFragment owner) {
            this.owner = owner;
        }

        @Override
        public final boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            if (this.owner == null) return false;
            this.owner.isPrepared = false;
            Utils.sendMsg(this.owner.handler, 10);
            return false;
        }
    }

    /**
     * Resets the saved progress to 0 and fills the bar. It then either shows the end tip or moves
     * to the next episode. For example, with 12 episodes, play position 11 shows the tip and
     * position 4 loads episode 5. With one episode and position 0, 1 == 0+1 also shows the tip,
     * and with position -1 neither branch runs.
     */
    public static final class CompletionListener implements IMediaPlayer.OnCompletionListener {
        public VodDetailFragment owner;

        public CompletionListener(VodDetailFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onCompletion(IMediaPlayer iMediaPlayer) {
            if (this.owner == null) return;
            this.owner.isPrepared = false;
            // Stops the one-second refresh and any pending seek, which would otherwise act on the
            // finished stream.
            Utils.removeMsg(this.owner.handler, 38);
            Utils.removeMsg(this.owner.handler, 39);
            this.owner.movieUrl.setPlayProgress(0);
            VodDetailFragment.showSeekProgress(this.owner, this.owner.durationMillis);
            int totalPlayNum = this.owner.detail.getPlayUrlNum();
            if (totalPlayNum == owner.movie.getPlayPos() + 1) {
                this.owner.playTipsView.setVisibility(View.VISIBLE);
            } else if (totalPlayNum > 1) {
                this.owner.movie.setPlayPos(this.owner.movie.getPlayPos() + 1);
                VodDataLoader.getInstance().loadPlayUrl(owner.getContext(), this.owner.movie, this.owner.detail, this.owner.handler);
            }
        }
    }

    /**
     * Reacts to the page tab list. A page selection rebuilds the episode grid for that page's
     * range, and up or down keys move focus out of the tabs.
     */
    public static final class PageItemListener implements ItemSelectListener {
        public VodDetailFragment owner;

        public PageItemListener(VodDetailFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onItemSelected(int currentPos) {
            if (this.owner == null) return;
            if (currentPos == this.owner.kindAdapter.selectedPage) return;
            this.owner.kindAdapter.setSelectedPage(currentPos);
            int playPos = this.owner.movie.getPlayPos();
            // each page holds 40 episodes
            int start = currentPos * 40;
            int end = start + 40;
            final int totalPos = this.owner.detail.getPlayUrlNum();
            if (end > totalPos) end = totalPos;
            if (start > playPos || playPos >= end) {
                playPos = -1;
            }
            JuJiAdapter adapter = this.owner.jujiAdapter;
            MLog.d("m", String.format("loadDatas start=%d end=%d initPos=%d reqFocus=%b", start, end, playPos, Boolean.FALSE));
            // The holders are reset because notifyDataSetChanged rebinds every item for the new
            // range.
            adapter.playHolder = null;
            adapter.focusHolder = null;
            adapter.startPos = start;
            adapter.endPos = end;
            adapter.count = end - start;
            adapter.selectedPos = playPos != -1 ? playPos % 40 : 0;
            adapter.playPos = playPos;
            adapter.notifyDataSetChanged();
            adapter.recyclerView.post(new JuJiFocusTask(adapter, playPos));
        }

        @Override
        public final void onItemKey(int pos, int keyCode) {
            if (this.owner == null) return;
            // Up hands focus to the button row and down to the episode grid. In both cases the tab
            // list first stops taking focus, so key navigation cannot land back in it.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                DeviceUtils.setFocusState(this.owner.upListRoot, false, false);
                DeviceUtils.setFocusState(this.owner.upList, false, false);
                this.owner.upListRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                DeviceUtils.setFocusState(this.owner.opRoot, true, false);
                this.owner.opRoot.post(new FocusTask(this, 1));
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                DeviceUtils.setFocusState(this.owner.upListRoot, false, false);
                DeviceUtils.setFocusState(this.owner.upList, false, false);
                this.owner.upListRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                DeviceUtils.setFocusState(this.owner.downListRoot, true, false);
                DeviceUtils.setFocusState(this.owner.downList, true, true);
                this.owner.downList.post(new FocusTask(this, 0));
            }
        }

        @Override
        public final void onItemClick(View view, int pos) {
        }
    }

    /**
     * Reacts to the episode grid. Positions it receives are relative to the page shown, so they
     * are offset by startPos.
     */
    public static final class JuJiItemListener implements ItemSelectListener {
        public VodDetailFragment owner;

        public JuJiItemListener(VodDetailFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onItemSelected(int pos) {
            MLog.d(TAG, String.format("JuJi Item onItemSelected %d", pos));
            if (this.owner == null) return;
            this.owner.jujiAdapter.selectedPos = pos;
        }

        @Override
        public final void onItemKey(int pos, int keyCode) {
            if (this.owner == null) return;
            // Leaves the grid for the page tabs only from its first row, for example positions 0
            // to 9 with 10 columns. Up from lower rows keeps the default movement.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && pos < this.owner.spanCount) {
                DeviceUtils.setFocusState(this.owner.downListRoot, false, false);
                DeviceUtils.setFocusState(this.owner.downList, false, false);
                this.owner.downListRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                DeviceUtils.setFocusState(this.owner.upListRoot, true, false);
                DeviceUtils.setFocusState(this.owner.upList, true, true);
                this.owner.opRoot.post(new TaskDispatcher(this, 0));
            }
        }

        @Override
        public final void onItemClick(View view, int pos) {
            if (this.owner == null) return;
            // For example, with startPos 40 and pos 5, curPos is episode 45 on page 1. Clicking
            // the episode already playing goes fullscreen only once the player is prepared,
            // otherwise it reloads that episode.
            int curPos = this.owner.jujiAdapter.startPos + pos;
            if (curPos == this.owner.movie.getPlayPos()) {
                if (this.owner.isPrepared) {
                    //全屏
                    VodDetailFragment.setFullscreen(this.owner, true);
                    return;
                }
            }
            int newPos = curPos / 40;
            this.owner.movie.setPlayPos(curPos);
            // When the chosen episode is on another page, the old page tab loses its playing mark
            // before the new one is set.
            if (this.owner.kindAdapter.playPage != newPos) {
                VodKindAdapter adapter = this.owner.kindAdapter;
                if (adapter.playHolder != null)
                    adapter.playHolder.setPlaying(adapter, false);
                this.owner.kindAdapter.setPlayPage(newPos);
            }
            this.owner.jujiAdapter.clearPlayPos();
            this.owner.jujiAdapter.setPlayPos(curPos);
            VodDataLoader.getInstance().loadPlayUrl(owner.getContext(), this.owner.movie, this.owner.detail, this.owner.handler);
        }
    }

    /**
     * Swaps the area below the buttons. Focus on play shows the overview, and focus on the
     * episodes button shows the page and episode lists. Focus on other buttons is only recorded in
     * focusedView.
     */
    public static final class FocusListener implements View.OnFocusChangeListener {
        public VodDetailFragment owner;

        public FocusListener(VodDetailFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (this.owner == null) return;
            int id = view.getId();
            if (hasFocus) {
                owner.focusedView = view;
                switch (id) {
                    case R.id.details_op_play:
                        if (this.owner.rvRoot.isShown()) {
                            this.owner.rvRoot.setVisibility(View.GONE);
                        }
                        if (!this.owner.overviewLayout.isShown()) {
                            this.owner.overviewLayout.setVisibility(View.VISIBLE);
                            this.owner.playBtn.post(new TaskDispatcher(this, 2));
                        }
                        break;
                    case R.id.details_op_juji:
                        if (this.owner.overviewLayout.isShown()) {
                            this.owner.overviewLayout.setVisibility(View.GONE);
                        }
                        if (!this.owner.rvRoot.isShown()) {
                            int playPos = this.owner.movie.getPlayPos();
                            // Integer page of the playing episode, for example position 85 gives
                            // page 2. It stays -1 when nothing is chosen.
                            int playIndex = playPos == -1 ? -1 : playPos / 40;
                            this.owner.kindAdapter.setPlayPage(playIndex);
                            // Reset to -1 so the onItemSelected call below is not skipped by its
                            // same-page check, and the episode grid is always filled when the list
                            // opens.
                            this.owner.kindAdapter.setSelectedPage(-1);
                            this.owner.rvRoot.setVisibility(View.VISIBLE);
                            VodKindAdapter adapter = this.owner.kindAdapter;
                            List<String> pageTitles = this.owner.detail.getPageTitles();
                            adapter.focusHolder = null;
                            adapter.playHolder = null;
                            adapter.pageTitles = pageTitles;
                            adapter.pageCount = pageTitles == null ? 0 : pageTitles.size();
                            adapter.notifyDataSetChanged();
                            if (this.owner.pageItemListener != null) {
                                // For a play page of -1, page 0 is used.
                                this.owner.pageItemListener.onItemSelected(playIndex > 0 ? playIndex : 0);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Routes button clicks. Play and fullscreen act only when the player is prepared, and play
     * otherwise requests the url. The favourite toggle is local until execExDestroy. The ratio
     * buttons save a ratio type through setResolution.
     */
    public static final class ClickListener implements View.OnClickListener {
        public VodDetailFragment owner;

        public ClickListener(VodDetailFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            if (this.owner == null) return;
            switch (view.getId()) {
                case R.id.details_op_fulls:
                    if (owner.isPrepared) {
                        //全屏
                        VodDetailFragment.setFullscreen(this.owner, true);
                    }
                    break;
                case R.id.details_op_play:
                    if (owner.isPrepared) {
                        //全屏
                        VodDetailFragment.setFullscreen(this.owner, true);
                    } else {
                        VodDataLoader.getInstance().loadPlayUrl(owner.getContext(), this.owner.movie, this.owner.detail, this.owner.handler);
                    }
                    break;
                case R.id.details_op_fav:
                    // Before message 34 sets detail, the favourite button ignores clicks, so isFav
                    // cannot diverge from the stored value.
                    if (this.owner.detail == null) return;
                    this.owner.isFav = !this.owner.isFav;
                    // The label names the next action, so after marking a favourite the button
                    // shows the vod_unfav text.
                    this.owner.favBtn.setText(this.owner.getString(this.owner.isFav ? R.string.vod_unfav : R.string.vod_fav));
                    break;
                case R.id.details_op_4_3:
                    this.owner.setResolution(5);
                    break;
                case R.id.details_op_16_9:
                    this.owner.setResolution(4);
                    break;
                case R.id.details_op_21_9:
                    // cycles the ratio and shows the next one on the button
                    String txt = this.owner.ratio219Btn.getText().toString();
                    if (StringUtils.equalsResString(R.string.res_21_9, txt)) {
                        this.owner.setResolution(6);
                        this.owner.ratio219Btn.setText(R.string.res_16_9);
                    } else if (StringUtils.equalsResString(R.string.res_16_9, txt)) {
                        this.owner.setResolution(4);
                        this.owner.ratio219Btn.setText(R.string.res_4_3);
                    } else if (StringUtils.equalsResString(R.string.res_4_3, txt)) {
                        this.owner.setResolution(5);
                        this.owner.ratio219Btn.setText(R.string.res_21_9);
                    }
                    break;
            }
        }
    }

    /**
     * Handles each key on its down event, including repeats, and ignores up events. It returns
     * true only when BACK is used to close the panel or leave fullscreen, so other keys still get
     * default focus handling.
     */
    public static final class KeyListener implements View.OnKeyListener {
        public VodDetailFragment owner;

        public KeyListener(VodDetailFragment owner) {
            this.owner = owner;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP) return false;
            if (this.owner == null) return false;
            int id = view.getId();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // On the video view, the centre key toggles pause. The pause icon shows while
                    // paused and is hidden on resume.
                    if (id == R.id.video_view) {
                        if (owner.isPrepared) {
                            if (owner.videoView.isPlaying()) {
                                owner.videoView.pause();
                                VodDetailFragment.setOpIcon(this.owner, true, R.drawable.ic_liv_stop);
                            } else {
                                owner.videoView.start();
                                VodDetailFragment.setOpIcon(this.owner, false, 0);
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // BACK first hides the control panel. With the panel closed it leaves
                    // fullscreen, and only on the next press is it passed on.
                    if (id == R.id.video_view) {
                        if (owner.videoCtrlRoot.isShown()) {
                            Utils.sendMsg(this.owner.handler, 40);
                            return true;
                        }
                        if (!owner.contentRoot.isShown()) {
                            VodDetailFragment.setFullscreen(this.owner, false);
                            return true;
                        }
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (id == R.id.video_view) {
                        // The first left press only opens the panel, snapshots the position and
                        // starts the one-second refresh. Later presses move the target back 30
                        // seconds without seeking. Each press cancels the pending seek (39) and
                        // schedules it 500 ms later, so quick presses apply only the last target.
                        // For example, 100,000 becomes 70,000, 40,000, then 10,000, and a fourth
                        // press clamps -20,000 to 0.
                        Utils.removeMsg(this.owner.handler, 40);
                        if (owner.videoCtrlRoot.isShown()) {
                            Utils.removeMsg(this.owner.handler, 39);
                            Utils.removeMsg(this.owner.handler, 38);
                            this.owner.currentPosition -= this.owner.seekStep;
                            if (this.owner.currentPosition < 0)
                                this.owner.currentPosition = 0;
                            VodDetailFragment.showSeekProgress(this.owner, this.owner.currentPosition);
                            Utils.sendMsg(this.owner.handler, 39, 500L);
                            VodDetailFragment.setOpIcon(this.owner, true, R.drawable.ic_liv_left);
                        } else {
                            owner.videoCtrlRoot.setVisibility(View.VISIBLE);
                            VodDetailFragment.updateSeekBar(this.owner);
                            this.owner.currentPosition = this.owner.videoView.getCurrentPosition();
                            Utils.sendMsg(this.owner.handler, 38, 1000L);
                        }
                        // Every press pushes the auto-hide of the panel back to 5 seconds from
                        // now.
                        Utils.sendMsg(this.owner.handler, 40, 5000L);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (id == R.id.video_view) {
                        Utils.removeMsg(this.owner.handler, 40);
                        if (owner.videoCtrlRoot.isShown()) {
                            Utils.removeMsg(this.owner.handler, 39);
                            Utils.removeMsg(this.owner.handler, 38);
                            // Mirrors the left key, but is clamped at durationMillis. Message 39
                            // then backs a target at the very end off by 30 seconds.
                            this.owner.currentPosition += this.owner.seekStep;
                            if (this.owner.currentPosition > this.owner.durationMillis)
                                this.owner.currentPosition = this.owner.durationMillis;
                            VodDetailFragment.showSeekProgress(this.owner, this.owner.currentPosition);
                            Utils.sendMsg(this.owner.handler, 39, 500L);
                            VodDetailFragment.setOpIcon(this.owner, true, R.drawable.ic_liv_right);
                        } else {
                            owner.videoCtrlRoot.setVisibility(View.VISIBLE);
                            VodDetailFragment.updateSeekBar(this.owner);
                            this.owner.currentPosition = this.owner.videoView.getCurrentPosition();
                            Utils.sendMsg(this.owner.handler, 38, 1000L);
                        }
                        Utils.sendMsg(this.owner.handler, 40, 5000L);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down from the listed buttons (the play button is not among them) enters the
                    // page tabs, but only when there are pages. The selected page is kept, or else
                    // the playing page is used. For example, -1 with play position 85 gives page
                    // 2. Integer division truncates, so a play position of -1 gives page 0.
                    if (id == R.id.details_op_fulls
                            || id == R.id.details_op_juji
                            || id == R.id.details_op_fav
                            || id == R.id.details_op_4_3
                            || id == R.id.details_op_16_9) {
                        VodKindAdapter adapter = this.owner.kindAdapter;
                        if (adapter.pageCount > 0) {
                            DeviceUtils.setFocusState(this.owner.opRoot, false, false);
                            this.owner.opRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            DeviceUtils.setFocusState(this.owner.upListRoot, true, false);
                            DeviceUtils.setFocusState(this.owner.upList, true, true);
                            int kindPos = adapter.selectedPage;
                            int playPos = this.owner.movie.getPlayPos();
                            if (kindPos == -1) {
                                kindPos = playPos / 40;
                            }
                            this.owner.kindAdapter.setSelectedPage(kindPos);
                            this.owner.upList.post(new TaskDispatcher(this, 3));
                        }
                    } else {
                        this.owner.contentRoot.isShown();
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Created in onCreate with no looper argument, so it runs on the thread that created the
     * fragment. That is where every case here updates views.
     */
    public static final class MessageHandler extends Handler {
        public VodDetailFragment owner;

        public MessageHandler(VodDetailFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (this.owner == null) return;
            switch (msg.what) {
                case 51: {
                    // save the position and request the play url again
                    this.owner.savePlayProgress();
                    VodDataLoader.getInstance().loadPlayUrl(this.owner.getContext(), this.owner.movie, this.owner.detail, this.owner.handler);
                    break;
                }
                case 34: {
                    // movie details are loaded into the database
                    if (this.owner.movie != null) {
                        this.owner.isFav = this.owner.movie.getIsFav();
                    }
                    // Uses the first row the detail DAO returns, without filtering by movie. If
                    // there are no rows, nothing on the page changes.
                    List<VODMovieDetail> list = MovieDbManager.getInstance().dataDb.daoSession.getVODMovieDetailDao().queryBuilder().list();
                    VODMovieDetail detail = null;
                    if (list != null && list.size() > 0) {
                        detail = list.get(0);
                    }
                    if (detail != null) {
                        String title = detail.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            Resources res = this.owner.getResources();
                            // The big size spans the first titleLen characters and the small size
                            // the rest. This matches the title only if the detail_title_fmt text
                            // starts with the title.
                            int titleLen = title.length();
                            String mainTitle = this.owner.getString(R.string.detail_title_fmt,
                                    title,
                                    detail.getArea(),
                                    detail.getLanguage(),
                                    detail.getYear(),
                                    detail.getDuration()
                            );
                            SpannableString spannableString = new SpannableString(mainTitle);
                            spannableString.setSpan(new AbsoluteSizeSpan((int) res.getDimension(R.dimen.cr_vod_details_main_title_big_textsize)), 0, titleLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new AbsoluteSizeSpan((int) res.getDimension(R.dimen.cr_vod_details_main_title_small_textsize)), titleLen, mainTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            this.owner.mainTitleView.setText(spannableString);
                        }
                        this.owner.directorView.setText(this.owner.getString(R.string.detail_dy_fmt, detail.getDirector()));
                        this.owner.actorsView.setText(this.owner.getString(R.string.detail_yy_fmt, detail.getActor()));
                        this.owner.overviewView.setText(this.owner.getString(R.string.detail_overview_fmt, detail.getContent()));
                        this.owner.favBtn.setText(this.owner.getString(this.owner.movie.getIsFav() ? R.string.vod_unfav : R.string.vod_fav));

                        FragmentActivity cx = this.owner.activity;
                        // activity was captured in onCreateView. The check fails fast instead of
                        // handing a null context to Glide.
                        Objects.requireNonNull(cx, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                        com.bumptech.glide.Glide.with(cx)
                                .load(String.format("%s%s", this.owner.host, detail.getImgUrl()))
                                .transform(new ImageTransformation())
                                .into(this.owner.smallImageView);
                        this.owner.playBtn.post(new TaskDispatcher(this, 1));
                        // The episodes button appears only for multi-episode items, so
                        // FocusListener's episode branch is reachable only then.
                        if (detail.getPlayUrlNum() > 1) {
                            this.owner.jujiBtn.setVisibility(View.VISIBLE);
                        } else {
                            this.owner.jujiBtn.setVisibility(View.GONE);
                        }
                        // Assigned last, so the code that checks detail for null sees it only once
                        // the page has been filled.
                        this.owner.detail = detail;
                    }
                    break;
                }
                case 35: {
                    // play url is ready
                    this.owner.playTipsView.setVisibility(View.GONE);
                    // The url arrives in the message bundle under the same load_datas key the
                    // fragment uses for its arguments. A missing url stops here, before the title
                    // or player are touched.
                    this.owner.movieUrl = msg.getData().getParcelable(this.owner.getString(R.string.load_datas));
                    if (this.owner.movieUrl == null) break;
                    int totalNum = owner.detail.getPlayUrlNum();
                    String title = this.owner.detail.getTitle();
                    // Multi-episode titles get the one-based episode number, for example url index
                    // 4 is shown as episode 5.
                    if (totalNum > 1) {
                        title = this.owner.getString(
                                R.string.detail_seekbar_title_fmt,
                                title,
                                this.owner.movieUrl.getUrlIndex() + 1
                        );
                    }
                    this.owner.titleView.setText(title);
                    String url = this.owner.movieUrl.getUrl();
                    if (TextUtils.isEmpty(url)) break;
                    if (!url.startsWith("http://"))
                        //文件名网络地址才需要添加主机地址
                        url = String.format("%s%s", this.owner.host, url);
                    this.owner.videoView.setVideoPath(url);
                    // Resumes from the progress that savePlayProgress stored, which is 0 after a
                    // completion or near the end. The 10-second timeout is cancelled by onPrepared
                    // or by a buffering end.
                    this.owner.videoView.seekTo(owner.movieUrl.getPlayProgress());
                    this.owner.videoView.start();
                    VodDetailFragment.setLoadingVisible(this.owner, true);
                    Utils.sendMsg(this, 10, 10000L);
                    break;
                }
                case 10: {
                    // loading timed out
                    Utils.sendMsg(this, 51);
                    break;
                }
                case 37: {
                    // The same speed text updates whichever of the loading area and the control
                    // panel is showing.
                    String speed = (String) msg.obj;
                    if (this.owner.loadRoot.isShown()) {
                        this.owner.loadSpeedView.setText(speed);
                    }
                    if (this.owner.videoCtrlRoot.isShown()) {
                        this.owner.speedView.setText(speed);
                    }
                    break;
                }
                case 36: {
                    boolean visible = (boolean) msg.obj;
                    if (this.owner.loadRoot != null)
                        this.owner.loadRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
                    // A speed task runs only while the control panel is hidden. stopSpeedTask
                    // before creating a new one keeps at most one task on the loader. When loading
                    // hides while the panel is shown, the running task is left alone.
                    if (visible) {
                        if (!this.owner.videoCtrlRoot.isShown()) {
                            VodDataLoader loader = VodDataLoader.getInstance();
                            loader.stopSpeedTask();
                            loader.speedTask = new VodDataLoader.SpeedTask(this);
                            loader.speedFuture = AppState.getInstance().submitTask(loader.speedTask);
                        }
                    } else {
                        if (!this.owner.videoCtrlRoot.isShown()) {
                            VodDataLoader.getInstance().stopSpeedTask();
                        }
                    }
                    break;
                }
                case 40: {
                    // hide the video control panel
                    Utils.removeMsg(this, 39);
                    Utils.removeMsg(this, 38);
                    this.owner.videoCtrlRoot.setVisibility(View.GONE);
                    break;
                }
                case 38: {
                    // refresh the seek bar every second
                    VodDetailFragment.updateSeekBar(this.owner);
                    // Reschedules itself every second until message 40, a completion, a key press
                    // or execExStop removes it.
                    Utils.sendMsg(this, 38, 1000L);
                    break;
                }
                case 39: {
                    // apply the pending seek
                    VodDetailFragment.setOpIcon(this.owner, false, 0);
                    // A target clamped to the very end is moved 30 seconds back, so resuming does
                    // not land on the last frame. For example, 3,600,000 ms becomes 3,570,000.
                    if (this.owner.currentPosition == this.owner.durationMillis) {
                        this.owner.currentPosition -= 30000;
                    }
                    this.owner.videoView.seekTo(this.owner.currentPosition);
                    this.owner.videoView.start();
                    // Restarts the one-second refresh that the key presses cancelled.
                    Utils.sendMsg(this, 38, 1000L);
                    break;
                }
                case 6: {
                    // Hides the scrolling banner. onResume restarts the marquee only while
                    // scrollRoot is still visible.
                    this.owner.marqueeView.stopScroll();
                    this.owner.scrollRoot.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * Registered with dataManager in onStart and removed in execExStop. onToken is also called
     * directly on a first start.
     */
    public static final class PlayActListener extends OnSimpleActListener {
        public VodDetailFragment owner;

        public PlayActListener(VodDetailFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onToken() {
            if (this.owner == null) return;
            if (this.owner.dataManager == null) return;
            // Request headers come from dataManager. Without them nothing is applied, and a
            // pending resume waits for the next call.
            Map<String, String> header = this.owner.dataManager.getHeaders(this.owner.getContext(), true);
            if (header == null) return;
            if (this.owner.videoView != null)
                this.owner.videoView.setHeaders(header);
            // After a stop the player was released and movieUrl cleared, so a restart needs
            // message 51 to fetch the url again and seek to the saved progress. The flag is
            // cleared first so this happens once, and only after the details are loaded.
            if (this.owner.resumeAfterStart && this.owner.detail != null) {
                this.owner.resumeAfterStart = false;
                Utils.sendMsg(this.owner.handler, 51);
            }
        }
    }
}
