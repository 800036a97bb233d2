/*
 * Tests of the catch-up data classes under Robolectric: ChannelListParser and EpgParser are fed
 * JSON strings and checked for which items they keep, how they number them and how they translate
 * names, while EpgLoader's tasks are run on the test thread against the test server. Before each
 * test a fresh server is started and the logged-in state is set; after it the server is stopped.
 * Translated names come either from the TranslationDBMgr cache, which one test seeds, or from the
 * translation that the server returns.
 */
package app.tvdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.SparseArray;

import com.garnonix.db.cls.TranslationDBMgr;
import com.garnonix.db.datas.TranslationEntry;
import com.vallarex.playback.ChalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import app.channel.EpgLoader;
import stubs.StandInServer;
import testing.StandIn;

/** The catch-up data: the channel and guide parsers with their translation, and the 7 days. */
@RunWith(RobolectricTestRunner.class)
public class TvDataTest {
    /**
     * Started anew before each test and stopped after it, so the data the loaders fetch comes from
     * this server.
     */
    private StandInServer server;
    /**
     * The Robolectric application, passed as the Context to every parser and loader task.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        com.renbevia.playback.PlaybackActTest.loggedIn();
    }

    @After
    public void stop() throws Exception {
        StandIn.stop(server);
    }

    /** Bad items are dropped without using up an id; a cached translation wins over the service. */
    @Test
    public void channelsAreNumberedAndTranslated() {
        // Seeds the translation cache for the sports name, so "Sport TV" below can only come from
        // this entry.
        TranslationDBMgr.Ins().dao.insert(new TranslationEntry(null, "体育台", "en", "Sport TV"));
        ChannelListParser parser = new ChannelListParser();
        parser.parseAndTranslate(app, "{\"code\":0,\"data\":["
                + "{\"channelid\":\"news\",\"name\":\"新闻台\",\"url\":\"/a.m3u8\",\"logo\":\"x\"},"
                + "{\"channelid\":\"broken\",\"name\":\"无地址\"},"
                + "{\"channelid\":\"sports\",\"name\":\"体育台\",\"url\":\"/b.m3u8\"},"
                + "{\"channelid\":\"cinema\",\"name\":\"CINEMA\",\"url\":\"http://x/c.m3u8\"}]}");
        // Four items go in and the second, which has no url, is dropped, so three are kept.
        assertEquals(3, parser.count);
        assertEquals("News", parser.channels.get(0).getName());
        assertEquals("Sport TV", parser.channels.get(1).getName());
        // The sports item is third in the input but gets id 2 and cinema gets 3, so the dropped
        // item used up no id.
        assertEquals(2, parser.channels.get(1).getId());
        assertEquals("sports", parser.channels.get(1).getChannelId());
        assertEquals("CINEMA", parser.channels.get(2).getName());
        assertEquals(3, parser.channels.get(2).getId());
    }

    /** Programmes need a title and both timestamps; titles are translated in one batch. */
    @Test
    public void programmesNeedTheirTimes() {
        EpgParser parser = new EpgParser();
        parser.parseAndTranslate(app, "{\"list\":["
                + "{\"title\":\"早间新闻\",\"playtime\":\"06:00\",\"endtime\":\"08:00\",\"playtimes\":\"100\",\"endtimes\":\"7300\"},"
                + "{\"title\":\"没有时间\",\"playtime\":\"08:00\"},"
                + "{\"title\":\"天气预报\",\"playtime\":\"08:00\",\"endtime\":\"09:00\",\"playtimes\":\"7300\",\"endtimes\":\"10900\"}]}");
        // The middle item has only a title and playtime, with no endtime or timestamps, so it is
        // dropped and two remain.
        assertEquals(2, parser.count);
        assertEquals("Morning news", parser.programs.get(0).getTitle());
        assertEquals("06:00", parser.programs.get(0).getShowPlayTime());
        // The end timestamp is the raw "endtimes" string, 7300, not the "endtime" clock text.
        assertEquals("7300", parser.programs.get(0).getEndTimestamp());
        assertEquals("Weather", parser.programs.get(1).getTitle());
    }

    /** A null or nested value where a string is read is skipped (its item then lacks it), not read for ever. */
    @Test
    public void nullOrNestedValuesDoNotHangTheParsers() throws Exception {
        ChannelListParser channels = new ChannelListParser();
        EpgParser programmes = new EpgParser();
        // Parsing runs on its own thread so that a hang shows up as a join timeout rather than a
        // stuck test.
        Thread parse = new Thread(() -> {
            channels.parseAndTranslate(app, "{\"data\":[{\"channelid\":\"news\",\"name\":\"新闻台\",\"url\":null},"
                    + "{\"channelid\":\"sports\",\"name\":\"体育台\",\"url\":\"/b.m3u8\"}]}");
            programmes.parseAndTranslate(app, "{\"list\":[{\"title\":{\"zh\":\"早间新闻\"},\"playtimes\":\"100\",\"endtimes\":\"7300\"},"
                    + "{\"title\":\"天气预报\",\"playtime\":null,\"playtimes\":\"7300\",\"endtimes\":\"10900\"}]}");
        });
        // A daemon thread, so a parse that never ends does not keep the JVM alive after the test.
        parse.setDaemon(true);
        parse.start();
        // Waits at most 20 seconds for both parses.
        parse.join(20000);
        assertFalse("the parse hangs", parse.isAlive());
        // The news item has a null url and is dropped; only sports remains.
        assertEquals(1, channels.count);
        assertEquals("sports", channels.channels.get(0).getChannelId());
        // The morning programme, whose title is an object, is dropped; the weather programme is
        // kept even with a null playtime, because it has a title and both timestamps.
        assertEquals(1, programmes.count);
        assertEquals("Weather", programmes.programs.get(0).getTitle());
    }

    /** The channel load: today first, then the six days before, weekId 0 for Sunday. */
    @Test
    public void channelLoadGivesSevenDaysBackFromToday() {
        EpgLoader loader = new EpgLoader();
        // Runs the channel load synchronously on the test thread instead of on a worker thread.
        new EpgLoader.ChalLoadTask(app, loader).run();
        SparseArray<ChalDate> dates = loader.dates;
        assertEquals(7, dates.size());
        LocalDate today = LocalDate.now();
        for (int i = 0; i < 7; i++) {
            LocalDate day = today.minusDays(i);
            assertEquals(day.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")), dates.get(i).getDate());
            // getValue gives Monday as 1 through Sunday as 7, so % 7 turns Sunday into 0 and
            // leaves the others alone, for example Saturday 6.
            assertEquals(day.getDayOfWeek().getValue() % 7, dates.get(i).getWeekId());
        }
        // The server's channel list has three channels.
        assertEquals(3, loader.chalsByPosition.size());
        assertEquals(true, loader.chalsLoaded.get());
        assertEquals(false, loader.loading.get());
    }

    /** A guide that the data host does not have gives no programmes; a cancelled load gives nothing. */
    @Test
    public void missingGuideGivesNoProgrammes() throws Exception {
        EpgLoader loader = new EpgLoader();
        new EpgLoader.ChalLoadTask(app, loader).run();
        // A one-slot array lets the listener lambda write the result; it starts as an empty,
        // non-null SparseArray so that a later null delivery is visible.
        SparseArray<?>[] got = {new SparseArray<>()};
        loader.addOnEpgListener(epgs -> got[0] = epgs);
        // An unknown channel delivers an empty SparseArray rather than null.
        loader.new EpgLoadTask(app, loader, loader.dates.get(0).getDate(), "nochannel").run();
        assertEquals(0, got[0].size());
        // A null date delivers null to the listener.
        loader.new EpgLoadTask(app, loader, null, "news").run();
        assertNull(got[0]);
        // a load cancelled by a newer one (its thread interrupted) leaves no empty guide behind
        Thread.currentThread().interrupt();
        loader.new EpgLoadTask(app, loader, loader.dates.get(0).getDate(), "news").run();
        // Clears the interrupt flag so that the next load, and JUnit itself, do not see it.
        Thread.interrupted();
        assertNull(got[0]);
        loader.new EpgLoadTask(app, loader, loader.dates.get(0).getDate(), "news").run();
        // Today's guide for the news channel holds four programmes.
        assertEquals(4, got[0].size());
    }
}
