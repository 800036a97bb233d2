package com.rendara.interfaces;

import java.io.File;
import java.util.List;

/**
 * What the account and data tasks tell the screens. Called on the tasks' threads.
 */
public interface OnActListener {
    /**
     * Calls come on the tasks' threads, so an implementation that touches views must move to the
     * UI thread first.
     */
    void onGetDataOver();

    void onPubIpAddOver();

    void onFeedBackLogNotify(String tips);

    void onPay(boolean success, String tips);

    void onUpdate(File apkFile, String tips);

    void onAct(boolean activated, String tips);

    void onInfo(String title, String content);

    void onImg(List<String> imgUrls);

    void onToken();
}
