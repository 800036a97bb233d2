/*
 * Wraps one IjkMediaPlayer at a time in a view whose SurfaceView supplies the picture.
 * setVideoPath stores the URI and opens a fresh player, releasing any earlier one. Requests made
 * before preparation are kept in fields and applied in the player's prepared callback: the seek
 * target, whether to start, and the speed. The surface callbacks hand the holder to whichever
 * player exists, so the surface and the player can be created and lost in either order.
 * stopPlayback and release drop the player but keep the path; destroy drops both.
 */
package com.models.vod.views.medias;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import java.util.Map;

import app.util.PlayerSettings;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * The VOD player view, after ijkplayer's sample video view: a surface in a frame of the chosen
 * aspect ratio, and an IjkMediaPlayer that plays the path with the given headers. Calls made
 * before the player is prepared take effect once it is.
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback {
    /** Aspect ratios of setAspectRatio: 4 is 16:9, 5 is 4:3, 6 is 21:9; others fit the video. */
    public static final int AR_16_9 = 4;
    public static final int AR_4_3 = 5;
    public static final int AR_21_9 = 6;

    /**
     * Null whenever no video is open; the prepared flag below only tracks players this view opened
     * itself.
     */
    public IMediaPlayer mediaPlayer;
    public PlayerSettings settings;
    private final AspectRatioFrameLayout frame;
    private final SurfaceView surface;
    private SurfaceHolder holder;
    private Uri uri;
    private Map<String, String> headers;
    /**
     * Kept here so each new player built in openVideo gets the last chosen speed.
     */
    private float speed = 1f;
    /**
     * True only from the prepared callback until the next release; start, pause, seekTo and the
     * position queries check it, so none of them touches a player that is still preparing.
     */
    private boolean prepared;
    /**
     * Set by start() and cleared by pause() or release(true); openVideo only calls release(false),
     * so a reopen keeps it and plays on.
     */
    private boolean startWhenPrepared;
    /**
     * A deferred seek in ms; 0 means none, so a deferred seek to 0 is skipped.
     */
    private long seekWhenPrepared;
    /**
     * The listeners live in fields, not on the player, so they survive player re-creation;
     * openVideo's wrappers read them when an event fires, so setting one after opening still takes
     * effect.
     */
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnInfoListener onInfo;
    private IMediaPlayer.OnErrorListener onError;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    /**
     * The frame is centred in this view, so when its aspect ratio narrows it the picture stays in
     * the middle.
     */
    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = new PlayerSettings(context);
        frame = new AspectRatioFrameLayout(context);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        frame.addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Clears any seek queued for the previous path but keeps startWhenPrepared, so a view that was
     * told to start also starts the new path.
     */
    public void setVideoPath(String path) {
        uri = Uri.parse(path);
        seekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        // Releases the old player while keeping the start request; prepared goes false until the
        // new player reports ready.
        release(false);
        // After destroy the path is null, so nothing opens and mediaPlayer stays null.
        if (uri == null) return;
        IjkMediaPlayer player = new IjkMediaPlayer(getContext());
        // prepared is set first so the listener's calls act on the player directly, and the seek
        // runs before the listener sees it. The start comes last, so a pause() from the listener
        // clears startWhenPrepared and prevents it.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (seekWhenPrepared != 0) mp.seekTo(seekWhenPrepared);
            if (onPrepared != null) onPrepared.onPrepared(mp);
            if (startWhenPrepared) mp.start();
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletion != null) onCompletion.onCompletion(mp);
        });
        // With no listener set, these wrappers return false, which tells the player the event was
        // not handled.
        player.setOnInfoListener((mp, what, extra) -> onInfo != null && onInfo.onInfo(mp, what, extra));
        player.setOnErrorListener((mp, what, extra) -> onError != null && onError.onError(mp, what, extra));
        player.setDataSource(getContext(), uri, headers);
        // If the surface does not exist yet, the display is attached later in surfaceCreated.
        if (holder != null) player.setDisplay(holder);
        player.setSpeed(speed);
        player.prepareAsync();
        mediaPlayer = player;
    }

    public void start() {
        // Before preparation only the flag is recorded, and the prepared callback starts playback.
        if (mediaPlayer != null && prepared) mediaPlayer.start();
        startWhenPrepared = true;
    }

    public void pause() {
        if (mediaPlayer != null && prepared) mediaPlayer.pause();
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        // Before preparation the target is stored, and a later call replaces an earlier one.
        if (mediaPlayer != null && prepared) mediaPlayer.seekTo(msec);
        else seekWhenPrepared = msec;
    }

    public int getCurrentPosition() {
        // The long position is cast to int; 0 means no prepared player.
        return mediaPlayer != null && prepared ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // -1 means no prepared player, so callers must treat it as an unknown length.
        return mediaPlayer != null && prepared ? (int) mediaPlayer.getDuration() : -1;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // Applied at once to a player that exists, even while it is still preparing.
        if (mediaPlayer != null) mediaPlayer.setSpeed(speed);
    }

    /** Stops and drops the player; the path stays, so resetPlayer can open it again. */
    public void stopPlayback() {
        if (mediaPlayer != null) mediaPlayer.stop();
        release(true);
    }

    /** Opens the current path anew with a new player. */
    public void resetPlayer() {
        // After stopPlayback the start request is gone, so the new player waits for start(). A
        // deferred seek left in seekWhenPrepared is reapplied, not the position where playback
        // stopped.
        openVideo();
    }

    /** Drops the player; clearTargetState also forgets that it should start. */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even when there was no player, so the view never reports a prepared state
        // without one.
        prepared = false;
        if (clearTargetState) startWhenPrepared = false;
    }

    /** Drops the player and the path. */
    public void destroy() {
        release(true);
        uri = null;
    }

    public void setAspectRatio(int aspectRatio) {
        switch (aspectRatio) {
            case AR_16_9:
                frame.setAspectRatio(16f / 9f);
                break;
            case AR_4_3:
                frame.setAspectRatio(4f / 3f);
                break;
            case AR_21_9:
                frame.setAspectRatio(21f / 9f);
                break;
            default:
                // Every value other than the three constants ends here, including 0 and negative
                // values.
                frame.setAspectRatio(0);
                break;
        }
    }

    public ITrackInfo[] getTrackInfo() {
        // Null when no player is open.
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer).getTrackInfo() : null;
    }

    public int getSelectedAudioTrack() {
        // -1 when no player is open.
        return mediaPlayer instanceof IjkMediaPlayer
                ? ((IjkMediaPlayer) mediaPlayer).getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) : -1;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfo = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Saved so a player opened later gets the display in openVideo.
        holder = surfaceHolder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Both the saved holder and the player's display are cleared, so neither a new nor the
        // current player draws to a surface that is gone.
        holder = null;
        if (mediaPlayer != null) mediaPlayer.setDisplay(null);
    }
}
