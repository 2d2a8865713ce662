/*
 * Holds the device-naming mode as mutable static state, starting in uuidMode.
 */
package com.lanvezo.app.config;

/**
 * How the SDK names this device: uuidMode keeps a random id in the preferences, any other mode
 * hashes model, MAC address and Android ID (SdkLogic.init).
 */
public class AppMode {
    public static final int uuidMode = 1;

    /**
     * Public and not final, so any code can reassign it.
     */
    public static int current = uuidMode;
}
