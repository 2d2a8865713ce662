/*
 * Plain holder for one WakeInfo row, stored alongside its session id.
 */
package com.lorvatec.monitor.imp;

/**
 * 唤醒信息 (WakeInfo表)
 */
public class WakeInfo {
    public String huid;
    public String wf;
    public String wt;
    public String sessionId;
}
