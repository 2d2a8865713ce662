/*
 * Parses the community's "is followed" response into state and isAttentend. Missing keys read as 0
 * and false through optInt and optBoolean.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区服务“是否已关注”的返回：{state: 200 成功 / 800 令牌失效需重新授权, isAttentend}
 */
public class SpiderReceiver implements IJsonParsable {

    public int state;
    public boolean isAttentend;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        state = json.optInt("state");
        isAttentend = json.optBoolean("isAttentend");
    }

    @Override
    public void responseHeader(Header[] headers) {
    }
}
