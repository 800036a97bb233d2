/*
 * Base activity that turns onStop and onDestroy into once-only hooks and adjusts the context and
 * resources. onStart clears the stop flag, so onExecStopped runs once per stop after each start,
 * while the destroy flag is never cleared and onExecDestroyed runs at most once per instance. The
 * base context is wrapped by ContextHelper, and every getResources call switches off
 * AdaptScreenUtils adaptation.
 */
package com.renbevia;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.rendara.dns.DNSCtrlActivity;

import support.ContextHelper;

public class BaseActivity extends DNSCtrlActivity {
    /**
     * Cleared in onStart and set by runStopOnce, guarding against a second onExecStopped before
     * the next start.
     */
    public boolean execStoped;
    /**
     * Set once and never reset, so onExecDestroyed runs at most once per activity instance.
     */
    public boolean execDestroyed;
    /**
     * Only read and written through its accessors here.
     */
    private boolean actRestarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.execStoped = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        runStopOnce();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        runDestroyOnce();
    }

    /**
     * Empty by default; subclasses override these to run their stop and destroy work.
     */
    public void onExecStopped() {
    }

    public void onExecDestroyed() {
    }

    /**
     * Public, so it can be called before onStop; onStop's own call then does nothing until onStart
     * clears the flag.
     */
    public final void runStopOnce() {
        if (this.execStoped) {
            return;
        }
        this.execStoped = true;
        onExecStopped();
    }

    public final void runDestroyOnce() {
        if (this.execDestroyed) {
            return;
        }
        this.execDestroyed = true;
        onExecDestroyed();
    }

    public boolean isActRestarted() {
        return actRestarted;
    }

    public void setActRestarted(boolean actRestarted) {
        this.actRestarted = actRestarted;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextHelper.wrap(newBase));
    }

    @Override
    public Resources getResources() {
        // 先对资源做处理再返回
        Resources res = super.getResources();
        // Undoes any AdaptScreenUtils density adaptation each time, so callers always get
        // resources with the system metrics.
        AdaptScreenUtils.closeAdapt(res);
        return res;
    }
}
