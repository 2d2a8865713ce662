package cn.com.qualezo.sdk.show.task;

/** Timer of a controller's ad refresh. */
public class RefreshTimer {
}
