/*
 * Plain holder for an app-start row; the agent fills start time, end time, session and network
 * type.
 */
package com.lorvatec.monitor.imp;

/**
 * 应用启动信息 (ApplicationInfo表)
 */
public class AppInfoRecord {
    public String installedFirstStart;
    public String installedBackgroundStart;
    public String applicationStartTime;
    public String applicationEndTime;
    public String sessionId;
    public String geographyLocation;
    public String networkIp;
    public String networkType;
}
