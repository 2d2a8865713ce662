/*
 * Plain holder for a package and class name pair of ServicePullPolicy.
 */
package com.lorvatec.monitor.imp;

/**
 * 服务拉起策略 (ServicePullPolicy表)
 */
public class ServicePullPolicy {
    public String packageName;
    public String className;
}
