/*
 * Requests related articles for a given article id and parses the reply into a paging record plus
 * a list of articles. The constructor wraps the caller's callback in a BaseDataReciverHandler that
 * is stored in the inherited dataReciver field. getArticleListById passes that handler to
 * DataInvokeUtil together with a new, empty RelateArticleDataReciver. readFromJson is expected to
 * fill that receiver from the response, and the handler then hands it back through the callback.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关新闻
 */
public class RelateArticleDataInvoker extends BaseDataInvoker {
    /**
     * The callback is typed to RelateArticleDataReciver, so it receives the same parsed object
     * built by readFromJson below.
     */
    public RelateArticleDataInvoker(DataInvokeCallBack<RelateArticleDataReciver> invokeCallBack) {
        this.dataReciver = new BaseDataReciverHandler<RelateArticleDataReciver>(invokeCallBack);
    }

    public void getArticleListById(String articleId, int page_index, int perPageSize) {
        // A new receiver is created for each request, so results from earlier calls are never
        // reused. The cast is needed because dataReciver is declared in the base class.
        DataInvokeUtil.getRelateArticleListById(articleId, page_index, perPageSize, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new RelateArticleDataReciver());
    }

    public static class RelateArticleDataReciver implements IJsonParsable {
        public Page page;
        public List<ArticleItem> listArticles;
        public boolean state;

        @Override
        public void readFromJson(JSONObject jsobj) throws JSONException {
            // optBoolean yields false when "state" is missing, so a reply without it leaves page
            // and listArticles null.
            state = jsobj.optBoolean("state");
            if (state) {
                JSONObject data = jsobj.getJSONObject("data");
                if (null != data) {
                    // getJSONObject throws JSONException if "data" or "paging" is absent, so a
                    // reply with state true but no paging aborts the parse.
                    JSONObject paging = data.getJSONObject("paging");
                    // The opt getters fall back to "" for missing strings and 0 for missing ints,
                    // so a partial paging object still yields a Page.
                    page = new Page(paging.optString("currentPage"), paging.optInt("lastPage"), paging.optString("perPage"), paging.optInt("total"));
                    JSONArray meta = data.getJSONArray("meta");
                    if (null != meta && meta.length() != 0) {
                        // fastjson maps the array's text form onto ArticleItem objects. An empty
                        // meta array leaves listArticles null rather than an empty list.
                        listArticles = com.alibaba.fastjson.JSONArray.parseArray("" + meta, ArticleItem.class);
                    }
                }
            }
        }

        @Override
        public void responseHeader(Header[] headers) {
        }

        /**
         * Current page and page size are kept as strings, last page and total as ints, matching
         * how the constructor reads them.
         */
        public static class Page {
            private String currentPage;
            private int lastPage;
            private String perPage;
            private int total;

            public Page(String currentPage, int lastPage, String perPage, int total){
                this.currentPage = currentPage;
                this.lastPage = lastPage;
                this.perPage = perPage;
                this.total = total;
            }

            public Page(){
            }

            public String getCurrentPage() {
                return currentPage;
            }

            public void setCurrentPage(String currentPage) {
                this.currentPage = currentPage;
            }

            public int getLastPage() {
                return lastPage;
            }

            public void setLastPage(int lastPage) {
                this.lastPage = lastPage;
            }

            public String getPerPage() {
                return perPage;
            }

            public void setPerPage(String perPage) {
                this.perPage = perPage;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }
}
