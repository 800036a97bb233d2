package com.rendara.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.hellotv.R;
import com.utils.AppMain;

import java.util.ArrayList;
import java.util.List;

/**
 * The API, data and VOD host lists and the host in use from each. The lists are settings saved
 * under cache_api_hosts, cache_data_hosts and cache_vod_hosts (comma lists); without one the
 * inner host serves. With no data hosts the API host in use serves data and VOD as well, and the
 * API host that last worked (cache_spec_api_hosts) is tried first.
 */
public final class HostUtil {
    private static HostUtil ins;
    private final List<String> apiHosts = new ArrayList<>();
    private final List<String> dataHosts = new ArrayList<>();
    private final List<String> vodHosts = new ArrayList<>();
    private int apiIndex;
    private int dataIndex;
    private String curApiDataHost;

    /**
     * Created on first use. The lists stay empty until init runs.
     */
    public static synchronized HostUtil Ins() {
        if (ins == null) {
            ins = new HostUtil();
        }
        return ins;
    }

    /**
     * A setting: the value saved under the resource's name (AppAdapter), else the resource's own
     * text. Runs and tests point addresses at this machine through it.
     */
    public static String setting(int resId) {
        Context context = AppMain.ctx();
        String value = AppAdapter.getInstance().getStr(context.getResources().getResourceEntryName(resId));
        return TextUtils.isEmpty(value) ? context.getString(resId) : value;
    }

    public synchronized void init(Context context, String innerHost) {
        AppAdapter adapter = AppAdapter.getInstance();
        read(apiHosts, adapter.getStr(context.getString(R.string.cache_api_hosts)));
        read(dataHosts, adapter.getStr(context.getString(R.string.cache_data_hosts)));
        read(vodHosts, adapter.getStr(context.getString(R.string.cache_vod_hosts)));
        // The inner host is used only when no API hosts are saved.
        if (apiHosts.isEmpty() && !TextUtils.isEmpty(innerHost)) apiHosts.add(innerHost);
        String spec = adapter.getStr(context.getString(R.string.cache_spec_api_hosts));
        // The saved host moves to the front only when there are no data hosts and it is already in
        // the API list. remove is false otherwise, so no unknown host is added.
        if (getApiHostsNoDataApi() && apiHosts.remove(spec)) apiHosts.add(0, spec);
        // The positions start again at the head of the freshly read lists, and any host pinned by
        // setHostForCurApi is dropped.
        apiIndex = 0;
        dataIndex = 0;
        curApiDataHost = null;
    }

    private static void read(List<String> hosts, String saved) {
        hosts.clear();
        // Blank entries and spaces are dropped: "a, ,b " gives [a, b].
        for (String host : saved.split(",")) {
            if (!TextUtils.isEmpty(host.trim())) hosts.add(host.trim());
        }
    }

    public synchronized String getCurApiHost() {
        // Taking the index modulo the size keeps it in range. The result is "" when there is no
        // host.
        return apiHosts.isEmpty() ? "" : apiHosts.get(apiIndex % apiHosts.size());
    }

    public synchronized String getCurDataHost() {
        // A host pinned by setHostForCurApi wins over the API host in use.
        if (dataHosts.isEmpty()) return curApiDataHost != null ? curApiDataHost : getCurApiHost();
        return dataHosts.get(dataIndex % dataHosts.size());
    }

    public synchronized String getCurVodHost() {
        // Only the first VOD host is ever used, because no method moves through that list.
        return vodHosts.isEmpty() ? getCurDataHost() : vodHosts.get(0);
    }

    public synchronized int getApiHostNum() {
        return apiHosts.size();
    }

    public synchronized void switchNextApiHost() {
        // After the last host, this wraps to the first.
        apiIndex = apiHosts.isEmpty() ? 0 : (apiIndex + 1) % apiHosts.size();
    }

    public synchronized void switchNextDataHost() {
        dataIndex = dataHosts.isEmpty() ? 0 : (dataIndex + 1) % dataHosts.size();
    }

    /** True when there are no data hosts of their own: the API host serves data too. */
    public synchronized boolean getApiHostsNoDataApi() {
        return dataHosts.isEmpty();
    }

    /** Data (and VOD) requests go to this API host, the one that answered. */
    public synchronized void setHostForCurApi(String apiHost) {
        curApiDataHost = apiHost;
    }

    /** Takes the data host at the same place in its list as this API host in its own. */
    public synchronized void syncApiAndDataHost(String apiHost) {
        int index = apiHosts.indexOf(apiHost);
        // With the API host at place 3 and 2 data hosts, data host 1 is taken. An unknown API host
        // leaves dataIndex as it is.
        if (index >= 0 && !dataHosts.isEmpty()) dataIndex = index % dataHosts.size();
    }
}
