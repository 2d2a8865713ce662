package cn.com.qualezo.sdk.request.params;

import android.content.Context;
import android.os.Build;

import cn.com.qualezo.sdk.base.entity.AdSlot;
import cn.com.qualezo.sdk.base.types.AdSpec;
import cn.com.qualezo.sdk.utils.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** JSON bodies of the init and request_ad POSTs; null if one cannot be built. */
public class RequestBuilder {

    public static String buildInitRequest(Context context, String appKey) {
        try {
            return device(context).put("appKey", appKey).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static String buildAdRequest(Context context, AdSlot slot, String config, int screenWidth,
            int screenHeight, String extraParams, int timeout, int retryCount, AdSpec[] specs) {
        try {
            JSONArray sizes = new JSONArray();
            for (int i = 0; specs != null && i < specs.length; i++) {
                sizes.put(new JSONObject().put("width", specs[i].getWidth()).put("height", specs[i].getHeight()));
            }
            return device(context).put("slotId", slot.getSlotId()).put("slotType", slot.getSlotType())
                    .put("config", config).put("screenWidth", screenWidth).put("screenHeight", screenHeight)
                    .put("extra", extraParams).put("timeout", timeout).put("retryCount", retryCount)
                    .put("specs", sizes).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject device(Context context) throws JSONException {
        return new JSONObject().put("deviceId", DeviceUtils.getDeviceId(context))
                .put("packageName", context.getPackageName()).put("os", "android")
                .put("osVersion", Build.VERSION.RELEASE).put("model", Build.MODEL);
    }
}
