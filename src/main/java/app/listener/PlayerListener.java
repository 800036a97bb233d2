package app.listener;

/** Marks the key listener of a menu grid; it has no callbacks of its own. */
public interface PlayerListener {
}
