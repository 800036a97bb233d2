/*
 * Hands the surface that received the first frame to the dispatcher's listener when run on the
 * handler's thread; the listener must be non-null.
 */
package player.video;

import android.view.Surface;

import player.video.VideoRendererEventListener.EventDispatcher;

public final class RenderedFirstFrameRunnable implements Runnable {
  public final EventDispatcher eventDispatcher;
  public final Surface surface;

  @Override
  public final void run() {
    eventDispatcher.listener.onRenderedFirstFrame(
        surface);
  }

  public RenderedFirstFrameRunnable(EventDispatcher eventDispatcher, Surface surface) {
    this.eventDispatcher = eventDispatcher;
    this.surface = surface;
  }
}
