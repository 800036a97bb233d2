package com.rendara.dns;

import android.app.Activity;

import com.android.hellotv.R;
import com.rendara.utils.AppAdapter;

/**
 * Base of the app's screens that controls DNS use: whether it starts by itself when a screen
 * comes up (saved under dns_auto) and whether it runs (dns_started). A screen that turns it off
 * gives control back as it leaves.
 */
public class DNSCtrlActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        // With auto-start on, every onResume marks DNS started again, even if it was stopped while
        // the screen was away.
        if (AppAdapter.getInstance().getB(getString(R.string.dns_auto))) {
            execDNS(true);
        }
    }

    public void enableAutoStart(boolean auto) {
        AppAdapter.getInstance().saveB(getString(R.string.dns_auto), auto);
    }

    public void execDNS(boolean start) {
        AppAdapter.getInstance().saveB(getString(R.string.dns_started), start);
    }

    public void prepareLeave() {
        // After this, finishLeave sets dns_started to match dns_auto, which is now true.
        enableAutoStart(true);
    }

    public void finishLeave() {
        execDNS(AppAdapter.getInstance().getB(getString(R.string.dns_auto)));
    }
}
