package cn.com.qualezo.sdk.show.listener;

/** Listener of an ad's WebView page that the host sets on AdWebContainerView. */
public interface AdWebLoadedListener {
}
