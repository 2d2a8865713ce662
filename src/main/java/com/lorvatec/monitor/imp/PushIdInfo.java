/*
 * Plain holder for a push provider name and its push id.
 */
package com.lorvatec.monitor.imp;

/**
 * 推送id (PushIdInfo表)
 */
public class PushIdInfo {
    public String provider;
    public String pushId;
}
