package cn.com.qualezo.sdk.common;

/** The SDK's log (see LogUtil). */
public class LogUtils extends LogUtil {
}
