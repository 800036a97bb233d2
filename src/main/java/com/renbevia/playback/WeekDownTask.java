package com.renbevia.playback;

/**
 * Posted when focus leaves the week strip downwards: the programme list, which has focus now,
 * shows its selected programme again.
 */
public final class WeekDownTask implements Runnable {
    public final PlaybackAct.AdapterItemListener listener;

    public WeekDownTask(PlaybackAct.AdapterItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlaybackAct act = listener.act;
        // The activity may be gone, or its programme list not loaded yet, when this runs; then
        // nothing is selected.
        if (act != null && PlaybackAct.getEpgAdapter(act) != null) {
            PlaybackAct.getDownFocusView(act).setSelection(PlaybackAct.getEpgAdapter(act).getSelEpgIndex());
        }
    }
}
