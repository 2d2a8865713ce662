package cn.com.qualezo.sdk.show.callback;

/** Listener of an ad view's play queue that the host sets on AdBaseView. */
public interface AdPlayQueueListener {
}
