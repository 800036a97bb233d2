/*
 * onCreate builds the player, registers listeners with the shared AppState, and runs both list
 * scans in one background task, the second only when the first loaded nothing. LiveActListener
 * turns list and account events into MSG_REFRESH on the main thread, and refresh fills the two
 * lists once. The current kind and channel indexes live in whichever loader loaded, and every
 * method picks chalLoader when it is loaded, otherwise legacyLoader. play builds the address from
 * the data host and the channel path, then either plays it or waits for MSG_PLAYLIST.
 * onExecDestroyed undoes the registrations and releases the player.
 */
package com.renbevia.crlive;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.hellotv.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.renbevia.BaseActivity;
import com.rendara.interfaces.OnSpeedListener;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.HostUtil;
import com.utils.AppMain;
import com.vallarex.live.Chal;
import com.vallarex.live.ChalAdapter;
import com.vallarex.live.Kind;
import com.vallarex.live.KindAdapter;
import com.views.MListView;

import app.channel.ChalListLoader;
import app.channel.LegacyChalListLoader;
import app.video.AppState;
import ui.dialog.PsDialog;

import java.util.List;

/**
 * The live TV screen: kinds and their channels over the playing channel. The list comes from the
 * live list address (ChalListLoader), else from the API host (LegacyChalListLoader, "1-1-4"); it
 * shows and plays only for a logged-in account. A locked kind shows its channels after the PIN
 * (PsDialog). A channel whose address is not an HLS playlist is a page holding one: PlaylistTask
 * finds it and sends it back as message 35.
 */
public class CRLiveAct extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * LiveHandler tells messages apart only by these codes: MSG_REFRESH carries nothing, while
     * MSG_PLAYLIST carries the address to play as a String in obj.
     */
    public static final int MSG_REFRESH = 25;
    public static final int MSG_PLAYLIST = 35;

    public MListView kindList;
    public MListView chalList;
    public TextView tipsView;
    public TextView speedView;
    public SpeedListener speedListener;
    public KindAdapter kindAdapter;
    public ChalAdapter chalAdapter;
    public ExoPlayer player;
    public LiveHandler handler;
    public LiveActListener actListener;
    /**
     * Both loaders exist from construction; their scan tasks are attached in onCreate before the
     * background job reads them.
     */
    public ChalListLoader chalLoader = new ChalListLoader();
    public LegacyChalListLoader legacyLoader = new LegacyChalListLoader();
    /** The kind waiting for the PIN, and whether the PIN was given on this screen. */
    public int lockedKindIndex;
    /**
     * A single flag for the whole screen, so one correct PIN opens every locked kind until the
     * screen closes.
     */
    public boolean unlocked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crlive_act);
        kindList = findViewById(R.id.live_kind_list);
        chalList = findViewById(R.id.live_chal_list);
        tipsView = findViewById(R.id.live_tips);
        speedView = findViewById(R.id.live_speed);
        kindAdapter = new KindAdapter();
        kindList.setAdapter(kindAdapter);
        kindList.setOnItemClickListener(this);
        chalList.setOnItemClickListener(this);
        // Media goes through the app's data source factory, sharing the process-wide bandwidth
        // meter.
        player = new ExoPlayer.Builder(this).setMediaSourceFactory(new DefaultMediaSourceFactory(
                AppMain.buildDataSourceFactory(DefaultBandwidthMeter.getSingletonInstance(this)))).build();
        PlayerView playerView = findViewById(R.id.live_player);
        playerView.setUseController(false);
        playerView.setPlayer(player);
        // the download speed shows while the channel buffers
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Only STATE_BUFFERING shows the speed; idle, ready and ended hide it.
                speedView.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            }
        });
        // The listeners receive the handler rather than the activity, so callbacks from other
        // threads reach the views through the main looper.
        handler = new LiveHandler(this);
        actListener = new LiveActListener(handler);
        AppState state = AppState.getInstance();
        state.addActListener(actListener);
        speedListener = new SpeedListener(handler);
        state.addSpeedListener(speedListener);
        // Started per screen and cancelled in onExecDestroyed.
        state.startSpeedMonitor();
        // These must be set before the task below is submitted, since it reads both scanTask
        // fields when it runs.
        chalLoader.scanTask = new ChalListLoader.ScanTask(chalLoader);
        legacyLoader.scanTask = new LegacyChalListLoader.LegacyScanTask(legacyLoader);
        // The API host's list only when the live list address gave none.
        chalLoader.scanFuture = state.submitTask(() -> {
            chalLoader.scanTask.run();
            if (!chalLoader.isLoaded()) {
                legacyLoader.scanTask.run();
            }
        });
    }

    @Override
    public void onExecDestroyed() {
        // Unregisters first, then drops queued refresh, playlist and speed work so none of it
        // reaches the player after it is released.
        AppState.getInstance().delActListener(actListener);
        AppState.getInstance().delSpeedListener(speedListener);
        AppState.getInstance().cancelSpeedMonitor();
        handler.removeCallbacksAndMessages(null);
        player.release();
    }

    /** Shows the list that loaded and plays its channel, once the account is logged in. */
    public void refresh() {
        boolean loaded = chalLoader.isLoaded() || legacyLoader.isLoaded();
        // Without a login nothing is listed or played; the no-account tip appears only once a list
        // has loaded.
        if (!AppState.getInstance().isLoggedIn()) {
            if (loaded) {
                tipsView.setText(R.string.live_no_act);
            }
            return;
        }
        // A filled kind list means refresh already ran. For example, a second onAct after login
        // sends MSG_REFRESH again, and this check keeps it from resetting the selection or
        // restarting the channel.
        if (!loaded || kindAdapter.getCount() > 0) {
            return;
        }
        tipsView.setVisibility(View.GONE);
        // When both loaders report loaded, chalLoader's list wins, matching the order the other
        // methods use.
        kindAdapter.setDatas(chalLoader.isLoaded() ? chalLoader.kinds : legacyLoader.kinds);
        int kindIndex = chalLoader.isLoaded() ? chalLoader.kindIndex : legacyLoader.kindIndex;
        int chalIndex = chalLoader.isLoaded() ? chalLoader.chalIndex : legacyLoader.chalIndex;
        kindList.setSelection(kindIndex);
        // showKind must run before play, because play marks the channel through the chalAdapter
        // that showKind creates; on first display that adapter is still null.
        showKind(kindIndex);
        chalList.setSelection(chalIndex);
        play(chalIndex);
    }

    /** Lists the channels of the kind. */
    public void showKind(int kindIndex) {
        List<Chal> chals;
        String chalName;
        if (chalLoader.isLoaded()) {
            // The index is written into the loader before currentKindName reads it, so the loader
            // holds the selection.
            chalLoader.kindIndex = kindIndex;
            chals = chalLoader.getChals(chalLoader.currentKindName());
            chalName = chalLoader.currentChalName();
        } else {
            legacyLoader.kindIndex = kindIndex;
            chals = legacyLoader.getChals(legacyLoader.currentKindName());
            chalName = legacyLoader.currentChalName();
        }
        // A new adapter for each kind, marked with the loader's current channel name, so the
        // playing channel stays highlighted when its kind is shown again.
        chalAdapter = new ChalAdapter(chals);
        chalAdapter.setCurName(chalName);
        chalList.setAdapter(chalAdapter);
        chalList.requestFocus();
    }

    /** Plays the channel at the index of the listed kind and marks it. */
    public void play(int chalIndex) {
        Chal chal;
        if (chalLoader.isLoaded()) {
            // Written into the loader before selectChal reads it.
            chalLoader.chalIndex = chalIndex;
            chal = chalLoader.selectChal();
        } else {
            legacyLoader.chalIndex = chalIndex;
            chal = legacyLoader.selectChal();
        }
        // With no channel at that index, nothing plays and the highlight stays as it was.
        if (chal == null) {
            return;
        }
        chalAdapter.setCurName(chal.getName());
        chalAdapter.notifyDataSetChanged();
        // Only the whole address's suffix is checked: a path ending in ".m3u8?x=1" does not end
        // with ".m3u8", so it goes to PlaylistTask like a page.
        String url = HostUtil.Ins().getCurDataHost() + chal.getUrl();
        if (url.endsWith(".m3u8")) {
            playUrl(url);
        } else {
            AppState state = AppState.getInstance();
            // Replaces any earlier task and future held on AppState; the address found comes back
            // to this handler as MSG_PLAYLIST.
            state.playlistTask = new AppState.PlaylistTask(url, handler);
            state.playlistFuture = state.submitTask(state.playlistTask);
        }
    }

    public void playUrl(String url) {
        // setMediaItem replaces whatever is playing, so switching channels needs no stop first.
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A channel click plays at once; only kind clicks may need the PIN.
        if (parent == chalList) {
            play(position);
            return;
        }
        Kind kind = (Kind) kindAdapter.getItem(position);
        // The position is remembered so handlePs can show that kind after a correct PIN.
        if (kind.isLocked() && !unlocked) {
            lockedKindIndex = position;
            new PsDialog(this).show();
            return;
        }
        showKind(position);
    }

    /** The PIN dialog's answer: the right PIN shows the locked kind's channels. */
    public void handlePs(boolean ok) {
        // A wrong PIN changes nothing, and the previously shown kind stays listed.
        if (ok) {
            unlocked = true;
            showKind(lockedKindIndex);
        }
    }

    public static final class LiveHandler extends Handler {
        public final CRLiveAct activity;

        public LiveHandler(CRLiveAct activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other code is ignored.
            if (msg.what == MSG_REFRESH) {
                activity.refresh();
            } else if (msg.what == MSG_PLAYLIST) {
                // obj must be a String, or this cast throws.
                activity.playUrl((String) msg.obj);
            }
        }
    }

    /** Shows each speed the monitor measures. */
    public static final class SpeedListener implements OnSpeedListener {
        public final LiveHandler handler;

        public SpeedListener(LiveHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onSpeed(String speed) {
            // Posting runs the text update on the main looper whatever thread reports the speed.
            handler.post(() -> handler.activity.speedView.setText(speed));
        }
    }

    /** Refreshes the screen when a list was fetched and when the account's state is known. */
    public static final class LiveActListener extends OnSimpleActListener {
        public final Handler handler;

        public LiveActListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onGetDataOver() {
            // Both events only ask for a refresh; refresh itself decides from the login and loader
            // state whether anything changes.
            handler.sendEmptyMessage(MSG_REFRESH);
        }

        @Override
        public void onAct(boolean activated, String tips) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }
}
