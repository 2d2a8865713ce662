/*
 * Holds constants shared by the monitor's manager package.
 */
package com.lorvatec.monitor.manager;

public class ManagerConstants {
    /** Session id used for records saved before a session was started. */
    public static final String DEFAULT_SESSION = "default_session";
}
