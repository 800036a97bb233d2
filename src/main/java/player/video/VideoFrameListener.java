package player.video;

/** Listener of frames being rendered. */
public interface VideoFrameListener {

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

  /** Called when the first frame is rendered. */
  void onRenderedFirstFrame();
}
