package com.mivinor.lib_common.bean;

/**
 * One unlock report (appKey/reportKeyData, inside UpUnlockParams). A Java bean so that mac reaches
 * Kotlin callers as a platform type.
 */
public class UserUnlockBean {
    private String mac;
    private Long keyId;
    private Long deviceId;
    //开锁状态
    private Short status;
    private String reportTime;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Long getKeyId() {
        return keyId;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }
}
