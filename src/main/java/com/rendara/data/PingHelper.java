package com.rendara.data;

import java.util.concurrent.Future;

/**
 * State of one ping run: the host, the task running it, the lost packets in percent (0 until the
 * run has counted them) and the run's log.
 */
public class PingHelper {
    private volatile boolean running;
    private String host;
    private Future<?> task;
    private volatile int lossPkgNum;
    private volatile String queue;

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setTask(Future<?> task) {
        this.task = task;
    }

    public int getLossPkgNum() {
        return lossPkgNum;
    }

    public void setLossPkgNum(int lossPkgNum) {
        this.lossPkgNum = lossPkgNum;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    /** Stops the run if it is still going. */
    public void release() {
        if (task != null) {
            // cancel(true) interrupts the run's thread if it has started. The task is then
            // dropped, so a second release leaves it alone.
            task.cancel(true);
            task = null;
        }
        // Cleared even when no task was set, so release also resets a helper that never started.
        running = false;
    }
}
