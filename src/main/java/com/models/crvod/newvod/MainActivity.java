/*
 * Runs the main video screen and chooses its first fragment: VodMainFragment on a restore,
 * otherwise ReliefFragment or EntryFragment, depending on a flag that AppAdapter reads. An
 * ActListener registered with the AppState singleton turns state changes into an ActionRunnable on
 * the UI thread. A MainHandler dispatches message codes that show or hide the start image, swap
 * fragments without back stack entries and open a card dialog. On destroy it resets the shared
 * tracker and detaches the handler and listener, and unless the activity is restarting for a
 * configuration change, it also clears the loader's lists and finishes.
 */
package com.models.crvod.newvod;

import app.detail.VodMainFragment;
import app.detail.TaskDispatcher;
import fragments.ReliefFragment;
import fragments.EntryFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.hellotv.R;
import com.rendara.data.UsrInfo;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.models.crvod.base.BaseActivity;
import com.views.MGlideModule;

import app.video.AppState;
import script.bridge.ActionRunnable;
import callbacks.CardResultListener;
import ui.dialog.CardDialog;
import support.ActivityTracker;
import loader.VodDataLoader;

public class MainActivity extends BaseActivity {
    private static final String TAG = "CRVOD/Main";

    private UsrInfo usrInfo;
    private ActListener mOnActListener;
    private AppState exActer;
    private AppAdapter appAdapter;
    public static final int INITIAL_STATE = 0;
    private MainHandler mHandler;
    /**
     * Null while no start image is shown; START_MAIN fills it or clears it.
     */
    private ImageView startV;
    private View contentV;

    /**
     * Pops one back stack entry per tracked fragment while the fragment manager still takes it (not
     * after a stop or destroy), then drops the tracker singleton so the next activity starts with a
     * fresh one.
     */
    @Override
    public final void onExecDestroy() {
        MLog.d(TAG, "execExDestroy");
        ActivityTracker tracker = ActivityTracker.getInstance();
        if (tracker.fragments != null) {
            FragmentManager fm = getSupportFragmentManager();
            // Post-decrement leaves count at -1 once the loop has popped them all.
            while (!fm.isStateSaved() && tracker.count-- > 0) {
                fm.popBackStack();
            }
            tracker.fragments.clear();
            tracker.fragments = null;
        }
        ActivityTracker.instance = null;
        // Detaching the activity first makes a message already being handled return early, then
        // the queued messages are dropped.
        if (mHandler != null) {
            mHandler.activity = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // AppState is a singleton, so the listener must be removed there or it keeps a reference
        // to this activity.
        if (exActer != null) {
            exActer.delActListener(mOnActListener);
        }
        if (mOnActListener != null) {
            mOnActListener.activity = null;
            mOnActListener = null;
        }

        // True only when onSaveInstanceState ran during a configuration change; the new instance
        // then reuses the loader lists.
        if (!isActRestarted()) {
            VodDataLoader loader = VodDataLoader.getInstance();
            if (loader.typeList != null) {
                loader.typeList.clear();
                loader.typeList = null;
            }
            if (loader.vodList != null) {
                loader.vodList.clear();
                loader.vodList = null;
            }
            finish();
        }
    }

    @Override
    public final void onExecStop() {
        MLog.d(TAG, "execExStop");
        // Removed on every stop; onStart adds it back.
        exActer.delActListener(mOnActListener);
    }

    @Override
    public final void onNetworkChanged(boolean isAvailable) {
        MLog.d(TAG, "onNetState " + isAvailable);
        if (!isAvailable) {
            return;
        }
        ActivityTracker tracker = ActivityTracker.getInstance();
        Fragment f = tracker.count == 0 ? null : (Fragment) tracker.fragments.get(tracker.count - 1);
        MLog.d(TAG, "onNetState fragment " + f);
        if (f == null || f instanceof VodMainFragment) {
            mOnActListener.onAct(exActer.isAct(), "");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cr_vod_activity_main);
        MLog.d(TAG, "onCreate " + this);

        // The same handler is kept locally and in the base class, where execDestroy clears it.
        setHandler(mHandler = new MainHandler(this));
        initContainer();
        usrInfo = UsrInfo.Ins();
        appAdapter = AppAdapter.getInstance();

        contentV = findViewById(android.R.id.content);
        // Clears the background of the content view and of each of its ancestors.
        View parent = contentV;
        while (parent != null) {
            parent.setBackgroundResource(0);
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        // A restored instance goes straight to VodMainFragment instead of the entry or relief
        // screen.
        if (savedInstanceState != null) {
            super.changeFragment(new VodMainFragment());
        } else {
            String reliefFlag = getString(R.string.cr_vod_relief_flag);
            // The flag name comes from a string resource, and AppAdapter decides its value.
            super.changeFragment(appAdapter.getB(reliefFlag) ? new ReliefFragment() : new EntryFragment());
        }

        exActer = AppState.getInstance();
        mOnActListener = new ActListener(this);
        // Also added in every onStart.
        exActer.addActListener(mOnActListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (ActivityTracker.getInstance().count == 1) ) {// 如果已经返回到首页，则退出程序
            // exitApp runs before super.onKeyDown, so the stop and destroy logic has already run
            // when the default Back handling finishes the activity.
            exitApp();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @Override
    public final void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MLog.d(TAG, "onSaveInstanceState");
        // Stores the restart flag under a key taken from a string resource, so readers must use
        // the same resource. A configuration change restarts the activity: the lists stay.
        setActRestarted(isChangingConfigurations());
        outState.putBoolean(getString(R.string.act_restart), isActRestarted());
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The started flag and the resume call are changed together under the MGlideModule class
        // lock.
        synchronized (MGlideModule.class) {
            MGlideModule.started = true;
            MGlideModule.resumeRequests();
        }
        MLog.d(TAG, "onStart");

        exActer.addActListener(mOnActListener);
    }

    public static final class ActListener extends OnSimpleActListener {
        public MainActivity activity;

        public ActListener(MainActivity aActivity) {
            this.activity = aActivity;
        }

        @Override
        public final void onToken() {

        }

        @Override
        public final void onAct(final boolean isAct, String usrName) {
            MLog.d(TAG, "onAct " + isAct);
            if (activity == null) {
                return;
            }
            final MainActivity act = activity;
            act.runOnUiThread(new ActionRunnable(this, isAct, usrName, 0));
        }
    }

    public static final class MainHandler extends Handler {
        public static final int START_MAIN = 50;
        public static final int REMOVE_DIALOG = 47;
        public static final int START_MAIN_BG = 49;
        public static final int CLONE_DATA = 26;
        public static final int CARD_MAIN = 48;

        public MainActivity activity;

        public MainHandler(MainActivity aActivity) {
            super();
            activity = aActivity;
        }

        @Override
        public final void handleMessage(Message msg) {
            // A handler detached by onExecDestroy ignores every message.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case START_MAIN_BG:
                    // The background step runs only while the start image is showing.
                    if (MainActivity.getStartV(activity) == null) {
                        break;
                    }
                    activity.runOnUiThread(new TaskDispatcher(this, 4));
                    break;
                case START_MAIN:
                    // When AppState is active, the start image is hidden and dropped; otherwise it
                    // is looked up, given start_bg and shown.
                    if (MainActivity.getExActer(activity).isAct()) {
                        if (MainActivity.getStartV(activity) != null) {
                            MainActivity.getStartV(activity).setVisibility(View.GONE);
                            MainActivity.setStartV(activity, null);
                        }
                    } else {
                        MainActivity.setStartV(activity, (ImageView) activity.findViewById(R.id.start_v));
                        MainActivity.getStartV(activity).setBackgroundResource(R.drawable.start_bg);
                        MainActivity.getStartV(activity).setVisibility(View.VISIBLE);
                    }
                    break;
                case REMOVE_DIALOG:
                    // Replaced without a back stack entry, so Back cannot return to the previous
                    // fragment.
                    activity.changeFragment(new ReliefFragment(), false);
                    break;
                case MainHandler.CARD_MAIN:
                    // START_MAIN is sent through Utils.sendMsg from inside this case; the main
                    // fragment is then swapped in and the network state rechecked, so the onAct
                    // path can run.
                    Utils.sendMsg(this, START_MAIN);
                    activity.changeFragment(new VodMainFragment(), false);
                    activity.onNetworkChanged(Utils.isNetAvailable(activity));
                    break;
                case CLONE_DATA:
                    final CardDialog dialog = new CardDialog(activity);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    window.setGravity(Gravity.TOP | Gravity.CENTER);
                    // The offset is read through getResources, which the base class scales to the
                    // 720px-high layout.
                    params.y = (int) activity.getResources().getDimension(R.dimen.CardDialog_yOffset);
                    window.setAttributes(params);

                    // Not cancelable, so the dialog closes only through its own result path,
                    // handled by CardResultListener.
                    dialog.setCancelable(false);
                    dialog.setOnResultListener(new CardResultListener(this, 0));
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * These static accessors hand private fields to code that holds only a MainActivity reference,
     * such as the nested handler.
     */
    public static MainHandler getMainHandler(MainActivity act) {
        return act.mHandler;
    }

    public static AppState getExActer(MainActivity act) {
        return act.exActer;
    }

    public static ImageView getStartV(MainActivity act) {
        return act.startV;
    }

    public static ImageView setStartV(MainActivity act, ImageView iv) {
        act.startV = iv;
        return iv;
    }
}
