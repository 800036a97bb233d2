package player.video;

import decoder.DecoderCounts;
import player.video.VideoRendererEventListener.EventDispatcher;

/**
 * Delivers the counters to onVideoEnabled on the dispatcher's handler thread.
 */
public final class VideoEnabledRunnable implements Runnable {
  public final EventDispatcher eventDispatcher;
  public final DecoderCounts counters;

  @Override
  public final void run() {
    // The empty synchronized block takes the counters' lock, so writes made under that lock on
    // other threads are visible before the listener reads them.
    synchronized (counters) {}
    eventDispatcher.listener.onVideoEnabled(counters);
  }

  public VideoEnabledRunnable(EventDispatcher eventDispatcher, DecoderCounts counters) {
    this.eventDispatcher = eventDispatcher;
    this.counters = counters;
  }
}
