/*
 * Parses a playbill reply whose data is an array of days rather than an object. Each day becomes a
 * ProgramWeekItem holding its date, its title and its program entries; the entries are mapped to
 * ProgramListItem through fastjson from the array's text. Day and entry types are both
 * Serializable, so a whole day can be passed on as one value.
 */
package com.ixnevex.model.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节目单 (api/content/playbill/{videoId}): data[] days {date "yyyyMMdd", title, program[]
 * {name, starttime, endtime}}. programListItems stays null when the reply has no days array.
 */
public class LiveProgramListReciver extends BaseMessageReciver {

    public ArrayList<ProgramWeekItem> programListItems;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONArray days = jsonObject.optJSONArray("data");
        if (!state || days == null) {
            return;
        }
        // Created only after the checks, so null means failure or no days array, while an empty
        // list means a days array with no object entries.
        programListItems = new ArrayList<>();
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.optJSONObject(i);
            if (day == null) {
                continue;
            }
            ProgramWeekItem weekItem = new ProgramWeekItem();
            // A missing date or title becomes empty text rather than null.
            weekItem.date = day.optString("date", "");
            weekItem.title = day.optString("title", "");
            JSONArray programs = day.optJSONArray("program");
            if (programs != null) {
                weekItem.programList.addAll(com.alibaba.fastjson.JSONArray.parseArray(programs.toString(), ProgramListItem.class));
            }
            programListItems.add(weekItem);
        }
    }

    /**
     * 一天的节目单
     */
    public static class ProgramWeekItem implements Serializable {
        protected String date;
        protected String title;
        public List<ProgramListItem> programList = new ArrayList<>();

        public String getDate() {
            return date;
        }

        public String getTitle() {
            return title;
        }
    }
}
