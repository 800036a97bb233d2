/*
 * Lets a screen take the OnActListener calls by extending this class and overriding only the
 * callbacks it uses, while every other call returns at once and does nothing. It is abstract yet
 * declares no abstract method, so getting an instance takes a subclass, even one that overrides
 * nothing.
 */
package com.rendara.listeners;

import com.rendara.interfaces.OnActListener;

import java.io.File;
import java.util.List;

/**
 * An OnActListener that ignores every call; subclasses override what they need.
 */
public abstract class OnSimpleActListener implements OnActListener {
    @Override
    public void onGetDataOver() {
    }

    @Override
    public void onPubIpAddOver() {
    }

    @Override
    public void onFeedBackLogNotify(String tips) {
    }

    @Override
    public void onPay(boolean success, String tips) {
    }

    @Override
    public void onUpdate(File apkFile, String tips) {
    }

    @Override
    public void onAct(boolean activated, String tips) {
    }

    @Override
    public void onInfo(String title, String content) {
    }

    @Override
    public void onImg(List<String> imgUrls) {
    }

    @Override
    public void onToken() {
    }
}
