package cn.com.qualezo.sdk.show.listener;

/** The page of a second AdWebView (a two-part expand) has loaded. */
public interface AdOtherWebLoadedListener {

    void onLoaded();
}
