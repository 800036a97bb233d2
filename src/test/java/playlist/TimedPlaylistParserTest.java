package playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** The time window: an archive playlist cut to one programme. */
@RunWith(RobolectricTestRunner.class)
public class TimedPlaylistParserTest {
    /** 1970-01-02T00:00Z, then ten segments of an hour. */
    private static final long DAY = 86400;
    private static final String ARCHIVE;

    static {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:3600\n#EXT-X-MEDIA-SEQUENCE:100\n"
                + "#EXT-X-PROGRAM-DATE-TIME:1970-01-02T00:00:00Z\n");
        for (int i = 0; i < 10; i++) m3u8.append("#EXTINF:3600.0,\ns").append(i).append(".ts\n");
        ARCHIVE = m3u8.toString();
    }

    private static HlsPlaylist parse(String m3u8, long start, long end) throws Exception {
        TimedPlaylistParser parser = new TimedPlaylistParser();
        parser.playTimestamp = String.valueOf(start);
        parser.endTimestamp = String.valueOf(end);
        return parser.createPlaylistParser().parse(Uri.parse("http://127.0.0.1/a.m3u8"),
                new ByteArrayInputStream(m3u8.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void endedProgrammeKeepsItsSegmentsOnly() throws Exception {
        // 02:30 to 04:00: the segments of 02:00 and 03:00
        HlsMediaPlaylist playlist = (HlsMediaPlaylist) parse(ARCHIVE, DAY + 9000, DAY + 14400);
        assertEquals(2, playlist.segments.size());
        assertEquals("s2.ts", playlist.segments.get(0).url);
        assertEquals(0, playlist.segments.get(0).relativeStartTimeUs);
        assertEquals((DAY + 7200) * 1000000L, playlist.startTimeUs);
        assertEquals(102, playlist.mediaSequence);
        assertEquals(7200000000L, playlist.durationUs);
        assertTrue(playlist.hasEndTag);
    }

    @Test
    public void programmeStillOnGoesOnAsLive() throws Exception {
        // 08:00 to 12:00, the archive ends at 10:00
        HlsMediaPlaylist playlist = (HlsMediaPlaylist) parse(ARCHIVE, DAY + 8 * 3600, DAY + 12 * 3600);
        assertEquals(2, playlist.segments.size());
        assertFalse(playlist.hasEndTag);
    }

    @Test
    public void undatedPlaylistStaysWhole() throws Exception {
        String undated = ARCHIVE.replace("#EXT-X-PROGRAM-DATE-TIME:1970-01-02T00:00:00Z\n", "");
        HlsMediaPlaylist playlist = (HlsMediaPlaylist) parse(undated, DAY + 9000, DAY + 14400);
        assertEquals(10, playlist.segments.size());
        // and a time outside the archive leaves it as it is too
        HlsMediaPlaylist outside = (HlsMediaPlaylist) parse(ARCHIVE, 0, 100);
        assertEquals(10, outside.segments.size());
    }
}
