package player.video;

import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.decoder.DecoderCounters;

/** Listener of video renderer events. */
public interface VideoRendererEventListener {
  /**
   * Called when the video size changes.
   *
   * @param width The video width.
   * @param height The video height.
   * @param unappliedRotationDegrees The rotation in degrees.
   * @param pixelWidthHeightRatio The width to height ratio of each pixel.
   */
  void onVideoSizeChanged(
      int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

  /** Called when the renderer is enabled. */
  void onVideoEnabled(DecoderCounters decoderCounts);

  /** Called when a decoder is created. */
  void onVideoDecoderInitialized(
      String decoderName,
      long initializedTimestampMs,
      long initializationDurationMs);

  /** Called when the renderer is disabled. */
  void onVideoDisabled(DecoderCounters decoderCounts);

  /** Called when the input format changes. */
  void onVideoInputFormatChanged(Format format);

  /** Called when the first frame is rendered to the surface. */
  void onRenderedFirstFrame(Surface surface);

  /** Called to report the number of dropped frames. */
  void onDroppedFrames(int count, long elapsedMs);

  /** Dispatches events to a {@link VideoRendererEventListener}. */
  final class EventDispatcher {

    /**
     * Listener callbacks run on this handler's thread, not on the caller's thread.
     */
    public final Handler handler;
    /**
     * May be null; the size-change dispatch checks it, but the runnable classes call it directly,
     * so they must only be posted when it is set.
     */
    public final VideoRendererEventListener listener;

    /**
     * Creates an instance.
     *
     * @param handler Handler for the thread on which listener methods will be called.
     * @param listener The listener to which events should be dispatched, or null to not dispatch
     *     events.
     */
    public EventDispatcher(
        Handler handler, VideoRendererEventListener listener) {
      this.handler = handler;
      this.listener = listener;
    }

    public final void dispatchVideoSizeChanged(
        int width,
        int height,
        int unappliedRotationDegrees,
        float pixelWidthHeightRatio) {
      // With no listener, nothing is posted and the event is dropped.
      if (listener != null) {
        handler.post(new Runnable() {
          @Override
          public final void run() {
            listener.onVideoSizeChanged(
                width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
          }
        });
      }
    }
  }
}
