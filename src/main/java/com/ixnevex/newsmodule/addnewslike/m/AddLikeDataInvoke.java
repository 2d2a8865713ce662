/*
 * Sends add-like and cancel-like requests for an article through DataInvokeUtil and delivers each
 * reply to the caller's DataInvokeCallBack through the inner LikeHandle. The haveResult flag is
 * shared between the two: each request clears it, and LikeHandle sets it again on success, failure
 * or other data, so isHaveResult is false only while a request awaits its reply.
 * AddLikeDataReciver parses each reply into a state flag, a support count and the raw JSON.
 * destory drops the held Context after the base cleanup.
 */
package com.ixnevex.newsmodule.addnewslike.m;

import android.content.Context;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 增加点赞的Model类
 */
public class AddLikeDataInvoke extends BaseDataInvoker {
    Context mContext;

    public AddLikeDataInvoke(DataInvokeCallBack<AddLikeDataReciver> dataCallBack, Context context) {
        super();
        dataReciver = new LikeHandle(dataCallBack);
        mContext = context;
    }

    /**
     * 增加点赞接口(请求之前先做点赞统计)
     *
     * @param mArticleItem 文章实体
     */
    public void addNewsLike(ArticleItem mArticleItem, String userId) {
        // Cleared before sending so isHaveResult stays false until LikeHandle sees a reply; the
        // click listener uses this to ignore taps while a request is pending.
        haveResult = false;
        // Analytics are recorded before the request is sent, so a like is counted whatever the
        // request's outcome; cancelling records nothing.
        AnalysisUtils.likeAnalysis(mContext, mArticleItem);
        long article_id = mArticleItem.getId();
        DataInvokeUtil.articlepointslike(article_id, userId,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new AddLikeDataReciver());
    }

    /**
     * 取消点赞
     *
     * @param article_id article_id
     */
    public void cancelNewsLike(long article_id, String userId) {
        haveResult = false;
        DataInvokeUtil.cancelArticlepointslike(article_id, userId,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new AddLikeDataReciver());
    }

    /**
     * Non-static inner class so each callback can write the outer haveResult before passing the
     * result on to the base handler.
     */
    class LikeHandle extends BaseDataReciverHandler<AddLikeDataReciver> {

        public LikeHandle(DataInvokeCallBack<AddLikeDataReciver> dataInvokeCallBack) {
            super(dataInvokeCallBack);
        }

        @Override
        public void Suceess(AddLikeDataReciver dataReciver) {
            haveResult = true;
            super.Suceess(dataReciver);
        }

        @Override
        public void Failure(Object obj) {
            haveResult = true;
            super.Failure(obj);
        }

        @Override
        public void otherData(String dataStr) {
            haveResult = true;
            super.otherData(dataStr);
        }
    }

    /**
     * Starts true so the first tap is accepted before any request has been made.
     */
    boolean haveResult = true;// 是否有数据返回

    public boolean isHaveResult() {
        return haveResult;
    }

    /**
     * 增加点赞问题实体类
     */
    public static class AddLikeDataReciver implements IJsonParsable {
        public boolean state;
        public int supportCount;
        public JSONObject orginData;// 原始数据保存

        @Override
        public void responseHeader(Header[] heads) {
        }

        @Override
        public void readFromJson(JSONObject json) {
            // Example: {"state":true,"data":{"supportCount":5}} gives state true and supportCount
            // 5; with state false or no data object, supportCount keeps its default of 0, since
            // each request parses into a new instance.
            state = json.optBoolean("state", false);
            if (state) {
                JSONObject data = json.optJSONObject("data");
                if (null != data) {
                    supportCount = data.optInt("supportCount", 0);
                }
            }
            // The raw JSON is kept whatever the state, so callers can read fields not parsed here.
            orginData = json;
        }
    }

    @Override
    public void destory() {
        super.destory();
        mContext = null;
    }
}
