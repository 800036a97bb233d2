/*
 * Delivers the new input format to the dispatcher's listener when run on the handler's thread; the
 * listener must be non-null.
 */
package player.video;

import com.google.android.exoplayer2.Format;

import player.video.VideoRendererEventListener.EventDispatcher;

public final class VideoInputFormatRunnable implements Runnable {
  public final EventDispatcher eventDispatcher;
  public final Format format;

  @Override
  public final void run() {
    eventDispatcher.listener.onVideoInputFormatChanged(
        format);
  }

  public VideoInputFormatRunnable(EventDispatcher eventDispatcher, Format format) {
    this.eventDispatcher = eventDispatcher;
    this.format = format;
  }
}
