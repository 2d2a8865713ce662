package cn.com.qualezo.sdk.core.model;

/** One creative as the views show it; base.entity.AdMaterial is the loaded one. */
public interface AdMaterial {

    String getType();

    int getWidth();

    int getHeight();

    /** The HTML page the WebView loads. */
    String getContent();

    String getClickUrl();

    boolean isTransparent();

    boolean isSupportMraid();
}
