/*
 * Holds device details for statistics as one process-wide instance. The first getInstance call
 * fills it once from DeviceInfo and the OS release string. Later calls return that same object,
 * and any setter call changes the values seen by every caller holding it.
 */
package com.ixnevex.reslib.analysis;

import android.content.Context;
import android.os.Build;

import com.ixnevex.reslib.device.DeviceInfo;

/**
 *<p>
 * 统计的设备信息类
 *</p>
 *
 */
public class AnalysisDeviceInfo{

    /** 设备编号 */
    private String deviceId;

    /** 操作系统版本 */
    private String system_version;

    /** 设备生产厂商 */
    private String device_producer;

    /** 设备型号 */
    private String device_model;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getDevice_producer() {
        return device_producer;
    }

    public void setDevice_producer(String device_producer) {
        this.device_producer = device_producer;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    /**
     * Shared instance. It stays null until the first getInstance call, and nothing in this class
     * resets it afterwards.
     */
    static AnalysisDeviceInfo analysisDeviceInfo;
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AnalysisDeviceInfo() {
    }

    /**
     * 获取单例对象
     */
    public static AnalysisDeviceInfo getInstance(Context mApplication){
        // Locking on the class makes concurrent first calls build and fill just one object. The
        // context passed on any later call is ignored.
        synchronized (AnalysisDeviceInfo.class) {
            if (analysisDeviceInfo == null) {
                analysisDeviceInfo = new AnalysisDeviceInfo();
                DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(mApplication);
                analysisDeviceInfo.deviceId = deviceInfo.getMobileIMEI();
                analysisDeviceInfo.device_producer = deviceInfo.getMobileFactory();
                analysisDeviceInfo.device_model = deviceInfo.getMoblieType();
                // Taken from the running OS rather than from DeviceInfo.
                analysisDeviceInfo.system_version = Build.VERSION.RELEASE;
            }
        }
        return analysisDeviceInfo;
    }
}
