/*
 * Passes the counters to the listener's onVideoEnabled on the handler thread. Taking and releasing
 * the counters' lock first makes writes that another thread did under that lock visible before the
 * listener reads them.
 */
package player.video;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import player.video.VideoRendererEventListener.EventDispatcher;

public final class VideoEnabledRunnable implements Runnable {
  public final EventDispatcher eventDispatcher;
  public final DecoderCounters counters;

  @Override
  public final void run() {
    synchronized (counters) {}
    eventDispatcher.listener.onVideoEnabled(counters);
  }

  public VideoEnabledRunnable(EventDispatcher eventDispatcher, DecoderCounters counters) {
    this.eventDispatcher = eventDispatcher;
    this.counters = counters;
  }
}
