package liveparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChalListParserTest {
    /** Each kind's channels go under its name; indexes and counts come as given. */
    @Test
    public void parsesKindsChannelsIndexesAndCounts() throws Exception {
        ChalListParser parser = new ChalListParser();
        parser.parse(Files.readString(StandInServer.DATA.resolve(StandInServer.LIVE_LIST)));
        assertEquals(3, parser.kinds.size());
        assertEquals("Late Night", parser.kinds.get(2).getName());
        assertTrue(parser.kinds.get(2).isLocked());
        assertEquals(2, parser.chalMap.get("Sports").size());
        assertEquals(12, parser.chalMap.get("Sports").get(1).getId());
        assertEquals("/live/tennis.m3u8", parser.chalMap.get("Sports").get(1).getUrl());
        assertEquals(0, parser.kindIndex);
        assertEquals(4, parser.chalCount);
        assertEquals(1, parser.pageCount);
    }

    /** An empty answer (all fetches failed) gives no kinds and no pages: the loader stays unloaded. */
    @Test
    public void emptyTextGivesNothing() {
        ChalListParser parser = new ChalListParser();
        parser.parse("");
        assertTrue(parser.kinds.isEmpty() && parser.chalMap.isEmpty());
        assertEquals(0, parser.pageCount);
    }
}
