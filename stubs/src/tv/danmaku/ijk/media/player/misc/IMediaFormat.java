// Stand-in for ijkplayer's IMediaFormat (ijkplayer is served by no registry): a track's format.
package tv.danmaku.ijk.media.player.misc;

public interface IMediaFormat {
    String getString(String name);
}
