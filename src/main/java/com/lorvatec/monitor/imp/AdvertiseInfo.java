/*
 * One advertising click, converted to ContentValues for insertion into ADVERTISETABLE.
 */
package com.lorvatec.monitor.imp;

import android.content.ContentValues;

/**
 * 推广信息 (ADVERTISETABLE表)
 */
public class AdvertiseInfo {
    public String advertiseId;
    public String advertiseClick;

    public static ContentValues toContentValues(AdvertiseInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("ADVERTISEID", info.advertiseId);
        cv.put("ADVERTISECLICK", info.advertiseClick);
        // The current epoch ms as a decimal string; the integer column stores it as a number.
        cv.put("InsertTime", System.currentTimeMillis() + "");
        return cv;
    }
}
