package com.models.crvod;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_C;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_H;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.hellotv.R;
import com.models.crvod.newvod.MainActivity;
import com.renbevia.playback.PlaybackActTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.detail.FavoriteHistoryFragment;
import app.detail.SearchFragment;
import app.detail.VodDetailFragment;
import app.detail.VodMainFragment;
import app.data.MovieLoader;
import app.moviedb.MovieDbManager;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import stubs.StandInServer;
import support.ActivityTracker;
import testing.Keys;
import testing.StandIn;
import testing.Wait;

/** The CR VOD home by the remote's keys, through the views as the start command presses them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class CrVodHomeTest {
    private StandInServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        PlaybackActTest.loggedIn();
        // The singletons are static and would outlive a test. Clearing them makes this test's
        // activity build fresh ones instead of reusing an earlier test's state.
        MovieDbManager.instance = null;
        ActivityTracker.instance = null;
        // Out of touch mode, as on a TV, the D-pad keys move focus between views.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // The window needs focus for key events to reach its focused view.
        activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    }

    @After
    public void stop() throws Exception {
        StandIn.stop(server);
    }

    private Fragment shown() {
        // Runs pending fragment transactions first, else the container could still hold the
        // previous fragment.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** Presses the keys in the window on top (a dialog's, else the activity's). */
    static void press(MainActivity activity, int... keys) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is still reported after it is dismissed, so it takes the keys only
        // while it is showing.
        View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        // A window opened after setup has no focus yet, and without focus the keys would not reach
        // its views.
        window.getViewRootImpl().windowFocusChanged(true);
        Keys.press(window, keys);
    }

    /** The focused view's text, or its item's title; "" when a container or nothing has the focus. */
    static String focused(MainActivity activity) {
        View v = activity.getWindow().getDecorView().findFocus();
        // An item view is a group whose second child holds the title. A group with one child or
        // none gives "".
        if (v instanceof ViewGroup g && g.getChildCount() > 1) v = g.getChildAt(1);
        return v instanceof TextView t ? t.getText().toString() : "";
    }

    static void waitFocus(MainActivity activity, String text) throws Exception {
        Wait.until(() -> text.equals(focused(activity)));
    }

    /** Lets the grid settle, as a user waits for it: the sub-kinds' 100 ms debounce passes and the loads end. */
    static void settle() throws Exception {
        // 200 ms is twice the sub-kinds' 100 ms debounce, so a pending selection has fired before
        // the loads are checked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        MovieLoader loader = MovieLoader.getInstance();
        // A null future is a load never started, and it counts as finished.
        Wait.until(() -> Stream.of(loader.initKindFuture, loader.serverScanFuture, loader.scanFuture).allMatch(f -> f == null || f.isDone()));
        // Runs what the finished loads posted to the main thread, so the adapters hold their
        // results.
        ShadowLooper.idleMainLooper();
    }

    /** Enter on the entry screen, then the kinds' first, "All", has the focus. */
    static VodMainFragment enter(MainActivity activity) throws Exception {
        press(activity, KEYCODE_DPAD_CENTER);
        waitFocus(activity, "All");
        return (VodMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** Kinds, sub-kinds (and back), the grid in pages of 12 (next and back), a movie's detail, Play, BACK to the same movie. */
    @Test
    public void kindsSubKindsPagedGridToDetailAndBack() throws Exception {
        VodMainFragment home = enter(activity);
        press(activity, KEYCODE_DPAD_DOWN);
        // Movies, the kind after All, has two sub-kinds and a full first page of 12.
        Wait.until(() -> home.rightKindAdapter.count == 2 && home.contentAdapter.count == 12);
        press(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN);
        assertEquals("Drama", focused(activity));
        settle();
        // left, back to the kinds: All (no sub-kinds), then Movies again, whose first sub-kind is the selected one
        press(activity, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP);
        Wait.until(() -> home.rightKindAdapter.count == 0);
        press(activity, KEYCODE_DPAD_DOWN);
        Wait.until(() -> home.rightKindAdapter.count == 2);
        settle();
        press(activity, KEYCODE_DPAD_RIGHT);
        assertEquals("Action", focused(activity));
        press(activity, KEYCODE_DPAD_RIGHT);
        assertEquals("Action 1", focused(activity));
        assertEquals("Action", home.currentKind.getName());
        settle();
        String firstPage = home.pageInfoText.getText().toString();

        // down from the second row: the next page, with the two movies left; a sideways key before
        // it arrives cancels its load, and down asks again; up from its top row: back
        press(activity, KEYCODE_DPAD_DOWN);
        Wait.held(() -> press(activity, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT));
        settle();
        // A page of 12 is two rows of six. Action 7 is below Action 1, and right of it is Action
        // 8.
        assertEquals("Action 8", focused(activity));
        press(activity, KEYCODE_DPAD_DOWN);
        waitFocus(activity, "Action 13");
        // There are 14 Action movies: 12 on the first page and the remaining 2 on this one.
        assertEquals(2, home.contentAdapter.count);
        assertTrue(!firstPage.equals(home.pageInfoText.getText().toString()));
        press(activity, KEYCODE_DPAD_UP);
        waitFocus(activity, "Action 1");
        assertEquals(firstPage, home.pageInfoText.getText().toString());

        press(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        VodDetailFragment detail = (VodDetailFragment) shown();
        Wait.until(() -> detail.detail != null);
        assertTrue(detail.mainTitleView.getText().toString().startsWith("Action 2"));
        assertEquals("Director 2", detail.detail.getDirector());
        // Play (focused): the player is given the movie's address
        assertEquals("Play", focused(activity));
        press(activity, KEYCODE_DPAD_CENTER);
        Wait.until(() -> detail.movieUrl != null);
        assertEquals("/vod/play.m3u8?m=102&e=1", detail.movieUrl.getUrl());
        press(activity, KEYCODE_BACK);
        assertTrue(shown() instanceof VodMainFragment);
        // BACK returns focus to the movie that was opened, not to the grid's first item.
        waitFocus(activity, "Action 2");
    }

    /** A played movie is in the history, which clear all empties; search finds movies by their initials. */
    @Test
    public void historyAndSearch() throws Exception {
        VodMainFragment home = enter(activity);
        // Two downs from All reach the third kind, whose grid holds two items.
        press(activity, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        Wait.until(() -> home.contentAdapter.count == 2);
        press(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        VodDetailFragment detail = (VodDetailFragment) shown();
        Wait.until(() -> detail.detail != null);
        // Play: the movie goes to the history
        press(activity, KEYCODE_DPAD_CENTER);
        // Reads the history straight from the database. A non-empty first page means the play was
        // recorded.
        Wait.until(() -> !MovieDbManager.getInstance().getHistoryPage(0).isEmpty());
        press(activity, KEYCODE_BACK);
        waitFocus(activity, "Series 2");

        // up to Search, right to Favourites/History, its History tab
        press(activity, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        FavoriteHistoryFragment records = (FavoriteHistoryFragment) shown();
        waitFocus(activity, "Favourites");
        press(activity, KEYCODE_DPAD_DOWN);
        Wait.until(() -> records.gridAdapter.count == 1);
        assertEquals("Series 2", records.gridAdapter.movies.get(0).getTitle());
        // clear all, OK in the question
        press(activity, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        // Two rights move from the question's first button to OK. The keys go to the dialog's
        // window while it shows.
        press(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        // The progress dialog is cleared once clearing ends, so an empty count seen with it gone
        // is the final one.
        Wait.until(() -> records.gridAdapter.count == 0 && records.progressDialog == null);

        press(activity, KEYCODE_BACK);
        // BACK leaves the records screen with focus back on its entry.
        waitFocus(activity, activity.getString(R.string.cr_vod_fav_history));
        press(activity, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);
        SearchFragment search = (SearchFragment) shown();
        press(activity, KEYCODE_C, KEYCODE_H);
        // Results arrive asynchronously after the two letters are typed.
        Wait.until(() -> search.adapter.count > 0);
        assertEquals("ch", search.input.getText().toString());
        assertEquals("长河", search.adapter.movies.get(0).getTitle());
    }
}
