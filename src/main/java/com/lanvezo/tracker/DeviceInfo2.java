package com.lanvezo.tracker;

/**
 * The tracker's name for the SDK's device information: the same as
 * {@link com.lanvezo.app.util.DeviceInfo2} (getDeviceId: the IMEI, or fifteen zeros).
 */
public class DeviceInfo2 extends com.lanvezo.app.util.DeviceInfo2 {
}
