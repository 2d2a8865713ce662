package cn.com.qualezo.sdk.ad.action;

/** An action event a creative reports through JsBridge.actevt. */
public class ActionEvent {
}
