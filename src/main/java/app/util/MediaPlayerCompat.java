package app.util;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The IjkMediaPlayer behind a video view's player, or null when it is another kind of player.
 */
public final class MediaPlayerCompat {
    private MediaPlayerCompat() {
    }

    public static IjkMediaPlayer getIjkMediaPlayer(IMediaPlayer mp) {
        // A null player gives null too, since instanceof is false for null.
        return mp instanceof IjkMediaPlayer ? (IjkMediaPlayer) mp : null;
    }
}
