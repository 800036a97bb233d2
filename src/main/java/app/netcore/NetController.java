package app.netcore;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.android.hellotv.R;
import com.rendara.data.Dev;
import com.rendara.data.HttpResult;
import com.rendara.data.NewVodParams;
import com.rendara.data.NewVodRoot;
import com.rendara.data.NewVodSystem;
import com.rendara.data.Params;
import com.rendara.data.PingHelper;
import com.rendara.data.REGCls;
import com.rendara.data.UpdateApp;
import com.rendara.data.UsrInfo;
import com.rendara.interfaces.OnActListener;
import com.rendara.interfaces.OnSpeedListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.CYUtil;
import com.rendara.utils.FileLog;
import com.rendara.utils.HostUtil;
import com.rendara.utils.LangUtils;
import com.rendara.utils.MLog;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import t3.LoginParser;
import t3.RechargeResult;
import okhttp3.ResponseBody;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

@SuppressWarnings("ALL")
public class NetController {
    private static final String TAG = "a";

    public boolean inited;
    public ArrayMap<String, Future<DownloadUpdateTask>> downloadFutures = new ArrayMap<>();
    public Future<?> netChangeFuture;
    public Future<?> payFuture;
    public Future<?> speedFuture;
    public Future<?> initFuture;
    public Future<?> feedbackFuture;
    public FeedbackLogTask feedbackTask;
    public int actListenerCount;
    public int speedListenerCount;
    public PayTask payTask;
    public ArrayMap<String, DownloadUpdateTask> downloadTasks = new ArrayMap<>();
    public UsrInfo usrInfo = UsrInfo.Ins();
    public HostUtil hostUtil = HostUtil.Ins();
    public Dev dev = Dev.Ins();
    public ArrayList<OnActListener> actListeners = new ArrayList<>();
    public ArrayList<OnSpeedListener> speedListeners = new ArrayList<>();
    public ExecutorService ioExecutor = Executors.newFixedThreadPool(10);
    public ExecutorService downloadExecutor = Executors.newFixedThreadPool(20);
    public NetChangeReceiver netChangeReceiver = new NetChangeReceiver(this);
    public ActivityTracker activityTracker = new ActivityTracker(this);
    public AppAdapter appAdapter = AppAdapter.getInstance();
    public AtomicBoolean loginSuccess = new AtomicBoolean(false);
    public AtomicBoolean initDone = new AtomicBoolean(false);
    public AtomicBoolean initRunning = new AtomicBoolean(false);

    public static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        public NetController controller;
        public boolean appInitNotified = false;
        public WeakReference<Activity> lastActivity = null;
        public AtomicInteger startedCount = new AtomicInteger(0);
        public CopyOnWriteArrayList<Activity> activities = new CopyOnWriteArrayList<>();

        public ActivityTracker(NetController controller) {
            this.controller = controller;
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            MLog.d(TAG, "onActivityStopped " + activity);
            if (activities.indexOf(activity) < 0) {
                return;
            }
            int startedActivitys = this.startedCount.decrementAndGet();
            if (startedActivitys <= 0) {
                try {
                    Context applicationContext = activity.getApplicationContext();
                    MLog.d(TAG, "unRegReceiver");
                    if (applicationContext != null) {
                        applicationContext.unregisterReceiver(controller.netChangeReceiver);
                    }
                } catch (Exception exception0) {
                }

                NetController netController = controller;
                if (netController != null) {
                    netController.cancelFeedbackTask();
                    netController.cancelInitTask(true);
                    netController.cancelPayTask();
                    netController.cancelSpeedMonitor();
                    // the login task schedules downloads into the same map (scheduleUpdateDownload)
                    synchronized (netController) {
                        if (netController.downloadFutures != null && !netController.downloadFutures.isEmpty()) {
                            for (String key : netController.downloadFutures.keySet()) {
                                Future<DownloadUpdateTask> downloadFuture = netController.downloadFutures.getOrDefault(key, null);
                                if (downloadFuture != null) {
                                    downloadFuture.cancel(true);
                                }
                            }
                        }
                    }
                }
            }

        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (this.lastActivity != null) {
                lastActivity = new WeakReference<>(activity);
            }
            activities.add(activity);
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            if (activities.indexOf(activity) < 0) {
                activities.add(activity);
            }
            if (startedCount.get() <= 0) {
                if (!appInitNotified) {
                    AppAdapter appAdapter = controller.appAdapter;
                    if (appAdapter != null) {
                        appAdapter.remove(activity.getString(R.string.app_inited));
                    }
                    appInitNotified = true;
                }
                NetController netController = controller;
                if (netController != null) {
                    Context applicationContext = activity.getApplicationContext();
                    if (applicationContext != null && netController.netChangeReceiver != null) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        applicationContext.registerReceiver(netController.netChangeReceiver, filter);
                    }
                }
            }
            this.startedCount.incrementAndGet();

        }

        @Override
        public final void onActivityResumed(Activity activity) {

        }

        @Override
        public final void onActivityPaused(Activity activity) {

        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            if (activities.indexOf(activity) < 0) {
                return;
            }
            activities.remove(activity);
        }
    }

    public static final class NetChangeReceiver extends BroadcastReceiver {
        public NetController controller;

        public NetChangeReceiver(NetController controller) {
            this.controller = controller;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (controller == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && Utils.isNetAvailable(context)) {
                NetController netController = controller;
                if (netController.netChangeFuture != null) {
                    netController.netChangeFuture.cancel(true);
                    netController.netChangeFuture = null;
                }
                netController.netChangeFuture = netController.submitTask(new PubIpTask(netController, context));
                AtomicBoolean initDone = controller.initDone;
                boolean isInitDone = initDone != null && initDone.get();
                if (!isInitDone) {
                    MLog.d(TAG, "onReceive startInitTask");
                    synchronized (controller) {
                        MLog.d(TAG, "startInitTask");
                        controller.startInitTask(context, false);
                    }
                }
            }
        }
    }

    public static boolean uploadLogFile(Context context) {
        if (context == null) return false;
        FTPClient client = new FTPClient();
        boolean success = false;
        InputStream inputStream = null;
        try {
            // the FTP target is a setting: ftp://user:password@host:port
            URI ftp = URI.create(HostUtil.setting(R.string.ftp_url));
            String[] login = ftp.getUserInfo().split(":", 2);
            client.connect(ftp.getHost(), ftp.getPort());
            if (!FTPReply.isPositiveCompletion(client.getReplyCode())) return false;
            if (!client.login(login[0], login.length > 1 ? login[1] : "")) return false;
            if (FTPReply.isPositiveCompletion(client.sendCommand("TYPE", "I"))) {
                client.setFileType(FTP.BINARY_FILE_TYPE);
            }
            client.enterLocalPassiveMode();
            String logPath = Utils.getRootPath(context);
            File logFile = new File(logPath, "dream_log.txt");
            inputStream = new FileInputStream(logFile);
            Dev dev = Dev.Ins();
            UsrInfo usrInfo = UsrInfo.Ins();
            String filename = String.format("%s-%s-%s-%s-%s", dev.getAppID(), usrInfo.getUsrID(), usrInfo.getUsrMAC(), Utils.genGMT8_FullTime(),
                    logFile.getName());
            success = client.storeFile(filename, inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e2) {
            }
            try {
                client.logout();
            } catch (Exception e2) {
            }
            try {
                client.disconnect();
            } catch (Exception e2) {
            }
        }
        return success;
    }

    public static final class PubIpTask implements Runnable {
        public NetController controller;
        public Context context;

        public PubIpTask(NetController controller, Context context) {
            this.controller = controller;
            this.context = context;
        }

        public final void clear() {
            this.controller = null;
            this.context = null;
        }

        @Override
        public final void run() {
            try {
                String[] pubIpAdd = Utils.getPubIPInfo();
                UsrInfo usrInfo = UsrInfo.Ins();
                usrInfo.setIpStr(pubIpAdd[1]);
                usrInfo.setAddStr(pubIpAdd[0]);
                AppAdapter appAdapter = AppAdapter.getInstance();
                if (usrInfo.ipIsOK()) {
                    appAdapter.saveStr(context.getString(R.string.uip), usrInfo.getIpStr());
                }
                if (usrInfo.addrIsOK()) {
                    appAdapter.saveStr(context.getString(R.string.uaddr), usrInfo.getAddStr());
                }
                for (int i = 0; i < controller.actListenerCount; i++) {
                    OnActListener onActListener = controller.actListeners.get(i);
                    onActListener.onPubIpAddOver();
                }
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.clear();
            }

        }
    }

    public static PingHelper startPing(NetController controller, String host) {
        PingHelper pingHelper = null;
        if (!TextUtils.isEmpty(host)) {
            pingHelper = new PingHelper();
            pingHelper.setRunning(true);
            pingHelper.setHost(host);
            pingHelper.setTask(controller.submitTask(new PingHostTask(pingHelper)));
        }
        return pingHelper;
    }

    public static final class PingHostTask implements Runnable {
        public PingHelper helper;

        public PingHostTask(PingHelper helper) {
            this.helper = helper;
        }

        @Override
        public final void run() {
            Process process = null;
            BufferedReader br = null;
            StringBuilder sb = new StringBuilder();
            String logs = "";
            try {
                String host = helper.getHost();
                logs = host;
                int filterIndex = 0;
                if (host.startsWith("http://")) {
                    filterIndex = "http://".length();
                } else if (host.startsWith("https://")) {
                    filterIndex = "https://".length();
                }
                char[] hostCharArray = host.toCharArray();
                final int ceil = hostCharArray.length;
                sb.setLength(0);
                char ch;
                // keep only the host name, up to the port or path
                for (int i = filterIndex; i < ceil; i++) {
                    ch = hostCharArray[i];
                    if (ch == ':' || ch == '/') {
                        break;
                    }

                    sb.append(ch);
                }
                host = sb.toString().trim();
                logs = host;
                MLog.d(TAG, "PingHostTask " + host);

                if (!TextUtils.isEmpty(host)) {
                    String cmd = "\nping -c 4 " + host + "\n";
                    process = Runtime.getRuntime().exec(cmd);
                    process.waitFor();
                    br = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line = null;
                    sb.setLength(0);
                    sb.append("\n");
                    sb.append(cmd);
                    ArrayList<String> lines = new ArrayList<>();
                    while ((line = br.readLine()) != null) {
                        MLog.d(TAG, "PingHostTask result: " + line);
                        sb.append("\t");
                        sb.append(line);
                        sb.append("\n");
                        lines.add(line);
                    }
                    logs = sb.toString();
                    if (TextUtils.isEmpty(logs)) {
                        logs = "ping null";
                    }
                    sb.setLength(0);
                    // collect the digits of the "packet loss" percentage
                    for (int i = lines.size() - 1; i >= 0; i--) {
                        line = lines.get(i);
                        if (TextUtils.isEmpty(line) || !line.contains("packet loss")) {
                            continue;
                        }
                        String[] splits = line.split(",");
                        for (String split : splits) {
                            if (split.contains("packet loss")) {
                                hostCharArray = split.toCharArray();
                                for (char c : hostCharArray) {
                                    if (c == '%') {
                                        break;
                                    }
                                    if (c >= '0' && c <= '9') {
                                        sb.append(c);
                                    }
                                }
                            }
                        }
                    }
                    int lossPkgNum = 100;
                    if (sb.length() > 0) {
                        try {
                            lossPkgNum = Integer.parseInt(sb.toString());
                        } catch (Exception e) {
                            lossPkgNum = 100;
                        }
                    }
                    helper.setLossPkgNum(lossPkgNum);
                    MLog.d(TAG, "lossPkgNum = " + lossPkgNum);
                    Thread.sleep(1L);
                } else {
                    logs = "ping null";
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                try {
                    process.destroy();
                } catch (Exception exception0) {
                }
                try {
                    br.close();
                } catch (Exception exception0) {
                }
                if (helper != null) {
                    try {
                        helper.setQueue(logs);
                    } catch (Exception e) {

                    }
                    helper.setRunning(false);
                }
                helper = null;
            }
        }
    }


    public static final class FeedbackLogTask implements Runnable {
        public NetController controller;
        public Context context;

        public FeedbackLogTask(NetController controller, Context context) {
            this.controller = controller;
            this.context = context;
        }

        public final void clear() {
            this.context = null;
            this.controller = null;
        }

        @Override
        public final void run() {
            try {
                boolean success = false;
                int tryTime = 3;
                while ((success = uploadLogFile(context)) == false && tryTime-- > 0) {

                }
                String tips = String.format("%s %s\n\n\n\n", context.getString(R.string.feedback), context.getString(success ? R.string.feedback_ok : R.string.feedback_bad));
                for (int i = 0; i < controller.actListenerCount; i++) {
                    OnActListener onActListener = controller.actListeners.get(i);
                    if (onActListener == null) {
                        continue;
                    }
                    onActListener.onFeedBackLogNotify(tips);
                }
                Thread.sleep(1L);
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                this.clear();
            }
        }
    }

    public static final class SpeedMonitorTask implements Runnable {
        public boolean running;
        public NetController controller;

        public SpeedMonitorTask(NetController controller) {
            this.controller = controller;
        }

        public final void clear() {
            this.controller = null;
            this.running = false;
        }

        @Override
        public final void run() {
            long lastFlow = 0L, diffFlow = 0L, curFlow = 0L;
            long lastTime = 0L, diffTime = 0L, curTime = 0L;
            long speed = 0L;
            try {
                StringBuilder sb = new StringBuilder();
                running = true;
                while (running) {
                    curFlow = TrafficStats.getTotalRxBytes();
                    curTime = System.currentTimeMillis();
                    diffFlow = curFlow - lastFlow;
                    if (diffFlow != 0l) {
                        diffTime = curTime - lastTime;
                        if (diffTime != 0l) {
                            sb.setLength(0);
                            speed = diffFlow * 1000 / diffTime / 1024;
                            if (speed >= 1000) {
                                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                                sb.append(decimalFormat.format(speed / 1024.0));
                                sb.append("MB/S");
                            } else {
                                sb.append(speed);
                                sb.append("KB/S");
                            }
                        }
                    }
                    for (int i = 0; i < controller.speedListenerCount; i++) {
                        OnSpeedListener onSpeedListener = controller.speedListeners.get(i);
                        if (onSpeedListener == null) {
                            continue;
                        }

                        onSpeedListener.onSpeed(sb.toString());
                    }
                    Thread.sleep(1500);
                    lastFlow = curFlow;
                    lastTime = curTime;
                }
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }

        }
    }

    public static void writeLog(Context context, String log) {
        if (context == null) return;
        String path = Utils.getRootPath(context);
        File file = new File(path, "dream_log.txt");
        if (file.length() > 2000000) {
            file.delete();
            try {
                file.createNewFile();
            } catch (Exception e) {
            }
        }
        FileOutputStream os = null;
        StringBuilder sb = new StringBuilder();
        try {
            String app = context.getPackageName();
            sb.append("\n");
            sb.append("\ntime: ");
            sb.append(Utils.genGMT8_FullTime());
            sb.append("\napp: ");
            sb.append(app);
            sb.append("\nversion: ");
            sb.append(Utils.getVerCode(context, app));
            sb.append("\nlog: ");
            sb.append(log);
            os = new FileOutputStream(file, true);
            os.write(sb.toString().getBytes());
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, "wLog error");
        } finally {
            try {
                os.close();
            } catch (Exception e2) {
            }
        }
    }

    public static final class PayTask implements Runnable {
        public Context context;
        public String cardSn;
        public String cardPwd;
        public NetController controller;

        public PayTask(NetController controller, Context context, String cardSn, String cardPwd) {
            this.context = context;
            this.cardSn = cardSn;
            this.cardPwd = cardPwd;
            this.controller = controller;
        }

        public final void clear() {
            this.context = null;
            this.controller = null;
            this.cardPwd = null;
            this.cardSn = null;
        }

        @Override
        public final void run() {
            try {
                REGCls regCls = new REGCls();
                Params params = new Params();
                params.setClient_id(controller.usrInfo.getUsrID());
                params.setPassword(controller.usrInfo.getUsrPS());
                params.setSn(controller.usrInfo.getUsrSN());
                params.setToken(controller.usrInfo.getUsrTOKEN());
                params.setCard_sn(cardSn);
                params.setCard_pwd(cardPwd);
                params.setDevice_id(controller.usrInfo.getUsrMAC());
                params.setHardware(Dev.Ins().getHardware());
                params.setVersion(Dev.Ins().getVerCode());
                com.rendara.data.System system = new com.rendara.data.System();
                system.setFrom(controller.dev.getAppID());
                system.setVersion("V1");
                regCls.setMethod("1-1-6");
                regCls.setSystem(system);
                regCls.setParams(params);
                String[] ss = CYUtil.genS("1-1-6");
                regCls.getSystem().setTime(ss[1]);
                regCls.getSystem().setSign(ss[0]);
                String regJson = controller.toRegJson("1-1-6", regCls);
                String.format("PayTask regJson -> %s", regJson);
                String apiHost = controller.hostUtil.getCurApiHost();
                String valStr = null;
                int tryTime = 0;
                do {
                    valStr = OKHttpUtils.getIns().getJsonUrlStr(apiHost, regJson);
                    if (!TextUtils.isEmpty(valStr)) {
                        break;
                    }
                } while (tryTime++ < 3);
                String.format("PayTask valStr -> %s", valStr);
                RechargeResult recharge = new RechargeResult();
                recharge.parse(valStr);
                boolean success = false;
                String tips = context.getString(R.string.pay_success);
                if (!TextUtils.isEmpty(recharge.status) && recharge.status.equals("成功")) {
                    success = true;
                } else {
                    tips = String.format("%s\n%s\n%s", apiHost, regJson, valStr);
                }
                for (int i = 0; i < controller.actListenerCount; i++) {
                    OnActListener onActListener = (OnActListener) controller.actListeners.get(i);
                    if (onActListener == null) {
                        continue;
                    }
                    onActListener.onPay(success, tips);
                }
                recharge.status = null;
                recharge.data = null;
                Thread.sleep(1L);
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                clear();
            }

        }
    }

    public static final class DownloadUpdateTask implements Runnable {
        public UpdateApp app;
        public Context context;
        public NetController controller;
        public boolean active;

        public DownloadUpdateTask(UpdateApp app, Context context, NetController controller) {
            this.app = app;
            this.context = context;
            this.controller = controller;
            this.active = true;
        }

        public final void clear() {
            this.context = null;
            this.active = false;
            this.app = null;
            this.controller = null;
        }

        @Override
        public final void run() {
            try {
                String url = app.getUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (!url.startsWith("http")) {
                    url = String.format(url.startsWith("/") ? "%s%s" : "%s/%s", HostUtil.Ins().getCurDataHost(), url);
                }
                String name = url.substring(url.lastIndexOf("/"));
                name = name.replaceAll("\\s", "");
                String apkPath = Utils.getRootPath(context) + File.separator + name;
                File apkFile = new File(apkPath);

                InputStream is = null;
                FileOutputStream fs = null;
                ResponseBody responseBody = null;
                int tryTime = 0;
                do {
                    try {
                        if (apkFile.exists()) {
                            PackageInfo packageInfo = Utils.getDiskApkPackageInfo(context, apkPath);
                            int code = packageInfo == null ? 0 : packageInfo.versionCode;
                            // an already downloaded apk that is new enough is offered right away
                            if (packageInfo != null && code >= this.app.getVersion()) {
                                for (int i = 0; i < controller.actListenerCount; i++) {
                                    OnActListener onActListener = controller.actListeners.get(i);
                                    if (onActListener == null) {
                                        continue;
                                    }
                                    onActListener.onUpdate(apkFile, app.getTips());
                                }
                                return;
                            }
                            apkFile.delete();
                        }
                        int bufferLen = 500 * 1024;
                        byte[] buff = new byte[bufferLen];
                        int len = 0;
                        do {
                            responseBody = OKHttpUtils.getIns().getResponse(url).body();
                        } while (responseBody == null && tryTime++ < 3);
                        is = responseBody.byteStream();
                        fs = new FileOutputStream(apkFile);

                        while ((len = is.read(buff)) > 0) {
                            fs.write(buff, 0, len);
                        }
                        fs.flush();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } finally {
                        try {
                            fs.close();
                        } catch (Exception e1) {
                        }
                        try {
                            is.close();
                        } catch (Exception e1) {
                        }
                        try {
                            responseBody.close();
                        } catch (Exception e1) {
                        }
                    }
                } while (tryTime++ < 3);
                Thread.sleep(1L);
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                this.clear();
            }

        }
    }

    public void addActListener(OnActListener onActListener) {
        if (onActListener == null) return;
        if (this.actListeners == null) return;
        if (this.actListeners.contains(onActListener)) return;
        this.actListeners.add(onActListener);
        this.actListenerCount += 1;
    }

    public void addSpeedListener(OnSpeedListener onSpeedListener) {
        if (onSpeedListener == null) return;
        if (this.speedListeners == null) return;
        if (this.speedListeners.contains(onSpeedListener)) return;
        this.speedListeners.add(onSpeedListener);
        this.speedListenerCount += 1;
    }

    public void delActListener(OnActListener onActListener) {
        if (onActListener == null) return;
        if (this.actListeners == null) return;
        if (this.actListeners.contains(onActListener)) {
            this.actListeners.remove(onActListener);
            this.actListenerCount -= 1;
        }
    }

    public void delSpeedListener(OnSpeedListener onSpeedListener) {
        if (onSpeedListener == null) return;
        if (speedListeners == null) return;
        if (this.speedListeners.contains(onSpeedListener)) {
            this.speedListeners.remove(onSpeedListener);
            this.speedListenerCount -= 1;
        }
    }

    public final synchronized void scheduleUpdateDownload(Context context, UpdateApp app) {
        String packageName = app.getPackageName();
        DownloadUpdateTask downloadUpdateTask = null;
        try {
            downloadUpdateTask = downloadTasks.getOrDefault(packageName, null);
        } catch (Exception e) {
        }

        boolean downloadTaskActive = false;
        if (downloadUpdateTask != null) {
            downloadTaskActive = downloadUpdateTask.active;
        }
        if (!downloadTaskActive) {
            if (downloadUpdateTask != null) {
                downloadUpdateTask.clear();
                downloadTasks.remove(packageName);
            }
            Future<DownloadUpdateTask> downloadFuture = downloadFutures.getOrDefault(packageName, null);
            if (downloadFuture != null) {
                downloadFuture.cancel(true);
                downloadFutures.remove(packageName);
            }
            downloadUpdateTask = new DownloadUpdateTask(app, context, this);
            Future future = downloadExecutor.submit(downloadUpdateTask);
            downloadTasks.put(packageName, downloadUpdateTask);
            downloadFutures.put(packageName, future);
        }
    }

    public final void startFeedbackTask(Context context) {
        cancelFeedbackTask();
        this.feedbackTask = new FeedbackLogTask(this, context.getApplicationContext());
        feedbackFuture = submitTask(feedbackTask);
    }

    public final REGCls buildRegCls(String method) {
        REGCls regCls = new REGCls();
        String uid = usrInfo.getUsrID();
        String upassword = usrInfo.getUsrPS();
        String sn = usrInfo.getUsrSN();
        String token = usrInfo.getUsrTOKEN();
        String mac = usrInfo.getUsrMAC();

        boolean hasUid = TextUtils.isEmpty(uid) == false;
        boolean hasPassword = TextUtils.isEmpty(upassword) == false;
        boolean hasSn = TextUtils.isEmpty(sn) == false;
        boolean hasToken = TextUtils.isEmpty(token) == false;
        boolean hasMac = TextUtils.isEmpty(mac) == false;

        if (!hasUid || !hasPassword || !hasSn || !hasToken || !hasMac) {
            return null;
        }

        Params params = new Params();
        params.setClient_id(uid);
        params.setPassword(upassword);
        params.setSn(sn);
        params.setToken(token);
        params.setHardware(dev.getHardware());
        params.setVersion(dev.getVerCode());
        params.setDevice_id(mac);
        if (method.equals("1-1-31")) {
            params.setApp_id("104");
        }
        com.rendara.data.System system = new com.rendara.data.System();
        system.setFrom(dev.getAppID());
        system.setVersion("V1");
        system.setNonce(Utils.genNonceStr());
        regCls.setMethod(method);
        regCls.setSystem(system);
        regCls.setParams(params);
        String[] strings = CYUtil.genS(method);
        regCls.getSystem().setTime(strings[1]);
        regCls.getSystem().setSign(strings[0]);
        return regCls;
    }

    public final String toRegJson(String method, REGCls regCls) {
        Gson gson = null;
        int ht = Dev.Ins().getDevType();
        switch (ht) {
            case 17177172:
            case 17177173:
                gson = new GsonBuilder().setVersion(2.0).create();
                break;
            default:
                switch (method) {
                    case "1-1-2":
                        if (TextUtils.isEmpty(usrInfo.getUsrID()) || TextUtils.isEmpty(usrInfo.getUsrPS())) {
                            gson = new GsonBuilder().setVersion(1.1).create();
                        } else {
                            gson = new GsonBuilder().setVersion(1.2).create();
                        }
                        break;
                    case "1-1-6":
                        gson = new GsonBuilder().setVersion(1.4).create();
                        break;
                    case "1-1-13":
                    case "1-1-30":
                        gson = new GsonBuilder().setVersion(1.5).create();
                        break;
                    case "1-1-31":
                        gson = new GsonBuilder().setVersion(1.6).create();
                        break;
                    default:
                        gson = new GsonBuilder().setVersion(1.3).create();
                        break;
                }
                break;
        }
        String regJson = gson.toJson(regCls);
        return regJson;
    }

    public final String requestStatus(REGCls regCls) {
        String valStr = null;
        String apiHost = null;
        String realMethod = "1-1-13";
        String jsonStr = toRegJson(realMethod, regCls);
        apiHost = HostUtil.Ins().getCurApiHost();
        valStr = OKHttpUtils.getIns().getJsonUrlStr(apiHost, jsonStr);
        return valStr;
    }

    public final String requestRegResult(String method) {
        REGCls regCls = buildRegCls(method);
        if (regCls == null) {
            MLog.d(TAG, String.format("method=%s usrInfo data member null -> %s", method, usrInfo));
            return "";
        }
        String valStr = null;
        String apiHost = null;
        String jsonStr = toRegJson(method, regCls);
        MLog.d(TAG, String.format("method=%s regJson -> %s", method, jsonStr));
        apiHost = HostUtil.Ins().getCurApiHost();
        valStr = OKHttpUtils.getIns().getJsonUrlStr(apiHost, jsonStr);
        MLog.d(TAG, String.format("method=%s valStr -> %s", method, valStr));
        return valStr;
    }

    public final String requestVodResult(String regJson, String host) {
        if (TextUtils.isEmpty(regJson)) {
            MLog.d(TAG, "getOthMethodVal regCls null");
            return "";
        }
        String valStr = null;
        String apiHost = null;
        String realMethod = "1-1-33";
        MLog.d(TAG, String.format("method=%s regJson -> %s", realMethod, regJson));
        apiHost = HostUtil.Ins().getCurVodHost() + host;
        valStr = OKHttpUtils.getIns().getJsonUrlStr(apiHost, regJson);
        MLog.d(TAG, String.format("method=%s valStr -> %s", realMethod, valStr));
        return valStr;
    }

    /**
     * Sets the core up once, from the application: the app's ids and keys and the inner host
     * (settings), and the tracker that follows the screens to start and stop the tasks.
     */
    public final synchronized void init(Application application) {
        if (inited) return;
        dev.setAppID(application.getString(R.string.app_id));
        dev.setAppKey(application.getString(R.string.app_key));
        dev.setVodKey(application.getString(R.string.vod_key));
        dev.setDevType(application.getResources().getInteger(R.integer.dev_type));
        dev.setInnerHost(HostUtil.setting(R.string.inner_host));
        hostUtil.init(application, dev.getInnerHost());
        application.registerActivityLifecycleCallbacks(activityTracker);
        inited = true;
    }

    public final synchronized void startPayTask(Context context, String cardSn, String cardPwd) {
        cancelPayTask();
        payTask = new PayTask(this, context, cardSn, cardPwd);
        payFuture = submitTask(payTask);
    }

    public final NewVodRoot buildVodRoot(Context context) {
        NewVodRoot newVodRoot = new NewVodRoot();
        String uid = usrInfo.getUsrID();
        String upassword = usrInfo.getUsrPS();
        String sn = usrInfo.getUsrSN();
        String tk = usrInfo.getUsrTOKEN();

        boolean hasUid = !TextUtils.isEmpty(uid);
        boolean hasPassword = !TextUtils.isEmpty(upassword);
        boolean hasSn = !TextUtils.isEmpty(sn);
        boolean hasToken = !TextUtils.isEmpty(tk);

        if (!hasUid || !hasPassword || !hasSn || !hasToken) {
            return null;
        }

        NewVodParams params = new NewVodParams();
        params.setPassword(upassword);
        params.setDevice_id(sn);
        params.setSn(sn);
        params.setClient_id(uid);
        params.setHardware(dev.getHardware());
        params.setToken(tk);
        params.setSystem_lang(LangUtils.getDstLang(context));
        params.setType_id(0);
        String[] strings = CYUtil.genVS("1-1-33");
        NewVodSystem vodSystem = new NewVodSystem();
        vodSystem.setSign(strings[0]);
        vodSystem.setFrom(dev.getAppID());
        vodSystem.setTime(strings[1]);
        vodSystem.setVersion("V1");

        newVodRoot.setMethod("1-1-33");
        newVodRoot.setParams(params);
        newVodRoot.setSystem(vodSystem);
        return newVodRoot;
    }

    public final Map<String, String> buildInnerHeaders(Context context, boolean requestXak) {

        if (usrInfo == null) return null;
        if (!requestXak && usrInfo.tokenExpired()) {
            MLog.e(TAG, "reqInnerHeaders tokenExpired");
            return null;
        }
        boolean hasUDT = false;
        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            String userID = usrInfo.getUsrID();
            String usertoken = usrInfo.getUsrTOKEN();
            if (!TextUtils.isEmpty(userID)) {
                headers.put(context.getString(R.string.http_headers_userid), usrInfo.getUsrID());
                hasUDT = true;
            }
            if (!TextUtils.isEmpty(usertoken)) {
                headers.put(context.getString(R.string.http_headers_usertoken), usrInfo.getUsrTOKEN());
                hasUDT = true;
            }
            if (requestXak) {
                CYUtil.genXak(usrInfo);
                headers.put(context.getString(R.string.http_headers_xapikey), usrInfo.getXak());
                hasUDT = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, "reqInnerHeaders err: " + e.getMessage());
        }
        MLog.d(TAG, "reqInnerHeaders over");
        return hasUDT ? headers : null;
    }

    public final synchronized boolean startInitTask(Context context, boolean forceRun) {
        MLog.d(TAG, "startInitTask forceStop=" + forceRun);
        return startInitIfIdle(context, forceRun);
    }

    public final synchronized boolean startInitIfIdle(Context context, boolean forceRun) {
        Objects.toString(initFuture);
        if (inited == false) {
            throw new IllegalArgumentException("must first call init method");
        }
        if (initFuture != null && !forceRun) {
            return true;
        }
        cancelInitTask(true);
        if (initRunning != null && initRunning.get()) {
            return false;
        }
        initFuture = submitTask(new InitLoginTask(this, context));
        return false;
    }

    public final void startSpeedMonitor() {
        cancelSpeedMonitor();
        speedFuture = submitTask(new SpeedMonitorTask(this));
    }

    public final void cancelFeedbackTask() {
        if (feedbackTask != null) {
            feedbackTask.clear();
            feedbackTask = null;
        }
        if (feedbackFuture != null) {
            feedbackFuture.cancel(true);
            feedbackFuture = null;
        }
    }

    public final synchronized void cancelInitTask(boolean requestLogin) {
        Objects.toString(initFuture);
        if (requestLogin) setLoginSuccess(this, false);
        if (initFuture != null) {
            initFuture.cancel(true);
            initFuture = null;
        }
    }

    public final void cancelPayTask() {
        if (payFuture != null) {
            payFuture.cancel(true);
            payFuture = null;
        }
        if (payTask != null) {
            payTask.clear();
            payTask = null;
        }
    }

    public final void cancelSpeedMonitor() {
        if (speedFuture != null) {
            speedFuture.cancel(true);
            speedFuture = null;
        }
    }

    public final boolean isLoggedIn() {
        return loginSuccess != null && loginSuccess.get();
    }

    public final Future<?> submitTask(Runnable runnable) {
        if (runnable == null) return null;
        return ioExecutor.submit(runnable);
    }

    public static final class InitLoginTask implements Runnable {
        public PingHelper hostPing;
        public PingHelper dnsPing;
        public NetController controller;
        public boolean running;
        public String usrId;
        public String usrPs;
        public Context context;


        public InitLoginTask(NetController controller, Context context) {
            this.controller = controller;
            this.running = true;
            this.usrId = "";
            this.usrPs = "";
            this.context = context;
        }

        public final void logPingQueues() {
            try {
                String log = hostPing.getQueue();
                if (!TextUtils.isEmpty(log)) {
                    MLog.dWithLog(TAG, String.format("%s", log));
                }
            } catch (Exception e) {
            }
            try {
                String log = dnsPing.getQueue();
                if (!TextUtils.isEmpty(log)) {
                    MLog.dWithLog(TAG, String.format("%s", log));
                }
            } catch (Exception e) {
            }
        }

        public final void release() {
            running = false;
            try {
                hostPing.release();
            } catch (Exception e) {
            }
            try {
                dnsPing.release();
            } catch (Exception e) {
            }
            dnsPing = null;
            hostPing = null;
            context = null;
            controller = null;
        }

        public final void releasePings() {
            try {
                hostPing.release();
            } catch (Exception e) {
            }
            try {
                dnsPing.release();
            } catch (Exception e) {
            }
            dnsPing = null;
            hostPing = null;
        }

        @Override
        public final void run() {
            try {
                setInitDone(controller, false);
                controller.dev.checkHardware(context);
                controller.hostUtil.init(context, controller.dev.getInnerHost());
                controller.usrInfo.reset();
                controller.usrInfo.readUserInfo(context);
                Objects.toString(controller.usrInfo);

                if (!TextUtils.isEmpty(this.usrId)) {
                    this.usrId = controller.usrInfo.getUsrID();
                }
                if (!TextUtils.isEmpty(this.usrPs)) {
                    this.usrPs = controller.usrInfo.getUsrPS();
                }

                Params params = new Params();
                params.setDevice_id(controller.usrInfo.getUsrMAC());
                params.setSn(controller.usrInfo.getUsrSN());
                params.setVersion(controller.dev.getVerCode());
                params.setHardware(controller.dev.getHardware());

                com.rendara.data.System system = new com.rendara.data.System();
                system.setFrom(controller.dev.getAppID());
                system.setVersion("V1");

                REGCls regCls = new REGCls();
                regCls.setSystem(system);
                regCls.setParams(params);
                int ht = controller.dev.getDevType();
                // this device type skips the login and uses the package name as credentials
                if (ht == 17177171) {
                    String packageName = context.getPackageName();
                    setLoginSuccess(controller, true);
                    controller.usrInfo.setUsrSN(packageName);
                    controller.usrInfo.setUsrTOKEN(packageName);
                    controller.usrInfo.setUsrPS(packageName);
                    controller.usrInfo.setUsrID(packageName);
                    for (int i = 0; i < controller.actListenerCount; i++) {
                        OnActListener onActListener = (OnActListener) controller.actListeners.get(i);
                        if (onActListener == null) {
                            continue;
                        }
                        onActListener.onAct(controller.isLoggedIn(), null);
                    }
                    controller.cancelInitTask(false);
                    return;
                }
                String method = ht == 17177173 ? "1-1-9" : "1-1-2";
                int hostNum = controller.hostUtil.getApiHostNum();

                LoginParser recharge = new LoginParser(context, TextUtils.isEmpty(usrId) ? controller.usrInfo.getUsrID() : usrId, TextUtils.isEmpty(usrPs) ? controller.usrInfo.getUsrPS() : usrPs);
                boolean shouldUseCache = false;
                String loginCachePath = controller.usrInfo.getCacheLoginPath(context);
                String heartCachePath = controller.usrInfo.getCacheHeartPath(context);
                String loginCache = Utils.getFileContentForPath(loginCachePath);
                String heartCache = Utils.getFileContentForPath(heartCachePath);
                shouldUseCache = !TextUtils.isEmpty(loginCache) && !TextUtils.isEmpty(heartCache);

                if (shouldUseCache) {
                    recharge.parse(loginCache, "1-1-2");
                    recharge.parse(heartCache, "1-1-3");
                    recharge.applyCache();
                }
                String cache_inited = context.getString(R.string.app_inited);
                if (!controller.appAdapter.getB(cache_inited)) {
                    controller.appAdapter.remove(context.getString(R.string.notice_text));
                    controller.appAdapter.remove(context.getString(R.string.notice_duration));
                    controller.appAdapter.remove(context.getString(R.string.cache_img_urls));
                    controller.appAdapter.saveB(cache_inited, true);
                }
                if (controller.hostUtil.getApiHostsNoDataApi() && TextUtils.isEmpty(controller.appAdapter.getStr(context.getString(R.string.cache_spec_api_hosts)))) {
                    shouldUseCache = false;
                }
                boolean pRequestToken = false;
                String currentMethod = method;
                do {
                    if (controller.usrInfo.tokenExpired() && !pRequestToken) {
                        setLoginSuccess(controller, false);
                        Utils.deleteFilePath(loginCachePath);
                        Utils.deleteFilePath(heartCachePath);
                        currentMethod = method;
                        shouldUseCache = false;
                    }
                    String[] strings = CYUtil.genS(currentMethod);
                    params.setClient_id(controller.usrInfo.getUsrID());
                    params.setPassword(recharge.getPassword());
                    system.setTime(strings[1]);
                    system.setSign(strings[0]);
                    system.setNonce(Utils.genNonceStr());
                    params.setToken(controller.usrInfo.getUsrTOKEN());
                    regCls.setMethod(currentMethod);
                    String regJson = controller.toRegJson(currentMethod, regCls);
                    String valStr = null, errStr = null;
                    String apiHost = null;
                    int code = -1;
                    int tryTime = 0;
                    releasePings();
                    HttpResult httpResult = null;
                    apiHost = controller.hostUtil.getCurApiHost();
                    MLog.d(TAG, "apiHost = " + apiHost);
                    hostPing = startPing(controller, apiHost);
                    dnsPing = startPing(controller, HostUtil.setting(R.string.ping_host));
                    do {
                        if (shouldUseCache) {
                            httpResult = new HttpResult();
                            httpResult.setCode(Integer.MAX_VALUE);
                            switch (currentMethod) {
                                case "1-1-2":
                                    httpResult.setResult(loginCache);
                                    break;
                                case "1-1-3":
                                    httpResult.setResult(heartCache);
                                    break;
                            }
                        } else {
                            httpResult = OKHttpUtils.getIns().getJsonUrlStrNew(apiHost, regJson, controller, context);
                        }
                        if (!TextUtils.isEmpty(valStr = httpResult.getResult())) {
                            break;
                        }
                    } while (tryTime++ < 3);

                    code = httpResult.getCode();
                    errStr = httpResult.getErrMsg();
                    // the log is uploaded: the passwords and tokens of the request and the reply are blanked
                    String debugInfo = String.format(Locale.getDefault(), "ipaddr=%s %s\nhost=%s\nmethod=%s\ncode:%d\nerr:%s\njsonStr=%s\nvalStr=%s", controller.usrInfo.getIpStr(), controller.usrInfo.getAddStr(), apiHost, currentMethod, code, errStr, regJson, valStr)
                            .replaceAll("\"(password|token)\":\"[^\"]*\"", "\"$1\":\"\"");
                    MLog.dWithLog(TAG, debugInfo);

                    String tips = "";
                    if (TextUtils.isEmpty(valStr) || Utils.jsonIsErr(valStr)) {
                        controller.startFeedbackTask(context);

                        long s = System.currentTimeMillis();
                        int delay = 60000 / 12;
                        logPingQueues();
                        long runTime = System.currentTimeMillis() - s;
                        final boolean needRetry = --hostNum >= 0 && code <= 602;
                        // retry on the next api host, waiting out the rest of the delay
                        if (needRetry) {
                            delay = Math.max(delay - (int) runTime, 0);
                            MLog.eWithLog(TAG, "server data empty, sleep " + delay);
                            Thread.sleep(delay);
                            controller.hostUtil.switchNextApiHost();
                            pRequestToken = false;
                            continue;
                        }
                        MLog.eWithLog(TAG, "server data empty, timeout, needn't retry");
                    }
                    hostNum = controller.hostUtil.getApiHostNum();

                    boolean success = false;
                    UpdateApp updateApp = null;

                    switch (currentMethod) {
                        case "1-1-2":
                            success = recharge.parse(valStr, currentMethod);
                            setLoginSuccess(controller, success);
                            setInitDone(controller, recharge.isInited());
                            controller.isLoggedIn();
                            if (controller.isLoggedIn()) {
                                if (!TextUtils.isEmpty(valStr) && !shouldUseCache) {
                                    Utils.saveFileContentForPath(loginCachePath, valStr);
                                }
                                if (controller.hostUtil.getApiHostsNoDataApi()) {
                                    controller.hostUtil.setHostForCurApi(apiHost);
                                    controller.appAdapter.saveStr(context.getString(R.string.cache_spec_api_hosts), apiHost);
                                }
                                currentMethod = "1-1-3";
                                pRequestToken = true;
                            } else {
                                if (controller.usrInfo.isNeedPS()) {
                                    MLog.dWithLog(TAG, "isNeedPS, login again");
                                    Thread.sleep(30 * 1000);
                                    pRequestToken = false;
                                    continue;
                                }
                                pRequestToken = false;
                            }
                            for (int i = 0; i < controller.actListenerCount; i++) {
                                OnActListener onActListener = (OnActListener) controller.actListeners.get(i);
                                if (onActListener == null) {
                                    continue;
                                }
                                if (dnsPing != null && dnsPing.getLossPkgNum() == 100) {
                                    recharge.setErrTips(context.getString(R.string.net_bad));
                                }

                                String templtae = context.getString(R.string.no_act_tips, controller.usrInfo.getUsrID(), controller.usrInfo.getUsrSN(), recharge.getStatus(), recharge.getErrCode() + "-" + code, controller.usrInfo.getUsrMAC(), controller.dev.getHardware());
                                onActListener.onAct(controller.isLoggedIn(), templtae);
                                if (recharge.hasInfo()) {
                                    onActListener.onInfo(recharge.getInfoTitle(), recharge.getInfoContent());
                                }
                                if (recharge.hasImg()) {
                                    onActListener.onImg(controller.appAdapter.getSysImgUrls(context));
                                }
                            }
                            break;
                        case "1-1-3":
                            success = recharge.parse(valStr, currentMethod);
                            setLoginSuccess(controller, success);
                            setInitDone(controller, recharge.isInited());
                            controller.isLoggedIn();
                            if (controller.isLoggedIn()) {
                                if (controller.hostUtil.getApiHostsNoDataApi()) {
                                    controller.hostUtil.setHostForCurApi(apiHost);
                                    controller.appAdapter.saveStr(context.getString(R.string.cache_spec_api_hosts), apiHost);
                                }
                                if (!TextUtils.isEmpty(valStr) && !shouldUseCache) {
                                    Utils.saveFileContentForPath(heartCachePath, valStr);
                                }
                                for (int i = 0; i < controller.actListenerCount; i++) {
                                    OnActListener onActListener = (OnActListener) controller.actListeners.get(i);
                                    if (onActListener == null) {
                                        continue;
                                    }
                                    if (recharge.hasInfo()) {
                                        onActListener.onInfo(recharge.getInfoTitle(), recharge.getInfoContent());
                                    }
                                    if (recharge.hasImg()) {
                                        onActListener.onImg(controller.appAdapter.getSysImgUrls(context));
                                    }
                                    onActListener.onToken();
                                }
                            }
                            if (!recharge.needRelogin() && controller.isLoggedIn()) {
                                controller.hostUtil.syncApiAndDataHost(controller.hostUtil.getCurApiHost());
                                Thread.sleep(recharge.getHeartInterval());
                                pRequestToken = false;
                                shouldUseCache = false;
                            } else {
                                currentMethod = "1-1-2";
                                shouldUseCache = false;
                                pRequestToken = false;
                                continue;
                            }
                            break;
                        case "1-1-9":
                            success = recharge.parse(valStr, currentMethod);
                            setLoginSuccess(controller, success);
                            setInitDone(controller, recharge.isInited());
                            if (controller.isLoggedIn()) {
                                if (!TextUtils.isEmpty(valStr) && !shouldUseCache) {
                                    Utils.saveFileContentForPath(loginCachePath, valStr);
                                }
                            } else {
                                FileLog fileLog = new FileLog(context, "login_log_name.log", 0);
                                fileLog.writeLog(debugInfo);
                                fileLog.release();
                            }
                            for (int i = 0; i < controller.actListenerCount; i++) {
                                OnActListener onActListener = (OnActListener) controller.actListeners.get(i);
                                if (onActListener == null) {
                                    continue;
                                }
                                String templtae = context.getString(R.string.no_act_tips, controller.usrInfo.getUsrID(), controller.usrInfo.getUsrSN(), recharge.getStatus(), recharge.getErrCode() + "-" + code, controller.usrInfo.getUsrMAC(), controller.dev.getHardware());
                                onActListener.onAct(controller.isLoggedIn(), templtae);
                                if (recharge.hasInfo()) {
                                    onActListener.onInfo(recharge.getInfoTitle(), recharge.getInfoContent());
                                }
                                if (recharge.hasImg()) {
                                    onActListener.onImg(controller.appAdapter.getSysImgUrls(context));
                                }
                            }
                            List<UpdateApp> updateApps = recharge.getUpdateApps();
                            int updateAppNum = updateApps == null ? 0 : updateApps.size();
                            MLog.d(TAG, "updateAppNum=" + updateAppNum);
                            for (int i = 0; i < updateAppNum; i++) {
                                updateApp = updateApps.get(i);
                                controller.scheduleUpdateDownload(context, updateApp);
                            }
                            controller.cancelInitTask(true);
                            pRequestToken = false;
                            break;
                        default:
                            pRequestToken = false;
                            break;
                    }
                    controller.isLoggedIn();
                    if (controller.isLoggedIn()) {
                        List<UpdateApp> updateApps = recharge.getUpdateApps();
                        int updateAppNum = updateApps == null ? 0 : updateApps.size();
                        for (int i = 0; i < updateAppNum; i++) {
                            updateApp = updateApps.get(i);
                            controller.scheduleUpdateDownload(context, updateApp);
                        }

                    } else {
                        controller.startFeedbackTask(context);
                        tips = context.getString(R.string.feedback_start_tips);
                        for (int i = 0; i < controller.actListenerCount; i++) {
                            OnActListener onActListener = (OnActListener) controller.actListeners.get(i);
                            if (onActListener == null) {
                                continue;
                            }
                            onActListener.onFeedBackLogNotify(tips);
                        }
                        Utils.deleteFilePath(loginCachePath);
                        Utils.deleteFilePath(heartCachePath);
                        controller.cancelInitTask(true);
                        return;
                    }
                } while (running == true);
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.release();
            }
        }
    }

    public static void setInitDone(NetController controller, boolean isIt) {
        synchronized (controller) {
            if (controller.initDone != null)
                controller.initDone.set(isIt);
        }
    }

    public static void setLoginSuccess(NetController controller, boolean isIt) {
        synchronized (controller) {
            if (controller.loginSuccess != null)
                controller.loginSuccess.set(isIt);
        }
    }
}
