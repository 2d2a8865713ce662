/*
 * Turns the recommended-author reply into objects for xUtils3. The HttpResponse annotation names
 * JsonParser, whose parse builds a JSONObject from the reply text and passes it to the static
 * parse. That method walks data.pageRecords into PageRecords entries.
 */
package com.ixnevex.newsmodule.guanzhu;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区“猜你喜欢”作者列表的返回（xUtils3 请求的结果类型）：{data:{pageRecords:[...]}}
 */
@HttpResponse(parser = GuanZhuModel.JsonParser.class)
public class GuanZhuModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<PageRecords> pageRecords = new ArrayList<>();

        public List<PageRecords> getPageRecords() {
            return pageRecords;
        }
    }

    public static GuanZhuModel parse(JSONObject json) {
        GuanZhuModel model = new GuanZhuModel();
        // When the reply has no data object, data stays null and getData returns null, so callers
        // must check it. A data object with no pageRecords array gives an empty list.
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            model.data = new Data();
            JSONArray records = dataJson.optJSONArray("pageRecords");
            for (int i = 0; records != null && i < records.length(); i++) {
                JSONObject item = records.optJSONObject(i);
                // Array entries that are not objects are skipped rather than added as empty
                // records.
                if (item != null) {
                    model.data.pageRecords.add(PageRecords.parse(item));
                }
            }
        }
        return model;
    }

    /**
     * xUtils3 用来把响应文本转换为 GuanZhuModel 的解析器
     */
    public static class JsonParser implements ResponseParser<String> {

        @Override
        public void beforeRequest(UriRequest request) throws Throwable {
        }

        @Override
        public void afterRequest(UriRequest request) throws Throwable {
        }

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
            // Reply text that is not a JSON object makes the JSONObject constructor throw
            // JSONException, which leaves the parser uncaught.
            return GuanZhuModel.parse(new JSONObject(result));
        }
    }
}
