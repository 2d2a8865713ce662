/*
 * Reads one article detail reply into an ArticleItem plus the extra values the detail page needs.
 * readFromJson lets the base class read the reply state first, then parses the whole data object
 * as the article and pulls components, ad position ids, the player id and the chat room id from
 * that same object.
 */
package com.ixnevex.model.news;

import com.ixnevex.model.component.ComponentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情 (api/content/show/{id}): data is the article; besides its article fields it may hold
 * components[] (detail page components), the ad positions position_id (under the text),
 * start_position_id, pause_position_id, end_position_id (video ads), player_id and the barrage
 * chatroom_id.
 */
public class ArticleItemReciver extends BaseMessageReciver {

    public ArticleItem articleItem;
    public ArrayList<ComponentItem> components = new ArrayList<>();
    public int adPositionId;
    public int startPositionId;
    public int pausePositionId;
    public int endPositionId;
    public int playerId;
    public String chatRoomId;
    /**
     * the requester's mark, handed back with the result
     */
    public Object otherData;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        // data is read before the state check, but nothing is kept unless both pass, so a failed
        // reply leaves articleItem null.
        if (!state || data == null) {
            return;
        }
        // The whole data object, components and ids included, becomes the article's
        // orginDataObject.
        articleItem = ArticleItem.parse(data);
        JSONArray componentArray = data.optJSONArray("components");
        for (int i = 0; componentArray != null && i < componentArray.length(); i++) {
            JSONObject componentJson = componentArray.optJSONObject(i);
            if (componentJson != null) {
                // Unlike the list parsers, these components get no ShowSwitch.
                components.add(new ComponentItem().parse(componentJson));
            }
        }
        // Each id is 0 when its key is absent or not a number.
        adPositionId = data.optInt("position_id", 0);
        startPositionId = data.optInt("start_position_id", 0);
        pausePositionId = data.optInt("pause_position_id", 0);
        endPositionId = data.optInt("end_position_id", 0);
        playerId = data.optInt("player_id", 0);
        // Gives "" rather than null when chatroom_id is absent.
        chatRoomId = data.optString("chatroom_id", "");
    }
}
