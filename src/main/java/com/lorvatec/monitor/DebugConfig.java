/*
 * Static flag read by the monitor's log helpers to decide whether to print stack traces.
 */
package com.lorvatec.monitor;

/**
 * Global debug switch of the monitor; set by LorvatecMonitorAgent.setDebugMode.
 */
public class DebugConfig {
    public static boolean debug = false;
}
