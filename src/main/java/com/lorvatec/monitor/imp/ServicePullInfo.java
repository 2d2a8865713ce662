/*
 * Plain holder for one ServicePullInfo row, with every value kept as a string.
 */
package com.lorvatec.monitor.imp;

/**
 * 服务拉起信息 (ServicePullInfo表)
 */
public class ServicePullInfo {
    public String applicationNamePackage;
    public String appName;
    public String serviceComponentName;
    public String happenTime;
}
