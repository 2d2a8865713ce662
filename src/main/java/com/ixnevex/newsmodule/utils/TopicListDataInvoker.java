/*
 * Adds topic requests to NewsListDataInvoker. Each method forwards its ids and paging arguments to
 * DataInvokeUtil, along with the inherited dataReciver as listener and a new empty receiver object
 * that tells the response how to parse. As a result, every request on one instance reports to the
 * same callback passed to the constructor.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.TopicDetailDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class TopicListDataInvoker extends NewsListDataInvoker {

    public TopicListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        super(callBack);
    }

    /**
     * The override keeps the inherited signature but parses the response into ArticleListData.
     */
    @Override
    public void getArticleListById(String appId, int start_index,int page_size){
        DataInvokeUtil.getArticleListById(appId, start_index, page_size,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new ArticleListData());
    }

    /**
     * Topic detail and single-article requests both parse into TopicDetailDataReciver;
     * getArticleById also sends the article and topic ids.
     */
    public void getTopicDetailById(String appId, int start_index,int page_size){
        DataInvokeUtil.getTopicDetailById(appId, start_index, page_size,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new TopicDetailDataReciver());
    }

    public void getArticleById(String appId, String articleId, String topicId, int start_index,int page_size){
        DataInvokeUtil.getArticleById(appId, articleId, topicId, start_index, page_size,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new TopicDetailDataReciver());
    }

}
