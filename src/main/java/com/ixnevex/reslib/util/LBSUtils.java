/*
 * Remembers the city entry last chosen for each location-based navigate, keyed by navigate id, in
 * a private preferences file so the choice survives restarts. Entries are written with
 * JSON.toJSONString and read back through LBSItem.parse.
 */
package com.ixnevex.reslib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixnevex.reslib.model.LBSItem;

/**
 * 各导航上次选中的 LBS（城市）数据，按导航 id 保存在 SharedPreferences 中（fastjson 文本）
 */
public class LBSUtils {

    static final String PREFERENCE_NAME = "ChoosedLBSItemData";

    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时为 null
     */
    public static LBSItem getChoosedLBSItemData(Context context, String navigateId) {
        String data = getPreferences(context).getString(navigateId, null);
        // A missing key and an empty stored string both return null before any parsing is tried.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        LBSItem item = LBSItem.parse(data);
        // Fills navigateId from the key when the stored JSON lacks it, so the returned item can be
        // saved again under the same key.
        if (item != null && TextUtils.isEmpty(item.navigateId)) {
            item.navigateId = navigateId;
        }
        return item;
    }

    /**
     * 以 item.getNavigateId() 为键保存，覆盖旧值
     */
    public static void addOrUpdateChoosedLBSItemData(Context context, LBSItem item) {
        getPreferences(context).edit().putString(item.getNavigateId(), JSON.toJSONString(item)).apply();
    }

    public static void deleteChoosedLBSItemData(Context context, String navigateId) {
        getPreferences(context).edit().remove(navigateId).apply();
    }
}
