/*
 * Gives each screen a wrapped base context, resources scaled to a 720px-high layout, fragment
 * swapping into one container, and connectivity broadcasts passed to an overridable hook. The
 * receiver is created in onCreate, registered in every onStart and unregistered by execStop.
 * execStop and execDestroy are guarded by flags, so an explicit exitApp followed by the
 * framework's onStop and onDestroy runs each step once. Subclasses extend the teardown through
 * onExecStop and onExecDestroy rather than the final lifecycle methods.
 */
package com.models.crvod.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.hellotv.R;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;

import support.ActivityTracker;
import support.DeviceUtils;

public class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";
    // Guard flags so that the stop and destroy logic runs only once
    public boolean execStoped;
    /**
     * Set once and never cleared, so the destroy logic runs at most once per instance.
     */
    public boolean execDestroyed;
    /**
     * Reset to false in onCreate; subclasses set it to record a restart.
     */
    public boolean actRestarted;
    /**
     * Stays 0 until initContainer runs, so changeFragment must not be called before it.
     */
    private int containerViewId;
    private ConnectivityReceiver mReceiver;
    private Handler handler;

    @Override
    public final void attachBaseContext(Context newBase) {
        MLog.d(TAG, "attachBaseContext");
        // The wrapped context replaces newBase for the whole activity, before any resources are
        // loaded.
        super.attachBaseContext(DeviceUtils.wrapContext(newBase));
    }

    /**
     * Tracks the fragment, then replaces the container content with a back stack entry, so Back
     * returns to the previous fragment.
     */
    public void changeFragment(Fragment f) {
        ActivityTracker.getInstance().addFragment(f);
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction t = fm.beginTransaction();
        t.addToBackStack(null);
        t.replace(containerViewId, f);
        t.commit();
    }

    /**
     * Runs stop before destroy; the guard flags turn the framework's later onStop and onDestroy
     * into no-ops.
     */
    public void exitApp() {
        execStop();
        execDestroy();
    }

    @Override
    public Resources getResources() {
        final Resources resources = super.getResources();
        // Scale the resources relative to a 720px high screen
        AdaptScreenUtils.adaptHeight(resources, 720);
        return resources;
    }

    public final void execDestroy() {
        if (execDestroyed) {
            return;
        }
        execDestroyed = true;
        setHandler(null);
        if (mReceiver != null) {
            // Detaching the activity makes any broadcast delivered after this return early in
            // onReceive.
            mReceiver.activity = null;
            mReceiver = null;
        }
        onExecDestroy();
    }

    public void onExecDestroy() {

    }

    public final void execStop() {
        if (execStoped) {
            return;
        }
        execStoped = true;
        // Unregisters the receiver registered in onStart; the flag keeps a second call from
        // unregistering it twice.
        unregisterReceiver(mReceiver);
        onExecStop();
    }

    public void onExecStop() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One receiver per instance; onStart re-registers this same object each time.
        mReceiver = new ConnectivityReceiver(this);
        setActRestarted(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        execDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        execStoped = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Locale changes are received and logged, but onReceive acts only on connectivity.
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mReceiver, filter);
    }

    @Override
    public final void onStop() {
        super.onStop();
        execStop();
    }

    /**
     * With isBack false, addToBackStack is skipped and the transaction is committed without it.
     */
    public void changeFragment(Fragment f, boolean isBack) {
        ActivityTracker.getInstance().addFragment(f);
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction t = fm.beginTransaction();
        if (isBack) {
            t.addToBackStack(null);
        }
        t.replace(containerViewId, f);
        t.commit();
    }

    public static String getTag() {
        return TAG;
    }

    public Handler getHandler() {
        return handler;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isActRestarted() {
        return actRestarted;
    }

    public void setActRestarted(boolean actRestarted) {
        this.actRestarted = actRestarted;
    }

    public final void initContainer() {
        // Every changeFragment call replaces the content of this container.
        containerViewId = R.id.main_fragment_container;
    }

    /**
     * Receives the result of Utils.isNetAvailable for each connectivity broadcast.
     */
    public void onNetworkChanged(boolean isAvailable) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static final class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Set to null by execDestroy so the receiver stops calling into a destroyed activity.
         */
        public BaseActivity activity;

        public ConnectivityReceiver(BaseActivity aActivity) {
            activity = aActivity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (activity == null) {
                return;
            }
            String action = intent.getAction();
            MLog.d(getTag(), "action = " + action);
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                activity.onNetworkChanged(Utils.isNetAvailable(context));
            }
        }
    }
}
