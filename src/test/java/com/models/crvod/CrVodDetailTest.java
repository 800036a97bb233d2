package com.models.crvod;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static com.models.crvod.CrVodHomeTest.focused;
import static com.models.crvod.CrVodHomeTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.hellotv.R;
import com.models.crvod.newvod.MainActivity;
import com.models.vod.datas.VODMovie;
import com.rendara.utils.AppAdapter;
import com.renbevia.playback.PlaybackActTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import app.detail.VodDetailFragment;
import app.detail.VodMainFragment;
import app.moviedb.MovieDbManager;
import stubs.StandInServer;
import support.ActivityTracker;
import testing.StandIn;
import testing.Wait;

/** The CR VOD detail and player by the remote's keys, through the views as the start command presses them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class CrVodDetailTest {
    private StandInServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        PlaybackActTest.loggedIn();
        // The favourites manager is reset so the wait for a non-empty favourite page is not met by
        // an earlier test's entry.
        MovieDbManager.instance = null;
        ActivityTracker.instance = null;
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    }

    @After
    public void stop() throws Exception {
        StandIn.stop(server);
    }

    /**
     * The aspect type is stored as an int under the app_resolution key.
     */
    private int resolution() {
        return AppAdapter.getInstance().getInt(activity.getString(R.string.app_resolution));
    }

    /** A series' episode pages, an episode played, aspect, full screen and back, next episode, favourite. */
    @Test
    public void episodesPlayAspectFullScreenNextEpisode() throws Exception {
        VodMainFragment home = CrVodHomeTest.enter(activity);
        press(activity, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        Wait.until(() -> home.contentAdapter.count == 2);
        press(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        ShadowLooper.idleMainLooper();
        VodDetailFragment d = (VodDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        Wait.until(() -> d.detail != null);

        // Play, Full screen, Episodes: its pages of 40, 1-40 and 41-45; down into them, right to the second
        press(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertEquals("Episodes", focused(activity));
        // 45 episodes in pages of 40 make 2 pages. The second starts at 40 and holds 45 - 40 = 5.
        assertEquals(2, d.kindAdapter.pageCount);
        assertEquals(40, d.jujiAdapter.count);
        press(activity, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT);
        assertEquals("41-45", focused(activity));
        assertEquals(40, d.jujiAdapter.startPos);
        assertEquals(5, d.jujiAdapter.count);

        // down into the episodes, episode 43 plays, from the stand-in's address of that episode.
        // Under Robolectric its silence plays out once the clock is 10 ms past the ready state, and
        // each frame moves the clock 15 ms on: until the prepared episode has gone full screen and
        // back, frames wait for the clock, which moves 1 ms a step, and come each millisecond (the
        // loading view's message waits behind the next frame).
        press(activity, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertEquals("43", focused(activity));
        java.time.Duration frame = ShadowChoreographer.getFrameDelay();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(1));
        press(activity, KEYCODE_DPAD_CENTER);
        // Url indexes count from 0, so episode 43 is index 42.
        Wait.until(() -> d.movieUrl != null && d.movieUrl.getUrlIndex() == 42);
        // Runs of whitespace in the title view are folded to single spaces before the compare.
        assertEquals("Series 1 Episode 43", d.titleView.getText().toString().replaceAll("\\s+", " "));
        assertTrue(d.movieUrl.getUrl().endsWith("e=43"));

        // the player prepares the stand-in's media: the loading view goes; the episode goes full screen
        Wait.until(() -> d.isPrepared && d.loadRoot.getVisibility() == View.GONE, 1);
        press(activity, KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, d.contentRoot.getVisibility());
        press(activity, KEYCODE_BACK);
        assertEquals(View.VISIBLE, d.contentRoot.getVisibility());
        // The choreographer's pause and frame delay are static. They are put back so later frames
        // and tests run at the normal rate.
        ShadowChoreographer.setPaused(false);
        ShadowChoreographer.setFrameDelay(frame);

        // the episode ends: the next one plays, and after the last one the tip shows; the focus is back on 43
        Wait.until(() -> d.playTipsView.getVisibility() == View.VISIBLE, 50);
        assertEquals("43", focused(activity));
        // After 43 (index 42) come 44 (index 43) and 45 (index 44). Index 44 is the last episode,
        // after which the tip shows.
        assertEquals(44, d.movie.getPlayPos());
        assertEquals(44, d.movieUrl.getUrlIndex());

        // up to the pages, the buttons; right to 4:3 (type 5); the 21:9 button cycles and is saved
        press(activity, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertEquals(5, resolution());
        // Two steps right from 4:3 reach the 21:9 button.
        press(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertEquals(6, resolution());
        assertEquals("16:9", focused(activity));
        press(activity, KEYCODE_DPAD_CENTER);               // the label's ratio, 16:9 (type 4); next 4:3
        assertEquals(4, resolution());
        assertEquals("4:3", focused(activity));

        // Favourite (left of 4:3); the favourite is written when BACK leaves the detail
        press(activity, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);
        assertEquals(activity.getString(R.string.vod_unfav), d.favBtn.getText().toString());
        // The movie is kept before BACK leaves the detail, to compare its id with the stored
        // favourite.
        VODMovie movie = d.movie;
        press(activity, KEYCODE_BACK);
        // The favourite is stored after BACK, so the test waits for the page to fill.
        Wait.until(() -> !MovieDbManager.getInstance().getFavoritePage(0).isEmpty());
        assertEquals(movie.getMid(), MovieDbManager.getInstance().getFavoritePage(0).get(0).getMid());
    }
}
