/*
 * Shows a movie's detail page with an embedded player that can fill the page, an episode picker
 * split into pages of 40, and a full-screen control bar with seek, aspect ratio, decoder and
 * subtitle menus. Loading runs through MessageHandler: background tasks post the detail message,
 * which fills the views and asks for a play address, and the address message starts the player.
 * Player callbacks (prepared, info, error, completion) post back into the same handler to save
 * progress, refresh the seek bar, switch data host after 30 s without playback, and advance to the
 * next episode. The nested listeners reach the fragment through a back reference, which
 * execExDestroy sets to null, and each one shown checks it first.
 */
package app.detail2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.activity.OnBackPressedCallback;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.vallarex.NewVod.datas.LocalMovie;
import com.vallarex.NewVod.datas.MovieDetail;
import com.vallarex.NewVod.datas.MovieDetailCastType;
import com.vallarex.NewVod.datas.Movie_list;
import com.vallarex.NewVod.utils.ClassExists;
import com.vallarex.NewVod.utils.MovieCastType;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.models.vod.datas.DetailsRvItem;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;
import com.models.vod.views.MSeekBar;
import com.models.vod.views.medias.IjkVideoView;
import com.models.vod.views.subtitle.widget.SimpleSubtitleView;
import com.utils.AppMain;
import com.views.MarqueeView;

import app.adapter.EpisodeFocusTask;
import app.adapter.EpisodeListAdapter;
import app.adapter.MenuAdapter;
import app.adapter.PageTitleAdapter;
import app.base.BaseFragment;
import app.video.AppState;
import app.data.MovieLoader;
import app.data.VodLoader;
import loader.VodDataLoader;
import app.decoration.EpisodeGridDecoration;
import app.decoration.TitleListDecoration;
import app.detail.PlaybackFocusTask;
import app.detail.StringUtils;
import app.detail.TaskDispatcher;
import app.focus.FocusDispatcher;
import app.listener.ItemEventListener;
import app.listener.SeekBarListener;
import app.moviedb.MovieDbManager;
import app.subtitle.SubConfigStore;
import app.subtitle.SubtitleStyleManager;
import app.subtitlelist.SubtitleAdapter;
import app.subtitlemenu.SubtitleMenu;
import vodbase.EventBus;
import vodbase.FocusUtils;
import app.util.PlayerSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;

/**
 * Keeps its state in public fields that the nested static classes read and write directly through
 * their fragment reference, so any of them can change player, focus or visibility state. Views
 * exist only between onCreateView and onDestroyView.
 */
public class VodDetailFragment extends BaseFragment {

    public static final String TAG = VodDetailFragment.class.getSimpleName();
    /**
     * Episodes per page of the episode grid. Page i covers absolute episodes i*40 up to the
     * smaller of i*40+40 and the episode count; page 2 of 95 episodes covers 80 to 94.
     */
    private static final int PAGE_SIZE = 40;

    // ==================== 成员字段 ====================

    // 数据
    public VODMovie movie;
    /**
     * Address record delivered by MSG_PLAY_MOVIE. It is set to null before an episode reload and
     * on stop, so savePlayProgress has nothing to write for an address that is no longer playing.
     */
    public VODMovieUrl movieUrl;
    public VODMovieDetail detail;
    /**
     * Detail stored locally for the movie's pid. When it is set, MSG_LOAD_MOVIE gets the address
     * through VodLoader; when it is null, through VodDataLoader.
     */
    public MovieDetail cachedDetail;
    public Movie_list movieList;
    /**
     * One slot per main menu item, holding the selected option index of that item. MSG_SHOW_DETAIL
     * sizes it to the menu list, and MSG_UPDATE_AUDIO_MENU inserts or removes a slot whenever it
     * inserts or removes the audio entry, keeping the two lists index-aligned.
     */
    public Integer[] trackSelections;

    // 视图 - 详情信息
    public ViewGroup rootView;
    public ImageView posterImage;
    public TextView mainTitle;
    public TextView directorText;
    public TextView actorText;
    public TextView overviewText;
    public Button playButton;
    public Button favButton;
    public Button fullscreenButton;
    public Button jujiButton;
    public Button decodeButton;

    // 视图 - 焦点恢复
    public View lastFocused;

    // 视图 - 播放器/状态
    public IjkVideoView videoView;
    /**
     * True while the player fills the page and contentRoot is hidden. Callers set it, together
     * with playable, before calling setFullScreen(true), because setFullScreen only shows the
     * control bar when both are already true.
     */
    public boolean fullScreen;
    /**
     * Gates D-pad seeking, control bar toggling and progress refresh. handleBack clears it with
     * fullScreen when leaving full screen.
     */
    public boolean playable;
    public FrameLayout playRoot;
    /**
     * Loading overlay toggled by MSG_SHOW_LOADING. While it shows, MSG_LOAD_SPEED writes the speed
     * into loadSpeedText.
     */
    public LinearLayout loadRoot;

    // 视图 - 列表
    public RecyclerView upList;
    /**
     * upList is the horizontal row of page titles (kindAdapter) and downList the five-column
     * episode grid (episodeAdapter).
     */
    public RecyclerView downList;
    /**
     * These wrappers switch between FOCUS_BLOCK_DESCENDANTS and FOCUS_AFTER_DESCENDANTS to move
     * D-pad focus between the title row, the episode grid and the button row. Only one of them is
     * left open at a time.
     */
    public FrameLayout upListRoot;
    public FrameLayout downListRoot;

    // 视图 - 简介/剧集区域
    public LinearLayout overviewLayout;
    /**
     * Episode picker area. FocusListener shows either it or overviewLayout, depending on whether
     * the episodes button or the play button has focus.
     */
    public LinearLayout rvRoot;

    // 视图 - 控制面板
    public RelativeLayout controlRoot;
    public LinearLayout opRoot;
    /**
     * Detail content beside the small player. It is hidden in full screen, and handleBack leaves
     * full screen only while it is not shown.
     */
    public FrameLayout contentRoot;

    // 视图 - 底部控件
    public AppCompatTextView currentTimeText;
    public AppCompatTextView endTimeText;
    public TextView controlTitle;
    public AppCompatImageView pauseIcon;
    public AppCompatImageButton playPauseButton;
    public AppCompatImageButton rewindButton;
    public AppCompatImageButton forwardButton;
    public Button ratio169Button;
    public Button ratio43Button;
    public Button ratioButton;
    /**
     * Arrow shown while a button or D-pad seek waits to run. MSG_SEEK_RESUME hides it when the
     * seek is done.
     */
    public ImageView seekIcon;

    // 视图 - 媒体设置
    public SuperTextView subtitleButton;
    public SuperTextView ratioText;
    public SuperTextView decoderModeText;
    public TextView loadSpeedText;

    // 视图 - 子菜单
    public MSeekBar seekBar;
    public LinearLayout menuRoot;
    public HorizontalGridView menuGrid;
    /**
     * menuGrid is the main menu row and subMenuGrid the option row below it. Both live in
     * menuRoot, which D-pad down opens in full screen.
     */
    public HorizontalGridView subMenuGrid;

    // 视图 - 字幕
    public SimpleSubtitleView subtitleView;

    // 视图 - 跑马灯
    public FrameLayout scrollRoot;
    public MarqueeView scrollText;

    // Adapters
    public MenuAdapter subMenuAdapter;
    public MenuAdapter menuAdapter;
    public PageTitleAdapter kindAdapter;
    public EpisodeListAdapter episodeAdapter;

    // Listeners
    public FocusListener focusListener;
    public KeyListener keyListener;
    public ClickListener clickListener;
    public KindListener kindListener;
    public EpisodeListener episodeListener;
    public SeekListener seekListener;
    public PreparedListener preparedListener;
    public CompletionListener completionListener;
    public ErrorListener errorListener;
    public InfoListener infoListener;
    public SubtitleListener subtitleListener;
    public AccountListener accountListener;
    public SubtitleMenu subtitleManager;

    // 播放状态
    public MessageHandler handler;
    /**
     * Runnable posted on playRoot 5 s after prepare. Each prepare removes the previous one before
     * posting anew, so at most one is pending from that path.
     */
    public HideControlsTask hideTask;
    public AppState appState;
    public HostUtil hostUtil;
    public FragmentActivity hostActivity;
    public String subMenuCategory;
    /**
     * Formatted total duration shown as the end time, set in onPrepared.
     */
    public String durationText;
    /**
     * Flag that MSG_SEEK_TICK checks to decide whether to restart the player after a drag seek,
     * then clears.
     */
    public AtomicBoolean seeking;
    /**
     * Audio tracks found on prepare. Each item is labelled with its 1-based number and holds the
     * player's track index as its value. The audio menu entry appears only when there are two or
     * more.
     */
    public ArrayList<DetailsRvItem> audioTracks = new ArrayList<>();

    // 状态标志
    public boolean favorite;
    /**
     * Set by MSG_CHANGE_HOST. The next MSG_PLAY_MOVIE moves to the next data host before building
     * the address, then clears it.
     */
    public boolean switchHostPending;
    public boolean tokenPending;
    /**
     * True from onPrepared until error, completion or leaving full screen.
     * MSG_SAVE_PLAYING_PROGRESS and HideControlsTask do nothing without it.
     */
    public boolean prepared;

    // 数值状态
    public long duration;
    public int videoDuration;
    public int durationSeconds;
    /**
     * Distance covered by each rewind or forward press and each D-pad left or right: 30,000 ms.
     */
    public int seekStepMs = 30 * 1000;
    /**
     * Column count of the episode grid. Positions below it are in the top row, from which D-pad up
     * goes to the title row.
     */
    public int gridColumns;
    /**
     * This is the target shown in the seek preview, set by the rewind and forward buttons and by
     * D-pad seeking alike.
     */
    public int seekTarget;

    // 按键快进/快退
    public boolean seekPending = false;
    /**
     * Target of the next real seek in ms. Values above 0 are used as the base for the next step; 0
     * makes the next step start from the player's live position.
     */
    public int pendingSeek = 0;
    /**
     * Time of the last accepted D-pad seek. Presses within 200 ms of it are consumed without
     * moving the target.
     */
    public long lastSeekTime = 0L;

    // ==================== 内部 Listener 类 ====================

    public static final class AccountListener extends OnSimpleActListener {

        public VodDetailFragment fragment;

        public AccountListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onToken() {
            if (fragment == null || fragment.appState == null) return;
            // The headers go on the player so the requests it makes later carry them. The player
            // is left unchanged when the headers or the player are missing.
            Map<String, String> headers = fragment.appState.buildInnerHeaders(fragment.getContext(), false);
            if (headers != null && fragment.videoView != null) {
                fragment.videoView.setHeaders(headers);
            }
            // Runs a load that onStart put off because no token was available yet. It needs a
            // detail, and the flag is cleared first so a later token callback does not load again.
            if (fragment.tokenPending && fragment.detail != null) {
                fragment.tokenPending = false;
                Utils.sendMsg(fragment.handler, MessageHandler.MSG_LOAD_MOVIE);
            }
        }
    }

    /**
     * Handles user drags of the seek bar. Each change shows the dragged time and schedules a real
     * seek through MSG_SEEK_TICK.
     */
    public static final class SeekListener implements SeekBarListener {

        public VodDetailFragment fragment;
        public boolean dragging;

        public SeekListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Static accessor used by MSG_REFRESH_VIEW, which pauses its refresh loop while a drag is
         * in progress.
         */
        public static boolean isDragging(SeekListener listener) {
            return listener.dragging;
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fragment == null) return;
            if (fromUser && fragment.playable) {
                // While dragging, MSG_REFRESH_VIEW stops rescheduling itself; MSG_SEEK_TICK
                // resets the flag and restarts it.
                dragging = fromUser;
                // Progress is counted in seek bar steps and is converted back to ms. With a
                // duration of 600,000 ms and a max of 600, progress 150 gives 150,000 ms.
                int current = (int) (fragment.duration * progress / seekBar.getMax());
                updateSeekText(current);
            }
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Shows the dragged position as the current time and the total as the end time. It then
         * posts MSG_SEEK_TICK one second later, with arg1 holding the target in ms.
         */
        public final void updateSeekText(int current) {
            VodDetailFragment f = fragment;
            if (f == null) return;
            // Removing the auto-hide keeps the control bar on screen while the user drags.
            Utils.removeMsg(f.handler, MessageHandler.MSG_FINISH_VIEW);
            AppCompatTextView tv = f.currentTimeText;
            if (tv != null) {
                tv.setText(FocusUtils.formatTime(current / 1000));
            }
            TextView endTv = f.endTimeText;
            if (endTv != null) {
                endTv.setText(f.durationText);
            }
            Utils.sendMsgArg1(f.handler, current, MessageHandler.MSG_SEEK_TICK, 1000L);
        }
    }

    /**
     * Handles the page title row. Selecting a title reloads the episode grid with that page's
     * slice.
     */
    public static final class KindListener implements ItemEventListener {

        public VodDetailFragment fragment;

        public KindListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onIndexChanged(int index) {
            VodDetailFragment f = fragment;
            if (f == null) return;
            PageTitleAdapter kindAdapter = f.kindAdapter;
            // Re-selecting the page already shown changes nothing, so the grid and its focus are
            // not reset.
            if (index == kindAdapter.selIndex) {
                return;
            }
            kindAdapter.setFocusIndex(index);
            // Worked example: 95 episodes and page index 2 give offset 80 and max 120, which is
            // clipped to 95, so the page holds 15 items.
            int offset = index * PAGE_SIZE;
            int max = offset + PAGE_SIZE;
            int total = f.detail.getPlayUrlNum();
            if (max > total) max = total;
            // currentWnd is the playing episode's absolute index only when it falls on this page,
            // else -1. The adapter's selected slot is then play % 40 on this page, or 0.
            int currentWnd = -1;
            int play = f.movie.getPlayPos();
            if (offset <= play && play < max) {
                currentWnd = play;
            }
            EpisodeListAdapter episodeAdapter = f.episodeAdapter;
            Objects.requireNonNull(episodeAdapter);
            MLog.d("k", String.format("loadDatas start=%d end=%d initPos=%d reqFocus=%b", offset, max, currentWnd, false));
            episodeAdapter.selectedHolder = null;
            episodeAdapter.offset = offset;
            episodeAdapter.itemCount = max - offset;
            episodeAdapter.selectedPosition = currentWnd != -1 ? currentWnd % PAGE_SIZE : 0;
            episodeAdapter.selectedIndex = currentWnd;
            episodeAdapter.notifyDataSetChanged();
            // Posted so the focus move runs after the layout that notifyDataSetChanged triggers.
            episodeAdapter.recyclerView.post(new EpisodeFocusTask(episodeAdapter, currentWnd));
        }

        @Override
        public final void onDismissRequested() {
        }

        @Override
        public final void onItemClick(View v, int position) {
        }

        @Override
        public final void onItemKey(View v, int position, KeyEvent event, int keyCode) {
            VodDetailFragment f = fragment;
            if (f == null) return;
            // D-pad down from the titles blocks the title row, clears its focus, opens the grid
            // and posts a task to focus into it.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                f.upListRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                FocusUtils.applyFocus(f.upList, false, false);
                f.downListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                f.downList.post(new TaskDispatcher(this, 6));
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                f.upListRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                FocusUtils.applyFocus(f.upList, false, false);
                f.opRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                if (f.lastFocused == null) {
                    f.lastFocused = f.jujiButton;
                }
                FocusUtils.applyFocus(f.lastFocused, true, true);
            }
        }
    }

    /**
     * Handles the episode grid: a click or Enter plays that episode, and D-pad up from the top row
     * goes back to the titles.
     */
    public static final class EpisodeListener implements ItemEventListener {

        public VodDetailFragment fragment;

        public EpisodeListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick(View v, int position) {
            VodDetailFragment f = fragment;
            if (f == null) return;
            // Positions are relative to the page; adding the adapter's offset gives the absolute
            // episode. Offset 40 and position 3 give episode 43.
            int index = f.episodeAdapter.offset + position;
            // From the small player, the page first switches to full screen and plays 300 ms
            // later, after the layout change. The runnable reads the fragment again, so it does
            // nothing once the page is torn down.
            if (!f.fullScreen) {
                f.fullScreen = true;
                f.playable = true;
                f.setFullScreen(true);
                f.playRoot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VodDetailFragment target = EpisodeListener.this.fragment;
                        if (target != null) {
                            playEpisode(target, index);
                        }
                    }
                }, 300L);
                return;
            }
            playEpisode(f, index);
        }

        /**
         * Records the chosen episode on the movie, shows its title and saves a history entry with
         * its index. The stored address is taken from the cached detail when that detail has the
         * episode. It then requests the address and the episode's subtitle.
         */
        public final void playEpisode(VodDetailFragment f, int index) {
            f.movie.setPlayPos(index);
            updateEpisodeTitle(f, index);
            LocalMovie localMovie = ClassExists.LocalMovieExists(MovieDbManager.instance.findLocalMovie(f.detail.getId()), f.detail);
            // Index is the absolute episode index. As in the auto-advance paths, the address is
            // taken from the cached detail's play_url list only when it holds that episode.
            MovieDetail movieDetail = MovieDbManager.getInstance().findMovieDetail(f.detail.getId());
            if (movieDetail != null && movieDetail.getPlay_url() != null && index < movieDetail.getPlay_url().size()) {
                localMovie.setPlayUrl(movieDetail.getPlay_url().get(index).getPlay_url());
            }
            localMovie.setUrlIndex(index);
            MovieDbManager.getInstance().saveLocalHistory(localMovie);
            // With movieUrl cleared, the saveProgress that MSG_LOAD_MOVIE runs first writes
            // nothing, so the old episode's position is not saved under this load.
            f.movieUrl = null;
            Utils.sendMsg(f.handler, MessageHandler.MSG_LOAD_MOVIE);
            loadSubtitle(f);
        }

        @Override
        public final void onIndexChanged(int position) {
            VodDetailFragment f = fragment;
            if (f == null) return;
            // Only remembers the focused slot; playback changes on click.
            f.episodeAdapter.selectedPosition = position;
        }

        @Override
        public final void onItemKey(View v, int position, KeyEvent event, int keyCode) {
            VodDetailFragment f = fragment;
            if (f == null) return;
            // Enter or D-pad center acts as a click on key down only, so a single press does not
            // play twice.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    onItemClick(v, position);
                }
            }
            // This check has no action filter, so it runs on both key down and key up. Only the
            // top row, where the position is below gridColumns, leaves for the title row.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position < f.gridColumns) {
                f.downListRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                FocusUtils.applyFocus(f.downList, false, false);
                f.upListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                f.upList.post(new TaskDispatcher(this, 7));
            }
        }

        @Override
        public final void onDismissRequested() {
        }
    }

    /**
     * Handles clicks on the detail buttons, the player area and the control bar buttons. The view
     * id selects the action.
     */
    public static final class ClickListener implements View.OnClickListener {

        public VodDetailFragment fragment;

        public ClickListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {
            VodDetailFragment f = fragment;
            if (f == null) return;

            // 控制栏显示且未暂停时，点击重新计时自动隐藏
            if (f.controlRoot != null && f.controlRoot.isShown() && f.pauseIcon != null && !f.pauseIcon.isShown()) {
                Utils.sendMsg(f.handler, MessageHandler.MSG_FINISH_VIEW, 8000L);
            }

            // Every click, even one with no action below, becomes the focus target that later code
            // returns to.
            f.lastFocused = v;
            switch (v.getId()) {

                // The subtitle, ratio and decoder buttons open the menu only in full screen. The
                // control bar's auto-hide is cancelled and the bar is hidden before the menu
                // shows, and the clicked view goes to UiTaskRunnable.
                case R.id.subtitile:
                case R.id.ratio:
                case R.id.decoder_mode: {
                    if (f.fullScreen) {
                        Utils.removeMsg(f.handler, MessageHandler.MSG_FINISH_VIEW);
                        f.controlRoot.setVisibility(View.GONE);
                        f.menuRoot.setVisibility(View.VISIBLE);
                        f.menuRoot.post(new UiTaskRunnable(this, v, 0));
                    }
                    break;
                }

                // With a player, this goes full screen if needed, starts playback if stopped and
                // shows the control bar with keepShown true, so it does not auto-hide. Without a
                // player it only requests a load.
                case R.id.details_op_play:
                    if (f.videoView != null) {
                        if (!f.fullScreen) {
                            f.fullScreen = true;
                            f.playable = true;
                            f.setFullScreen(true);
                        }
                        if (!f.videoView.isPlaying()) {
                            f.videoView.start();
                        }
                        f.showControls(true, true, true);
                    } else {
                        Utils.sendMsg(f.handler, MessageHandler.MSG_LOAD_MOVIE);
                    }
                    break;

                // Only enlarges the player. Unlike the play button, it neither starts playback nor
                // shows the bar itself.
                case R.id.details_op_fulls:
                    if (f.videoView != null && !f.fullScreen) {
                        f.fullScreen = true;
                        f.playable = true;
                        f.setFullScreen(true);
                    }
                    break;

                // Only the local state and the label change here. The stored favorite is updated
                // in execExDestroy.
                case R.id.details_op_fav:
                    if (f.detail != null) {
                        f.favorite = !f.favorite;
                        f.favButton.setText(f.getString(f.favorite ? R.string.vod_unfav
                                : R.string.vod_fav));
                    }
                    break;

                case R.id.details_op_4_3:
                case R.id.details_op_16_9:
                case R.id.details_op_21_9: {
                    // The three ratio buttons act alike: each click cycles the ratio based on
                    // ratioButton's current label, whichever of the three was clicked.
                    switchRatio(f, f.ratioButton.getText().toString());
                    break;
                }

                case R.id.detail_page_video_v:
                case R.id.detail_page_play_root_v: {
                    // Clicks on the player do nothing outside full-screen play. With the bar
                    // hidden, a click closes the menu and shows the bar. keepShown follows
                    // playing, so a playing bar stays up and a paused one hides after 8 s. With
                    // the bar shown, a click toggles play.
                    if (!f.fullScreen || !f.playable) {
                        return;
                    }
                    if (!f.controlRoot.isShown()) {
                        if (f.menuRoot.isShown()) {
                            f.menuRoot.setVisibility(View.GONE);
                        }
                        boolean playing = f.videoView != null && f.videoView.isPlaying();
                        f.showControls(true, playing, playing);
                        FocusUtils.applyFocus(f.playPauseButton, true, true);
                    } else {
                        f.togglePlay();
                    }
                    break;
                }

                // The play/pause button and the pause icon both toggle play, but only in full
                // screen.
                case R.id.movie_details_play_v:
                case R.id.movie_details_ctrl_op_v: {
                    if (f.fullScreen) {
                        f.togglePlay();
                    }
                    break;
                }

                case R.id.movie_details_back_ward_v: {
                    if (f.controlRoot.isShown()) {
                        // The pending seek and the progress tick are stopped first, so neither
                        // overwrites the preview shown for the new target.
                        Utils.removeMsg(f.handler, MessageHandler.MSG_SEEK_RESUME);
                        Utils.removeMsg(f.handler, MessageHandler.MSG_PROGRESS_TICK);
                        // Button seeks, as the D-pad's, build on the pending target (else the
                        // live position) and clamp to [0, videoDuration]. The actual seek runs
                        // 500 ms after the last press through MSG_SEEK_RESUME.
                        f.seekTarget = (f.pendingSeek > 0 ? f.pendingSeek : f.videoView.getCurrentPosition()) - f.seekStepMs;
                        // Worked example: with no pending target and a live position of 20,000 ms,
                        // the target is 20,000 - 30,000 = -10,000, clamped to 0.
                        if (f.seekTarget < 0) f.seekTarget = 0;
                        f.pendingSeek = f.seekTarget;
                        f.showSeekPreview(f.seekTarget);
                        Utils.sendMsg(f.handler, MessageHandler.MSG_SEEK_RESUME, 500L);
                        showSeekIcon(f, true, R.drawable.ic_liv_left);
                    }
                    break;
                }

                case R.id.movie_details_fast_ward_v: {
                    if (f.controlRoot.isShown()) {
                        Utils.removeMsg(f.handler, MessageHandler.MSG_SEEK_RESUME);
                        Utils.removeMsg(f.handler, MessageHandler.MSG_PROGRESS_TICK);
                        // Worked example: at 590,000 ms of a 600,000 ms video, the target is
                        // 620,000, clamped to 600,000.
                        f.seekTarget = (f.pendingSeek > 0 ? f.pendingSeek : f.videoView.getCurrentPosition()) + f.seekStepMs;
                        if (f.seekTarget > f.videoDuration) {
                            f.seekTarget = f.videoDuration;
                        }
                        f.pendingSeek = f.seekTarget;
                        f.showSeekPreview(f.seekTarget);
                        Utils.sendMsg(f.handler, MessageHandler.MSG_SEEK_RESUME, 500L);
                        showSeekIcon(f, true, R.drawable.ic_liv_right);
                    }
                    break;
                }

                // Flips the stored dec_index between 0 and 1. The toast and the button label are
                // picked from the decoder strings by the old and new index. The player is then
                // rebuilt with the new choice and the current address is reloaded.
                case R.id.decode_btn: {
                    int decId;
                    if (AppAdapter.getInstance().getInt("dec_index") == 0) {
                        showToast(String.format(AppMain.res().getString(R.string
                                        .change_dec)
                                , f.getString(R.string.sf_dec)));
                        decId = 1;
                    } else {
                        showToast(String.format(AppMain.res().getString(R.string
                                        .change_dec)
                                , f.getString(R.string.hw_dec)));
                        decId = 0;
                    }
                    f.decodeButton.setText(decId == 0 ?
                            AppMain.res().getString(R.string.sf_dec) :
                            AppMain.res().getString(R.string.hw_dec));
                    AppAdapter.getInstance().saveInt("dec_index", decId);
                    // The value is read back and forced to 0 or 1, so any other stored value falls
                    // back to 0.
                    int index = AppAdapter.getInstance().getInt("dec_index");
                    if (index != 0 && index != 1) {
                        AppAdapter.getInstance().saveInt("dec_index", 0);
                        index = 0;
                    }
                    IjkVideoView vv = f.videoView;
                    if (vv != null) {
                        // Index 0 turns on the player's Android MediaCodec options and 1 turns
                        // them off. The choice is also stored in the player's preferences under
                        // the media codec key.
                        boolean useMediaCodec = index == 0;
                        vv.settings.setUsingMediaCodec(useMediaCodec);
                        vv.settings.setUsingMediaCodecAutoRotate(useMediaCodec);
                        vv.settings.setMediaCodecHandleResolutionChange(useMediaCodec);
                        PlayerSettings settings = vv.settings;
                        String key = settings.appContext.getString(R.string.pref_key_using_media_codec);
                        settings.prefs.edit().putBoolean(key, useMediaCodec).apply();
                    }
                    // Progress is saved before stopPlayback and resetPlayer, because after them
                    // the player has no position to read. MSG_LOAD_MOVIE then plays again from the
                    // saved point.
                    f.savePlayProgress();
                    if (f.videoView != null) {
                        f.videoView.stopPlayback();
                        f.videoView.resetPlayer();
                    }
                    Utils.sendMsg(f.handler, MessageHandler.MSG_LOAD_MOVIE);
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Swaps the area below the buttons: focus on the episodes button shows the episode picker and
     * focus on the play button shows the overview.
     */
    public static final class FocusListener implements View.OnFocusChangeListener {

        public VodDetailFragment fragment;

        public FocusListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            VodDetailFragment f = fragment;
            if (f == null) return;

            if (hasFocus) {
                // Every focused view is remembered, not only the two handled below.
                f.lastFocused = v;
                switch (v.getId()) {
                    case R.id.details_op_juji: {
                        if (f.overviewLayout.isShown()) {
                            f.overviewLayout.setVisibility(View.GONE);
                        }
                        if (!f.rvRoot.isShown()) {

                            // The page index comes from the playing episode; episode 85 gives page
                            // 85 / 40 = 2. With no playing episode (-1) it stays -1.
                            int currentWnd = f.movie.getPlayPos();
                            int initSrcIndex = -1;
                            if (currentWnd != -1) {
                                initSrcIndex = currentWnd / PAGE_SIZE;
                            }
                            PageTitleAdapter selectAdapter = f.kindAdapter;
                            Objects.requireNonNull(selectAdapter);
                            MLog.d("i", String.format("setSrcSelIndex %d", initSrcIndex));
                            // Marks that page title as selected and colours its holder when that
                            // holder is currently bound.
                            selectAdapter.srcSelIndex = initSrcIndex;
                            selectAdapter.selIndex = initSrcIndex;
                            PageTitleAdapter.TitleHolder holder =
                                    (PageTitleAdapter.TitleHolder) selectAdapter.recyclerView.findViewHolderForAdapterPosition(initSrcIndex);
                            selectAdapter.selectedHolder = holder;
                            if (holder != null) {
                                holder.titleView.setTextColor(selectAdapter.selectedColor);
                            }
                            f.kindAdapter.setFocusIndex(-1);
                            f.rvRoot.setVisibility(View.VISIBLE);
                            PageTitleAdapter kindAdapter = f.kindAdapter;
                            // The title list comes from the detail, and the count is 0 when it has
                            // none.
                            List<String> pageTitles = f.detail.getPageTitles();
                            kindAdapter.selectedHolder = null;
                            kindAdapter.pageTitles = pageTitles;
                            kindAdapter.itemCount = pageTitles == null ? 0 : pageTitles.size();
                            kindAdapter.notifyDataSetChanged();
                            if (f.kindListener != null) {
                                // Asks for the episodes of the playing episode's page, or of page
                                // 0 when there is no playing episode.
                                f.kindListener.onIndexChanged(initSrcIndex > 0 ? initSrcIndex : 0);
                            }
                        }
                        break;
                    }
                    // Showing the overview again posts a focus task on the play button once the
                    // layout has changed.
                    case R.id.details_op_play: {
                        if (f.rvRoot.isShown()) {
                            f.rvRoot.setVisibility(View.GONE);
                        }
                        if (!f.overviewLayout.isShown()) {
                            f.overviewLayout.setVisibility(View.VISIBLE);
                            f.playButton.post(new TaskDispatcher(this, 9));
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Handles D-pad and back keys on the buttons, the control bar and the player. Returning false
     * lets the default focus handling run.
     */
    public static final class KeyListener implements View.OnKeyListener {

        public VodDetailFragment fragment;

        public KeyListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            VodDetailFragment f = fragment;
            if (f == null) return false;
            // Only key-down events are handled; key-up events pass through.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // While the episode picker shows, the only key taken is D-pad down from the episodes
            // button. It blocks the button row and moves focus into the title row. Any other key
            // passes through.
            if (f.rvRoot != null && f.rvRoot.isShown()) {
                if (v.getId() == R.id.details_op_juji && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                    f.opRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    f.upListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    f.upList.post(new HolderTaskRunnable(this, 0));
                    return true;
                }
                return false;
            }

            if (f.fullScreen && f.playable) {
                IjkVideoView vv = f.videoView;
                if (vv != null) {
                    // In full screen, back first closes the menu and the bar and gives focus to
                    // the player. With no menu open it returns false, so the activity's back
                    // callback runs handleBack.
                    if (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK) {
                        if (f.menuRoot != null && f.menuRoot.isShown()) {
                            f.menuRoot.setVisibility(View.GONE);
                            if (f.controlRoot != null) {
                                f.controlRoot.setVisibility(View.GONE);
                            }
                            if (f.videoView != null) {
                                f.videoView.setFocusable(true);
                                f.videoView.requestFocus();
                            }
                            Utils.removeMsg(f.handler, MessageHandler.MSG_FINISH_VIEW);
                            return true;
                        }
                        return false;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        f.showControls(false, false, false);
                        f.menuRoot.setVisibility(View.VISIBLE);
                        f.menuRoot.post(new HolderTaskRunnable(this, 1));
                        return true;
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // The bar shows with its 8 s auto-hide, and focus goes to the play/pause
                        // button.
                        f.showControls(true, false, vv.isPlaying());
                        FocusUtils.applyFocus(f.playPauseButton, true, true);

                        boolean forward = (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
                        if (f.videoView != null && f.playable && f.fullScreen && f.videoDuration > 0 && f.seekBar != null) {
                            long now = System.currentTimeMillis();
                            // Presses within 200 ms of the last accepted one are still consumed
                            // (true is returned) but do not move the target.
                            if (now - f.lastSeekTime >= 200L) {
                                f.lastSeekTime = now;
                                f.seekPending = true;
                                // Worked example: at 100,000 ms with nothing pending, right sets
                                // 130,000. A second right more than 200 ms later builds on that
                                // pending target and sets 160,000. The real seek runs 500 ms after
                                // the last accepted press.
                                int basePos = (f.pendingSeek > 0) ? f.pendingSeek : f.videoView.getCurrentPosition();
                                int target = forward
                                        ? Math.min(basePos + f.seekStepMs, f.videoDuration)
                                        : Math.max(basePos - f.seekStepMs, 0);
                                f.pendingSeek = target;
                                f.seekTarget = target;
                                f.showSeekPreview(target);
                                Utils.removeMsg(f.handler, MessageHandler.MSG_SEEK_RESUME);
                                Utils.removeMsg(f.handler, MessageHandler.MSG_PROGRESS_TICK);
                                // The refresh loop is stopped as well; MSG_SEEK_RESUME restarts it
                                // with the progress tick.
                                Utils.removeMsg(f.handler, MessageHandler.MSG_REFRESH_VIEW);
                                int res = forward ? R.drawable.ic_liv_right : R.drawable.ic_liv_left;
                                if (f.seekIcon != null) {
                                    f.seekIcon.setVisibility(View.VISIBLE);
                                    f.seekIcon.setBackgroundResource(res);
                                }
                                Utils.sendMsg(f.handler, MessageHandler.MSG_SEEK_RESUME, 500L);
                            }
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Receives the subtitle choice from SubtitleMenu. It is registered in onResume and removed on
     * stop and on destroying the view.
     */
    public static final class SubtitleListener implements SubtitleMenu.OnSubtitleSelectListener {

        public VodDetailFragment fragment;

        public SubtitleListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onSubtitleSelected(String subLabel, String fileName) {
            VodDetailFragment f = fragment;
            if (f == null || f.subtitleView == null) return;

            SharedPreferences.Editor editor = null;
            // The current subtitle is cleared first, so choosing the close entry only clears it.
            f.subtitleView.showSubtitle(null);
            f.subtitleView.cancelUpdate();

            if (subLabel.equals(f.getString(R.string.sub_close))) {
                return;
            }

            AppMain.showToast(f.getString(R.string.sub_load_tips, subLabel),
                    Gravity.CENTER, 0, 0);
            // commit writes synchronously, unlike apply, so the chosen file name is stored before
            // loadSubtitle runs.
            SharedPreferences prefs = SubConfigStore.getInstance().prefs;
            if (prefs != null) {
                editor = prefs.edit();
            }
            if (editor != null) {
                editor.putString("SUB_LANG", fileName);
                editor.commit();
            }
            loadSubtitle(f);
        }
    }

    /**
     * Created in onCreate, so it runs on the main looper. Views, background task results and
     * player callbacks all meet here, and each message type is one case.
     */
    public static final class MessageHandler extends Handler {

        /**
         * Several messages reschedule themselves: SAVE_PROGRESS and SAVE_PLAYING_PROGRESS every
         * 30 s, PROGRESS_TICK every 1 s, REFRESH_VIEW every 1 s. Removing a message type stops that
         * loop.
         */
        private static final int MSG_SAVE_PROGRESS = 4;
        private static final int MSG_HIDE_MARQUEE = 6;
        private static final int MSG_CHANGE_HOST = 10;
        private static final int MSG_HIDE_CONTROLS = 40;
        private static final int MSG_SAVE_PLAYING_PROGRESS = 56;
        public static final int MSG_FINISH_VIEW = 57;
        private static final int MSG_REFRESH_VIEW = 58;
        private static final int MSG_SEEK_TICK = 59;
        /**
         * MSG_SEEK_RESUME runs the collected button or D-pad seek, and MSG_PROGRESS_TICK drives
         * the seek bar and the auto-advance check.
         */
        private static final int MSG_SEEK_RESUME = 39;
        private static final int MSG_PROGRESS_TICK = 38;

        private static final int MSG_MOVIE_SUBTITLE = 61;
        private static final int MSG_SHOW_DETAIL = 34;
        private static final int MSG_SHOW_LOADING = 36;
        private static final int MSG_LOAD_SPEED = 37;
        private static final int MSG_UPDATE_AUDIO_MENU = 82;
        static final int MSG_LOAD_MOVIE = 51;
        private static final int MSG_PLAY_MOVIE = 35;

        public VodDetailFragment fragment;

        public MessageHandler(VodDetailFragment fragment) {
            this.fragment = fragment;
        }


        @Override
        public final void handleMessage(Message msg) {
            VodDetailFragment f = fragment;
            // Messages arriving after the fragment is detached are dropped. Since the loops
            // reschedule only inside these cases, such a drop also ends its loop.
            if (f == null || !f.isAdded() || f.getActivity() == null) return;

            // Any exception from a case is caught and printed. When that case reschedules itself,
            // the rescheduling line is skipped, so its loop stops.
            try {
                switch (msg.what) {
                    case MSG_SAVE_PROGRESS: {
                        // Saves first and then schedules the next save in 30 s.
                        saveProgress(f);
                        Utils.sendMsg(this, MSG_SAVE_PROGRESS, 30000L);
                        break;
                    }

                    case MSG_HIDE_MARQUEE: {
                        if (getMarquee(f) != null) {
                            getMarquee(f).stopScroll();
                        }
                        if (getScrollRoot(f) != null) {
                            getScrollRoot(f).setVisibility(View.GONE);
                        }
                        break;
                    }
                    case MSG_CHANGE_HOST: {
                        // Marks the host switch and reloads. The switch itself happens in
                        // MSG_PLAY_MOVIE, before the address is built.
                        setSwitchHostPending(f, true);
                        Utils.sendMsg(this, MSG_LOAD_MOVIE);
                        break;
                    }
                    case MSG_LOAD_MOVIE: {
                        // Saves the progress of the address being replaced before a new one is
                        // requested; it writes nothing when movieUrl is null.
                        saveProgress(f);
                        if (getMovieDetail(f) == null) {
                            // a detail of the API host (a hot movie): its addresses are stored by movie
                            VodDataLoader.getInstance().loadPlayUrl(f.getContext(), getMovie(f), getDetail(f), getEpisodeHandler(f));
                            break;
                        }
                        VodLoader.getInstance().playMovie(f.getContext(), getMovie(f), getDetail(f), getEpisodeHandler(f));
                        break;
                    }
                    case MSG_MOVIE_SUBTITLE: {
                        // Handles a downloaded subtitle: applies the stored style, then loads the
                        // file whose path is in the bundle under the sub_src_path key.
                        Bundle args = msg.getData();
                        if (args != null && getSubtitleView(f) != null) {
                            SubtitleStyleManager.getInstance().applyConfig(getSubtitleView(f));
                            getSubtitleView(f).loadSubtitle(args.getString(f.getString(R.string.sub_src_path)),
                                    SubConfigStore.getInstance().loadLanguage());
                        }
                        break;
                    }
                    case MSG_UPDATE_AUDIO_MENU: {
                        // The menu list is copied so entries can be inserted or removed and set
                        // back as a whole.
                        List<String> arrList = new ArrayList<>(getMenuAdapter(f).getItems());
                        String audioTrack = f.getString(R.string.audio_track);
                        int index = arrList.indexOf(audioTrack);
                        int audioTrackCount = getAudioTracks(f) == null ? 0 : getAudioTracks(f).size();

                        // With two or more tracks and no audio entry yet, the entry goes right
                        // after the subtitle entry, or at the end. A matching slot is inserted
                        // into trackSelections. Example: a menu of three items with subtitle at 1
                        // puts audio at 2, and the selections grow from 3 to 4.
                        if (audioTrackCount >= 2) {
                            int sel = -1;
                            if (index < 0) {
                                int listOrder = arrList.indexOf(f.getString(R.string.subtitle));
                                if (listOrder >= 0) {
                                    listOrder++;
                                } else {
                                    listOrder = arrList.size();
                                }
                                arrList.add(listOrder, audioTrack);
                                getMenuAdapter(f).setItems(arrList);
                                List<Integer> trackSelections = new ArrayList<>(Arrays.asList(getTrackSelections(f)));
                                int selected = getVideoView(f).getSelectedAudioTrack();
                                for (int i = 0; i < getAudioTracks(f).size(); i++) {
                                    // The player's selected track is matched against each item's
                                    // value, which holds the track index as a string. sel stays -1
                                    // when none matches.
                                    if (String.valueOf(selected).equals(getAudioTracks(f).get(i).getVal())) {
                                        sel = i;
                                        break;
                                    }
                                }
                                trackSelections.add(listOrder, sel);
                                setTrackSelections(f, trackSelections.toArray(new Integer[0]));
                                return;
                            }
                            // When the audio entry already exists, only its slot's selection is
                            // refreshed.
                            int selected = getVideoView(f).getSelectedAudioTrack();
                            for (int i = 0; i < getAudioTracks(f).size(); i++) {
                                if (String.valueOf(selected).equals(getAudioTracks(f).get(i).getVal())) {
                                    sel = i;
                                    break;
                                }
                            }
                            getTrackSelections(f)[index] = sel;
                            return;
                        }
                        // With fewer than two tracks, an existing audio entry and its slot are
                        // removed together, keeping the two lists aligned.
                        if (index >= 0) {
                            arrList.remove(index);
                            getMenuAdapter(f).setItems(arrList);
                            List<Integer> trackSelections = new ArrayList<>(Arrays.asList(getTrackSelections(f)));
                            trackSelections.remove(index);
                            setTrackSelections(f, trackSelections.toArray(new Integer[0]));
                        }
                        break;
                    }
                    case MSG_SHOW_DETAIL: {
                        // The favorite state restarts from the movie's flag.
                        if (getMovie(f) != null) {
                            setFavorite(f, getMovie(f).getIsFav());
                        }
                        // With no detail yet, the locally stored one for the movie's pid is
                        // converted, and its addresses go to the episode adapter.
                        if (getDetail(f) == null) {
                            setMovieDetail(f, MovieDbManager.getInstance().findMovieDetail(getMovie(f).getPid()));
                            setDetail(f, MovieDetailCastType.
                                    MovieDetailCastVODMovieDetail(getMovieDetail(f)));
                            if (getMovieDetail(f) != null && getEpisodeAdapter(f) != null) {
                                getEpisodeAdapter(f).setPlayUrls(getMovieDetail(f).getPlay_url());
                            }
                        }
                        if (getDetail(f) == null) {
                            // none from the VOD host: the one of the API host that ScanMovieDetailsTask
                            // (onStart) stores, alone in its table
                            List<VODMovieDetail> stored = MovieDbManager.getInstance().dataDb.daoSession.getVODMovieDetailDao().loadAll();
                            setDetail(f, stored.isEmpty() ? null : stored.get(0));
                        }
                        if (getDetail(f) != null && getMainTitle(f) != null) {
                            String title = getDetail(f).getTitle();
                            if (!TextUtils.isEmpty(title)) {
                                Resources res = f.getResources();
                                // The title is drawn at the large size and the appended area,
                                // language, year and duration at the small size. pos splits the
                                // two at the end of the title.
                                int pos = title.length();
                                String titleStr = f.getString(R.string.detail_title_fmt, title, getDetail(f).getArea(),
                                        getDetail(f).getLanguage(), getDetail(f).getYear(), getDetail(f).getDuration());
                                SpannableString ss = new SpannableString(titleStr);
                                ss.setSpan(new AbsoluteSizeSpan((int) res.getDimension(R.dimen
                                                .vod_details_main_title_big_textsize)), 0,
                                        pos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                ss.setSpan(new AbsoluteSizeSpan((int) res.getDimension(R.dimen
                                                .vod_details_main_title_small_textsize)), pos,
                                        titleStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                getMainTitle(f).setText(ss);
                            }
                            if (getDirectorText(f) != null) {
                                getDirectorText(f).setText(f.getString(R.string.detail_dy_fmt, getDetail(f).getDirector()));
                            }
                            if (getActorText(f) != null) {
                                getActorText(f).setText(f.getString(R.string.detail_yy_fmt, getDetail(f).getActor()));
                            }
                            if (getOverviewText(f) != null) {
                                getOverviewText(f).setText(f.getString(R.string.detail_overview_fmt, getDetail(f).getContent()));
                            }
                            if (getFavButton(f) != null) {
                                getFavButton(f).setText(f.getString(getMovie(f).getIsFav() ?
                                        R.string.vod_unfav : R.string.vod_fav));
                            }
                            // The poster URL is the current data host and the detail's image path
                            // joined with no separator.
                            Glide.with(getHostActivity(f)).load(String.format(
                                    "%s%s", HostUtil.Ins().getCurDataHost(),
                                    getDetail(f).getImgUrl()))
                                    .into(getPosterImage(f));

                            getPlayButton(f).post(new TaskDispatcher(this, 8));
                            // The episodes button shows only for more than one episode.
                            if (getDetail(f).getPlayUrlNum() > 1) {
                                getJujiButton(f).setVisibility(View.VISIBLE);
                            } else {
                                getJujiButton(f).setVisibility(View.GONE);
                            }

                            // Entry 0 of the menu array is dropped for a single episode. Without
                            // subtitles, the entry now at index 0 (one episode) or 1 (several) is
                            // dropped too. A four-entry array with one episode and no subtitles
                            // leaves two.
                            List<String> arrList = new ArrayList<>(Arrays.asList(AppMain.res().getStringArray(R.array.menu_arr)));
                            if (getDetail(f).getPlayUrlNum() <= 1) {
                                arrList.remove(0);
                            }
                            if (getDetail(f).getSubtitles() == null || getDetail(f).getSubtitles().isEmpty()) {
                                if (getDetail(f).getPlayUrlNum() <= 1) {
                                    arrList.remove(0);
                                } else {
                                    arrList.remove(1);
                                }
                                getSubtitleButton(f).setVisibility(View.GONE);
                            }

                            // Slots start as null. Only slot 0 is filled here, with the playing
                            // episode, and only for several episodes.
                            setTrackSelections(f, new Integer[arrList.size()]);
                            if (getDetail(f).getPlayUrlNum() > 1) {
                                getTrackSelections(f)[0] = getMovie(f).getPlayPos();
                                getSubMenuAdapter(f).setSelectedPos(getTrackSelections(f)[0]);
                            }
                            getMenuAdapter(f).setItems(arrList);
                            // Once the views are filled, the address is requested.
                            Utils.sendMsg(this, MSG_LOAD_MOVIE);
                        }
                        break;
                    }
                    case MSG_PLAY_MOVIE: {
                        // The address record comes from the bundle under the load_datas key.
                        setMovieUrl(f, msg.getData().getParcelable(f.getString(R.string.load_datas)));
                        if (getMovieUrl(f) != null && getControlTitle(f) != null) {
                            int playIndex = getMovie(f).getPlayPos();

                            // When the movie has no playing episode, the record's own index is
                            // used for the titles.
                            if (playIndex < 0 && getMovieUrl(f).getUrlIndex() >= 0) {
                                playIndex = getMovieUrl(f).getUrlIndex();
                            }
                            updateEpisodeTitle(f, playIndex);
                            int playUrlNum = getDetail(f).getPlayUrlNum();

                            String title = getDetail(f).getTitle();
                            if (playUrlNum > 1) {
                                // The episode number in the bar title is 1-based, so index 4 shows
                                // as 5.
                                title = f.getString(R.string.detail_seekbar_title_fmt, title, (playIndex + 1));
                            }
                            getControlTitle(f).setText(title);

                            // The host switch runs before the address is built, so a relative
                            // address picks up the new host.
                            if (isSwitchHostPending(f)) {
                                setSwitchHostPending(f, false);
                                getHostUtil(f).switchNextDataHost();
                            }
                            String url = getMovieUrl(f).getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                if (!url.startsWith("http://")) {
                                    url = String.format("%s%s", getHostUtil(f).getCurDataHost(), url);
                                }
                                if (getVideoView(f) != null) {
                                    getVideoView(f).setVideoPath(url);
                                    // Playback resumes from the record's saved progress.
                                    getVideoView(f).seekTo(getMovieUrl(f).getPlayProgress());
                                    getVideoView(f).start();
                                    sendOverlayVisible(f, true);
                                    // When onPrepared does not cancel it within 30 s,
                                    // MSG_CHANGE_HOST switches host and reloads.
                                    Utils.sendMsg(this, MSG_CHANGE_HOST, 30000L);
                                }
                            }
                        }
                        break;
                    }
                    case MSG_SHOW_LOADING: {
                        // obj is the Boolean posted by sendOverlayVisible.
                        boolean show = (Boolean) msg.obj;
                        if (getLoadRoot(f) != null) {
                            getLoadRoot(f).setVisibility(show ? View.VISIBLE : View.GONE);
                        }
                        // The speed monitor starts and stops only while the control bar is hidden.
                        if (show) {
                            if (getControlRoot(f) != null && !getControlRoot(f).isShown()) {
                                MovieLoader.getInstance().startSpeedMonitor(this);
                            }
                        } else {
                            if (getControlRoot(f) != null && !getControlRoot(f).isShown()) {
                                MovieLoader.getInstance().cancelSpeedMonitor();
                            }
                        }
                        break;
                    }
                    case MSG_LOAD_SPEED: {
                        String speed = (String) msg.obj;
                        if (getLoadRoot(f) != null && getLoadRoot(f).isShown()
                                && getSpeedText(f) != null) {
                            getSpeedText(f).setText(speed);
                        }
                        if (getControlRoot(f) != null && getControlRoot(f).isShown()) {
                            clearOverview(f);
                        }
                        break;
                    }
                    case MSG_PROGRESS_TICK: {
                        // Reading the player is skipped while a D-pad seek is pending, so the
                        // preview stays; the tick still reschedules itself.
                        if (!isSeeking(f) && getVideoView(f) != null && isPlayable(f)) {
                            int current = getVideoView(f).getCurrentPosition();
                            updateSeekProgress(f, current);
                            try {
                                if (getDuration(f) > 0) {
                                    int duration = getDuration(f);
                                    // Auto-advance runs in the last 3 s: with a duration of
                                    // 2,400,000 ms, any position from 2,397,001 to 2,400,000.
                                    if (current > duration - 3000 && current <= duration) {
                                        VODMovieDetail detail = getDetail(f);
                                        VODMovie movie = getMovie(f);
                                        if (detail != null && movie != null) {
                                            int playUrlNum = detail.getPlayUrlNum();
                                            int play = movie.getPlayPos();
                                            // Only for several episodes with a valid playing index
                                            // and a next one.
                                            if (playUrlNum > 1 && play >= 0 && play + 1 < playUrlNum) {
                                                int index = play + 1;
                                                movie.setPlayPos(index);
                                                updateEpisodeTitle(f, index);
                                                LocalMovie localMovie = ClassExists.LocalMovieExists(MovieDbManager.instance.findLocalMovie(detail.getId()), detail);
                                                localMovie.setUrlIndex(index);
                                                MovieDetail movieDetail = MovieDbManager.getInstance().findMovieDetail(detail.getId());
                                                if (movieDetail != null && movieDetail.getPlay_url() != null && index < movieDetail.getPlay_url().size()) {
                                                    localMovie.setPlayUrl(movieDetail.getPlay_url().get(index).getPlay_url());
                                                }
                                                MovieDbManager.getInstance().saveLocalHistory(localMovie);
                                                // The player is reset before the load. The case
                                                // returns without scheduling the next tick, so the
                                                // loop stops; MSG_SEEK_RESUME is what sends it
                                                // again.
                                                getVideoView(f).resetPlayer();
                                                Utils.sendMsg(this, MSG_LOAD_MOVIE);
                                                loadSubtitle(f);
                                                return;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Utils.sendMsg(this, MSG_PROGRESS_TICK, 1000L);
                        break;
                    }
                    case MSG_SEEK_RESUME: {
                        showSeekIcon(f, false, 0);
                        // The seek icon and the pending flag are cleared before seeking, then the
                        // target is reset to 0.
                        clearSeeking(f);
                        if (getVideoView(f) != null && getPendingSeek(f) >= 0) {
                            getVideoView(f).seekTo(getPendingSeek(f));
                            clearPendingSeek(f);
                        }
                        // The tick and the refresh both restart 100 ms later, reading the player's
                        // position after the seek.
                        Utils.sendMsg(this, MSG_PROGRESS_TICK, 100L);
                        Utils.sendMsg(this, MSG_REFRESH_VIEW, 100L);
                        break;
                    }
                    case MSG_HIDE_CONTROLS: {
                        // Hiding the bar also drops a seek still waiting to run and stops the
                        // tick.
                        Utils.removeMsg(this, MSG_SEEK_RESUME);
                        Utils.removeMsg(this, MSG_PROGRESS_TICK);
                        if (getControlRoot(f) != null) {
                            getControlRoot(f).setVisibility(View.GONE);
                        }
                        break;
                    }
                    case MSG_SAVE_PLAYING_PROGRESS: {
                        // The 30 s loop continues only while prepared and playing; the first time
                        // either is false, it ends.
                        if (isPrepared(f) && getVideoView(f) != null && getVideoView(f).isPlaying()) {
                            saveProgress(f);
                            Utils.sendMsg(this, MSG_SAVE_PLAYING_PROGRESS, 30000L);
                        }
                        break;
                    }
                    case MSG_FINISH_VIEW: {
                        hideControls(f);
                        break;
                    }
                    case MSG_REFRESH_VIEW: {
                        // The refresh runs only with no pending seek, no drag, no touch and a
                        // playable player. Otherwise it stops until showControls, MSG_SEEK_RESUME
                        // or MSG_SEEK_TICK sends it again.
                        if (!isSeeking(f) && !SeekListener.isDragging(getSeekListener(f)) && !getSeekBar(f).isTouching()
                                && isPlayable(f) && getVideoView(f) != null) {
                            updateSeekProgress(f, getVideoView(f).getCurrentPosition());
                            sendEmptyMessageDelayed(MSG_REFRESH_VIEW, 1000L);
                        }
                        break;
                    }
                    // This is the delayed seek from a seek bar drag, with arg1 as the target in
                    // ms. A paused or seeking player is resumed after the seek, and the progress
                    // refresh starts again.
                    case MSG_SEEK_TICK: {
                        if (getVideoView(f) != null) {
                            getVideoView(f).seekTo(msg.arg1);
                        }
                        // After a drag seek, a paused player or one marked as seeking is started
                        // again and the pause icon is hidden.
                        if (getPauseIcon(f) != null && (getPauseIcon(f).isShown() || getSeekingFlag(f).get())) {
                            getPauseIcon(f).setVisibility(View.GONE);
                            if (getVideoView(f) != null) {
                                getVideoView(f).start();
                            }
                        }
                        if (getSeekingFlag(f).get()) {
                            getSeekingFlag(f).set(false);
                        }
                        showPauseIcon(f);
                        // the drag is over: the progress refresh runs again
                        getSeekListener(f).dragging = false;
                        Utils.removeMsg(this, MSG_REFRESH_VIEW);
                        Utils.sendMsg(this, MSG_REFRESH_VIEW, 100L);
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs once the player has opened an address: it sizes the seek bar, stores durations, loads
     * subtitles and audio tracks, and starts the save loop.
     */
    public static final class PreparedListener implements IMediaPlayer.OnPreparedListener {

        public VodDetailFragment fragment;

        public PreparedListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onPrepared(IMediaPlayer mp) {
            VodDetailFragment f = fragment;
            if (f == null || f.videoView == null) {
                return;
            }
            // The player became ready within the host switch delay, so the pending switch is
            // cancelled.
            Utils.removeMsg(f.handler, MessageHandler.MSG_CHANGE_HOST);
            f.prepared = true;
            sendOverlayVisible(f, false);
            IjkVideoView vv = f.videoView;
            if (vv != null && f.seekBar != null) {
                f.duration = vv.getDuration();
                // The seek bar max is the duration divided by the bar's step size; if that step
                // returned 1000, 3,600,000 ms would give a max of 3600.
                double max = (double) f.duration / f.seekBar.getSecondSeekEach();
                f.seekBar.setMax(((int) (Math.round(max))));
                MSeekBar seekbar = f.seekBar;
                IjkVideoView vView = f.videoView;
                Objects.requireNonNull(seekbar);
                if (vView != null) {
                    seekbar.videoView = vView;
                    seekbar.duration = vView.getDuration();
                    seekbar.seekPosition = -1;
                    // The bar's own seek state is reset for the new player, with -1 meaning no
                    // position chosen.
                    seekbar.currentStep = seekbar.initialStep;
                }
                f.durationText = FocusUtils.formatTime(((int) (f.duration / 1000L)));
            }
            f.videoDuration = f.videoView.getDuration();
            f.durationSeconds = f.videoView.getDuration() / 1000;

            if (f.currentTimeText != null) {
                f.currentTimeText.setText(FocusUtils.formatTime(f.durationSeconds));
            }
            if (f.movieUrl != null) {
                f.movieUrl.setPlayTotalProgress(f.videoDuration);
            }
            // The subtitle controller gets this player as its time source before the subtitle for
            // the episode is loaded.
            f.subtitleView.controller.player = mp;
            loadSubtitle(f);
            Utils.sendMsg(f.handler, MessageHandler.MSG_SAVE_PROGRESS);
            if (f.videoView != null) {
                // The track list is rebuilt on each prepare, so tracks of an earlier address do
                // not remain.
                f.audioTracks.clear();
                ITrackInfo trackInfos[] = f.videoView.getTrackInfo();
                int trackCount = trackInfos == null ? 0 : trackInfos.length;
                f.videoView.getSelectedAudioTrack();
                for (int i = 0; i < trackCount; i++) {
                    ITrackInfo info = trackInfos[i];
                    // Only tracks whose format is an IjkMediaFormat and whose type is audio are
                    // listed. The stored value is the index in the track info array, which
                    // MSG_UPDATE_AUDIO_MENU compares with the selected track.
                    if (info.getFormat() instanceof IjkMediaFormat) {
                        switch (info.getTrackType()) {
                            case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                                f.audioTracks.add(new DetailsRvItem(f.getString(R.string.audio_track_fmt,
                                        f.audioTracks.size() + 1), String.valueOf(i), 1, null));
                                break;
                        }
                    }
                }
            }
            Utils.sendMsg(f.handler, MessageHandler.MSG_UPDATE_AUDIO_MENU);
            // Any earlier task is removed first, so only this prepare's task runs 5 s later.
            if (f.hideTask != null) {
                f.playRoot.removeCallbacks(f.hideTask);
            }
            f.hideTask = new HideControlsTask(f);
            f.playRoot.postDelayed(f.hideTask, 5000L);
        }
    }

    /**
     * Buffering start shows the loading overlay and arms a host switch in 30 s; buffering end
     * cancels it, hides the overlay and saves progress. It returns false for every event.
     */
    public static final class InfoListener implements IMediaPlayer.OnInfoListener {

        public VodDetailFragment fragment;

        public InfoListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
            VodDetailFragment f = fragment;
            if (f == null) return false;
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                    sendOverlayVisible(f, true);
                    Utils.sendMsg(f.handler, MessageHandler.MSG_CHANGE_HOST, 30000L);
                    break;
                }
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    Utils.removeMsg(f.handler, MessageHandler.MSG_CHANGE_HOST);
                    sendOverlayVisible(f, false);
                    Utils.sendMsg(f.handler, MessageHandler.MSG_SAVE_PROGRESS);
                    break;
                }
            }
            return false;
        }
    }

    public static final class ErrorListener implements IMediaPlayer.OnErrorListener {

        public VodDetailFragment fragment;

        public ErrorListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final boolean onError(IMediaPlayer mp, int what, int extra) {
            VodDetailFragment f = fragment;
            if (f == null) return false;
            // An error marks the player as not prepared and switches host at once.
            f.prepared = false;
            Utils.sendMsg(f.handler, MessageHandler.MSG_CHANGE_HOST);
            return false;
        }
    }

    /**
     * At the end of an episode, stops the tick and any pending seek and, when a next episode
     * exists, records it as playing and saves it in history. A single episode, the last episode or
     * a missing detail or movie ends here.
     */
    public static final class CompletionListener implements IMediaPlayer.OnCompletionListener {

        public VodDetailFragment fragment;

        public CompletionListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onCompletion(IMediaPlayer mp) {
            VodDetailFragment f = fragment;
            if (f == null || !f.isAdded() || f.getActivity() == null) return;

            f.prepared = false;
            Utils.removeMsg(f.handler, MessageHandler.MSG_PROGRESS_TICK);
            Utils.removeMsg(f.handler, MessageHandler.MSG_SEEK_RESUME);

            VODMovieDetail detail = f.detail;
            VODMovie movie = f.movie;
            if (detail == null || movie == null) return;

            int playUrlNum = detail.getPlayUrlNum();
            int playIndex = movie.getPlayPos();
            if (playUrlNum <= 1 || playIndex < 0) return;

            int nextIndex = playIndex + 1;
            if (nextIndex >= playUrlNum) return;

            movie.setPlayPos(nextIndex);
            updateEpisodeTitle(f, nextIndex);

            // History keeps the next index and, when the cached detail has it, that episode's
            // address.
            LocalMovie localMovie = MovieDbManager.instance.findLocalMovie(detail.getId());
            localMovie = ClassExists.LocalMovieExists(localMovie, detail);
            localMovie.setUrlIndex(nextIndex);
            MovieDetail movieDetail = MovieDbManager.getInstance().findMovieDetail(detail.getId());
            if (movieDetail != null && movieDetail.getPlay_url() != null
                    && nextIndex < movieDetail.getPlay_url().size()) {
                localMovie.setPlayUrl(movieDetail.getPlay_url().get(nextIndex).getPlay_url());
            }
            MovieDbManager.getInstance().saveLocalHistory(localMovie);
            f.handler.post(new TaskDispatcher(this, 10));
        }
    }

    /**
     * Switches a prepared small player to full screen and shows the control bar with its 8 s
     * auto-hide.
     */
    public static final class HideControlsTask implements Runnable {

        public VodDetailFragment fragment;

        public HideControlsTask(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            VodDetailFragment f = fragment;
            if (f == null || f.playRoot == null || f.videoView == null) return;
            // It does nothing when already full screen or not yet prepared.
            if (f.fullScreen || !f.prepared) return;
            f.fullScreen = true;
            f.playable = true;
            f.setFullScreen(true);
            f.showControls(true, false, f.videoView.isPlaying());
        }
    }

    /**
     * Builds the handler and the listeners, each holding this fragment, reads the movie from the
     * arguments, and creates the adapters with their item listeners.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MLog.d(TAG, "onCreate");
        handler = new MessageHandler(this);
        clickListener = new ClickListener(this);
        focusListener = new FocusListener(this);
        keyListener = new KeyListener(this);
        kindListener = new KindListener(this);
        episodeListener = new EpisodeListener(this);
        Bundle args = getArguments();
        if (args != null) {
            // The movie is read under the same load_datas key that newInstance writes.
            movie = args.getParcelable(getString(R.string.load_datas));
            // the movie's stored flag until the detail message sets it again
            favorite = movie.getIsFav();
            // The locally stored detail is looked up early so onCreateView can use it without a
            // second lookup.
            MovieDetail movieDetail = MovieDbManager.getInstance().findMovieDetail(movie.getPid());
            cachedDetail = movieDetail;
            if (movieDetail != null) {
                movieDetail.getPlay_url();
            }
        }
        seeking = new AtomicBoolean(false);
        kindAdapter = new PageTitleAdapter(getContext());
        episodeAdapter = new EpisodeListAdapter(getContext());
        kindAdapter.addRvItemListener(kindListener);
        episodeAdapter.addRvItemListener(episodeListener);
        seekListener = new SeekListener(this);
        preparedListener = new PreparedListener(this);
        infoListener = new InfoListener(this);
        errorListener = new ErrorListener(this);
        completionListener = new CompletionListener(this);
        appState = AppState.getInstance();
        hostUtil = HostUtil.Ins();
        subtitleManager = new SubtitleMenu(getContext());
        subtitleListener = new SubtitleListener(this);
    }

    /**
     * The view is built once and reused: while rootView is set, later calls return it unchanged.
     * onDestroyView clears it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        MLog.d(TAG, "onCreateView " + rootView);

        if (rootView == null) {
            hostActivity = getActivity();
            rootView = (ViewGroup) inflater.inflate(R.layout.vod_detail_page, container, false);

            // ==================== 初始化视图 ====================
            // 详情面板
            currentTimeText = rootView.findViewById(R.id.movie_details_time_v);
            posterImage = rootView.findViewById(R.id.details_small_img);
            mainTitle = rootView.findViewById(R.id.details_main_title);
            directorText = rootView.findViewById(R.id.details_dy);
            actorText = rootView.findViewById(R.id.details_yy);
            overviewText = rootView.findViewById(R.id.details_overview_text);
            upList = rootView.findViewById(R.id.details_list_up);
            downList = rootView.findViewById(R.id.details_list_down);

            // 操作按钮和根容器
            playButton = rootView.findViewById(R.id.details_op_play);
            favButton = rootView.findViewById(R.id.details_op_fav);
            fullscreenButton = rootView.findViewById(R.id.details_op_fulls);
            jujiButton = rootView.findViewById(R.id.details_op_juji);
            opRoot = rootView.findViewById(R.id.details_op_root);

            // 播放相关
            playRoot = rootView.findViewById(R.id.detail_page_play_root_v);
            loadRoot = rootView.findViewById(R.id.detail_page_load_root_v);
            contentRoot = rootView.findViewById(R.id.detail_page_content_root_v);

            // 控制面板
            pauseIcon = rootView.findViewById(R.id.movie_details_ctrl_op_v);
            endTimeText = rootView.findViewById(R.id.movie_details_end_time_v);
            controlTitle = rootView.findViewById(R.id.movie_details_ctrl_title_v);
            subtitleButton = rootView.findViewById(R.id.subtitile);
            ratioText = rootView.findViewById(R.id.ratio);
            decoderModeText = rootView.findViewById(R.id.decoder_mode);
            seekBar = rootView.findViewById(R.id.movie_details_seek_v);
            playPauseButton = rootView.findViewById(R.id.movie_details_play_v);
            controlRoot = rootView.findViewById(R.id.movie_details_ctrl_root_v);

            // 菜单和导航
            menuRoot = rootView.findViewById(R.id.menu_root_v);
            menuGrid = rootView.findViewById(R.id.menu_gh);
            subMenuGrid = rootView.findViewById(R.id.submenu_gh);
            rewindButton = rootView.findViewById(R.id.movie_details_back_ward_v);
            forwardButton = rootView.findViewById(R.id.movie_details_fast_ward_v);
            AppCompatImageButton downButton = rootView.findViewById(R.id.down_img);

            // 加载速度与快进图标
            loadSpeedText = rootView.findViewById(R.id.detail_load_speed_v);
            seekIcon = rootView.findViewById(R.id.detail_op_v);

            // 跑马灯
            scrollRoot = rootView.findViewById(R.id.scroll_root);
            scrollText = rootView.findViewById(R.id.scroll_tv);

            ratio43Button = rootView.findViewById(R.id.details_op_4_3);
            ratio169Button = rootView.findViewById(R.id.details_op_16_9);
            ratioButton = rootView.findViewById(R.id.details_op_21_9);
            decodeButton = rootView.findViewById(R.id.decode_btn);

            // 字幕
            subtitleView = rootView.findViewById(R.id.subtitle_view);

            // ==================== 注册监听器 ====================
            seekBar.setOnSeekBarChangeListener(seekListener);
            playButton.setOnClickListener(clickListener);
            jujiButton.setOnClickListener(clickListener);
            favButton.setOnClickListener(clickListener);
            fullscreenButton.setOnClickListener(clickListener);
            ratio43Button.setOnClickListener(clickListener);
            ratio169Button.setOnClickListener(clickListener);
            ratioButton.setOnClickListener(clickListener);
            decodeButton.setOnClickListener(clickListener);
            playRoot.setOnClickListener(clickListener);
            playPauseButton.setOnClickListener(clickListener);
            seekBar.setOnClickListener(clickListener);
            forwardButton.setOnClickListener(clickListener);
            rewindButton.setOnClickListener(clickListener);

            subtitleButton.setOnClickListener(clickListener);
            ratioText.setOnClickListener(clickListener);
            decoderModeText.setOnClickListener(clickListener);

            playButton.setOnKeyListener(keyListener);
            jujiButton.setOnKeyListener(keyListener);
            favButton.setOnKeyListener(keyListener);
            fullscreenButton.setOnKeyListener(keyListener);
            ratio43Button.setOnKeyListener(keyListener);
            ratio169Button.setOnKeyListener(keyListener);
            ratioButton.setOnKeyListener(keyListener);
            decodeButton.setOnKeyListener(keyListener);

            playRoot.setOnKeyListener(keyListener);
            playPauseButton.setOnKeyListener(keyListener);
            seekBar.setOnKeyListener(keyListener);
            rewindButton.setOnKeyListener(keyListener);
            forwardButton.setOnKeyListener(keyListener);
            downList.setOnKeyListener(keyListener);

            subtitleButton.setOnKeyListener(keyListener);
            ratioText.setOnKeyListener(keyListener);
            decoderModeText.setOnKeyListener(keyListener);

            playButton.setOnFocusChangeListener(focusListener);
            jujiButton.setOnFocusChangeListener(focusListener);

            favButton.setOnFocusChangeListener(focusListener);
            fullscreenButton.setOnFocusChangeListener(focusListener);
            ratio43Button.setOnFocusChangeListener(focusListener);
            ratio169Button.setOnFocusChangeListener(focusListener);
            decodeButton.setOnFocusChangeListener(focusListener);

            playRoot.setOnFocusChangeListener(focusListener);
            playPauseButton.setOnFocusChangeListener(focusListener);
            seekBar.setOnFocusChangeListener(focusListener);
            rewindButton.setOnFocusChangeListener(focusListener);
            forwardButton.setOnFocusChangeListener(focusListener);
            downList.setOnFocusChangeListener(focusListener);

            subtitleButton.setOnFocusChangeListener(focusListener);
            ratioText.setOnFocusChangeListener(focusListener);
            decoderModeText.setOnFocusChangeListener(focusListener);

            upListRoot = rootView.findViewById(R.id.details_list_root_up_v);
            downListRoot = rootView.findViewById(R.id.details_list_root_down_v);
            overviewLayout = rootView.findViewById(R.id.details_overview);
            rvRoot = rootView.findViewById(R.id.details_rv_root);

            videoView = rootView.findViewById(R.id.detail_page_video_v);
            videoView.setOnCompletionListener(completionListener);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnInfoListener(infoListener);
            videoView.setOnErrorListener(errorListener);
            videoView.setOnKeyListener(keyListener);
            AppAdapter appAdapter = AppAdapter.getInstance();
            // The stored ratio is forced to one of the three supported values, and anything else
            // is replaced by 16:9 in storage as well.
            String resolutionKey = AppMain.res().getString(R.string.app_resolution);
            int resolution = appAdapter.getInt(resolutionKey);
            if (resolution != IjkVideoView.AR_4_3 && resolution != IjkVideoView.AR_16_9 && resolution != IjkVideoView.AR_21_9) {
                appAdapter.saveInt(resolutionKey, IjkVideoView.AR_16_9);
                resolution = IjkVideoView.AR_16_9;
            }
            videoView.setAspectRatio(resolution);

            upList.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
            upList.setAdapter(kindAdapter);
            upList.addItemDecoration(new TitleListDecoration(getContext()));

            // 配置下方视频剧集列表
            gridColumns = 5;
            downList.setLayoutManager(new GridLayoutManager(hostActivity,
                    5));
            downList.setAdapter(episodeAdapter);
            downList.addItemDecoration(new EpisodeGridDecoration(getContext()));

            // 设置焦点导航
            jujiButton.setNextFocusDownId(R.id.details_list_up);
            upList.setNextFocusUpId(R.id.details_op_juji);
            upList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            downList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);


            // 启动异步电影数据加载
            VODMovie vodMovie = movie;
            if (vodMovie != null) {
                movieList = MovieCastType.VodMovieCastMovieLIst(vodMovie);
                VodLoader loader = VodLoader.getInstance();
                Context context = getContext();
                Movie_list list = movieList;
                MessageHandler msgHandler = handler;
                VodLoader.MovieDetailTask task = loader.detailTask;
                if (task != null) {
                    task.clear();
                    loader.detailTask = null;
                }
                Future<?> future = loader.detailFuture;
                if (future != null) {
                    future.cancel(true);
                    loader.detailFuture = null;
                }
                loader.detailFuture = AppState.getInstance().submitTask(
                        loader.detailTask = new VodLoader.MovieDetailTask(loader, context, list, msgHandler));
            }

            // 初始化子菜单网格（字幕/音轨选择）
            subMenuAdapter = new MenuAdapter(subMenuGrid);
            subMenuGrid.setAdapter(subMenuAdapter);
            subMenuAdapter.setOnItemFocusChangeListener(new FocusDispatcher(this, 1));
            subMenuAdapter.setOnItemClickListener(new OptionClickListener(this));

            // 初始化菜单网格（主操作菜单）
            menuAdapter = new MenuAdapter(menuGrid);
            menuGrid.setAdapter(menuAdapter);
            menuAdapter.setOnItemKeyListener(new PlayerBoundListener(this));
            menuAdapter.setOnItemFocusChangeListener(new CategoryFocusListener(this));
            menuAdapter.setOnItemFocusChangeListener(new CategorySelectListener(this));
            menuAdapter.setOnItemClickListener(new CategoryClickListener(this));

            // 填充 UI 并启动播放加载
            if (movie != null) {
                // 如果detail为null，查找缓存的 VOD 详情
                if (detail != null) {
                    Utils.sendMsg(handler, MessageHandler.MSG_SHOW_DETAIL);
                } else {
                    if (cachedDetail == null) {
                        cachedDetail = MovieDbManager.getInstance()
                                .findMovieDetail(movie.getPid());
                    }
                    detail = MovieDetailCastType.MovieDetailCastVODMovieDetail(cachedDetail);
                }
            }
            playPauseButton.post(new FocusRunnable(this, 0));

            // 初始化解码器状态显示
            int decIndex = AppAdapter.getInstance().getInt("dec_index");
            decodeButton.setText(decIndex == 0 ? AppMain.res().getString(R.string.sf_dec) : AppMain.res().getString(R.string.hw_dec));
            decodeButton.setOnFocusChangeListener(new FocusChangeListener(this, 0));
        }

        return rootView;
    }

    /**
     * Hides the controls, cancels the hide task and releases the player and the subtitle view
     * before the view references are cleared. fullScreen is reset so a rebuilt view starts with
     * the small player.
     */
    @Override
    public final void onDestroyView() {
        showControls(false, false, false);
        if (hideTask != null) {
            if (playRoot != null) {
                playRoot.removeCallbacks(hideTask);
            }
            // The task's back reference is cleared as well, so a copy still queued returns early.
            hideTask.fragment = null;
            hideTask = null;
        }
        if (videoView != null) {
            videoView.release(true);
            videoView.destroy();
            videoView = null;
        }

        if (subtitleManager != null && subtitleListener != null && subtitleManager.listeners != null) {
            subtitleManager.listeners.remove(subtitleListener);
        }
        if (subtitleView != null) {
            subtitleView.release();
        }
        if (playRoot != null) {
            playRoot.removeCallbacks(hideTask);
        }
        // 清空视图引用
        mainTitle = null;
        currentTimeText = null;
        endTimeText = null;
        playRoot = null;
        controlRoot = null;
        fullScreen = false;
        // 清空布局根引用
        rootView = null;
        // 清空播放控制相关
        playPauseButton = null;
        pauseIcon = null;
        seekBar = null;
        IjkMediaPlayer.native_profileEnd();
        super.onDestroyView();
        MLog.d(BaseFragment.TAG, "onDestroyView");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        MLog.d(BaseFragment.TAG, "onViewCreated");
        // The back callback follows the view's lifecycle, so it is removed when the view is
        // destroyed.
        OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
        LifecycleOwner owner = getViewLifecycleOwner();
        if (owner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        dispatcher.addCallback(owner,
                new OnBackPressedCallback(true) {
                    @Override
                    public final void handleOnBackPressed() {
                        // When handleBack does not consume it, the callback disables itself,
                        // passes back to the activity and re-enables itself. Without the disable,
                        // onBackPressed would run this callback again.
                        if (VodDetailFragment.this.handleBack()) return;
                        setEnabled(false);
                        VodDetailFragment.this.requireActivity().onBackPressed();
                        setEnabled(true);
                    }
                });
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }

    @Override
    public final void onStart() {
        // The token pending state is captured before super.onStart(). When a token is not yet available,
        // the load waits for AccountListener.onToken.
        tokenPending = stopped;
        super.onStart();
        MLog.d(TAG, "onStart");
        if (accountListener == null) {
            accountListener = new AccountListener(this);
        }
        if (appState != null) {
            // The direct onToken call below only applies headers: since tokenPending is false on
            // that path, it never loads.
            appState.addActListener(accountListener);
        }
        if (!tokenPending) {
            accountListener.onToken();
        }
        // With no detail yet, a scan task runs in the background and reports to the handler. A
        // previous scan on the shared loader is cleared and cancelled first.
        if (detail == null && movie != null) {
            MovieLoader loader = MovieLoader.getInstance();
            Context context = getContext();
            VODMovie vodMovie = movie;
            MessageHandler msgHandler = handler;
            MovieLoader.ScanMovieDetailsTask task = loader.detailsTask;
            if (task != null) {
                task.clear();
                loader.detailsTask = null;
            }
            Future<?> future = loader.detailsFuture;
            if (future != null) {
                future.cancel(true);
                loader.detailsFuture = null;
            }
            loader.detailsFuture = AppState.getInstance().submitTask(
                    loader.detailsTask = new MovieLoader.ScanMovieDetailsTask(context, vodMovie, msgHandler));
        }
    }

    /**
     * Restarts the marquee when it is visible and registers the subtitle listener again. The
     * contains check keeps repeated resumes from adding it twice.
     */
    @Override
    public final void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");

        if (scrollRoot != null && (scrollRoot.isShown() || scrollRoot.getVisibility() == View.VISIBLE)) {
            if (scrollText != null) {
                scrollText.startScroll();
            }
        }
        if (subtitleManager != null && subtitleListener != null && subtitleManager.listeners != null && !subtitleManager.listeners.contains(subtitleListener)) {
            subtitleManager.listeners.add(subtitleListener);
        }
    }

    /**
     * Counterpart of onStart: saves progress while the player still has a position, then removes
     * every handler message, which ends all loops, before stopping and resetting the player.
     */
    @Override
    public final void execExStop() {
        super.execExStop();
        MLog.d(TAG, "execExStop");
        if (subtitleManager != null && subtitleListener != null && subtitleManager.listeners != null) {
            subtitleManager.listeners.remove(subtitleListener);
        }
        MovieLoader.getInstance().cancelSpeedMonitor();
        savePlayProgress();
        if (appState != null) {
            appState.delActListener(accountListener);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.resetPlayer();
        }
        if (scrollRoot != null && (scrollRoot.isShown() || scrollRoot.getVisibility() == View.VISIBLE)) {
            if (scrollText != null) {
                scrollText.stopScroll();
            }
        }
        // With no address, the progress saves that later messages run write nothing until a new
        // address arrives.
        movieUrl = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    /**
     * Writes the favorite if it changed, then releases the player, the handler and the menus and
     * clears every listener's back reference, so tasks or callbacks still held elsewhere return
     * early.
     */
    @Override
    public final void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");

        MovieLoader.getInstance().cancelSpeedMonitor();
        EventBus.getInstance()
                .unregister(this);

        // The favorite is written only if it differs from the state loaded for the movie, and
        // only once the detail is there (the button acts only then), so a page left before its
        // detail writes nothing. movie must still be set at this point.
        if (detail != null && favorite != movie.getIsFav()) {
            // The new favorite state is written for this movie.
            MovieLoader.getInstance().startFavUpdate(getContext(), null, movie,
                    favorite, true, null);
        }
        movieUrl = null;
        movie = null;
        if (videoView != null) {
            videoView.destroy();
            videoView = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.fragment = null;
            handler = null;
        }
        if (accountListener != null) {
            accountListener.fragment = null;
            accountListener = null;
        }
        if (clickListener != null) {
            clickListener.fragment = null;
            clickListener = null;
        }
        if (subtitleManager != null) {
            SubtitleMenu menu = subtitleManager;
            RecyclerView menuList = menu.recyclerView;
            if (menuList != null) {
                menuList.setAdapter(null);
                menu.recyclerView = null;
            }
            if (menu.adapter != null) {
                menu.adapter.delListener(menu.itemListener);
                SubtitleAdapter adapter = menu.adapter;
                if (adapter.items != null) {
                    adapter.items.clear();
                    adapter.items = null;
                }
                if (adapter.clickHandler != null) {
                    adapter.clickHandler.adapter = null;
                    adapter.clickHandler = null;
                }
                adapter.context = null;
                menu.adapter = null;
            }
            if (menu.listeners != null) {
                menu.listeners.clear();
                menu.listeners = null;
            }
            if (menu.itemListener != null) {
                menu.itemListener.menu = null;
                menu.itemListener = null;
            }
            subtitleManager = null;
        }
        if (subtitleListener != null) {
            subtitleListener.fragment = null;
            subtitleListener = null;
        }
        if (keyListener != null) {
            keyListener.fragment = null;
            keyListener = null;
        }
        if (kindAdapter != null) {
            kindAdapter.delVodKindListener(kindListener);
            PageTitleAdapter adapter = kindAdapter;
            List<String> pageTitles = adapter.pageTitles;
            if (pageTitles != null) {
                pageTitles.clear();
                adapter.pageTitles = null;
            }
            adapter.recyclerView = null;
            if (adapter.listeners != null) {
                adapter.listeners.clear();
                adapter.listeners = null;
            }
            kindAdapter = null;
        }
        if (episodeAdapter != null) {
            episodeAdapter.delVodKindListener(episodeListener);
            EpisodeListAdapter adapter = episodeAdapter;
            adapter.recyclerView = null;
            if (adapter.listeners != null) {
                adapter.listeners.clear();
                adapter.listeners = null;
            }
            episodeAdapter = null;
        }
        if (kindListener != null) {
            kindListener.fragment = null;
            kindListener = null;
        }
        if (episodeListener != null) {
            episodeListener.fragment = null;
            episodeListener = null;
        }
    }

    // ==================== 公共方法 ====================

    public static VodDetailFragment newInstance(Context context, VODMovie movie) {
        VodDetailFragment fragment = new VodDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(context.getString(R.string.load_datas), movie);
        fragment.setArguments(args);
        return fragment;
    }

    /** Whether the page is on screen: added, not hidden, with its view. */
    public final boolean isShowing() {
        return isAdded() && !isHidden() && rootView != null;
    }

    /**
     * Loads the subtitle of the playing episode, or of episode 0 when none is set. The current
     * subtitle and any pending download are cancelled first. The path is joined to the data host
     * with a slash, and the download task posts its result to the handler.
     */
    public static void loadSubtitle(VodDetailFragment f) {
        if (f.subtitleView == null || f.movie == null || f.detail == null) {
            return;
        }
        f.subtitleView.showSubtitle(null);
        f.subtitleView.cancelUpdate();
        SubtitleStyleManager.getInstance().cancelPending();

        int index = f.movie.getPlayPos();
        if (index < 0) {
            index = 0;
        }
        String str = null;
        if (f.detail != null) {
            str = f.detail.getSubtitle(index);
            if (!TextUtils.isEmpty(str)) {
                str = HostUtil.Ins().getCurDataHost() + "/" + str;
            }
        }
        if (!TextUtils.isEmpty(str)) {
            SubtitleStyleManager manager = SubtitleStyleManager.getInstance();
            Context context = f.getContext();
            MessageHandler msgHandler = f.handler;
            manager.cancelPending();
            manager.loadFuture = AppState.getInstance().submitTask(
                    new SubtitleStyleManager.SubtitleDownloadTask(context, str, msgHandler));
        }
    }

    /**
     * Moves the seek bar and the current time to pos in ms. Example: with a max of 3600 and a
     * duration of 3,600,000 ms, pos 900,000 sets progress 900 and shows the time for 900 s.
     */
    public final void showSeekPreview(float pos) {
        if (duration <= 0L || seekBar == null || currentTimeText == null || endTimeText == null) return;
        int realProgress = (int) (seekBar.getMax() * pos / duration);
        seekBar.setProgress(realProgress);
        seekBar.setSecondaryProgress(realProgress);
        seekBar.seekPosition = (int) pos;
        currentTimeText.setText(FocusUtils.formatTime((int) (pos / 1000.0F)));
        endTimeText.setText(durationText);
    }

    /**
     * Posts the bar title update with the episode count, the title and the 1-based episode number,
     * so index 0 shows as 1.
     */
    public static void updateEpisodeTitle(VodDetailFragment fragment, int index) {
        if (fragment.controlTitle != null && fragment.detail != null) {
            String title = fragment.detail.getTitle();
            fragment.controlTitle.post(new SeekbarTitleUpdater(fragment,
                    fragment.detail.getPlayUrlNum(),
                    title,
                    index + 1));
        }
    }

    /**
     * Unknown ratios fall back to 16:9. The result is applied to the player and stored as the app
     * resolution.
     */
    public final void setResolution(int ratio) {
        int best = ratio;
        if (best != IjkVideoView.AR_4_3
                && best != IjkVideoView.AR_16_9
                && best != IjkVideoView.AR_21_9) {
            best = IjkVideoView.AR_16_9;
        }
        if (videoView != null) {
            videoView.setAspectRatio(best);
        }
        AppAdapter.getInstance().saveInt(getString(R.string.app_resolution), best);

    }

    /**
     * Saves the resume point for the current URL. Within 30 s of the end, or at a negative
     * position, 0 is saved instead, so the next play starts from the beginning. A player that is
     * opened anew and not yet prepared has no position (nor duration), so nothing is saved.
     */
    public final void savePlayProgress() {
        if (videoView == null || videoDuration <= 0 || movieUrl == null || videoView.getDuration() <= 0) {
            return;
        }
        int progress = videoView.getCurrentPosition();

        // Worked example: with a duration of 2,400,000 ms, any position from 2,370,000 on saves 0.
        if (progress < 0 || progress >= videoDuration - 30000) {
            progress = 0;
        }

        movieUrl.setPlayProgress(progress);
        MovieDbManager.getInstance().saveMovieUrl(movieUrl);

    }

    /**
     * Both branches first cancel the auto-hide and the refresh. Showing sets the play/pause icon,
     * focuses it on first show, makes the player and the root unfocusable so the D-pad stays in
     * the bar, restarts the refresh and, unless keepShown, hides again in 8 s. Hiding makes the
     * player focusable again and, in full screen, posts a focus task.
     */
    public final void showControls(boolean shown, boolean keepShown, boolean playing) {
        if (handler == null || controlRoot == null) return;
        Utils.removeMsg(handler, MessageHandler.MSG_FINISH_VIEW);
        Utils.removeMsg(handler, MessageHandler.MSG_REFRESH_VIEW);
        if (shown) {
            if (playPauseButton != null) {
                playPauseButton.setBackgroundResource(
                        playing ? R.drawable.p_pause_bg : R.drawable.p_play_bg);
            }
            if (!controlRoot.isShown()) {
                controlRoot.setVisibility(View.VISIBLE);
                FocusUtils.applyFocus(playPauseButton, true, true);
            }
            if (videoView != null) {
                videoView.setFocusable(false);
            }
            if (rootView != null) {
                rootView.setFocusable(false);
            }
            Utils.sendMsg(handler, MessageHandler.MSG_REFRESH_VIEW);
            if (!keepShown) {
                Utils.sendMsg(handler, MessageHandler.MSG_FINISH_VIEW, 8000L);
            }
        } else {
            controlRoot.setVisibility(View.GONE);
            if (videoView != null) {
                videoView.setFocusable(true);
                videoView.setFocusableInTouchMode(true);
            }
            if (rootView != null) {
                rootView.setFocusable(true);
            }
            if (fullScreen && videoView != null) {
                videoView.post(new FocusRunnable(this, 1));
            }
        }
    }

    /**
     * Pausing shows the pause icon and keeps the bar up; starting hides the icon and lets the bar
     * auto-hide. Each toggle also starts a progress save.
     */
    public final void togglePlay() {
        if (!playable || videoView == null) return;
        boolean playing = videoView.isPlaying();
        if (playing) {
            videoView.pause();
            if (pauseIcon != null) {
                pauseIcon.setVisibility(View.VISIBLE);
            }
        } else {
            videoView.start();
            if (pauseIcon != null) {
                pauseIcon.setVisibility(View.GONE);
            }
        }
        showControls(true, playing, !playing);
        Utils.sendMsg(handler, MessageHandler.MSG_SAVE_PROGRESS);
    }

    /**
     * Back steps out one layer at a time: first the menu, then the control bar, then full screen
     * once contentRoot is hidden. In full screen it consumes back even when nothing changes;
     * outside it returns false.
     */
    public final boolean handleBack() {
        if (menuRoot != null && menuRoot.isShown()) {
            menuRoot.setVisibility(View.GONE);
            Utils.removeMsg(handler, MessageHandler.MSG_FINISH_VIEW);
            if (videoView != null && fullScreen) {
                videoView.setFocusable(true);
                videoView.requestFocus();
            }
            return true;
        }
        if (fullScreen) {
            if (controlRoot != null && controlRoot.isShown()) {
                Utils.sendMsg(handler, MessageHandler.MSG_HIDE_CONTROLS);
                return true;
            }
            if (contentRoot != null && !contentRoot.isShown()) {
                fullScreen = false;
                playable = false;
                prepared = false;
                setFullScreen(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Resizes the play root to fill the page or to its fixed height. Leaving full screen also
     * hides the bar and the menu and takes focus off the player. A posted task then sets focus for
     * the new mode.
     */
    public final void setFullScreen(boolean fullScreen) {
        if (playRoot == null || contentRoot == null) {
            return;
        }
        ViewGroup.LayoutParams params = playRoot.getLayoutParams();
        if (fullScreen) {
            contentRoot.setVisibility(View.GONE);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (this.fullScreen && playable && videoView != null) {
                showControls(true, false, videoView.isPlaying());
            }
        } else {
            contentRoot.setVisibility(View.VISIBLE);
            params.height = (int) getResources()
                    .getDimension(R.dimen.vod_detail_page_play_root_v_height);
            showControls(false, false, false);

            if (menuRoot != null) {
                menuRoot.setVisibility(View.GONE);
            }
            if (videoView != null) {
                videoView.setFocusable(false);
                videoView.clearFocus();
            }
        }
        playRoot.setLayoutParams(params);
        playRoot.invalidate();
        playRoot.post(new PlaybackFocusTask(this, fullScreen, 1));
    }

    public static void showSeekIcon(VodDetailFragment f, boolean show, int resId) {
        if (f.seekIcon != null) {
            f.seekIcon.setVisibility(show ? View.VISIBLE : View.GONE);
            f.seekIcon.setBackgroundResource(resId);
        }
    }

    public static void showPauseIcon(VodDetailFragment f) {
        if (f.playPauseButton != null) {
            f.playPauseButton.setBackgroundResource(R.drawable.p_pause_bg);
        }
    }

    /**
     * Cycles the ratio, and the button label names the next one: 21:9 applies 21:9 and shows 16:9,
     * 16:9 applies 16:9 and shows 4:3, and 4:3 applies 4:3 and shows 21:9. Any other text changes
     * nothing.
     */
    public static void switchRatio(VodDetailFragment f, String ratio) {

        Objects.requireNonNull(f);
        if (ratio.equals(AppMain.res().getString(R.string.res_21_9))) {
            f.setResolution(IjkVideoView.AR_21_9);
            f.ratioButton.setText(R.string.res_16_9);
        } else if (StringUtils.equalsResString(R.string.res_16_9, ratio)) {
            f.setResolution(IjkVideoView.AR_16_9);
            f.ratioButton.setText(R.string.res_4_3);
        } else if (StringUtils.equalsResString(R.string.res_4_3, ratio)) {
            f.setResolution(IjkVideoView.AR_4_3);
            f.ratioButton.setText(R.string.res_21_9);
        }
    }

    /**
     * Shows a short toast from a custom layout at the top centre, offset down by the configured
     * dimension.
     */
    public static void showToast(String text) {
        View toastView = LayoutInflater.from(AppMain.ctx())
                .inflate(R.layout.toast_layout, null);
        TextView toastTextView = toastView.findViewById(R.id.toast_text);
        toastTextView.setText(text);
        int yOffset = (int) AppMain.res().getDimension(R.dimen.show_toast_yOffset);
        Toast toast = new Toast(AppMain.ctx());
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    public static TextView getActorText(VodDetailFragment f) {
        return f.actorText;
    }

    public static TextView getOverviewText(VodDetailFragment f) {
        return f.overviewText;
    }

    public static Button getFavButton(VodDetailFragment f) {
        return f.favButton;
    }

    public static ImageView getPosterImage(VodDetailFragment f) {
        return f.posterImage;
    }

    public static MenuAdapter getSubMenuAdapter(VodDetailFragment f) {
        return f.subMenuAdapter;
    }

    public static Activity getHostActivity(VodDetailFragment f) {
        return f.hostActivity;
    }

    public static Button getPlayButton(VodDetailFragment f) {
        return f.playButton;
    }

    public static Button getJujiButton(VodDetailFragment f) {
        return f.jujiButton;
    }

    public static SuperTextView getSubtitleButton(VodDetailFragment f) {
        return f.subtitleButton;
    }

    public static boolean isSwitchHostPending(VodDetailFragment f) {
        return f.switchHostPending;
    }

    /**
     * Returns the value just set, as the other setters here do.
     */
    public static boolean setSwitchHostPending(VodDetailFragment f, boolean pending) {
        return f.switchHostPending = pending;
    }

    public static HostUtil getHostUtil(VodDetailFragment f) {
        return f.hostUtil;
    }

    /**
     * The overlay change goes through the handler as MSG_SHOW_LOADING, so the player callbacks
     * that call this do not touch views directly.
     */
    public static void sendOverlayVisible(VodDetailFragment f, boolean visible) {
        Utils.sendMsg(f.handler, Boolean.valueOf(visible), MessageHandler.MSG_SHOW_LOADING);
    }

    public static LinearLayout getLoadRoot(VodDetailFragment f) {
        return f.loadRoot;
    }

    public static RelativeLayout getControlRoot(VodDetailFragment f) {
        return f.controlRoot;
    }

    public static TextView getSpeedText(VodDetailFragment f) {
        return f.loadSpeedText;
    }

    public static SimpleSubtitleView getSubtitleView(VodDetailFragment f) {
        return f.subtitleView;
    }

    public static void clearOverview(VodDetailFragment f) {
        Objects.requireNonNull(f);
    }

    public static boolean isSeeking(VodDetailFragment f) {
        return f.seekPending;
    }

    public static void clearSeeking(VodDetailFragment f) {
        f.seekPending = false;
    }

    public static boolean isPlayable(VodDetailFragment f) {
        return f.playable;
    }

    public static void updateSeekProgress(VodDetailFragment f, float pos) {
        f.showSeekPreview(pos);
    }

    public static int getDuration(VodDetailFragment f) {
        return f.videoDuration;
    }

    public static int getPendingSeek(VodDetailFragment f) {
        return f.pendingSeek;
    }

    /**
     * 0 marks no pending target, so the next seek step starts from the player's position.
     */
    public static void clearPendingSeek(VodDetailFragment f) {
        f.pendingSeek = 0;
    }

    public static SeekListener getSeekListener(VodDetailFragment f) {
        return f.seekListener;
    }

    public static MSeekBar getSeekBar(VodDetailFragment f) {
        return f.seekBar;
    }

    public static List<DetailsRvItem> getAudioTracks(VodDetailFragment f) {
        return f.audioTracks;
    }

    public static AppCompatImageView getPauseIcon(VodDetailFragment f) {
        return f.pauseIcon;
    }

    public static AtomicBoolean getSeekingFlag(VodDetailFragment f) {
        return f.seeking;
    }

    public static void hideControls(VodDetailFragment f) {
        f.showControls(false, false, false);
    }

    public static MarqueeView getMarquee(VodDetailFragment f) {
        return f.scrollText;
    }

    public static FrameLayout getScrollRoot(VodDetailFragment f) {
        return f.scrollRoot;
    }

    /**
     * The detail in use for this page, converted from local or API data.
     */
    public static VODMovieDetail getDetail(VodDetailFragment f) {
        return f.detail;
    }

    public static IjkVideoView getVideoView(VodDetailFragment f) {
        return f.videoView;
    }

    public static VODMovieDetail setDetail(VodDetailFragment f, VODMovieDetail obj) {
        return f.detail = obj;
    }

    public static VODMovieUrl getMovieUrl(VodDetailFragment f) {
        return f.movieUrl;
    }

    /**
     * The same handler the whole page uses; loaders post their results to it.
     */
    public static MessageHandler getEpisodeHandler(VodDetailFragment f) {
        return f.handler;
    }

    public static VODMovieUrl setMovieUrl(VodDetailFragment f, VODMovieUrl obj) {
        f.movieUrl = obj;
        return obj;
    }

    public static VODMovie getMovie(VodDetailFragment f) {
        return f.movie;
    }

    public static Integer[] getTrackSelections(VodDetailFragment f) {
        return f.trackSelections;
    }

    public static Integer[] setTrackSelections(VodDetailFragment f, Integer[] integers) {
        return f.trackSelections = integers;
    }


    public static MenuAdapter getMenuAdapter(VodDetailFragment f) {
        return f.menuAdapter;
    }

    public static TextView getControlTitle(VodDetailFragment fragment) {
        return fragment.controlTitle;
    }

    public static boolean isPrepared(VodDetailFragment fragment) {
        return fragment.prepared;
    }

    /**
     * Used by handler cases that save before replacing or reloading the address.
     */
    public static void saveProgress(VodDetailFragment fragment) {
        fragment.savePlayProgress();
    }

    public static boolean setFavorite(VodDetailFragment fragment, boolean isFav) {
        return fragment.favorite = isFav;
    }

    /**
     * Returns the locally stored detail (cachedDetail), which MSG_LOAD_MOVIE uses to choose the
     * loader; it differs from the detail in use.
     */
    public static MovieDetail getMovieDetail(VodDetailFragment fragment) {
        return fragment.cachedDetail;
    }

    public static MovieDetail setMovieDetail(VodDetailFragment fragment, MovieDetail cachedDetail) {
        return fragment.cachedDetail = cachedDetail;
    }

    public static EpisodeListAdapter getEpisodeAdapter(VodDetailFragment fragment) {
        return fragment.episodeAdapter;
    }

    public static TextView getMainTitle(VodDetailFragment fragment) {
        return fragment.mainTitle;
    }

    public static TextView getDirectorText(VodDetailFragment fragment) {
        return fragment.directorText;
    }
}
