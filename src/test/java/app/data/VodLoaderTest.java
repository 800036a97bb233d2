/*
 * Robolectric tests that run the loaders and list parsers against a local server and inspect the
 * messages posted to a main-looper handler. Setup starts the server, logs in, and installs a
 * handler that keeps a copy of each message. load clears the list, requests a page, waits for the
 * first message and checks that its what is 30. The tests cover paging, area/year/class filters, a
 * filter kind's label, and the parsers' handling of bad entries and empty hot pages.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.hellotv.R;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.moviedb.MovieDbManager;
import app.vod.MovieListParser;
import com.renbevia.playback.PlaybackActTest;
import stubs.StandInServer;
import testing.StandIn;
import testing.Wait;

/** The VOD host's lists as the category browser asks for them: paging and filters. */
@RunWith(RobolectricTestRunner.class)
public class VodLoaderTest {
    private StandInServer server;
    private final List<Message> messages = new ArrayList<>();
    private Handler handler;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        PlaybackActTest.loggedIn();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the Looper recycles the original once handleMessage
                // returns, which clears its fields.
                Message copy = Message.obtain(msg);
                copy.setData(msg.getData());
                messages.add(copy);
            }
        };
    }

    @After
    public void stop() throws Exception {
        StandIn.stop(server);
    }

    private Bundle load(String type, int page, String[] filters) throws Exception {
        messages.clear();
        Application app = RuntimeEnvironment.getApplication();
        VodLoader.getInstance().loadFilteredList(null, app, handler, type, 1, page, filters);
        // Only the first posted message is read; any later ones are ignored by the callers.
        Wait.until(() -> !messages.isEmpty());
        assertEquals(30, messages.get(0).what);
        return messages.get(0).getData();
    }

    private static ArrayList<VODMovie> movies(Bundle data) {
        return data.getParcelableArrayList(RuntimeEnvironment.getApplication().getString(R.string.load_datas));
    }

    @Test
    public void listComesInPagesOfTwelve() throws Exception {
        String all = RuntimeEnvironment.getApplication().getString(R.string.all);
        Bundle first = load(all, 1, null);
        // 14 in total, split as 12 on page 1 and 2 on page 2, which gives a page size of twelve.
        assertEquals(14, first.getInt("TotalNum"));
        assertEquals(12, movies(first).size());
        assertEquals("长河", movies(first).get(0).getTitle());
        // relative poster paths get the VOD host in front
        assertTrue(movies(first).get(0).getImg().startsWith(server.url() + "/vod/poster.png"));
        Bundle second = load(all, 2, null);
        assertEquals(2, movies(second).size());
    }

    @Test
    public void areaYearAndEarlierFiltersNarrowTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String all = app.getString(R.string.all);
        // The first slot filters by area and the second by year; the "all" string leaves that slot
        // unfiltered.
        Bundle hk = load(all, 1, new String[]{"香港", all});
        assertEquals(5, hk.getInt("TotalNum"));
        Bundle y2024 = load(all, 1, new String[]{all, "2024"});
        assertEquals(4, y2024.getInt("TotalNum"));
        // "earlier" asks for the years before 2014
        Bundle earlier = load(all, 1, new String[]{all, app.getString(R.string.gz)});
        assertEquals(3, earlier.getInt("TotalNum"));
        // a class filter
        Bundle action = load("动作", 1, null);
        assertEquals(5, action.getInt("TotalNum"));
    }

    /** A filter kind (pid -4) gets a page labelled by its filters; it has no parent kind to name. */
    @Test
    public void filterKindPageIsLabelledByItsFilters() throws Exception {
        MovieDbManager.instance = null;
        VODKind filter = new VODKind();
        filter.setPid(-4);
        filter.setKid(7);
        // Four pipe-separated parts; the expected label keeps only the non-All ones and adds the
        // count, giving "动作|2024 (0)".
        filter.setName("动作|All|All|2024");
        MovieDbManager.getInstance().dataDb.daoSession.getVODKindDao().insert(filter);
        MovieLoader.getInstance().startScanMovies(filter, RuntimeEnvironment.getApplication(), false, true, handler, 3, "1");
        Wait.until(() -> !messages.isEmpty());
        assertEquals("动作|2024 (0)", messages.get(0).getData().getString("kind_info_key"));
    }

    /** A list entry that fails (no title) takes no place in the list; a page of no results keeps a hot kind's page size. */
    @Test
    public void listParsersSkipBadEntriesAndKeepTheHotLimit() {
        MovieDbManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // The first entry has only an id. get(0) holding the second entry's title shows that the
        // first was skipped.
        String page = "{\"data\":{\"totalCount\":2,\"list\":[{\"id\":1},{\"id\":2,\"title\":\"早间新闻\"}]}}";
        VODKind kind = new VODKind();
        kind.setKid(5);
        MovieListParser parser = new MovieListParser();
        parser.parseMovies(app, page, kind, true);
        assertEquals("Morning news", parser.movies.get(0).getTitle());
        // The same page goes through the vod.parser class of the same name, which must give the
        // same result.
        vod.parser.MovieListParser crParser = new vod.parser.MovieListParser();
        crParser.parseMovies(app, page, kind, true);
        assertEquals("Morning news", crParser.movies.get(0).getTitle());
        VODKind hot = new VODKind();
        hot.setPid(2147483646);
        hot.setHotNum(20);
        // Two empty pages in a row must leave hotNum at 20, so a zero totalCount never becomes the
        // hot kind's page size.
        parser.parseMovies(app, "{\"data\":{\"totalCount\":0,\"list\":[]}}", hot, true);
        parser.parseMovies(app, "{\"data\":{\"totalCount\":0,\"list\":[]}}", hot, true);
        assertEquals(20, hot.getHotNum());
    }
}
