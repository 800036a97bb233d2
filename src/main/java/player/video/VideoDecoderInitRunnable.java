/*
 * Reports a decoder's initialization to the dispatcher's listener when run, passing the decoder
 * name, the time it became ready and how long setup took, as captured at construction. It is meant
 * to be posted to the dispatcher's handler, and the listener must be non-null by then.
 */
package player.video;

import player.video.VideoRendererEventListener.EventDispatcher;

public final class VideoDecoderInitRunnable implements Runnable {
  public final EventDispatcher eventDispatcher;
  public final String decoderName;
  public final long initializedTimestampMs;
  public final long initializationDurationMs;

  @Override
  public final void run() {
    eventDispatcher.listener.onVideoDecoderInitialized(
        decoderName, initializedTimestampMs, initializationDurationMs);
  }

  public VideoDecoderInitRunnable(EventDispatcher eventDispatcher, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    this.eventDispatcher = eventDispatcher;
    this.decoderName = decoderName;
    this.initializedTimestampMs = initializedTimestampMs;
    this.initializationDurationMs = initializationDurationMs;
  }
}
