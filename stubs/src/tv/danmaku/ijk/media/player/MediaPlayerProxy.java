// Stand-in for ijkplayer's MediaPlayerProxy (ijkplayer is served by no registry): a player that
// wraps another one.
package tv.danmaku.ijk.media.player;

/**
 * Unlike ijkplayer's proxy, which implements IMediaPlayer and forwards to the back end, this one
 * forwards nothing.
 */
public class MediaPlayerProxy {
    protected final IMediaPlayer mBackEndMediaPlayer;

    public MediaPlayerProxy(IMediaPlayer backEndMediaPlayer) {
        mBackEndMediaPlayer = backEndMediaPlayer;
    }

    public IMediaPlayer getInternalMediaPlayer() {
        return mBackEndMediaPlayer;
    }
}
