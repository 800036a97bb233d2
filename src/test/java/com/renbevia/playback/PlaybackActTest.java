package com.renbevia.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.hellotv.R;
import com.garnonix.db.GarnoNix;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.PlayerView;
import com.rendara.data.UsrInfo;
import com.vallarex.playback.Chal;
import com.vallarex.playback.EpgObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import app.video.AppState;
import exoutil.ExoUtil;
import stubs.StandInServer;
import testing.Keys;
import testing.StandIn;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class PlaybackActTest {
    private StandInServer server;

    /** The account is never active at the stand-in: the test itself sets the logged-in state. */
    public static void loggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        UsrInfo usr = UsrInfo.Ins();
        // Read before the setters, so what it loads cannot replace the values set below.
        usr.readUserInfo(app);
        usr.setUsrID("1001");
        usr.setUsrPS("pw");
        usr.setUsrTOKEN("token-1");
        AppState.setLoginSuccess(AppState.getInstance(), true);
        GarnoNix.Ins().init(app, true, true);
    }

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        loggedIn();
    }

    @After
    public void stop() throws Exception {
        StandIn.stop(server);
    }

    /** Channels, days and guide load from the stand-in; a programme prepares as HLS cut to its time. */
    @Test
    public void programmeOfADayPlaysLimitedToItsTime() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // like a TV
        PlaybackAct act = Robolectric.buildActivity(PlaybackAct.class).setup().windowFocusChanged(true).get();
        // the windows that the player became ready with (its own events)
        Player player = ((PlayerView) act.findViewById(R.id.tv_back_video)).getPlayer();
        List<Timeline.Window> readied = new ArrayList<>();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // A copy of window 0 is taken at the ready event, because the timeline changes
                // with the next item.
                if (state == Player.STATE_READY) readied.add(player.getCurrentTimeline().getWindow(0, new Timeline.Window()));
            }
        });
        Wait.until(() -> PlaybackAct.getEpgAdapter(act).getCount() > 0);
        // The player's requests carry the token set in loggedIn.
        assertEquals("token-1", ExoUtil.usrToken);
        assertEquals(View.GONE, act.findViewById(R.id.bg_start).getVisibility());
        // names come translated (zh -> en) from the translation service; upper case stays as it is
        assertEquals(3, PlaybackAct.getChalAdapter(act).getCount());
        assertEquals("News", ((Chal) PlaybackAct.getChalAdapter(act).getItem(0)).getName());
        assertEquals("CINEMA", ((Chal) PlaybackAct.getChalAdapter(act).getItem(2)).getName());
        assertEquals("Morning news", ((EpgObj) PlaybackAct.getEpgAdapter(act).getItem(0)).getTitle());
        // the week strip: today and the six days before
        RecyclerView week = PlaybackAct.getWeekListView(act);
        // Seven entries: today at index 0 and the six days before.
        assertEquals(7, week.getAdapter().getItemCount());
        // Guide times are local, so the day's 06:00 is taken in the JVM's default zone.
        ZoneId zone = ZoneId.systemDefault();
        LocalDate yesterday = LocalDate.now(zone).minusDays(1);

        // right from the channels to the strip's next day, yesterday: its guide; down to its first
        // programme (06:00-08:00), which plays
        Keys.press(act.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_RIGHT);
        // The guide gives start times as epoch seconds in a string.
        long start = yesterday.atTime(6, 0).atZone(zone).toEpochSecond();
        Wait.until(() -> ((EpgObj) PlaybackAct.getEpgAdapter(act).getItem(0)).getPlayTimestamp().equals(String.valueOf(start)));
        Keys.press(act.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // Index 1 is yesterday, since index 0 is today. The strip shows dates as yyyy.MM.dd.
        assertEquals(yesterday.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")), PlaybackAct.getWeekAdapter(act).getSelDate(1).getDate());

        Wait.until(() -> !readied.isEmpty(), 50);
        Timeline.Window window = readied.get(0);
        // The window start is in milliseconds: the programme's 06:00 epoch seconds times 1000.
        assertEquals(start * 1000, window.windowStartTimeMs);
        // 06:00 to 08:00 is 2 h, which is 7,200,000 ms.
        assertEquals(2 * 3600 * 1000, window.getDurationMs());
        // Not dynamic: this is a past programme cut to its times, not a live window.
        assertFalse(window.isDynamic);
        assertTrue(window.mediaItem.localConfiguration.uri.toString().endsWith("/dvr/mt9txb8x/hls/news.m3u8"));
    }

    /**
     * A stream error saves where the programme stopped; the next programme picked starts at its own
     * beginning. Focus on another channel, and OK on it, leave the playing one current.
     */
    @Test
    public void nextProgrammeAfterAnErrorStartsAtItsBeginning() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // like a TV
        PlaybackAct act = Robolectric.buildActivity(PlaybackAct.class).setup().windowFocusChanged(true).get();
        Player player = ((PlayerView) act.findViewById(R.id.tv_back_video)).getPlayer();
        Wait.until(() -> PlaybackAct.getEpgAdapter(act).getCount() > 0);
        // yesterday's first programme (06:00-08:00) plays
        Keys.press(act.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_RIGHT);
        ZoneId zone = ZoneId.systemDefault();
        long start = LocalDate.now(zone).minusDays(1).atTime(6, 0).atZone(zone).toEpochSecond();
        Wait.until(() -> ((EpgObj) PlaybackAct.getEpgAdapter(act).getItem(0)).getPlayTimestamp().equals(String.valueOf(start)));
        Keys.press(act.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        Wait.until(() -> player.getPlaybackState() == Player.STATE_READY, 50);
        // an hour and a half in, the archive is out of reach: its next hour fails to load
        server.close();
        // 90 min is 5,400,000 ms, inside the 2 h programme.
        player.seekTo(90 * 60 * 1000);
        Wait.until(() -> player.getPlayerError() != null, 50);

        // down to the next programme (08:00-09:00)
        Keys.press(act.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Weather", PlaybackAct.getEpgAdapter(act).getCurEpg().getTitle());
        // The new programme starts at 0, not at the 90 minutes saved from the failed one.
        assertEquals(0, player.getCurrentPosition());

        // left to the channels, down to the next one and OK on it: News still plays
        Keys.press(act.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // The selected channel moves with the keys, while the current one stays the channel that
        // is playing.
        assertEquals("Sports", PlaybackAct.getChalAdapter(act).getSelChal().getName());
        assertEquals("News", PlaybackAct.getChalAdapter(act).getCurChal().getName());
    }
}
