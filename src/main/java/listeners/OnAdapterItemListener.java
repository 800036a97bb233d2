package listeners;

/**
 * What an adapter of the catch-up screen hands its item events to; the screen's implementation
 * carries the activity (PlaybackAct.AdapterItemListener).
 */
public interface OnAdapterItemListener {
}
