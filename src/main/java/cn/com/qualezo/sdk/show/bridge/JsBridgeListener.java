package cn.com.qualezo.sdk.show.bridge;

import cn.com.qualezo.sdk.ad.action.ActionEvent;

/** The creative's calls on JsBridge that are not MRAID commands. */
public interface JsBridgeListener {

    void onActionEvent(ActionEvent event);

    void onAdClick(String s);

    void onAddBookmark(String s);

    void onAddCalendar(String s);

    void onAddPicture(String s);

    void onCloseWeb(String s);

    void onLoadSdkInfo(String s);

    void onOpenBySystem(String s);

    void onOpenVideo(String s);

    void onOpenWeb(String s);

    void onVibrate(String s);

    void onOpenSensor();

    void onCloseSensor();

    void onStartBlow();

    void onEndBlow();

    void onSupports();
}
