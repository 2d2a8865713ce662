/*
 * One campaign interaction. toContentValues maps each field to its CampaignInfo column for an
 * insert.
 */
package com.lorvatec.monitor.imp;

import android.content.ContentValues;

/**
 * 活动信息 (CampaignInfo表)
 */
public class CampaignInfo {
    public String campaignId;
    public String msgType;
    public String campaignClick;
    public String campaignPropertyDictionary;
    public String sessionId;

    /**
     * Null fields are stored as SQL NULL; the row gets no id, since the table has no key column.
     */
    public static ContentValues toContentValues(CampaignInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("campaignid", info.campaignId);
        cv.put("msgtype", info.msgType);
        cv.put("CampaignClick", info.campaignClick);
        cv.put("CampaignPropertyDictionary", info.campaignPropertyDictionary);
        cv.put("SessionID", info.sessionId);
        // Stamped with the current epoch ms, which the table's integer column compares with day
        // cutoffs.
        cv.put("InsertTime", System.currentTimeMillis() + "");
        return cv;
    }
}
