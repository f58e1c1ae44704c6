/*
 * Immutable holder for the last scan time that AppDataStore reads from its table.
 */
package com.zw.cleanmaster.model;

/**
 * The last optimize run. lastScanTime is 0 before any scan.
 */
public class ScanRecord {
    private final long lastScanTime;

    public ScanRecord(long lastScanTime) {
        this.lastScanTime = lastScanTime;
    }

    public long getLastScanTime() {
        return lastScanTime;
    }
}
