// Stand-in for ijkplayer's IjkMediaFormat (ijkplayer is served by no registry): the format of a
// track that the player reports, from ExoPlayer's Format.
package tv.danmaku.ijk.media.player.misc;

import com.google.android.exoplayer2.Format;

public class IjkMediaFormat implements IMediaFormat {
    public static final String KEY_IJK_CODEC_NAME_UI = "ijk-codec-name-ui";
    public final Format format;

    public IjkMediaFormat(Format format) {
        this.format = format;
    }

    /**
     * Any other key gives null, unlike ijkplayer's, which answers several more keys.
     */
    @Override
    public String getString(String name) {
        return KEY_IJK_CODEC_NAME_UI.equals(name) ? format.codecs : null;
    }
}
