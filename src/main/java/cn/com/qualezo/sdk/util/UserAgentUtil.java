package cn.com.qualezo.sdk.util;

/** The user agent kept by utils.DeviceUtils. */
public class UserAgentUtil extends cn.com.qualezo.sdk.utils.DeviceUtils {
}
