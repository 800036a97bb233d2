package com.rendara.interfaces;

/**
 * Receives the download speed ("123KB/S", "1.5MB/S") every 1.5 s while the monitor runs.
 */
public interface OnSpeedListener {
    /**
     * speed is a ready label with its unit, not a number to compute with.
     */
    void onSpeed(String speed);
}
