package cn.com.qualezo.sdk.show.callback;

/** Listener of an ad's WebView that the host sets on AdWebContainerView. */
public interface AdWebOldSdkListener {
}
