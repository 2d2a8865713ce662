/*
 * Parses a configuration response into read-only values. After the base class reads the common
 * envelope, readFromJson fills fields from optional groups under data: h5_loading,
 * audio_background, host, function_switch, task, push_tip and feedback. Each group is read only
 * when its object is present, so a missing group leaves its fields at their earlier or default
 * values. A switch becomes true only when its value equals 1.
 */
package com.ixnevex.model.news;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherConfigReceiver extends BaseMessageReciver {
    private String mH5LoadImg;
    private String audioBgImage;
    private String member;
    private String haihe;
    private String cms;
    private String hostSpider;
    private boolean needInterestLabels;
    private boolean needUserBehavior;
    private List<Integer> tasks;
    private int push_day;
    private boolean openPush;
    private boolean feedbackLogin=false;

    public List<Integer> getTasks() {
        return tasks;
    }

    public String getmH5LoadImg() {
        return mH5LoadImg;
    }

    public String getHostSpider() {
        return hostSpider;
    }

    public String getAudioBgImage() {
        return audioBgImage;
    }

    public String getMember() {
        return member;
    }

    public boolean isNeedInterestLabels() {
        return needInterestLabels;
    }

    public boolean isNeedUserBehavior() {
        return needUserBehavior;
    }

    public String getHaihe() {
        return haihe;
    }

    public String getCms() {
        return cms;
    }

    public int getPush_day() {
        return push_day;
    }

    public boolean isOpenPush() {
        return openPush;
    }

    @Override
    public void readFromJson(JSONObject jObj) throws JSONException {
        super.readFromJson(jObj);
        // state is set by super.readFromJson; when it is false, nothing under data is read.
        if (this.state) {
            JSONObject dataObj = jObj.optJSONObject("data");
            if (dataObj != null) {
                JSONObject h5Load = dataObj.optJSONObject("h5_loading");
                if (h5Load != null) {
                    // If h5_loading is present but has no img key, the field becomes an empty
                    // string; if h5_loading is absent, the field is left unchanged.
                    this.mH5LoadImg = h5Load.optString("img", "");
                }
                JSONObject momo = dataObj.optJSONObject("audio_background");
                if (momo != null) {
                    this.audioBgImage = momo.optString("img", "");
                }

                JSONObject host = dataObj.optJSONObject("host");
                if (host != null) {
                    // All four host entries default to an empty string when their key is missing
                    // from a host object that is present.
                    this.member = host.optString("member", "");
                    this.haihe = host.optString("haihe", "");
                    this.cms = host.optString("cms", "");
                    this.hostSpider = host.optString("spider", "");
                }

                JSONObject function_switch = dataObj.optJSONObject("function_switch");
                if (function_switch != null) {
                    // Only the number 1 turns a switch on; 0, 2 or a missing key all give false.
                    this.needInterestLabels = 1 == function_switch.optInt("interest_labels", 0);
                    this.needUserBehavior = 1 == function_switch.optInt("user_behavior", 0);
                }
                JSONArray taskarray = dataObj.optJSONArray("task");
                // An absent or empty array leaves tasks unchanged, so getTasks can return null
                // rather than an empty list.
                if (taskarray != null && taskarray.length() > 0) {
                    this.tasks = new ArrayList<>();
                    int size = taskarray.length();
                    for (int i = 0; i < size; i++) {
                        // optInt gives 0 for entries it cannot read as numbers, so [3, "x"]
                        // becomes [3, 0].
                        this.tasks.add(taskarray.optInt(i));
                    }
                }

                JSONObject push = dataObj.optJSONObject("push_tip");
                if (push != null) {
                    // A missing day key gives 0.
                    this.push_day = push.optInt("day", 0);
                    this.openPush = 1 == push.optInt("switch", 0);
                }

                Log.e("ppp", "feedback==" + dataObj.optString("feedback"));
                JSONObject feedback=dataObj.optJSONObject("feedback");
                // An empty feedback object is skipped, so feedbackLogin keeps its earlier value,
                // which is false on a fresh instance.
                if(feedback!=null && feedback.length()>0){
                    feedbackLogin=1==feedback.optInt("login",0);
                }

            }

        }
    }

    public boolean getFeedbackLogin(){
        return feedbackLogin;
    }

}
