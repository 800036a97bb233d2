package player.video;

import decoder.DecoderCounts;
import player.video.VideoRendererEventListener.EventDispatcher;

/**
 * Posted to the dispatcher's handler so onVideoDisabled runs on that thread with the final decoder
 * counts.
 */
public final class VideoDisabledRunnable implements Runnable {
  public final EventDispatcher eventDispatcher;
  public final DecoderCounts counters;

  @Override
  public final void run() {
    eventDispatcher.listener.onVideoDisabled(counters);
  }

  public VideoDisabledRunnable(EventDispatcher eventDispatcher, DecoderCounts counters) {
    this.eventDispatcher = eventDispatcher;
    this.counters = counters;
  }
}
