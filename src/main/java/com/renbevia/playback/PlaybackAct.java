/*
 * Runs a TV catch-up screen with a channel list, a horizontal strip of days, a programme (EPG)
 * list for the chosen channel and day, and a small ExoPlayer view that can go full screen. Moving
 * focus onto a channel asks EpgLoader for that channel's first day on a task submitted to
 * AppState, and the result comes back on the UI thread through EpgListener. Clicking a programme
 * builds an HLS source limited to the programme's start and end timestamps, then prepares the
 * player, seeking first to a saved window and position when one is set. Login and data-ready
 * callbacks from AppState arrive through ActListener and are posted to the static PlaybackHandler.
 * Its message 25 reveals the player and fills the lists through refreshLists. onExecDestroyed
 * clears the act reference of the handler and of the activity and EPG listeners, and those check
 * it for null before acting.
 */
package com.renbevia.playback;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;
import com.vallarex.playback.Chal;
import com.vallarex.playback.ChalAdapter;
import com.vallarex.playback.ChalDate;
import com.vallarex.playback.EpgAdapter;
import com.vallarex.playback.EpgObj;
import com.vallarex.playback.WeekAdapter;
import com.google.android.exoplayer2.ui.PlayerView;
import com.rendara.data.UsrInfo;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.renbevia.BaseActivity;
import com.utils.AppMain;

import app.video.AppState;

import app.channel.EpgLoader;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.EventLogger;
import exoutil.ExoUtil;

import focus.FocusUtil;

import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import listeners.OnAdapterItemListener;

import playlist.TimedPlaylistParser;

import com.google.android.exoplayer2.source.DefaultCompositeSequenceableLoaderFactory;

import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;

import app.detail2.UiTaskRunnable;

import app.detail.StringUtils;
import script.bridge.ActionRunnable;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import app.widget.WeekItemDecoration;

/**
 * Also listens for the player view's focus, so a shadow can mark the small player when the D-pad
 * reaches it.
 */
public class PlaybackAct extends BaseActivity implements View.OnFocusChangeListener {
    private static final String TAG = "TV_BACK";
    /**
     * One bandwidth meter shared by the whole process. onCreate builds the media data source
     * factory from it, so adaptive bitrate estimates carry over between screens.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = DefaultBandwidthMeter.getSingletonInstance(AppMain.ctx());
    /**
     * Installed in onCreate as the process-wide default CookieHandler, so cookies set by the
     * stream servers are sent on later HTTP loads.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    /**
     * Static so that the listeners can reach the screen through Utils.sendMsg. Each onCreate
     * replaces it, and onExecDestroyed empties and clears it.
     */
    public static PlaybackHandler myHandler;
    private ProgressDialog pBar;
    private RecyclerView weekRootV;
    private ChalAdapter chalAdapter;
    private EpgAdapter epgAdapter;
    private WeekAdapter weekAdapter;
    private TextView tv_back_current_channel;
    private TextView tv_back_current_tv;
    private TextView tv_back_next_tv;
    private ExoPlayer player;
    private EventLogger eventLogger;
    /**
     * Becomes playWhenReady when initPlayer creates a player. onExecDestroyed copies the player's
     * current value back before releasing it.
     */
    private boolean shouldAutoPlay;
    private ProgressBar loading;
    private boolean isPlaying;
    /**
     * Set by onPlayerError and cleared by playEpg; onPlaybackRetry saves the position only while
     * it is set.
     */
    private boolean inErrorState;
    private DefaultTrackSelector trackSelector;
    private ImageView videoShadow;
    private PlayerView videoPlayer;
    /**
     * C.INDEX_UNSET here means there is no resume point, and playEpg then starts the programme at
     * its default position instead of seeking.
     */
    private int resumeWindow;
    private long resumePosition;
    private AppState acter;
    private EpgLoader playBackHelper;
    /**
     * The programme row that currently shows the playing icon and hint suffix. selText holds that
     * row's title as it was before the suffix was added, so it can be written back when another
     * programme is picked.
     */
    private EpgAdapter.ViewHolder selHolder;
    private String selText;
    private ListView chalList = null;
    private ListView epgList = null;
    /**
     * Only the handler's message 23 reads these, writing them into the current-channel label.
     */
    private String selTitle = "", selOrder = "";
    /**
     * Set by fullScreenVideo and cleared by BACK in onKeyDown. While it is set, onFocusChange
     * leaves the shadow alone and onKeyDown withholds keys from the activity.
     */
    private boolean fullScreen = false;
    private int mPositionWhenPaused = -1;
    public String link = null;
    private Dialog actDialog;
    private PlaybackAct.KeyListener mOnKeyListener;
    private AdapterItemListener mOnAdapterItemListener;
    private PlaybackAct.ClickListener mOnClickListener;
    private PlaybackAct.ActListener mOnExActListener;
    private PlaybackAct.EpgListener mOnEpgListener;
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Holds the day index that the week adapter reported as selected when refreshLists last ran.
     */
    private int selDateIndex;
    /**
     * Taken from the stopped flag in onStart. refreshUserAndReplay consumes it once, preparing the
     * current programme again after onExecStopped has reset the player.
     */
    private boolean needRePlay;
    private boolean updateEpg;
    /**
     * onTracksChanged compares against this by reference. initPlayer resets it to null so that the
     * first tracks of a new player count as new.
     */
    private TrackGroupArray lastSeenTrackGroupArray;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host that sent them.
        PlaybackAct.DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Sets up window flags, the data source factory and cookies, then the listeners, views and
     * adapters. It ends by running the login callback directly with the current login state, so
     * the channel data loads even when login finished before this screen existed.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        this.enableAutoStart(false);
        this.execDNS(false);
        this.shouldAutoPlay = true;
        this.resumeWindow = C.INDEX_UNSET;
        // The "no position" marker; clearResumePosition writes the same value back. Any new reset
        // path has to use it together with resumeWindow = C.INDEX_UNSET.
        this.resumePosition = C.TIME_UNSET;
        this.mediaDataSourceFactory = AppMain.buildDataSourceFactory(BANDWIDTH_METER);
        // The manager is installed only when another handler is the default, so a second visit
        // keeps the same cookie store.
        if (CookieHandler.getDefault() != PlaybackAct.DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(PlaybackAct.DEFAULT_COOKIE_MANAGER);
        }
        this.setContentView(R.layout.playback_main_act);
        this.getWindow().getDecorView().setBackgroundResource(R.drawable.video_details_bg);
        // Makes sure the cache and files directories exist before anything writes into them.
        com.blankj.utilcode.util.FileUtils.createOrExistsDir(this.getCacheDir());
        com.blankj.utilcode.util.FileUtils.createOrExistsDir(this.getFilesDir());
        // A fresh handler per creation; the previous instance's handler is no longer reachable
        // through the static field.
        PlaybackAct.myHandler = new PlaybackHandler(this);
        this.playBackHelper = new EpgLoader();
        this.acter = AppState.getInstance();
        this.mOnExActListener = new PlaybackAct.ActListener(this);
        this.mOnEpgListener = new PlaybackAct.EpgListener(this);
        this.acter.addActListener(this.mOnExActListener);
        this.playBackHelper.addOnEpgListener(this.mOnEpgListener);
        this.mOnClickListener = new PlaybackAct.ClickListener(this);
        this.mOnKeyListener = new PlaybackAct.KeyListener(this);
        this.weekRootV = this.findViewById(R.id.week_root_v);
        this.loading = this.findViewById(R.id.loading);
        (this.videoShadow = this.findViewById(R.id.video_shadow)).setVisibility(View.GONE);
        (this.videoPlayer = this.findViewById(R.id.tv_back_video)).setOnKeyListener(this.mOnKeyListener);
        this.videoPlayer.setOnFocusChangeListener(this);
        this.videoPlayer.setOnClickListener(this.mOnClickListener);
        // The small view has no on-screen controller; fullScreenVideo switches it on and BACK in
        // full screen switches it off again.
        this.videoPlayer.setUseController(false);
        this.mOnAdapterItemListener = new AdapterItemListener(this);
        // Days are laid out left to right in one row, styled by WeekItemDecoration.
        this.weekRootV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.weekRootV.addItemDecoration(new WeekItemDecoration());
        this.weekAdapter = new WeekAdapter();
        this.weekRootV.setAdapter(this.weekAdapter);
        this.weekAdapter.setOnAdapterItemListener(this.mOnAdapterItemListener);
        this.tv_back_current_channel = this.findViewById(R.id.tv_back_current_channel);
        this.tv_back_current_tv = this.findViewById(R.id.tv_back_current_tv);
        this.tv_back_next_tv = this.findViewById(R.id.tv_back_next_tv);
        (this.chalList = this.findViewById(R.id.tv_back_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final Chal item = (Chal) PlaybackAct.this.chalAdapter.getItem(position);
                PlaybackAct.this.chalAdapter.getCurChal().toString();
                // A click on the selected channel (the remote's OK on the focused one) does
                // nothing. A click on another channel marks it current and restores the day strip
                // to the selected day, but it does not load an EPG or start playback.
                if (item != null && item != PlaybackAct.this.chalAdapter.getSelChal()) {
                    // The spinner is hidden again by the player's READY state or by handler
                    // message 23.
                    PlaybackAct.this.loading.setVisibility(View.VISIBLE);
                    PlaybackAct.this.chalAdapter.setCurChalIndex(position);
                    PlaybackAct.this.weekAdapter.resumeCurDate();
                    PlaybackAct.this.weekAdapter.setWeekCurIndex(PlaybackAct.this.weekAdapter.getWeekSelIndex());
                    PlaybackAct.this.weekAdapter.markCurDate(PlaybackAct.this.weekAdapter.getWeekCurIndex());
                }
            }
        });
        this.chalList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                final Chal item = (Chal) PlaybackAct.this.chalAdapter.getItem(position);
                PlaybackAct.this.chalAdapter.getCurChal().toString();
                // Focus makes a channel selected; the current one stays the channel that plays.
                if (item != null && item != PlaybackAct.this.chalAdapter.getSelChal()) {
                    // When focus moves to another channel, the day strip is reset to its first
                    // day: no current day (-1), selected and marked day 0. Then day 0's EPG is
                    // requested for the newly selected channel. For example, focusing position 3
                    // sets the selected index to 3 and loads day 0 for that channel, while the
                    // channel that plays keeps its current index.
                    PlaybackAct.this.loading.setVisibility(View.VISIBLE);
                    PlaybackAct.this.chalAdapter.setSelChalIndex(position);
                    PlaybackAct.this.weekAdapter.resumeCurDate();
                    PlaybackAct.this.weekAdapter.setWeekCurIndex(-1);
                    PlaybackAct.this.weekAdapter.setWeekSelIndex(0);
                    PlaybackAct.this.weekAdapter.markCurDate(0);
                    PlaybackAct.this.loadEpgForWeekDay(0);
                }
                // Runs on every selection event. The next programme click then starts a new
                // playing row instead of restoring a row from the previous channel's list.
                PlaybackAct.this.selHolder = null;
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
        this.chalList.setOnKeyListener(this.mOnKeyListener);
        (this.epgList = this.findViewById(R.id.tv_back_videos)).setOnKeyListener(this.mOnKeyListener);
        this.epgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final EpgObj item = (EpgObj) PlaybackAct.this.epgAdapter.getItem(position);
                if (item == null) {
                    // A position with no programme behind it is ignored.
                    return;
                }
                // When the clicked programme equals the current one, this is the second click on
                // it and the player goes full screen. Any other programme is marked current and
                // played.
                PlaybackAct.this.epgAdapter.setCurEpgIndex(position);
                if (item.equals(PlaybackAct.this.epgAdapter.getCurEpg())) {
                    PlaybackAct.this.fullScreenVideo();
                } else {
                    PlaybackAct.this.loading.setVisibility(View.VISIBLE);
                    PlaybackAct.this.epgAdapter.setCurEpg(item);
                    // The adapter's own holder takes precedence. It is cleared on the adapter
                    // after reading, so it is used at most once.
                    if (PlaybackAct.this.updateEpg) {
                        PlaybackAct.this.selHolder = null;
                        PlaybackAct.this.updateEpg = false;
                    }
                    PlaybackAct.this.selHolder = PlaybackAct.this.epgAdapter.getSelViewHolder();
                    PlaybackAct.this.epgAdapter.setSelViewHolder(null);
                    // With no earlier playing row, the clicked row keeps its plain title in
                    // selText and gets the hint suffix and the playing icon. Otherwise the earlier
                    // row first gets back its catch-up icon and the title saved in selText, and
                    // then the clicked row is marked the same way.
                    if (PlaybackAct.this.selHolder == null) {
                        PlaybackAct.this.selHolder = (EpgAdapter.ViewHolder) view.getTag();
                        PlaybackAct.this.selText = (String) PlaybackAct.this.selHolder.title.getText();
                        PlaybackAct.this.selHolder.title.setText(PlaybackAct.this.selText + "(再次点击全屏)");
                        PlaybackAct.this.selHolder.iv.setImageResource(R.drawable.onplay);
                    } else {
                        MLog.d(TAG, "selText " + PlaybackAct.this.selText);
                        PlaybackAct.this.selHolder.iv.setImageResource(R.drawable.huikan);
                        PlaybackAct.this.selHolder.title.setText(PlaybackAct.this.selText);
                        PlaybackAct.this.selHolder = (EpgAdapter.ViewHolder) view.getTag();
                        PlaybackAct.this.selHolder.iv.setImageResource(R.drawable.onplay);
                        PlaybackAct.this.selText = (String) PlaybackAct.this.selHolder.title.getText();
                        MLog.d(TAG, "selText " + PlaybackAct.this.selText);
                        PlaybackAct.this.selHolder.title.setText(PlaybackAct.this.selText + "(再次点击全屏)");
                    }
                    // The channel whose EPG is on screen (the selected one) becomes the current,
                    // playing channel. The day strip's current day follows the selected day, so
                    // channel, day and programme agree.
                    PlaybackAct.this.tv_back_current_channel.setText(PlaybackAct.this.chalAdapter.getSelChal().getName());
                    PlaybackAct.this.chalAdapter.setCurChalIndex(PlaybackAct.this.chalAdapter.getSelChalIndex());
                    PlaybackAct.this.weekAdapter.resumeCurDate();
                    PlaybackAct.this.weekAdapter.setWeekCurIndex(PlaybackAct.this.weekAdapter.getWeekSelIndex());
                    PlaybackAct.this.weekAdapter.markCurDate(PlaybackAct.this.weekAdapter.getWeekCurIndex());
                    // Another programme starts at its beginning: a position saved at an error is
                    // for replaying the one that failed.
                    PlaybackAct.clearResumePosition(PlaybackAct.this);
                    // getCurChal now returns the channel just made current by setCurChalIndex
                    // above.
                    PlaybackAct.this.playEpg(PlaybackAct.this.chalAdapter.getCurChal(), item);
                    updateNowNextTitles(PlaybackAct.this);
                }
            }
        });
        this.epgList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // KeyListener reads this index to tell whether UP was pressed on the first
                // programme row.
                PlaybackAct.this.epgAdapter.setSelEpgIndex(position);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
        // A missing network only raises a centred toast; setup continues and loads are attempted
        // anyway.
        if (!isNetworkAvailable(AppMain.ctx())) {
            final Toast toast = Toast.makeText(this, R.string.netbad, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        this.chalAdapter = new ChalAdapter();
        (this.epgAdapter = new EpgAdapter()).attachChalAdapter(this.chalAdapter);
        this.epgList.setAdapter(this.epgAdapter);
        this.chalList.setAdapter(this.chalAdapter);
        this.mOnExActListener.onAct(AppState.getInstance().isLoggedIn(), "");
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        MLog.d(TAG, String.format("onFocusChange %s hasFocus %b", v, hasFocus));
        if (this.fullScreen) {
            return;
        }
        if (v == this.videoPlayer) {
            this.videoShadow.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onStart() {
        // A return after onExecStopped needs the programme prepared again, because stopping
        // cleared the player's media items.
        this.needRePlay = this.execStoped;
        super.onStart();
        this.acter.addActListener(this.mOnExActListener);
        this.playBackHelper.addOnEpgListener(this.mOnEpgListener);
        // Above API level M the player is created in onStart. On M and below it is created
        // in onResume. onResume also recreates it when it is still null, for example after
        // onExecDestroyed.
        if (ExoUtil.SDK_INT > Build.VERSION_CODES.M) {
            this.initPlayer();
        }
    }

    @Override
    public final void onResume() {
        // The paused position is only reset here; nothing in this screen seeks to it.
        if (this.mPositionWhenPaused >= 0) {
            this.mPositionWhenPaused = -1;
        }
        // initPlayer returns at once when a player exists, so calling it from both onStart and
        // onResume creates at most one.
        if (ExoUtil.SDK_INT <= Build.VERSION_CODES.M || this.player == null) {
            this.initPlayer();
        }
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onExecDestroyed() {
        if (PlaybackAct.myHandler != null) {
            PlaybackAct.myHandler.act = null;
            PlaybackAct.myHandler.removeCallbacksAndMessages(null);
            PlaybackAct.myHandler = null;
        }
        final EpgLoader playBackHelper = this.playBackHelper;
        if (playBackHelper != null) {
            if (playBackHelper.loadFuture != null) {
                // cancel(true) also interrupts a task that is already running.
                playBackHelper.loadFuture.cancel(true);
                playBackHelper.loadFuture = null;
            }
            if (playBackHelper.epgFuture != null) {
                playBackHelper.epgFuture.cancel(true);
                playBackHelper.epgFuture = null;
            }
            if (playBackHelper.epgListeners != null) {
                playBackHelper.epgListeners.clear();
                playBackHelper.epgListeners = null;
            }
            if (playBackHelper.chalsByPosition != null) {
                playBackHelper.chalsByPosition.clear();
                playBackHelper.chalsByPosition = null;
            }
            if (playBackHelper.dates != null) {
                playBackHelper.dates.clear();
                playBackHelper.dates = null;
            }
            if (playBackHelper.epgCache != null) {
                playBackHelper.epgCache.clear();
                playBackHelper.epgCache = null;
            }
            playBackHelper.chalsLoaded = null;
            playBackHelper.loading = null;
            this.playBackHelper = null;
        }
        if (this.mOnExActListener != null) {
            this.mOnExActListener.act = null;
            this.mOnExActListener = null;
        }
        if (this.mOnEpgListener != null) {
            this.mOnEpgListener.act = null;
            this.mOnEpgListener = null;
        }
        if (this.player != null) {
            // Kept so that a new player created for this activity starts in the same play or pause
            // state.
            this.shouldAutoPlay = this.player.getPlayWhenReady();
            this.savePlaybackState();
            this.player.release();
            this.player = null;
            this.trackSelector = null;
            this.eventLogger = null;
        }
        this.acter = null;
    }

    @Override
    public final void onExecStopped() {
        if (this.acter != null) {
            this.acter.delActListener(this.mOnExActListener);
        }
        if (this.playBackHelper != null) {
            this.playBackHelper.addOnEpgListener(this.mOnEpgListener);
        }
        if (this.player != null) {
            // Stopping and clearing the media items resets the player, so a restart has to prepare
            // the media source again; refreshUserAndReplay does that through needRePlay.
            this.player.stop();
            this.player.clearMediaItems();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when there is no
     * connectivity service, when the list is null or empty, or when no entry is connected. Each
     * entry is printed to standard output as it is checked.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        final NetworkInfo[] info = connectivity.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; ++i) {
                System.out.println(StringUtils.newBuilder("info--->>> ").append(info[i]).toString());
                if (NetworkInfo.State.CONNECTED == info[i].getState()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the player only when there is none, wiring together the adaptive track selector, the
     * event logger, renderers with extension decoders on or off per AppMain, and a default load
     * control. The new player is attached to the view, but nothing is prepared; playEpg supplies
     * the media.
     */
    public final void initPlayer() {
        final boolean needNewPlayer = this.player == null;
        if (needNewPlayer) {
            final AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            this.trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
            this.lastSeenTrackGroupArray = null;
            this.eventLogger = new EventLogger(this.trackSelector);
            final boolean preferExtensionDecoders = AppMain.useExtensionRenderers();
            // EXTENSION_RENDERER_MODE_ON adds the extension decoders alongside the platform ones;
            // OFF uses only the platform decoders.
            final DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this).setExtensionRendererMode(preferExtensionDecoders
                    ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
            this.player = new ExoPlayer.Builder(this, renderersFactory).setTrackSelector(this.trackSelector).setLoadControl(new DefaultLoadControl()).build();
            this.player.addListener(new PlayerEventListener());
            // the event logger also gets the metadata, audio and video events this way
            this.player.addAnalyticsListener(this.eventLogger);
            this.player.setPlayWhenReady(this.shouldAutoPlay);
            this.videoPlayer.setPlayer(this.player);
        }
    }

    /**
     * dayIndex indexes the week adapter's dates. The call returns without loading when that index
     * has no date, or when acter is null, which onExecDestroyed leaves behind together with a null
     * loader.
     */
    public final void loadEpgForWeekDay(final int dayIndex) {
        if (this.chalAdapter != null && this.weekAdapter != null) {
            final Chal chal = this.chalAdapter.getSelChal();
            final ChalDate date = this.weekAdapter.getSelDate(dayIndex);
            if (date == null) {
                return;
            }
            if (this.acter == null) {
                return;
            }
            final EpgLoader playBackHelper = this.playBackHelper;
            // A null channel id is passed on to the load task when no channel is selected.
            final String channelId = (chal == null) ? null : chal.getChannelId();
            final String day = date.getDate();
            MLog.d(TAG, "updateEpg " + channelId + " " + day);
            // Only the newest request may deliver an EPG. Focusing channels 1, 2 and 3 in quick
            // succession cancels the first two tasks, so the list shows channel 3.
            if (playBackHelper.epgFuture != null) {
                playBackHelper.epgFuture.cancel(true);
                playBackHelper.epgFuture = null;
            }
            playBackHelper.epgFuture = AppState.getInstance()
                    .submitTask(playBackHelper.new EpgLoadTask(this, playBackHelper, day, channelId));
        }
    }

    /**
     * Builds an HLS source for the channel's stream, limited to one programme, and prepares the
     * player with it. The player must already exist.
     */
    public final void playEpg(final Chal chal, final EpgObj epgObj) {
        final String startTime = epgObj.getPlayTimestamp();
        final String endTime = epgObj.getEndTimestamp();
        chal.toString();
        String url = chal.getUrl();
        // A relative URL gets the current data host as prefix: "/live/a.m3u8" becomes that host
        // followed by "/live/a.m3u8". URLs starting with "http" (including https) and empty URLs
        // are left as they are.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = String.format("%s%s", HostUtil.Ins().getCurDataHost(), url);
        }
        MLog.d(TAG, String.format("playEpg url=%s", url));
        final Uri uri = Uri.parse(url);
        final DefaultHlsDataSourceFactory dataSourceFactory = new DefaultHlsDataSourceFactory(this.mediaDataSourceFactory);
        final DefaultCompositeSequenceableLoaderFactory loaderFactory = new DefaultCompositeSequenceableLoaderFactory();
        // the playlist parser limits the stream to the programme's time range
        final TimedPlaylistParser playlistParser = new TimedPlaylistParser();
        playlistParser.playTimestamp = startTime;
        playlistParser.endTimestamp = endTime;
        // The event logger hears of the source's loads through the player (addAnalyticsListener).
        final HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).setExtractorFactory(HlsExtractorFactory.DEFAULT)
                .setCompositeSequenceableLoaderFactory(loaderFactory).setPlaylistParserFactory(playlistParser)
                .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy.DEFAULT_MIN_LOADABLE_RETRY_COUNT)).createMediaSource(MediaItem.fromUri(uri));
        // The seek has to come before prepare. resetPosition is then false, so prepare keeps the
        // seeked position; without a resume point it is true and playback starts at the default
        // position.
        final boolean haveResumePosition = this.resumeWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            this.player.seekTo(this.resumeWindow, this.resumePosition);
        }
        this.player.prepare(mediaSource, !haveResumePosition, false);
        this.inErrorState = false;
    }

    /**
     * Reads the player's window and position, so the player must exist. Math.max keeps a negative
     * position out of the saved resume point.
     */
    public final void savePlaybackState() {
        this.resumeWindow = this.player.getCurrentWindowIndex();
        this.resumePosition = Math.max(0L, this.player.getCurrentPosition());
    }

    public static void clearResumePosition(final PlaybackAct act) {
        act.resumeWindow = C.INDEX_UNSET;
        act.resumePosition = C.TIME_UNSET;
    }

    /**
     * Copies the account's id and token into ExoUtil only when both are non-empty; otherwise the
     * previous values stay in place. A pending replay is consumed even when no current channel or
     * programme exists to play.
     */
    public static void refreshUserAndReplay(final PlaybackAct act) {
        final UsrInfo usrInfo = UsrInfo.Ins();
        final String usrID = usrInfo.getUsrID();
        final String usrTOKEN = usrInfo.getUsrTOKEN();
        if (!TextUtils.isEmpty(usrID) && !TextUtils.isEmpty(usrTOKEN)) {
            ExoUtil.usrToken = usrTOKEN;
            ExoUtil.usrId = usrID;
        }
        if (act.needRePlay) {
            act.needRePlay = false;
            Chal curChal = null;
            if (act.chalAdapter != null) {
                curChal = act.chalAdapter.getCurChal();
            }
            EpgObj curEpg = null;
            if (act.epgAdapter != null) {
                curEpg = act.epgAdapter.getCurEpg();
            }
            if (curChal != null && curEpg != null) {
                act.playEpg(curChal, curEpg);
            }
        }
    }

    /**
     * A label keeps its old text when there is no current or next programme.
     */
    public static void updateNowNextTitles(final PlaybackAct act) {
        final EpgObj curEpg = act.epgAdapter.getCurEpg();
        final EpgObj next = act.epgAdapter.next();
        if (curEpg != null) {
            act.tv_back_current_tv.setText(curEpg.getTitle());
        }
        if (next != null) {
            act.tv_back_next_tv.setText(next.getTitle());
        }
    }

    public static void dismissActDialog(final PlaybackAct act) {
        if (act.actDialog != null) {
            act.actDialog.dismiss();
        }
    }

    /**
     * Expects the loader's channels and dates to be present, which handler message 25 checks
     * through chalsLoaded before calling this. The channel at position 0 becomes current, and the
     * list's selection and the day marking are posted so that they run after the new data is laid
     * out. Finally day 0's EPG is loaded for the selected channel.
     */
    public static void refreshLists(final PlaybackAct act) {
        act.chalAdapter.setDatas(act.playBackHelper.chalsByPosition);
        act.chalAdapter.setCurChalIndex(0);
        act.chalList.post(() -> act.chalList.setSelection(act.chalAdapter.getSelChalIndex()));
        // A copy: setDatas clears the array it had before, which a second refresh would pass again.
        act.weekAdapter.setDatas(act.playBackHelper.dates.clone());
        act.weekAdapter.notifyDataSetChanged();
        // The selected index is stored in selDateIndex as a side effect of marking it.
        act.weekRootV.post(() -> act.weekAdapter.markCurDate(act.selDateIndex = act.weekAdapter.getWeekSelIndex()));
        act.loadEpgForWeekDay(0);
    }

    /**
     * These static accessors give the nested listeners and the helpers that receive this activity
     * access to its private views, adapters and loader.
     */
    public static WeekAdapter getWeekAdapter(final PlaybackAct act) {
        return act.weekAdapter;
    }

    public static EpgAdapter getEpgAdapter(final PlaybackAct act) {
        return act.epgAdapter;
    }

    public static ChalAdapter getChalAdapter(final PlaybackAct act) {
        return act.chalAdapter;
    }

    public static EpgLoader getPlayBackHelper(final PlaybackAct act) {
        return act.playBackHelper;
    }

    public static ProgressBar getLoadingBar(final PlaybackAct act) {
        return act.loading;
    }

    public static RecyclerView getWeekListView(final PlaybackAct act) {
        return act.weekRootV;
    }

    /** Where focus goes from the week strip upwards: the player. */
    public static PlayerView getUpFocusView(final PlaybackAct act) {
        return act.videoPlayer;
    }

    /** Where focus goes from the week strip downwards: the programme list. */
    public static ListView getDownFocusView(final PlaybackAct act) {
        return act.epgList;
    }

    /** Where focus goes from the first day to the left: the channel list. */
    public static ListView getLeftFocusView(final PlaybackAct act) {
        return act.chalList;
    }

    /** The programme row that shows "playing"; a day change drops it like a channel change. */
    public static void setPendingItem(final PlaybackAct act, final EpgAdapter.ViewHolder holder) {
        act.selHolder = holder;
    }

    /**
     * Stretches the player over the whole frame with no margins and turns the controller on. Both
     * lists release focus so that the D-pad stays with the player and its controls.
     */
    public void fullScreenVideo() {
        this.videoPlayer.setUseController(true);
        this.fullScreen = true;
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.videoPlayer.getLayoutParams();
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.setMargins(0, 0, 0, 0);
        this.videoPlayer.setLayoutParams(params);
        FocusUtil.release(this.chalList);
        FocusUtil.release(this.epgList);
        // In full screen the controller's children come first for focus; the player view takes it
        // only when none of them does.
        this.videoPlayer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        FocusUtil.request(this.videoPlayer, true);
    }

    @Override
    public void onBackPressed() {
        // The leave steps run before super.onBackPressed finishes the screen.
        this.prepareLeave();
        this.finishLeave();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // In full screen, BACK only restores the small view and does not close the screen.
        // Returning false lets other keys go on to the controller.
        if (this.fullScreen) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.fullScreen = false;
                this.videoPlayer.setUseController(false);
                // In the small view the controller's children take no focus. Focus is requested
                // again after layout because the size change can drop it.
                this.videoPlayer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.videoPlayer.getLayoutParams();
                params.height = (int) AppMain.res().getDimension(R.dimen.playback_play_view_h);
                params.width = (int) AppMain.res().getDimension(R.dimen.playback_play_view_w);
                params.setMargins((int) AppMain.res().getDimension(R.dimen.playback_play_view_marginLeft),
                        (int) AppMain.res().getDimension(R.dimen.playback_play_view_marginTop), 0, 0);
                this.videoPlayer.setLayoutParams(params);
                this.videoPlayer.post(() -> FocusUtil.request(PlaybackAct.this.videoPlayer, true));
            }
            // Returning false also for BACK keeps the key from reaching the activity's default
            // handling in full screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void preparePlayback() {
    }

    /**
     * Runs on the thread that created it, the UI thread in onCreate, and acts on messages by their
     * what code.
     */
    public static final class PlaybackHandler extends Handler {
        public PlaybackAct act;

        public PlaybackHandler(final PlaybackAct act) {
            super();
            this.act = act;
        }

        @Override
        public void handleMessage(final Message msg) {
            if (this.act == null) {
                // After onExecDestroyed has cleared act, any message that is still delivered is
                // dropped.
                return;
            }
            switch (msg.what) {
                case 24: {
                    // Message 24 ends the whole process.
                    System.exit(0);
                    break;
                }
                case 25: {
                    // Message 25 shows the player and fills the lists only when the user is logged
                    // in and the channels are loaded. Otherwise it is ignored, and a later 25 from
                    // onGetDataOver or onAct tries again.
                    if (AppState.getInstance().isLoggedIn() && this.act.playBackHelper.chalsLoaded.get()) {
                        PlaybackAct.dismissActDialog(this.act);
                        this.act.findViewById(R.id.bg_start).setVisibility(View.GONE);
                        this.act.videoPlayer.setVisibility(View.VISIBLE);
                        this.act.findViewById(R.id.load_frame).setVisibility(View.GONE);
                        PlaybackAct.refreshLists(this.act);
                        break;
                    }
                    break;
                }
                case 23: {
                    // Message 23 hides the spinner and writes the order and title fields into the
                    // channel label.
                    this.act.loading.setVisibility(View.GONE);
                    this.act.tv_back_current_channel.setText(this.act.selOrder + "   " + this.act.selTitle);
                    break;
                }
            }
        }
    }

    /**
     * Inner class: it reads and writes the activity's player, adapters and resume state directly.
     */
    public final class PlayerEventListener implements Player.Listener {
        @Override
        public void onPlayerError(final PlaybackException playbackError) {
            // The cast relies on the ExoPlayer built in initPlayer reporting its errors as
            // ExoPlaybackException.
            final ExoPlaybackException error = (ExoPlaybackException) playbackError;
            PlaybackAct.this.inErrorState = true;
            boolean isBehindLiveWindow = false;
            // On a source (I/O) error, when the stream has fallen behind the live window,
            // the resume point is discarded, because seeking back to it would fail again, and the
            // programme is prepared again from its default position.
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                Assertions.checkState(error.type == ExoPlaybackException.TYPE_SOURCE);
                // Walks the cause chain from the IOException down. For example, a source error
                // whose cause wraps a BehindLiveWindowException is found on the second link.
                for (Throwable cause = (IOException) error.getCause(); cause != null; cause = cause.getCause()) {
                    if (cause instanceof BehindLiveWindowException) {
                        isBehindLiveWindow = true;
                        break;
                    }
                }
            }
            if (isBehindLiveWindow) {
                PlaybackAct.clearResumePosition(PlaybackAct.this);
                PlaybackAct.this.initPlayer();
                PlaybackAct.this.playEpg(PlaybackAct.this.chalAdapter.getCurChal(), PlaybackAct.this.epgAdapter.getCurEpg());
            } else {
                // Any other error keeps the position, so that the next playEpg (for example a
                // replay through refreshUserAndReplay) seeks back to it.
                PlaybackAct.this.savePlaybackState();
            }
        }

        @Override
        public void onTracksChanged(final Tracks tracks) {
            // A new track group array arriving by reference is recorded, so repeated callbacks
            // with the same groups do nothing.
            final TrackGroupArray trackGroups = PlaybackAct.this.player.getCurrentTrackGroups();
            if (trackGroups != PlaybackAct.this.lastSeenTrackGroupArray) {
                final MappingTrackSelector.MappedTrackInfo mappedTrackInfo = PlaybackAct.this.trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO);
                    mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO);
                }
                PlaybackAct.this.lastSeenTrackGroupArray = trackGroups;
            }
        }

        @Override
        public void onPlaybackStateChanged(final int state) {
            // The spinner follows the ready and buffering states.
            if (state == Player.STATE_READY) {
                PlaybackAct.this.isPlaying = true;
                PlaybackAct.this.loading.setVisibility(View.GONE);
            } else if (state == Player.STATE_BUFFERING) {
                PlaybackAct.this.loading.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Saves the position again before a retry, but only after an error has been reported and
         * before playEpg has cleared the state.
         */
        public void onPlaybackRetry() {
            if (PlaybackAct.this.inErrorState) {
                PlaybackAct.this.savePlaybackState();
            }
        }
    }

    /**
     * Passes AppState's login, token and data callbacks to the screen. onExecDestroyed clears act,
     * after which every callback does nothing.
     */
    public static final class ActListener extends OnSimpleActListener {
        public PlaybackAct act;

        public ActListener(final PlaybackAct act) {
            super();
            this.act = act;
        }

        @Override
        public void onGetDataOver() {
            MLog.d(TAG, "onGetDataOver");
            if (this.act != null) {
                // Data arrival only posts message 25; the handler decides whether the screen is
                // ready to show it.
                Utils.sendMsg(PlaybackAct.myHandler, 25);
            }
        }

        @Override
        public void onToken() {
            if (this.act == null) {
                return;
            }
            // A refreshed token is handed to the player's globals, and any replay pending from
            // onStart is prepared.
            PlaybackAct.refreshUserAndReplay(this.act);
        }

        @Override
        public void onAct(final boolean loggedIn, final String err) {
            if (this.act != null) {
                // Views are touched only after switching to the UI thread.
                this.act.runOnUiThread(() -> {

                    if (loggedIn) {
                        try {
                            // A begin time is forwarded only for accounts that are not timeless.
                            // Any exception from that step is swallowed, so the rest of the login
                            // path still runs.
                            if (!act.acter.isTimeless()) {
                                act.acter.getClMt().onAct(UsrInfo.Ins().getBeginTime());
                            }
                        } catch (Exception ex) {
                        }
                        // script.bridge.ActionRunnable's playback branch: the player takes the
                        // account's id and token, and the channel list loads while a list is empty.
                        new ActionRunnable(this, true, err, 2).run();
                        // Message 25 follows every successful login, so the lists appear once the
                        // channel data is also in place.
                        Utils.sendMsg(PlaybackAct.myHandler, 25);
                    } else {
                        // A failed login only shows a short toast; the loading screen stays as it
                        // is.
                        Toast.makeText((Context) act, (CharSequence) "登陆失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Moves focus between the player, day strip, channel list and programme list on D-pad keys.
     * Each move re-applies the stored selection in a posted runnable, so it runs after the focus
     * change has settled.
     */
    public static final class KeyListener implements View.OnKeyListener {

        public PlaybackAct act;

        public KeyListener(final PlaybackAct act) {
            super();
            this.act = act;
        }

        @Override
        public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
            // The key listener acts only on key-down and repeat events. It always returns false, so
            // the lists still move their own selection as usual.
            if (this.act != null && event.getAction() != KeyEvent.ACTION_UP) {

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        // UP leaves the programme list only from its first row, so UP on lower
                        // rows still moves within the list.
                        if (v == this.act.epgList && this.act.epgAdapter.getSelEpgIndex() == 0) {
                            this.act.weekAdapter.resumeCurDate();
                            FocusUtil.request(this.act.weekRootV, true);
                            // The strip itself takes focus only when none of its day items does.
                            this.act.weekRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            if (this.act.weekRootV != null) {
                                this.act.weekRootV.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (KeyListener.this.act.weekAdapter != null) {
                                            KeyListener.this.act.weekAdapter.selectCurDate(KeyListener.this.act.weekAdapter.getWeekSelIndex());
                                        }
                                    }
                                });
                            }
                            break;
                        }
                        break;
                    }

                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        // DOWN from the player moves focus to the day strip and reselects the
                        // selected day.
                        if (v == this.act.videoPlayer) {
                            FocusUtil.release(this.act.videoPlayer);
                            FocusUtil.request(this.act.weekRootV, false);
                            this.act.weekRootV.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (KeyListener.this.act.weekAdapter != null) {
                                        // Set after the post so that the strip itself takes focus
                                        // first before its children can.
                                        KeyListener.this.act.weekRootV.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                                        KeyListener.this.act.weekAdapter.selectCurDate(KeyListener.this.act.weekAdapter.getWeekSelIndex());
                                    }
                                }
                            });
                            break;
                        }
                        break;
                    }

                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        // LEFT from the programme list or the player marks the selected day, moves
                        // focus to the channel list and restores its selected row.
                        if ((v == this.act.epgList || v == this.act.videoPlayer) && this.act.chalList != null) {
                            this.act.weekAdapter.markCurDate(this.act.weekAdapter.getWeekSelIndex());
                            FocusUtil.request(this.act.chalList, true);
                            this.act.chalList.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (KeyListener.this.act.chalList != null && KeyListener.this.act.chalAdapter != null) {
                                        KeyListener.this.act.chalList.setSelection(KeyListener.this.act.chalAdapter.getSelChalIndex());
                                    }
                                }
                            });
                            break;
                        }
                        break;
                    }

                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        // RIGHT from the channel list moves focus to the day strip and selects its
                        // selected day.
                        if (v == this.act.chalList) {
                            FocusUtil.release(this.act.chalList);
                            FocusUtil.request(this.act.weekRootV, true);
                            this.act.weekRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            if (this.act.weekRootV != null) {
                                this.act.weekRootV.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (KeyListener.this.act.weekAdapter != null) {
                                            KeyListener.this.act.weekAdapter.selectCurDate(KeyListener.this.act.weekAdapter.getWeekSelIndex());
                                        }
                                    }
                                });
                                break;
                            }
                            break;
                        }
                        break;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Handed to the week adapter in onCreate; it declares nothing beyond the act reference here.
     */
    public static final class AdapterItemListener implements OnAdapterItemListener {

        public PlaybackAct act;

        public AdapterItemListener(final PlaybackAct act) {
            this.act = act;
        }
    }

    /**
     * A click on the small player hides the focus shadow and switches to full screen.
     */
    public static final class ClickListener implements View.OnClickListener {
        public PlaybackAct act;

        public ClickListener(final PlaybackAct act) {
            this.act = act;
        }

        @Override
        public void onClick(final View v) {
            if (this.act == null) {
                return;
            }
            if (v == this.act.videoPlayer &&
                    act.videoShadow != null) {
                act.videoShadow.setVisibility(View.GONE);
                act.fullScreenVideo();
            }
        }
    }

    /**
     * Receives the loader's results as a SparseArray of programmes.
     */
    public static final class EpgListener implements listeners.EpgListener {
        public PlaybackAct act;

        public EpgListener(final PlaybackAct act) {
            this.act = act;
        }

        @Override
        public void onEpgLoaded(final SparseArray<EpgObj> epgs) {
            if (this.act != null) {
                // The programmes are passed to UiTaskRunnable on the UI thread, together with this
                // listener and the code 3.
                this.act.runOnUiThread(new UiTaskRunnable(this, epgs, 3));
            }
        }
    }
}
