package cn.com.qualezo.sdk.show.listener;

/** What a controller reports while it loads an ad. */
public interface AdListener {

    void onAdReceived();

    void onAdFailed();

    void onMaterialLoaded();

    void onMaterialFailed();
}
