/*
 * Carries a dropped-frame count and its elapsed time to the dispatcher's listener when run, so the
 * report can be posted to the dispatcher's handler thread. The listener must be non-null by then.
 */
package player.video;

import player.video.VideoRendererEventListener.EventDispatcher;

public final class DroppedFramesRunnable implements Runnable {
  public final EventDispatcher eventDispatcher;
  public final int droppedFrameCount;
  public final long elapsedMs;

  @Override
  public final void run() {
    eventDispatcher.listener.onDroppedFrames(
        droppedFrameCount, elapsedMs);
  }

  public DroppedFramesRunnable(EventDispatcher eventDispatcher, int droppedFrameCount, long elapsedMs) {
    this.eventDispatcher = eventDispatcher;
    this.droppedFrameCount = droppedFrameCount;
    this.elapsedMs = elapsedMs;
  }
}
