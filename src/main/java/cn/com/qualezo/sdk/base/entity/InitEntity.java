package cn.com.qualezo.sdk.base.entity;

import org.json.JSONObject;

/** The ad server's answer to init: {"requestUrl", "config", "expire" (seconds, 0 = no end), "report"}. */
public class InitEntity {

    private final String json;
    private final String requestUrl;
    private final String config;
    private final long expireAt;
    private boolean marked;

    public InitEntity(JSONObject json) {
        this.json = json.toString();
        requestUrl = json.optString("requestUrl");
        config = json.optString("config");
        long expire = json.optLong("expire");
        expireAt = expire > 0 ? System.currentTimeMillis() + expire * 1000 : Long.MAX_VALUE;
    }

    /** The answer as the server sent it. */
    public String getJson() {
        return json;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /** Handed back to the server in each ad request. */
    public String getConfig() {
        return config;
    }

    /** A pod with markFlag "1" marks the init answer, so the next request fetches a new one. */
    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isExpired() {
        return marked || System.currentTimeMillis() > expireAt;
    }
}
