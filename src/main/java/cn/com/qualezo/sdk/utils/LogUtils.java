package cn.com.qualezo.sdk.utils;

/** The SDK's log (see common.LogUtil). */
public class LogUtils extends cn.com.qualezo.sdk.common.LogUtil {
}
