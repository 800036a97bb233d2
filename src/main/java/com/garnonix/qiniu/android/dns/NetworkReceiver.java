package com.garnonix.qiniu.android.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Registered for broadcasts but does nothing on receipt; any context or intent, including null, is
 * accepted and ignored.
 */
public final class NetworkReceiver extends BroadcastReceiver {

    // Parsed once when the class is loaded; the result is not kept.
    static {
        Uri.parse("content://telephony/carriers/preferapn");
    }

    public NetworkReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }

}
