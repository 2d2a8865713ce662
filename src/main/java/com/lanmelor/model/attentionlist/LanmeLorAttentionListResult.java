/*
 * Turns a list response into list items plus page components, once the inherited base read has
 * run. Under "data", the "paging" object sets the inherited more flag, and the "meta" array is
 * handed to Gson to build LanmeLorListItem objects. The "show_switch" object, or the GlobalSwitch
 * values when it is absent, fills one ShowSwitch. Each entry of "components" is then parsed into a
 * ComponentItem that holds that same ShowSwitch. Both lists stay null when their arrays give
 * nothing, so callers must null-check them.
 */
package com.lanmelor.model.attentionlist;

import com.google.gson.reflect.TypeToken;
import com.pelrelia.app.user.net.HqyUserSDK;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.ShowSwitch;
import com.ixnevex.reslib.enums.GlobalSwitch;
import com.lanmelor.model.listitem.LanmeLorListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanmeLorAttentionListResult extends BaseMessageReciver {

    // 以下属性是 data 包下的
    public List<LanmeLorListItem> lanmeLorListItemList;
    /**
     * Null until at least one entry of the "components" array is parsed; it is never set to an
     * empty list.
     */
    public List<ComponentItem> componentItemList;

    @Override
    public void readFromJson(JSONObject jObject) throws JSONException {
        super.readFromJson(jObject);
        // Parsing only goes on when the inherited state flag is true after the base read;
        // otherwise both lists keep their current values.
        if (state) {
            JSONObject dataObject = jObject.optJSONObject("data");
            if (dataObject != null) {

                JSONObject contentPagingObject = dataObject.optJSONObject("paging");
                if (contentPagingObject != null) {
                    // Missing keys default to 1, so a paging object without them gives more =
                    // false; for example lastPage 3 and currentPage 2 give true, while 3 and 3
                    // give false. With no paging object, more keeps whatever value it had.
                    int lastPage = contentPagingObject.optInt("lastPage", 1);
                    int currentPage = contentPagingObject.optInt("currentPage", 1);
                    more = lastPage == currentPage ? false : true;
                }

                JSONArray contentArray = dataObject.optJSONArray("meta");
                // An empty "meta" array leaves lanmeLorListItemList null rather than an empty
                // list.
                if (contentArray != null && contentArray.length() > 0) {
                    // The array is turned back into JSON text with + "" and parsed by Gson; the
                    // anonymous TypeToken subclass carries the generic List<LanmeLorListItem> type
                    // that a plain class literal would lose.
                    lanmeLorListItemList = HqyUserSDK.gson.fromJson(contentArray + "", new TypeToken<List<LanmeLorListItem>>() {
                    }.getType());
                }

            }


            // One ShowSwitch object is built per response and shared by reference by every
            // component below, so changing it on one component affects all of them.
            ShowSwitch mShowSwitch = new ShowSwitch();
            JSONObject showSwitchObject = dataObject != null ? dataObject.optJSONObject("show_switch") : null;
            if (showSwitchObject != null) {
                // A flag is true only for the exact value 1; 0, 2 or a missing key all give false.
                mShowSwitch.allowShowHitCount = (showSwitchObject.optInt("show_hit_count", 0) == 1);
                mShowSwitch.allowShowInteractionCount = showSwitchObject.optInt("show_interaction_count", 0) == 1;
                mShowSwitch.allowShowPublishDate = showSwitchObject.optInt("show_publish_date", 0) == 1;
                mShowSwitch.allowShowSource = showSwitchObject.optInt("show_source", 0) == 1;
                mShowSwitch.allowShowComment = showSwitchObject.optInt("show_comment", 0) == 1;
            } else {
                // Used both when "data" is missing and when it has no "show_switch" object.
                mShowSwitch.allowShowHitCount = GlobalSwitch.allowShowHitCount;
                mShowSwitch.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount;
                mShowSwitch.allowShowPublishDate = GlobalSwitch.allowShowPublishDate;
                mShowSwitch.allowShowSource = GlobalSwitch.allowShowSource;
                mShowSwitch.allowShowComment = GlobalSwitch.allowShowComment;
            }

            // The dataObject null check is repeated here because this block runs even when "data"
            // is absent.
            JSONArray componentsArrays = dataObject != null ? dataObject.optJSONArray("components") : null;
            if (componentsArrays != null) {
                for (int i = 0; i < componentsArrays.length(); i++) {
                    JSONObject jsonObject = componentsArrays.optJSONObject(i);
                    ComponentItem tmp = new ComponentItem();
                    tmp.mShowSwitch = mShowSwitch;
                    tmp.parse(jsonObject);
                    // Created lazily, so an empty components array leaves the list null.
                    if (componentItemList == null) {
                        componentItemList = new ArrayList<>();
                    }
                    componentItemList.add(tmp);
                }
            }
        }
    }
}
