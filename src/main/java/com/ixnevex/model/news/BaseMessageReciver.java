/*
 * Parses the envelope that every reply shares, and offers two helpers that list subclasses apply
 * to data: readPaging sets the inherited more flag, and readShowSwitch builds a ShowSwitch from
 * the reply or from the global switches. A subclass's readFromJson calls super.readFromJson first,
 * so state, message and orginData are set before it checks state and reads data.
 */
package com.ixnevex.model.news;

import com.ixnevex.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the common server envelope {state, message, data, error}. Subclasses call
 * super.readFromJson first and read "data" only when state is true.
 */
public class BaseMessageReciver implements IJsonParsable {
    /**
     * true when the server handled the request
     */
    public boolean state;
    /**
     * server message, or the error description when there is no message; never null
     */
    public String message = "";
    /**
     * the whole reply
     */
    public JSONObject orginData;
    /**
     * 是否还有下一页, set by the list parsers from data.paging
     */
    public boolean more;

    public BaseMessageReciver() {
    }

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        orginData = jsonObject;
        // A missing state reads as false, which makes every subclass skip data.
        state = jsonObject.optBoolean("state", false);
        message = jsonObject.optString("message", "");
        JSONObject error = jsonObject.optJSONObject("error");
        // The error description is used only when message is empty, so a server message always
        // wins; a missing description leaves message empty rather than null.
        if ("".equals(message) && error != null) {
            message = error.optString("description", "");
        }
    }

    /**
     * Headers are ignored; the envelope is read only from the body.
     */
    @Override
    public void responseHeader(Header[] headers) {
    }

    /**
     * more is true while data.paging.currentPage is below lastPage; a missing paging object leaves
     * it unchanged.
     */
    protected void readPaging(JSONObject data) {
        JSONObject paging = data != null ? data.optJSONObject("paging") : null;
        if (paging != null) {
            // Both default to 1, so a paging object without these keys gives more = false; for
            // example, currentPage 2 and lastPage 5 give true, while 5 and 5 give false.
            int currentPage = paging.optInt("currentPage", 1);
            int lastPage = paging.optInt("lastPage", 1);
            more = currentPage < lastPage;
        }
    }

    /**
     * The show switches of a list reply (data.show_switch, each 1 = show); without that object the
     * global switches apply.
     */
    protected static ShowSwitch readShowSwitch(JSONObject data) {
        ShowSwitch showSwitch = new ShowSwitch();
        JSONObject switchObject = data != null ? data.optJSONObject("show_switch") : null;
        // Each switch is on only for the value 1, so a missing key or any other number turns it
        // off; only a missing show_switch object falls back to GlobalSwitch.
        if (switchObject != null) {
            showSwitch.allowShowHitCount = switchObject.optInt("show_hit_count", 0) == 1;
            showSwitch.allowShowInteractionCount = switchObject.optInt("show_interaction_count", 0) == 1;
            showSwitch.allowShowPublishDate = switchObject.optInt("show_publish_date", 0) == 1;
            showSwitch.allowShowSource = switchObject.optInt("show_source", 0) == 1;
            showSwitch.allowShowComment = switchObject.optInt("show_comment", 0) == 1;
        } else {
            // The global values are read at this call, so later changes to GlobalSwitch do not
            // reach this ShowSwitch.
            showSwitch.allowShowHitCount = com.ixnevex.reslib.enums.GlobalSwitch.allowShowHitCount;
            showSwitch.allowShowInteractionCount = com.ixnevex.reslib.enums.GlobalSwitch.allowShowInteractionCount;
            showSwitch.allowShowPublishDate = com.ixnevex.reslib.enums.GlobalSwitch.allowShowPublishDate;
            showSwitch.allowShowSource = com.ixnevex.reslib.enums.GlobalSwitch.allowShowSource;
            showSwitch.allowShowComment = com.ixnevex.reslib.enums.GlobalSwitch.allowShowComment;
        }
        return showSwitch;
    }
}
