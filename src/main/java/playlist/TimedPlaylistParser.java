/*
 * Wraps ExoPlayer's HLS playlist parser so that each media playlist with program dates is cut to
 * the segments that overlap the window from playTimestamp to endTimestamp. Multivariant playlists
 * and undated media playlists pass through unchanged. As an HlsPlaylistParserFactory, it makes new
 * instances that copy the current timestamps, so both fields must be set before the player asks
 * for parsers.
 */
package playlist;

import android.net.Uri;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * HLS playlist parser for catch-up: a channel's archive playlist (segments dated by
 * EXT-X-PROGRAM-DATE-TIME) is cut to the segments that overlap one programme, from playTimestamp
 * to endTimestamp (seconds since 1970). A programme that has ended plays as a finished stream.
 * A playlist without dates is left whole.
 */
public final class TimedPlaylistParser implements ParsingLoadable.Parser<HlsPlaylist>, HlsPlaylistParserFactory {
    /**
     * Decimal seconds, read with Long.parseLong in limit, so a null or non-numeric value throws
     * NumberFormatException there.
     */
    public String playTimestamp;
    public String endTimestamp;
    private final ParsingLoadable.Parser<HlsPlaylist> parser;

    public TimedPlaylistParser() {
        this(new HlsPlaylistParser(), null, null);
    }

    private TimedPlaylistParser(ParsingLoadable.Parser<HlsPlaylist> parser, String playTimestamp, String endTimestamp) {
        this.parser = parser;
        this.playTimestamp = playTimestamp;
        this.endTimestamp = endTimestamp;
    }

    @Override
    public HlsPlaylist parse(Uri uri, InputStream inputStream) throws IOException {
        HlsPlaylist playlist = parser.parse(uri, inputStream);
        if (!(playlist instanceof HlsMediaPlaylist) || !((HlsMediaPlaylist) playlist).hasProgramDateTime) {
            return playlist;
        }
        return limit((HlsMediaPlaylist) playlist);
    }

    /** The playlist cut to the programme's time. */
    public HlsMediaPlaylist limit(HlsMediaPlaylist playlist) {
        // Seconds to microseconds, the unit of startTimeUs; for example, 90 becomes 90000000.
        long startUs = Long.parseLong(playTimestamp) * 1000000L;
        long endUs = Long.parseLong(endTimestamp) * 1000000L;
        List<HlsMediaPlaylist.Segment> kept = new ArrayList<>();
        HlsMediaPlaylist.Segment first = null;
        int firstIndex = 0;
        boolean lastKept = false;
        List<HlsMediaPlaylist.Segment> segments = playlist.segments;
        for (int i = 0; i < segments.size(); i++) {
            HlsMediaPlaylist.Segment segment = segments.get(i);
            long segmentStartUs = playlist.startTimeUs + segment.relativeStartTimeUs;
            // Drops segments wholly outside the window. A segment from 0 to 6 s is dropped for a
            // window starting at 6 s, because its end equals the start, and a segment starting
            // exactly at the window's end is dropped too.
            if (segmentStartUs + segment.durationUs <= startUs || segmentStartUs >= endUs) continue;
            if (first == null) {
                first = segment;
                firstIndex = i;
            }
            // Rebases start times and discontinuity counts on the first kept segment so the cut
            // list starts at 0; with the first kept segment at 12 s, a segment at 18 s becomes 6
            // s.
            kept.add(segment.copyWith(segment.relativeStartTimeUs - first.relativeStartTimeUs,
                    segment.relativeDiscontinuitySequence - first.relativeDiscontinuitySequence));
            // True only when the playlist's final segment is kept; only then do its trailing parts
            // still follow the kept segments.
            lastKept = i == segments.size() - 1;
        }
        // No segment overlaps the window, so the playlist is returned uncut.
        if (first == null) {
            return playlist;
        }
        // ended: the archive reaches past the programme's end
        boolean ended = playlist.hasEndTag || endUs <= playlist.getEndTimeUs();
        // Start time and media sequence move to the first kept segment, so firstIndex 2 over
        // mediaSequence 100 gives 102. hasDiscontinuitySequence is set to true because the
        // discontinuity sequence is shifted.
        return new HlsMediaPlaylist(ended ? HlsMediaPlaylist.PLAYLIST_TYPE_VOD : playlist.playlistType, playlist.baseUri,
                playlist.tags, playlist.startOffsetUs, playlist.preciseStart, playlist.startTimeUs + first.relativeStartTimeUs,
                true, playlist.discontinuitySequence + first.relativeDiscontinuitySequence,
                playlist.mediaSequence + firstIndex, playlist.version, playlist.targetDurationUs,
                playlist.partTargetDurationUs, playlist.hasIndependentSegments, ended, playlist.hasProgramDateTime,
                playlist.protectionSchemes, kept, lastKept ? playlist.trailingParts : new ArrayList<>(),
                playlist.serverControl, playlist.renditionReports);
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
        // The new parser copies the timestamps as they are now; later changes to this instance
        // don't reach it.
        return new TimedPlaylistParser(new HlsPlaylistParser(), playTimestamp, endTimestamp);
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMultivariantPlaylist multivariantPlaylist,
                                                                    HlsMediaPlaylist previousMediaPlaylist) {
        return new TimedPlaylistParser(new HlsPlaylistParser(multivariantPlaylist, previousMediaPlaylist),
                playTimestamp, endTimestamp);
    }
}
