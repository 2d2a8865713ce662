package cn.com.qualezo.sdk.util;

/** The SDK's log (see common.LogUtil). */
public class LogUtil extends cn.com.qualezo.sdk.common.LogUtil {
}
