package com.models.crvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.hellotv.R;
import com.models.crvod.newvod.MainActivity;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.rendara.utils.AppAdapter;
import com.renbevia.playback.PlaybackActTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.detail.VodDetailFragment;
import app.detail.VodMainFragment;
import app.moviedb.MovieDbManager;
import stubs.StandInServer;
import support.ActivityTracker;
import testing.StandIn;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class CrVodDetailTest {
    private StandInServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        PlaybackActTest.loggedIn();
        MovieDbManager.instance = null;
        ActivityTracker.instance = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        StandIn.stop(server);
    }

    private Fragment shown() {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    private void until(java.util.function.BooleanSupplier cond) throws Exception {
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return cond.getAsBoolean();
        });
    }

    /** J19: a series' episode pages, an episode played, aspect, full screen, next episode, favourite. */
    @Test
    public void episodesPlayAspectFullScreenNextEpisode() throws Exception {
        activity.findViewById(R.id.cr_vod_entry_enter).performClick();
        VodMainFragment home = (VodMainFragment) shown();
        until(() -> home.leftKindAdapter.count > 0);
        int series = -1;
        for (int i = 0; i < home.leftKindAdapter.count; i++) {
            VODKind k = home.leftKindAdapter.kinds.get(i);
            if (k.getName().equals("Series")) series = i;
        }
        home.leftKindListener.onItemSelected(series);
        until(() -> home.contentAdapter.count == 2);
        home.contentListener.onItemClick(null, 0);
        VodDetailFragment d = (VodDetailFragment) shown();
        until(() -> d.detail != null);
        assertEquals(View.VISIBLE, d.jujiBtn.getVisibility());

        // the episode button shows the pages of 40: 1-40 and 41-45
        d.focusListener.onFocusChange(d.jujiBtn, true);
        assertEquals(2, d.kindAdapter.pageCount);
        assertEquals("41-45", d.kindAdapter.pageTitles.get(1));
        assertEquals(40, d.jujiAdapter.count);
        d.pageItemListener.onItemSelected(1);
        assertEquals(40, d.jujiAdapter.startPos);
        assertEquals(5, d.jujiAdapter.count);

        // episode 43 plays, from the stand-in's address of that episode
        d.juJiItemListener.onItemClick(null, 2);
        until(() -> d.movieUrl != null && d.movieUrl.getUrlIndex() == 42);
        assertEquals("Series 1 Episode 43", d.titleView.getText().toString().replaceAll("\\s+", " "));
        assertTrue(d.movieUrl.getUrl().endsWith("e=43"));

        // aspect: 4:3 is type 5, the 21:9 button cycles and is saved
        d.ratio43Btn.performClick();
        assertEquals(5, AppAdapter.getInstance().getInt(activity.getString(R.string.app_resolution)));
        d.ratio219Btn.performClick();
        assertEquals(6, AppAdapter.getInstance().getInt(activity.getString(R.string.app_resolution)));
        assertEquals("16:9", d.ratio219Btn.getText().toString());

        // once the player is prepared, the playing episode goes full screen; back leaves it
        d.preparedListener.onPrepared(null);
        d.juJiItemListener.onItemClick(null, 2);
        assertEquals(View.GONE, d.contentRoot.getVisibility());
        d.keyListener.onKey(d.videoView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, d.contentRoot.getVisibility());

        // the episode ends: the next one is played
        d.completionListener.onCompletion(null);
        until(() -> d.movieUrl != null && d.movieUrl.getUrlIndex() == 43);
        assertEquals(43, d.movie.getPlayPos());

        // a favourite is written when the detail is left
        d.favBtn.performClick();
        assertEquals(activity.getString(R.string.vod_unfav), d.favBtn.getText().toString());
        VODMovie movie = d.movie;
        activity.getSupportFragmentManager().popBackStack();
        until(() -> !MovieDbManager.getInstance().getFavoritePage(0).isEmpty());
        assertEquals(movie.getMid(), MovieDbManager.getInstance().getFavoritePage(0).get(0).getMid());
    }
}
