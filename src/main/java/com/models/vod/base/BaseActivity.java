/*
 * Base activity for the VOD screens. Between onStart and execStop it keeps a broadcast receiver
 * registered and passes connectivity changes to onNetworkChanged. It routes onStop and onDestroy
 * through execStop and execDestroy, whose flags let the subclass hooks onExecStop and
 * onExecDestroy run at most once per stop and once per instance, even when they are also called by
 * hand. changeFragment pushes fragments onto the shared EventBus list and depth count, which
 * subclasses read for back handling and teardown.
 */
package com.models.vod.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.hellotv.R;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;

import vodbase.EventBus;
import vodbase.FocusUtils;

/**
 * @brief 基础Activity
 */
public class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";

    public static String getTag() {
        return TAG;
    }

    /**
     * Holds the activity in a public field so execDestroy can clear it; once it is null, later
     * broadcasts are ignored.
     */
    public static final class ConnectivityReceiver extends BroadcastReceiver {
        public BaseActivity activity;

        public ConnectivityReceiver(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            BaseActivity act = this.activity;
            if (null == act) {
                return;
            }

            String action = intent.getAction();
            MLog.d(getTag(), "action = " + action);
            // The filter also admits locale changes, which are only logged here.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                act.onNetworkChanged(Utils.isNetAvailable(context));
            }
        }
    }

    public boolean execDestroyed;
    public boolean execStoped;
    public boolean actRestarted;
    private ConnectivityReceiver mReceiver;

    /**
     * 替换界面
     * @param fragment
     */
    public void changeFragment(Fragment fragment) {
        EventBus fragmentStack = EventBus.getInstance();
        // 记录新加入的fragment及栈深度
        if (fragment != null && !fragmentStack.fragments.contains(fragment)) {
            fragmentStack.fragments.add(fragment);
            fragmentStack.depth++;
        }
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.addToBackStack(null);
        ft.replace(R.id.main_fragment_container, fragment);
        ft.commit();
    }

    @Override
    public final void attachBaseContext(Context base) {
        MLog.d(getTag(), "attachBaseContext");
        super.attachBaseContext(FocusUtils.wrapContext(base));
    }

    // 最后一次销毁UI。执行所有销毁操作,并且让实例为null
    public final void execDestroy() {
        if (execDestroyed) {
            return;
        }

        execDestroyed = true; // 确实在流程销毁中了

        if (null != mReceiver) {
            // Clearing the back reference makes onReceive return early, and the receiver stops
            // holding this activity.
            mReceiver.activity = null;
            mReceiver = null;
        }

        onExecDestroy();
    }

    // 表明执行过stop()方法了，在其它地方调用stop()时不会调用stop()方法
    public final void execStop() {
        if (execStoped) {
            return;
        }
        execStoped = true;

        // Relies on mReceiver still being set, so execStop must come before execDestroy, which
        // nulls it.
        unregisterReceiver(mReceiver);

        onExecStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReceiver = new ConnectivityReceiver(this);
        // After this, actRestarted only changes through setActRestarted.
        actRestarted = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        execDestroy();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Runs on every fetch, so each caller gets resources with AdaptScreenUtils adaptation
        // closed.
        AdaptScreenUtils.closeAdapt(resources);
        return resources;
    }

    public void onExecDestroy() {
    }

    public boolean isActRestarted() {
        return actRestarted;
    }

    public void onExecStop() {
    }

    public void onNetworkChanged(boolean netOk) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset so the next onStop runs execStop and onExecStop again; execDestroyed is never
        // reset, so destroy happens once.
        execStoped = false;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public final void onStop() {
        super.onStop();
        execStop();
    }

    public void setActRestarted(boolean actRestarted) {
        this.actRestarted = actRestarted;
    }
}
