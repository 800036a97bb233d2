/*
 * Hosts the VOD screens. onCreate picks the first fragment from the parcelable in the launch
 * intent and registers an ActUiListener with the AppState singleton; onStart replaces that
 * listener and onExecStop removes it. onStart also opens the subtitle preferences and submits a
 * fresh subtitle style load, cancelling any pending one. Back presses go first to a top
 * VodDetailFragment; when only one recorded fragment remains, the activity stops and tears itself
 * down. onExecDestroy clears the SubConfigStore, SubtitleStyleManager and EventBus singletons,
 * pops the recorded back-stack entries and finishes.
 */
package com.models.vod.newvod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.hellotv.R;
import com.rendara.data.UsrInfo;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.MLog;
import com.models.vod.base.BaseActivity;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;

import app.detail2.HomeFragment;
import app.detail2.HotMoviesFragment;
import app.detail2.VodDetailFragment;
import app.detail2.VodMainFragment;
import app.detail2.VodSearchFragment;
import app.subtitle.SubConfigStore;
import app.subtitle.SubtitleStyleManager;

import script.bridge.ActionRunnable;
import app.video.AppState;
import vodbase.EventBus;

import java.util.concurrent.Future;

public class MainActivity extends BaseActivity {
    private static final String TAG = "Vod/Main";
    /**
     * Used as a background resource id, where 0 clears the background.
     */
    public static final int DEFAULT_FLAG = 0;

    private View contentV;
    /**
     * Posts activation callbacks to the UI thread; its activity field is cleared in onExecDestroy,
     * so later callbacks do nothing.
     */
    public static final class ActUiListener extends OnSimpleActListener {
        public MainActivity activity;
        public ActUiListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onAct(boolean active, String srcName) {
            MLog.d(TAG, "onAct " + active + " " + srcName);
            MainActivity act = activity;
            if (null == act) {
                return;
            }
            act.runOnUiThread(new ActionRunnable(this, active, srcName, 1));
        }
    }
    private VodMainFragment mainKindFragment;

    private ActUiListener mOnActListener;
    private AppState exActer;
    private UsrInfo usrInfo;
    /**
     * True when onStart follows a stop; it makes onNetworkChanged skip its first callback.
     */
    private boolean isBackagegroud;

    @Override
    public final void onExecDestroy() {
        MLog.d(TAG, "execExDestroy");

        SubConfigStore.getInstance().prefs = null;
        SubConfigStore.instance = null;

        SubtitleStyleManager styleManager = SubtitleStyleManager.getInstance();
        styleManager.config = null;
        // Cancels the pending style load, interrupting it if running, before the manager instance
        // is dropped.
        Future loadFuture = styleManager.loadFuture;
        if (loadFuture != null) {
            loadFuture.cancel(true);
            styleManager.loadFuture = null;
        }
        styleManager.cancelPending();
        SubtitleStyleManager.instance = null;

        // 弹出所有记录的fragment
        EventBus fragmentStack = EventBus.getInstance();
        if (fragmentStack.fragments != null) {
            FragmentManager fm = getSupportFragmentManager();
            // Pops one back-stack entry for each fragment changeFragment counted; reached from
            // onDestroy, the manager is already destroyed and takes no pop. The post-decrement
            // leaves depth at -1 when the loop ends, and the instance is then discarded.
            while (fragmentStack.depth-- > 0) {
                if (!fm.isDestroyed()) fm.popBackStack();
            }
            fragmentStack.fragments.clear();
            fragmentStack.fragments = null;
        }
        // Dropped last, after the pops have read depth from it.
        EventBus.instance = null;

        if(mOnActListener != null)
        {
            // Clearing the listener's back reference makes any callback still held by AppState
            // return early.
            mOnActListener.activity = null;
            mOnActListener = null;
        }

        // Needed when teardown starts from the back key, where onDestroy has not run yet.
        finish();
    }

    @Override
    public final void onExecStop() {
        MLog.d(TAG, "execExStop");
        // Stops AppState from calling this listener while the activity is stopped; onStart
        // registers a new one.
        exActer.delActListener(mOnActListener);
    }

    @Override
    public final void onNetworkChanged(boolean netOk) {
        // Example: returning from a stop sets isBackagegroud, so the first callback with netOk
        // true only clears the flag; the next one with netOk true calls onAct with the current
        // activation state.
        if (netOk && !isBackagegroud) {
            mOnActListener.onAct(exActer.isActivated(), "");
        }

        isBackagegroud = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_activity_main);

        MLog.d(TAG, "onCreate " + this);

        this.contentV = findViewById(android.R.id.content);

        // The loop walks the parent chain and resets each view's background to resource 0.
        for (View parent = contentV; null != parent; parent = (View) parent.getParent()) {
            parent.setBackgroundResource(DEFAULT_FLAG);
        }

        Intent intent = getIntent();
        if(intent != null)
        {
            Parcelable data = intent.getParcelableExtra(getString(R.string.load_datas));
            // With no data the home screen is shown; a parcelable of any other type falls through
            // to the kind screen with a null kind.
            if(data == null)
            {
                changeFragment(new HomeFragment());
            }
            else
            {
                if(data instanceof VODKind)
                {
                    VODKind kind = (VODKind)data;
                    int kid = kind.getKid(); // 根据kid进行判断目的
                    // pid is tested before kid, so a kind with pid 2147483646 opens hot movies
                    // whatever its kid; only other pids reach the search test on kid 2147483645.
                    switch (kind.getPid()) {
                        case 2147483646:
                            changeFragment(new HotMoviesFragment(kind));
                            break;
                        default: {
                            switch (kid) {
                                case 2147483645:
                                    changeFragment(new VodSearchFragment());
                                    break;
                                default:
                                    mainKindFragment = new VodMainFragment(kind);
                                    changeFragment(mainKindFragment);
                                    break;
                            }
                            break;
                        }
                    }
                }
                else if(data instanceof VODMovie)
                {
                    changeFragment(VodDetailFragment.newInstance(this, (VODMovie)data));
                }
                else
                {
                    mainKindFragment = new VodMainFragment((VODKind)null);
                    changeFragment(mainKindFragment);
                }
            }
        }

        exActer = AppState.getInstance();

        usrInfo = UsrInfo.Ins();

        // onStart replaces this listener with a new one, kept in mOnActListener for removal in
        // onExecStop.
        exActer.addActListener(mOnActListener = new ActUiListener(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus em = EventBus.getInstance();
            // The last recorded fragment is the top one, at index depth - 1; with depth 0 the
            // fragment stays null and the detail check fails.
            fragment = em.depth == 0 ? null : (Fragment) em.fragments.get(em.depth - 1);
            if (fragment instanceof VodDetailFragment) {
                VodDetailFragment vodDetail = (VodDetailFragment) fragment;
                // A true return means the detail fragment consumed the back press.
                if (vodDetail.handleBack()) {
                    return true;
                }
            }
        }

        // 说有其他fragment都不响应,则退出当前实例展示
        if (keyCode == KeyEvent.KEYCODE_BACK && EventBus.getInstance().depth == 1) {
            // execStop must run first, since execDestroy nulls the receiver that execStop
            // unregisters; the flags then make the later onStop and onDestroy skip both steps.
            execStop();
            execDestroy();
        }
        // The key is passed to the superclass in every case, including after teardown.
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
    public final void onStart() {
        // Read before super.onStart, which resets execStoped to false.
        isBackagegroud = execStoped;
        super.onStart();
        MLog.d(TAG, "onStart");

        // Removing the old listener first means AppState holds a single listener from this
        // activity; on the first start it removes the one added in onCreate.
        exActer.delActListener(mOnActListener);
        exActer.addActListener(mOnActListener = new ActUiListener(this));

        SubConfigStore configStore = SubConfigStore.getInstance();
        Context context = getApplicationContext();
        if (configStore.prefs == null) {
            // The file name is the package name with "_subtitles" appended.
            configStore.prefs = context.getSharedPreferences(context.getPackageName() + "_subtitles", Context.MODE_PRIVATE);
        }

        // 取消未完成的字幕样式加载，重新提交加载任务
        SubtitleStyleManager styleManager = SubtitleStyleManager.getInstance();
        Context appContext = getApplicationContext();
        Future loadFuture = styleManager.loadFuture;
        if (loadFuture != null) {
            loadFuture.cancel(true);
            styleManager.loadFuture = null;
        }
        // The future is stored so the next onStart or onExecDestroy can cancel this load.
        styleManager.loadFuture = AppState.getInstance().submitTask(new SubtitleStyleManager.SubtitleApplyTask(styleManager, appContext));
    }

}
