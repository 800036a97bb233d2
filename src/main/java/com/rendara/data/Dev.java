/*
 * Keeps one process-wide holder of device and app settings, most of them strings set through plain
 * setters. Callers get the shared object through Ins(), which creates it lazily under a class
 * lock; release() drops it, so the next Ins() call builds a new, empty object. checkHardware
 * builds the hardware descriptor and the version name from a Context. getVerCode returns null
 * until checkHardware has run, since verCode has no setter.
 */
package com.rendara.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.rendara.utils.Utils;

public class Dev {

    private String provider;

    private String hardware;

    private String appID;

    private String appKey;

    private String contentTag;

    private boolean isShowTips;

    private int devType;

    private String innerHost;

    private String vodKey;

    private String vodApiPath;

    private String confFileName;

    private String verCode;

    /**
     * Shared instance; null before the first Ins() call and after release().
     */
    private static Dev ins;

    /**
     * The outer null test skips the lock once the instance exists; the inner test under the lock
     * stops two threads that both saw null from creating two objects.
     */
    public static Dev Ins() {
        if (null == ins) {
            synchronized (Dev.class) {
                if (null == ins) {
                    ins = new Dev();
                }
            }
        }
        return ins;
    }

    /**
     * Clears only the static reference: holders of the old object keep it, and the next Ins()
     * returns a fresh object with default fields.
     */
    public void release() {
        ins = null;
    }

    /**
     * Private, so instances come only from Ins().
     */
    private Dev() {

    }

    /**
     * Runs once per instance: a non-empty hardware value, from an earlier call or from
     * setHardware, returns early and leaves verCode untouched.
     */
    public void checkHardware(Context mContext) {
        if (!TextUtils.isEmpty(hardware)) {
            return;
        }

        String cpuInfo = Utils.getCpuName();
        String memoryInfo = Utils.getTotalMemory(mContext);
        String diskInfo = Utils.getTotalDiskSpace(mContext);
        String interfaceInfo = Utils.getNetHardwareFlag(mContext);
        // Five parts joined by hyphens; model M with parts c, m, d, n gives M-c-m-d-n, and a null
        // part appears as the text null.
        hardware = String.format("%s-%s-%s-%s-%s", Build.MODEL, cpuInfo, memoryInfo, diskInfo, interfaceInfo);
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // Stores versionName; if the lookup fails, verCode stays unchanged and hardware is
            // already set, so later calls do not retry.
            verCode = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getContentTag() {
        return contentTag;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public boolean isShowTips() {
        return isShowTips;
    }

    public void setShowTips(boolean showTips) {
        isShowTips = showTips;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getInnerHost() {
        return innerHost;
    }

    public void setInnerHost(String host) {
        this.innerHost = host;
    }

    public String getVodKey() {
        return vodKey;
    }

    public void setVodKey(String key) {
        this.vodKey = key;
    }

    public String getVodApiPath() {
        return vodApiPath;
    }

    public void setVodApiPath(String s) {
        this.vodApiPath = s;
    }

    public String getConfFileName() {
        return confFileName;
    }

    public void setConfFileName(String rawId) {
        this.confFileName = rawId;
    }

    public String getVerCode() {
        return verCode;
    }

    @Override
    public String toString() {
        return "Dev{" +
                "appID='" + appID + '\'' +
                ", appKey='" + appKey + '\'' +
                ", provider='" + provider + '\'' +
                ", contentTag='" + contentTag + '\'' +
                ", hardware='" + hardware + '\'' +
                ", verCode='" + verCode + '\'' +
                ", innerHost='" + innerHost + '\'' +
                ", vodKey='" + vodKey + '\'' +
                ", vodApiPath='" + vodApiPath + '\'' +
                ", confFileName='" + confFileName + '\'' +
                ", devType=" + devType +
                ", isShowTips=" + isShowTips +
                '}';
    }
}
