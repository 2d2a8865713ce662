/*
 * Wraps a parsed response envelope: readFromJson keeps the whole object for later reads of data or
 * error, sets the success flag, and returns this so calls can chain.
 */
package com.pelrelia.app.user;

import org.json.JSONObject;

/**
 * 用户接口返回的公共信封 {state, data, error}：state 为请求是否成功，
 * data / error 由调用方从 orginData 中读取
 */
public class BaseMessageReciver {
    /**
     * 服务端是否成功处理了请求
     */
    public boolean state;
    /**
     * 完整的返回内容
     */
    public JSONObject orginData;

    public BaseMessageReciver readFromJson(JSONObject jsonObject) {
        orginData = jsonObject;
        // A missing state key reads as false, so an envelope without it counts as a failure.
        state = jsonObject.optBoolean("state", false);
        return this;
    }
}
