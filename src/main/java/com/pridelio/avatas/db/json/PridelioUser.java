/*
 * Mutable bean for one device's purchase record. DefaultPay.runAfterPay parses a list of these
 * from the server's getUser reply and passes only the first entry to mergeUser. Each of the twelve
 * fields has a plain getter and setter with no checks. Until a field is set it keeps the Java
 * default: false, 0 or null.
 */
package com.pridelio.avatas.db.json;

/**
 * 服务器保存的用户购买记录
 */
public class PridelioUser {
    /**
     * runAfterPay queries the server with deviceId set to BasePay.getChannel(), the same value
     * that pay sends as the SDK uid.
     */
    private String deviceId;
    private boolean foreverAvatar;
    private boolean baseAvatar;
    private boolean safeLock;
    private boolean appGuise;
    private boolean vip;
    private boolean deviceGuise;
    private boolean modelGuise;
    private boolean virtualLocation;
    /**
     * onceDeviceGuise, onceVirtualLocation and maxAvatar are ints, so they hold numbers rather
     * than on/off flags, and each starts at 0.
     */
    private int onceDeviceGuise;
    private int onceVirtualLocation;
    /**
     * An int like the once* fields, with no bounds checked here.
     */
    private int maxAvatar;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isForeverAvatar() {
        return foreverAvatar;
    }

    public void setForeverAvatar(boolean foreverAvatar) {
        this.foreverAvatar = foreverAvatar;
    }

    public boolean isBaseAvatar() {
        return baseAvatar;
    }

    public void setBaseAvatar(boolean baseAvatar) {
        this.baseAvatar = baseAvatar;
    }

    public boolean isSafeLock() {
        return safeLock;
    }

    public void setSafeLock(boolean safeLock) {
        this.safeLock = safeLock;
    }

    public boolean isAppGuise() {
        return appGuise;
    }

    public void setAppGuise(boolean appGuise) {
        this.appGuise = appGuise;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isDeviceGuise() {
        return deviceGuise;
    }

    public void setDeviceGuise(boolean deviceGuise) {
        this.deviceGuise = deviceGuise;
    }

    public boolean isModelGuise() {
        return modelGuise;
    }

    public void setModelGuise(boolean modelGuise) {
        this.modelGuise = modelGuise;
    }

    public boolean isVirtualLocation() {
        return virtualLocation;
    }

    public void setVirtualLocation(boolean virtualLocation) {
        this.virtualLocation = virtualLocation;
    }

    public int getOnceDeviceGuise() {
        return onceDeviceGuise;
    }

    public void setOnceDeviceGuise(int onceDeviceGuise) {
        this.onceDeviceGuise = onceDeviceGuise;
    }

    public int getOnceVirtualLocation() {
        return onceVirtualLocation;
    }

    public void setOnceVirtualLocation(int onceVirtualLocation) {
        this.onceVirtualLocation = onceVirtualLocation;
    }

    public int getMaxAvatar() {
        return maxAvatar;
    }

    public void setMaxAvatar(int maxAvatar) {
        this.maxAvatar = maxAvatar;
    }
}
