package com.ixnevex.assembly.interfaces;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络返回数据的解析对象：HTTP 层把响应头和响应体（JSON 对象）交给实现类自行解析
 */
public interface IJsonParsable {

    /**
     * 解析响应体
     */
    void readFromJson(JSONObject json) throws JSONException;

    /**
     * 收到响应头，先于 readFromJson 调用
     */
    void responseHeader(Header[] headers);
}
