package com.renbevia.playback;

import focus.FocusUtil;

/**
 * Posted when focus leaves the first day of the week strip to the left: the channel list takes
 * focus and shows its selected channel again.
 */
public final class WeekLeftTask implements Runnable {
    public final PlaybackAct.AdapterItemListener listener;

    public WeekLeftTask(PlaybackAct.AdapterItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlaybackAct act = listener.act;
        if (act != null && PlaybackAct.getChalAdapter(act) != null) {
            // The channel list takes focus first and then gets its selection back. Both steps are
            // skipped when the activity or its channel adapter is gone.
            FocusUtil.request(PlaybackAct.getLeftFocusView(act), true);
            PlaybackAct.getLeftFocusView(act).setSelection(PlaybackAct.getChalAdapter(act).getSelChalIndex());
        }
    }
}
