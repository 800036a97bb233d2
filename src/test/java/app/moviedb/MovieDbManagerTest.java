package app.moviedb;

import static org.junit.Assert.assertEquals;

import com.models.vod.datas.VODMovie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;
import testing.StandIn;

/** Favourites and history as oth.db keeps them: newest visit first, pages of 12, delete one, clear all. */
@RunWith(RobolectricTestRunner.class)
public class MovieDbManagerTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        MovieDbManager.instance = null;
    }

    @After
    public void stop() throws Exception {
        MovieDbManager.instance = null;
        StandIn.stop(server);
    }

    /**
     * Every movie gets pid 0 and kid 1, so records differ only by mid and title, and the tests use
     * mid to name the same movie twice.
     */
    private static VODMovie movie(int mid, String title) {
        VODMovie m = new VODMovie();
        m.setMid(mid);
        m.setPid(0);
        m.setKid(1);
        m.setTitle(title);
        return m;
    }

    @Test
    public void historyIsNewestFirstPagedAndCleared() {
        MovieDbManager db = MovieDbManager.getInstance();
        // Thirteen entries is one more than the page size of 12, so page 0 holds 12 rows and page
        // 1 holds the single remaining one.
        for (int i = 1; i <= 13; i++) db.saveHistory(movie(i, "m" + i));
        // seeing m1 again makes it the newest, without a second row
        db.saveHistory(movie(1, "m1"));
        assertEquals(13, db.countHistory());
        assertEquals("m1", db.getHistoryPage(0).get(0).getTitle());
        assertEquals(12, db.getHistoryPage(0).size());
        assertEquals(1, db.getHistoryPage(1).size());
        // Page 0's first row is m1 after the revisit, so removing it leaves 12 rows.
        db.removeHistory(db.getHistoryPage(0).get(0));
        assertEquals(12, db.countHistory());
        db.clearHistory();
        assertEquals(0, db.countHistory());
    }

    @Test
    public void favouritesAddRemoveAndClear() {
        MovieDbManager db = MovieDbManager.getInstance();
        db.addFavorite(movie(7, "seven"));
        db.addFavorite(movie(8, "eight"));
        // Adding mid 7 a second time must not create another row, which keeps the count at 2.
        db.addFavorite(movie(7, "seven"));
        assertEquals(2, db.countFavorites());
        db.removeFavorite(movie(7, "seven"));
        assertEquals(1, db.countFavorites());
        assertEquals("eight", db.getFavoritePage(0).get(0).getTitle());
        db.clearFavorites();
        assertEquals(0, db.countFavorites());
    }
}
