/*
 * Runs one of three activity-result actions chosen by type, and casts the stored listener to the
 * matching screen's listener class. Types 0 and 1, when not finishing, trim the fragment back
 * stack to one entry, return the info string as an OK result and then call execStop and
 * execDestroy. When finishing, type 0 instead sends message 49 to its main handler. Any other type
 * drives the playback screen: it either returns the result through back navigation, or refreshes
 * and replays and then reloads channel data when one of its lists is empty. The listener must be
 * of the class that type expects, or the cast throws ClassCastException.
 */
package script.bridge;

import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;

import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.Utils;
import com.models.crvod.newvod.MainActivity;
import com.renbevia.playback.PlaybackAct;

import app.channel.EpgLoader;

import executor.TaskExecutor;

public final class ActionRunnable implements Runnable {
    public final int type;
    public final OnSimpleActListener listener;
    public final boolean finishing;
    public final String info;

    public ActionRunnable(OnSimpleActListener listener, boolean finishing, String info, int type) {
        this.type = type;
        this.listener = listener;
        this.finishing = finishing;
        this.info = info;
    }

    @Override
    public final void run() {
        // type selects both the listener class and the branch; 0 and 1 are handled explicitly, and
        // every other value falls through to the playback branch.
        switch (type) {
            case 0:
                MainActivity.ActListener actListener = (MainActivity.ActListener) this.listener;
                boolean crFinishing = this.finishing;
                String crInfo = this.info;
                if (!crFinishing) {
                    FragmentManager fragmentManager = actListener.activity.getSupportFragmentManager();
                    int flag = MainActivity.INITIAL_STATE;
                    // The loop pops count - 1 times so that one entry remains. For example, with 3
                    // entries it runs for count 3 and 2 and pops twice. popBackStack is
                    // asynchronous, so the pops are carried out later on the main thread, not
                    // before setResult.
                    for (int count = fragmentManager.getBackStackEntryCount(); count > 1; count--) {
                        fragmentManager.popBackStack();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("INFO_KEY", crInfo);
                    // -1 equals Activity.RESULT_OK, so the caller receives the info string as a
                    // successful result.
                    actListener.activity.setResult(-1, intent);
                    // The result is set before these calls, so it is already recorded when they
                    // run.
                    actListener.activity.execStop();
                    actListener.activity.execDestroy();
                    return;
                }
                // In the finishing case no result is set; message 49 goes to the activity's main
                // handler instead.
                Handler handler = MainActivity.getMainHandler(actListener.activity);
                Utils.sendMsg(handler, 49);
                return;
            case 1:
                com.models.vod.newvod.MainActivity.ActUiListener actUiListener =
                        (com.models.vod.newvod.MainActivity.ActUiListener) this.listener;
                boolean vodFinishing = this.finishing;
                String vodInfo = this.info;
                // Does the same trimming and result as type 0, but here the finishing case returns
                // without doing anything.
                if (!vodFinishing) {
                    int defaultFlag = com.models.vod.newvod.MainActivity.DEFAULT_FLAG;
                    for (int count = actUiListener.activity.getSupportFragmentManager().getBackStackEntryCount(); count > 1; count--) {
                        actUiListener.activity.getSupportFragmentManager().popBackStack();
                    }
                    Intent intent2 = new Intent();
                    intent2.putExtra("INFO_KEY", vodInfo);
                    actUiListener.activity.setResult(-1, intent2);
                    actUiListener.activity.execStop();
                    actUiListener.activity.execDestroy();
                    return;
                }
                return;
            default:
                PlaybackAct.ActListener actListener1 =
                        (PlaybackAct.ActListener) this.listener;
                boolean playbackFinishing = this.finishing;
                String playbackInfo = this.info;
                PlaybackAct playbackAct = actListener1.act;
                // When the activity reference is null, this branch does nothing for either value
                // of finishing.
                if (playbackAct != null) {
                    if (!playbackFinishing) {
                        Intent intent3 = new Intent();
                        intent3.putExtra("INFO_KEY", playbackInfo);
                        actListener1.act.setResult(-1, intent3);
                        // After the result is set, this branch uses back navigation instead of the
                        // execStop and execDestroy calls used by the other two types.
                        actListener1.act.onBackPressed();
                    } else {
                        PlaybackAct.refreshUserAndReplay(playbackAct);
                        // Reloads only when a helper exists and at least one of the adapters from
                        // getEpgAdapter, getChalAdapter or getWeekAdapter is empty. For example, a
                        // channel adapter with 0 items triggers the reload even if the other two
                        // are populated.
                        if ((PlaybackAct.getPlayBackHelper(actListener1.act) != null)
                                && ((PlaybackAct.getEpgAdapter(actListener1.act).getCount() <= 0)
                                || (PlaybackAct.getChalAdapter(actListener1.act).getCount() <= 0)
                                || (PlaybackAct.getWeekAdapter(actListener1.act).getItemCount() <= 0))) {
                            EpgLoader epgLoader =
                                    PlaybackAct.getPlayBackHelper(actListener1.act);
                            PlaybackAct activity = actListener1.act;
                            // 没有正在加载时才启动新的加载任务
                            if (!epgLoader.loading.get()) {
                                // The flags are set before submitting. The task therefore starts
                                // with channels marked as not loaded, and a later run of this
                                // branch sees loading already true and submits no second task. The
                                // returned Future is kept in loadFuture.
                                epgLoader.chalsLoaded.set(false);
                                epgLoader.loading.set(true);
                                epgLoader.loadFuture = TaskExecutor.getInstance().submit(new EpgLoader.ChalLoadTask(activity, epgLoader));
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }
}
