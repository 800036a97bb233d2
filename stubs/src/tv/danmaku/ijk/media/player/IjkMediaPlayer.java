// Stand-in for ijkplayer's IjkMediaPlayer (its native player is served by no registry): the same
// calls, handing the playing on to ExoPlayer (decoding, HTTP with the given headers, tracks).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Builds a fresh ExoPlayer on each setDataSource, with an HTTP source carrying the given headers,
 * and turns its state changes into ijkplayer's callbacks: the first READY is onPrepared, later
 * BUFFERING then READY become buffering start and end infos, and ENDED is completion. Calls made
 * before setDataSource, or after release or reset, are ignored or answer 0, false, -1 or an empty
 * array.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final Context context;
    private ExoPlayer player;
    private boolean prepared;
    private boolean buffering;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnInfoListener onInfo;
    private OnErrorListener onError;

    public IjkMediaPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /** ijkplayer's native profiler; there is nothing to end here. */
    public static void native_profileEnd() {
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        if (headers != null) http.setDefaultRequestProperties(headers);
        player = new ExoPlayer.Builder(this.context).setMediaSourceFactory(new DefaultMediaSourceFactory(http)).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_BUFFERING && prepared && !buffering) {
                    buffering = true;
                    if (onInfo != null) onInfo.onInfo(IjkMediaPlayer.this, MEDIA_INFO_BUFFERING_START, 0);
                } else if (state == Player.STATE_READY) {
                    if (!prepared) {
                        prepared = true;
                        if (onPrepared != null) onPrepared.onPrepared(IjkMediaPlayer.this);
                    } else if (buffering) {
                        buffering = false;
                        if (onInfo != null) onInfo.onInfo(IjkMediaPlayer.this, MEDIA_INFO_BUFFERING_END, 0);
                    }
                } else if (state == Player.STATE_ENDED && onCompletion != null) {
                    onCompletion.onCompletion(IjkMediaPlayer.this);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // The extra passed is ExoPlayer's PlaybackException error code, not one of
                // ijkplayer's native error codes.
                if (onError != null) onError.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, error.errorCode);
            }
        });
        player.setMediaItem(MediaItem.fromUri(uri));
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (player != null) player.setVideoSurfaceHolder(holder);
    }

    @Override
    public void prepareAsync() {
        if (player != null) player.prepare();
    }

    @Override
    public void start() {
        if (player != null) player.play();
    }

    @Override
    public void pause() {
        if (player != null) player.pause();
    }

    @Override
    public void stop() {
        if (player != null) player.stop();
    }

    @Override
    public void reset() {
        // Unlike ijkplayer's reset, which keeps the player for a new data source, this drops the
        // ExoPlayer entirely, and the next setDataSource builds another.
        release();
    }

    @Override
    public void release() {
        if (player != null) player.release();
        player = null;
        prepared = false;
        buffering = false;
    }

    @Override
    public void seekTo(long msec) {
        if (player != null) player.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return onPlayerThread(() -> player == null ? 0 : player.getCurrentPosition());
    }

    @Override
    public long getDuration() {
        long duration = player == null ? C.TIME_UNSET : player.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public boolean isPlaying() {
        return onPlayerThread(() -> player != null && player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE);
    }

    /**
     * ijkplayer answers the position and the playing state on any thread (a subtitle's lookup
     * thread asks them); ExoPlayer only on its own, where another thread's question is answered.
     */
    private <T> T onPlayerThread(Callable<T> question) {
        ExoPlayer exo = player;
        FutureTask<T> answer = new FutureTask<>(question);
        if (exo == null || Looper.myLooper() == exo.getApplicationLooper()) answer.run();
        else new Handler(exo.getApplicationLooper()).post(answer);
        try {
            return answer.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) player.setPlaybackParameters(new PlaybackParameters(speed));
    }

    /** The tracks of the playing media, in the order of its track groups. */
    public ITrackInfo[] getTrackInfo() {
        List<ITrackInfo> infos = new ArrayList<>();
        if (player != null) {
            for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
                for (int i = 0; i < group.length; i++) {
                    infos.add(new IjkTrackInfo(trackType(group.getType()), new IjkMediaFormat(group.getTrackFormat(i))));
                }
            }
        }
        return infos.toArray(new ITrackInfo[0]);
    }

    /** The index (as in getTrackInfo) of the selected track of the type, or -1. */
    public int getSelectedTrack(int trackType) {
        int index = 0;
        if (player != null) {
            for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
                for (int i = 0; i < group.length; i++, index++) {
                    if (trackType(group.getType()) == trackType && group.isTrackSelected(i)) return index;
                }
            }
        }
        return -1;
    }

    /** Plays the track at the index (as in getTrackInfo) in place of the others of its type. */
    public void selectTrack(int track) {
        int index = 0;
        if (player == null) return;
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            for (int i = 0; i < group.length; i++, index++) {
                if (index == track) {
                    player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                            .setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), i)).build());
                    return;
                }
            }
        }
    }

    private static int trackType(int type) {
        switch (type) {
            case C.TRACK_TYPE_VIDEO:
                return ITrackInfo.MEDIA_TRACK_TYPE_VIDEO;
            case C.TRACK_TYPE_AUDIO:
                return ITrackInfo.MEDIA_TRACK_TYPE_AUDIO;
            case C.TRACK_TYPE_TEXT:
                return ITrackInfo.MEDIA_TRACK_TYPE_TEXT;
            default:
                return ITrackInfo.MEDIA_TRACK_TYPE_UNKNOWN;
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }
}
