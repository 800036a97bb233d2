// Stand-in for ijkplayer's ITrackInfo (ijkplayer is served by no registry): one track of the
// playing media.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    int MEDIA_TRACK_TYPE_VIDEO = 1;
    int MEDIA_TRACK_TYPE_AUDIO = 2;
    int MEDIA_TRACK_TYPE_TEXT = 3;

    IMediaFormat getFormat();

    String getLanguage();

    int getTrackType();
}
