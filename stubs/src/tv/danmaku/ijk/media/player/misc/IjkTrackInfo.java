// Stand-in for ijkplayer's IjkTrackInfo (ijkplayer is served by no registry): a track of
// ExoPlayer's current tracks.
package tv.danmaku.ijk.media.player.misc;

public class IjkTrackInfo implements ITrackInfo {
    private final int trackType;
    private final IjkMediaFormat format;

    public IjkTrackInfo(int trackType, IjkMediaFormat format) {
        this.trackType = trackType;
        this.format = format;
    }

    @Override
    public IMediaFormat getFormat() {
        return format;
    }

    @Override
    public String getLanguage() {
        return format.format.language == null ? "und" : format.format.language;
    }

    @Override
    public int getTrackType() {
        return trackType;
    }
}
