/*
 * Keeps search history as a JSON object whose "data" array is stored in a text file under
 * FileUtil.CONTENT. It also forwards search and hot-search requests to DataInvokeUtil. Every
 * request uses the one receiver built in the constructor, which hands parsed results to the
 * caller's callback. History is read with getSearchHistory, added to by saveSeachData and wiped by
 * clearSearchHistory.
 */
package com.ixnevex.appfactory.activity.search;

import android.text.TextUtils;

import com.ixnevex.appfactory.model.HotSearchMsgReciver;
import com.ixnevex.appfactory.model.SearchHistoryItem;
import com.ixnevex.appfactory.model.SearchMsgReciver;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchDataInvoker extends BaseDataInvoker {
  public final static int HOT_WORDS = 1;
  public final static int HOT_NEWS = 2;
  public final static int HOT_BOTH = -1;
  protected final String SearchData = "sarch.txt";

  public SearchDataInvoker(DataInvokeCallBack<SearchMsgReciver> callBack) {
    dataReciver = new SearchDataReciver(callBack);
  }

  class SearchDataReciver extends BaseDataReciverHandler<SearchMsgReciver> {

    public SearchDataReciver(DataInvokeCallBack<SearchMsgReciver> callBack) {
      super(callBack);
    }

  }

  public List<SearchHistoryItem> getSearchHistory() {
    List<SearchHistoryItem> searchHistoryItems = new ArrayList<SearchHistoryItem>();
    try {
      String data = FileUtil.readTextFile(FileUtil.CONTENT + SearchData);
      if (!TextUtils.isEmpty(data)) {
        JSONObject jsonObject = new JSONObject(data);
        JSONArray historyData = jsonObject.optJSONArray("data");
        // If the stored object has no "data" array, historyData is null and the resulting
        // exception is caught, giving an empty list.
        for (int i = 0; i < historyData.length(); i++) {
          if (!TextUtils.isEmpty(historyData.optString(i))) {
            SearchHistoryItem item = new SearchHistoryItem(historyData.optString(i));
            searchHistoryItems.add(item);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Only the newest ten are returned, since new words are appended. With 13 entries, start is 3
    // and items 3 to 12 are kept.
    if (searchHistoryItems.size() > 10) {
      int start = searchHistoryItems.size() - 10;
      searchHistoryItems = searchHistoryItems.subList(start, searchHistoryItems.size());
    }
    return searchHistoryItems;
  }

  /**
   * An exact duplicate is not stored again, so its position in the list stays where it first was.
   */
  public void saveSeachData(String words) {
    try {
      String data = FileUtil.readTextFile(FileUtil.CONTENT + SearchData);
      if (!TextUtils.isEmpty(data)) {
        JSONObject jsonObject = new JSONObject(data);
        JSONArray historyData = jsonObject.optJSONArray("data");
        for (int i = 0; i < historyData.length(); i++) {
          if (words.equals(historyData.optString(i))) {
            return;
          }
        }
        historyData.put(words);
        FileUtil.saveData(jsonObject.toString(), FileUtil.CONTENT, SearchData);
      } else {
        JSONObject jsonObject = new JSONObject();
        JSONArray historyData = new JSONArray();
        historyData.put(words);
        jsonObject.put("data", historyData);
        FileUtil.saveData(jsonObject.toString(), FileUtil.CONTENT, SearchData);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * An empty string is read as no history by both getSearchHistory and saveSeachData.
   */
  public void clearSearchHistory() {
    FileUtil.saveData("", FileUtil.CONTENT, SearchData);
  }

  public void search(String keyWords, int pageIndex, int perPage) {
    DataInvokeUtil.searchNews(keyWords, pageIndex, perPage, (LoadNetworkBack<? extends IJsonParsable>) dataReciver,
        new SearchMsgReciver());
  }

  /**
   * HOT_WORDS sends "1" and HOT_NEWS sends "2"; HOT_BOTH or any other value sends an empty type.
   */
  public void getSearchHot(int type) {
    String stype = "";
    switch (type) {
    case HOT_WORDS:
      stype = "1";
      break;
    case HOT_NEWS:
      stype = "2";
      break;
    default:
      break;
    }
    DataInvokeUtil.hotSearch(stype, (LoadNetworkBack<? extends IJsonParsable>) dataReciver,
        new HotSearchMsgReciver());
  }
}
