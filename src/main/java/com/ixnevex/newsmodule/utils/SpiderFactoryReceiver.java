/*
 * Parses the community's auth and follow responses. When the state is true and data is present, it
 * takes access_token from data.meta if meta holds that key, and otherwise from data itself.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.news.BaseMessageReciver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区（spider）授权、关注、取消关注的返回：{state, data:{meta:{access_token}}, error:{hd_code, description}}。
 * 授权成功时 access_token 为新的社区令牌，关注类请求一般不带 access_token。
 */
public class SpiderFactoryReceiver extends BaseMessageReciver {

    public String access_token;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        // When the state is false or data is missing, access_token keeps its previous value, null
        // for a fresh receiver.
        if (state && data != null) {
            // api/spider/auth gives the token as data.meta.access_token
            JSONObject meta = data.optJSONObject("meta");
            // Example: meta present but without access_token falls back to data.access_token;
            // absent in both places the value is null.
            access_token = meta != null && meta.has("access_token")
                    ? meta.optString("access_token", null) : data.optString("access_token", null);
        }
    }
}
