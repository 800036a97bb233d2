package com.models.crvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.hellotv.R;
import com.models.crvod.newvod.MainActivity;
import com.models.vod.datas.VODKind;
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
public class CrVodHomeTest {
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

    private static int indexOf(java.util.List<VODKind> kinds, String name) {
        for (int i = 0; i < kinds.size(); i++) if (kinds.get(i).getName().equals(name)) return i;
        return -1;
    }

    /** J18: kinds from the API host, a kind's sub-kinds, its grid in pages of 12, a movie to its detail. */
    @Test
    public void kindsSubKindsPagedGridToDetail() throws Exception {
        activity.findViewById(R.id.cr_vod_entry_enter).performClick();
        VodMainFragment home = (VodMainFragment) shown();
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return home.leftKindAdapter.count > 0;
        });
        int movies = indexOf(home.leftKindAdapter.kinds, "Movies");
        assertTrue(movies >= 0);
        home.leftKindListener.onItemSelected(movies);
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return home.rightKindAdapter.count == 2 && home.contentAdapter.count == 12;
        });
        assertEquals("Action", home.currentKind.getName());
        assertEquals("Action 1", home.contentAdapter.movies.get(0).getTitle());
        String firstPage = home.pageInfoText.getText().toString();

        // down from the second row: the next page, with the two movies left
        home.contentListener.onDirectionKey(6, KeyEvent.KEYCODE_DPAD_DOWN);
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return home.contentAdapter.count == 2;
        });
        assertEquals("Action 13", home.contentAdapter.movies.get(0).getTitle());
        assertTrue(!firstPage.equals(home.pageInfoText.getText().toString()));

        home.contentListener.onItemClick(null, 1);
        VodDetailFragment detail = (VodDetailFragment) shown();
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return detail.detail != null;
        });
        assertTrue(detail.mainTitleView.getText().toString().startsWith("Action 14"));
        assertEquals("Director: Director 14", "Director: " + detail.detail.getDirector());
    }

    /** J18: search finds movies by their initials; a played movie is in the history, which clear all empties. */
    @Test
    public void searchAndHistory() throws Exception {
        activity.findViewById(R.id.cr_vod_entry_enter).performClick();
        VodMainFragment home = (VodMainFragment) shown();
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return home.leftKindAdapter.count > 0;
        });
        home.leftKindListener.onItemSelected(indexOf(home.leftKindAdapter.kinds, "Series"));
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return home.contentAdapter.count == 2;
        });
        home.contentListener.onItemClick(null, 1);
        VodDetailFragment detail = (VodDetailFragment) shown();
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return detail.detail != null;
        });
        // Play: the movie goes to the history
        detail.playBtn.performClick();
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return detail.movieUrl != null;
        });
        activity.getSupportFragmentManager().popBackStack();
        shown();

        home.favHistoryButton.performClick();
        app.detail.FavoriteHistoryFragment records = (app.detail.FavoriteHistoryFragment) shown();
        records.tabAdapter.selectedIndex = 1;
        records.load(records.tabAdapter.getCurrentType());
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return records.gridAdapter.count == 1;
        });
        assertEquals("Series 2", records.gridAdapter.movies.get(0).getTitle());
        new app.detail.ProgressClickListener(records).onClick(new android.app.AlertDialog.Builder(activity).create(), 0);
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return records.gridAdapter.count == 0 && records.progressDialog == null;
        });
        activity.getSupportFragmentManager().popBackStack();
        shown();

        home.searchButton.performClick();
        app.detail.SearchFragment search = (app.detail.SearchFragment) shown();
        search.input.setText("ch");
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return search.adapter.count > 0;
        });
        assertEquals("长河", search.adapter.movies.get(0).getTitle());
    }
}
