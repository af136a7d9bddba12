/*
 * Mutable holder for the outcome of one licence check: a counter, the server text, the resulting
 * LicenseType, the time of the check and whether the network was reachable. Fields start at Java
 * defaults (0, null, false) until set, and each getter returns exactly what was last stored.
 */
package com.duanqu.qupai.license;

/**
 * The last licence check, kept encrypted in the cache by LicenseImpl.
 */
public class LicenseMessage {
    /**
     * Starts at 0 on a new instance; nothing in this class bounds or increments it.
     */
    private int checkNum;
    private String message;
    private LicenseType licenseType;
    private long lastCheckTime;
    private boolean hasNetWork;

    public int getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(int checkNum) {
        this.checkNum = checkNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LicenseType getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(LicenseType licenseType) {
        this.licenseType = licenseType;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public boolean isHasNetWork() {
        return hasNetWork;
    }

    public void setHasNetWork(boolean hasNetWork) {
        this.hasNetWork = hasNetWork;
    }
}
