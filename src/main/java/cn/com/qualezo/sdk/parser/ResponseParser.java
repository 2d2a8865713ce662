package cn.com.qualezo.sdk.parser;

import cn.com.qualezo.sdk.base.entity.AdEntity;
import cn.com.qualezo.sdk.base.entity.InitEntity;
import cn.com.qualezo.sdk.utils.LogUtils;
import cn.com.qualezo.sdk.utils.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the ad server's JSON answers; null for one that is not a JSON object. */
public class ResponseParser {

    public static InitEntity parseInitEntity(String data) {
        try {
            JSONObject json = new JSONObject(data);
            SdkConfig.setReportEnabled(json.optBoolean("report", true));
            return new InitEntity(json);
        } catch (JSONException e) {
            LogUtils.error("init answer is not JSON: " + e.getMessage());
            return null;
        }
    }

    public static AdEntity parseAdEntity(String data) {
        try {
            return new AdEntity(new JSONObject(data));
        } catch (JSONException e) {
            LogUtils.error("ad answer is not JSON: " + e.getMessage());
            return null;
        }
    }
}
