package cn.com.qualezo.sdk.base.entity;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One creative: {"type", "sourceUrl", "width", "height", "duration", "text", "clickUrl",
 * "clickAction", "transparent", "supportMraid", "trackings"}.
 */
public class AdMaterial implements cn.com.qualezo.sdk.core.model.AdMaterial {

    private final String type;
    private final String sourceUrl;
    private final int width;
    private final int height;
    private final String text;
    private final String clickUrl;
    private final int clickAction;
    private final boolean transparent;
    private final Map<String, List<String>> trackings;
    private boolean supportMraid;
    private int duration;
    private String localPath;
    private String content;
    private double screenRatio;

    public AdMaterial(JSONObject json) {
        type = json.optString("type");
        sourceUrl = json.optString("sourceUrl");
        width = json.optInt("width");
        height = json.optInt("height");
        duration = json.optInt("duration");
        text = json.optString("text");
        clickUrl = json.optString("clickUrl");
        clickAction = json.optInt("clickAction");
        transparent = json.optBoolean("transparent");
        supportMraid = json.optBoolean("supportMraid");
        trackings = AdPod.readTrackings(json);
    }

    @Override
    public String getType() {
        return type;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getClickUrl() {
        return clickUrl;
    }

    public int getClickAction() {
        return clickAction;
    }

    @Override
    public boolean isTransparent() {
        return transparent;
    }

    @Override
    public boolean isSupportMraid() {
        return supportMraid;
    }

    public void setMraid(boolean mraid) {
        this.supportMraid = mraid;
    }

    /** Seconds the creative stays up. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Where MaterialLoader saved the source. */
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Screen width / height when the material was loaded. */
    public void setScreenRatio(double screenRatio) {
        this.screenRatio = screenRatio;
    }

    /** The material's track URLs for a TrackType name. */
    public List<String> getTrackUrls(String type) {
        return trackings.containsKey(type) ? trackings.get(type) : Collections.<String>emptyList();
    }
}
