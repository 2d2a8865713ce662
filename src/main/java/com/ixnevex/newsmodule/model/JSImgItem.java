/*
 * toJsonObject writes a null src or info as an empty string, so each gallery entry always carries
 * both keys as strings.
 */
package com.ixnevex.newsmodule.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正文里的一张图片：点开正文图片时按出现顺序组成图集 ({src, info}，即图集文章 image 数组的元素)。
 */
public class JSImgItem {

    public String src;
    public String info;

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("src", src == null ? "" : src);
        json.put("info", info == null ? "" : info);
        return json;
    }
}
