/*
 * Seek bar change callbacks from the platform, given a type of their own in the app's listener
 * package.
 */
package app.listener;

import android.widget.SeekBar;

public interface SeekBarListener extends SeekBar.OnSeekBarChangeListener {}
