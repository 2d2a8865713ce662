/*
 * Plain holder for one appPull row, with all values kept as strings.
 */
package com.lorvatec.monitor.imp;

/**
 * 应用拉起信息 (appPull表)
 */
public class AppPullInfo {
    public String appName;
    public String packageName;
    public String deepLink;
    public String happenTime;
}
