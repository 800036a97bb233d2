/*
 * Passes the decoder counters to the listener's onVideoDisabled when run on the dispatcher's
 * handler thread; the listener must be non-null.
 */
package player.video;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import player.video.VideoRendererEventListener.EventDispatcher;

public final class VideoDisabledRunnable implements Runnable {
  public final EventDispatcher eventDispatcher;
  public final DecoderCounters counters;

  @Override
  public final void run() {
    eventDispatcher.listener.onVideoDisabled(counters);
  }

  public VideoDisabledRunnable(EventDispatcher eventDispatcher, DecoderCounters counters) {
    this.eventDispatcher = eventDispatcher;
    this.counters = counters;
  }
}
