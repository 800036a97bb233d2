package app.detail2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.hellotv.R;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.newvod.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.moviedb.MovieDbManager;
import app.video.AppState;
import com.renbevia.playback.PlaybackActTest;
import stubs.StandInServer;
import testing.StandIn;
import testing.Wait;

/** The new VOD screens (J9-J15) through the VOD activity, behind a test-set logged-in state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class VodScreensTest {
    private StandInServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        PlaybackActTest.loggedIn();
        app = RuntimeEnvironment.getApplication();
        MovieDbManager.instance = null;
    }

    @After
    public void stop() throws Exception {
        MovieDbManager.instance = null;
        StandIn.stop(server);
    }

    private MainActivity open(Parcelable extra) {
        Intent intent = new Intent(app, MainActivity.class);
        if (extra != null) {
            intent.putExtra(app.getString(R.string.load_datas), extra);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Fragment top(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    private static VODKind kind(int pid, int kid) {
        VODKind k = new VODKind();
        k.setPid(pid);
        k.setKid(kid);
        k.setName("k");
        return k;
    }

    private static void key(View v, int keyCode) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private static View item(RecyclerView rv, int pos) {
        ShadowLooper.idleMainLooper();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void confirm() {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** J9: the extra picks the screen; an inactive account closes the activity with its result. */
    @Test
    public void extraPicksTheScreenAndAnInactiveAccountClosesIt() throws Exception {
        assertTrue(top(open(null)) instanceof HomeFragment);
        assertTrue(top(open(kind(2147483646, 1))) instanceof HotMoviesFragment);
        assertTrue(top(open(kind(1, 2147483645))) instanceof VodSearchFragment);
        assertTrue(top(open(kind(1, 1))) instanceof VodMainFragment);

        MainActivity activity = open(null);
        AppState.setLoginSuccess(AppState.getInstance(), false);
        // what the connectivity broadcast (a device delivers one on registration) leads to
        activity.onNetworkChanged(true);
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return activity.isFinishing();
        });
        assertEquals(-1, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getStringExtra("INFO_KEY"));
    }

    /** J10: Home's buttons open search, the favourites and history lists and a kind page. */
    @Test
    public void homeButtonsOpenTheOtherScreens() throws Exception {
        MainActivity activity = open(null);
        HomeFragment home = (HomeFragment) top(activity);
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return home.imageButtons != null && home.imageButtons[8] != null;
        });
        assertTrue(home.searchButton.hasFocus());
        home.imageButtons[4].performClick();        // favourites
        FavHistoryFragment fav = (FavHistoryFragment) top(activity);
        assertEquals(0, fav.kindAdapter.selectedIndex);
        activity.onBackPressed();
        home.imageButtons[3].performClick();        // history
        assertEquals(1, ((FavHistoryFragment) top(activity)).kindAdapter.selectedIndex);
        activity.onBackPressed();
        home.imageButtons[0].performClick();        // a kind page
        assertTrue(top(activity) instanceof VodMainFragment);
        activity.onBackPressed();
        home.searchButton.performClick();
        assertTrue(top(activity) instanceof VodSearchFragment);
    }

    /** J13: keys search by pinyin initials; a zhuyin key types the pinyin key at its place; DOWN pages. */
    @Test
    public void searchKeysMapToPinyinAndDownTurnsThePage() throws Exception {
        MainActivity activity = open(kind(1, 2147483645));
        VodSearchFragment search = (VodSearchFragment) top(activity);
        // the first query is the hot search on a random page 1-7 (empty past page 3)
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // full pinyin keyboard: key 2 is "C"
        search.inputType = 0;
        search.keyType = 0;
        search.refreshKeyboard(false);
        ShadowLooper.idleMainLooper();
        item(search.keyRecycler, 2).performClick();
        Wait.until(() -> {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            return search.movieAdapter.itemCount == 3;    // ch, cg, cx
        });
        assertEquals("C", search.inputEdit.getText().toString());
        // zhuyin: the key at the same place shows its symbol and searches with the pinyin key
        search.inputType = 1;
        search.refreshKeyboard(false);
        ShadowLooper.idleMainLooper();
        item(search.keyRecycler, 2).performClick();
        assertEquals("ㄇ", search.inputEdit.getText().toString());
        assertEquals("C", search.inputBuffer.toString());
        // T9: a multi-letter key opens the candidates; one of them types like its full-layout key
        search.keyType = 1;
        search.inputType = 0;
        search.refreshKeyboard(false);
        ShadowLooper.idleMainLooper();
        item(search.keyRecycler, 1).performClick();        // "2\nABC"
        assertTrue(search.pinyinPopup.popupWindow.isShowing());
        search.pinyinPopup.keyViews[3].performClick();     // "C"
        Wait.until(() -> {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            return search.movieAdapter.itemCount == 3 && !search.pinyinPopup.popupWindow.isShowing();
        });
        assertEquals("C", search.inputBuffer.toString());
        // empty: every title, 8 a page; DOWN from the second row asks for page 2
        item(search.keyRecycler, 9).performClick();        // "empty"
        Wait.until(() -> {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            return search.movieAdapter.itemCount == 8 && search.totalPages == 3;
        });
        // RIGHT from the keyboard's last column enters the grid; DOWN from the second row pages
        search.keyAdapter.requestItemFocus(2);
        ShadowLooper.idleMainLooper();
        key(search.keyRecycler.findFocus(), KeyEvent.KEYCODE_DPAD_RIGHT);
        ShadowLooper.idleMainLooper();
        search.movieAdapter.requestItemFocus(4);
        ShadowLooper.idleMainLooper();
        key(search.moviesRecycler.findFocus(), KeyEvent.KEYCODE_DPAD_DOWN);
        Wait.until(() -> {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            return search.currentPage == 2 && "2/3".equals(search.pageText.getText().toString());
        });
    }

    /** J14: favourites list newest first; a card's MENU key deletes it after confirmation; clear all. */
    @Test
    public void favouritesListDeleteOneAndClearAll() throws Exception {
        MovieDbManager db = MovieDbManager.getInstance();
        for (int i = 1; i <= 3; i++) {
            VODMovie m = new VODMovie();
            m.setMid(1000 + i);
            m.setPid(1000 + i);
            m.setKid(1);
            m.setTitle("fav" + i);
            db.addFavorite(m);
        }
        MainActivity activity = open(null);
        HomeFragment home = (HomeFragment) top(activity);
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return home.imageButtons != null && home.imageButtons[4] != null;
        });
        home.imageButtons[4].performClick();
        FavHistoryFragment fav = (FavHistoryFragment) top(activity);
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return fav.movieAdapter.itemCount == 3;
        });
        key(item(fav.movieList, 0), KeyEvent.KEYCODE_MENU);
        confirm();
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return fav.movieAdapter.itemCount == 2;
        });
        assertEquals(2, db.countFavorites());
        item(fav.pageList, 0).performClick();             // "empty_datas"
        confirm();
        Wait.until(() -> {
            ShadowLooper.idleMainLooper();
            return fav.movieAdapter.itemCount == 0;
        });
        assertEquals(0, db.countFavorites());
    }
}
