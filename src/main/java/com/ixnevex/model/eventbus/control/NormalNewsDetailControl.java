/*
 * Loads an article's detail, like state and read count off the main thread through EventBus.
 * getDetail registers the instance and posts an InvokeNetailParam, and invokeDetail receives it on
 * a background thread. invokeDetail fetches the article and its read statistics, requests the
 * detail ad when there is one, then posts a sticky ArticleItemReciver and a plain ReadDataReciver,
 * both carrying the caller's otherData. InvokeIsSupport answers GetSupportEvent requests with a
 * sticky Result event. Each handled request unregisters the instance, so getDetail must be called
 * again before it can receive another.
 */
package com.ixnevex.model.eventbus.control;

import android.text.TextUtils;

import com.ixnevex.model.SupportReciver;
import com.ixnevex.model.eventbus.event.AdEvent;
import com.ixnevex.model.eventbus.event.GetSupportEvent;
import com.ixnevex.model.eventbus.mdoel.InvokeNetailParam;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.ReadDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NormalNewsDetailControl extends NormalNewsAdControl {
    public NormalNewsDetailControl() {
    }

    public void getDetail(long articleId, String navigateID, String userID,Object tms) {
        // EventBus throws if an object is registered twice, so repeated calls before delivery need
        // this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        InvokeNetailParam param = new InvokeNetailParam();
        param.articleId = "" + articleId;
        param.userId = userID;
        param.navigateId = navigateID;
        param.otherData = tms;
        EventBus.getDefault().post(param);
    }

    public boolean canConsecutiveSupport = true;

    /**
     * 调用点赞
     *
     * @param params
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public int InvokeIsSupport(GetSupportEvent params) {
        // Returns -1 for the Result events this method itself posts, the parsed isSupport value on
        // success, and 0 when the call returns nothing or the parse fails.
        if (params.getType() == GetSupportEvent.Result) return -1;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        String articleId = params.articleId;
        String userId = params.userId;
        Object tms = params.timeStamp;
        GetSupportEvent event = new GetSupportEvent(GetSupportEvent.Result);
        event.timeStamp = tms;
        // This is a blocking call, made on the separate thread that ASYNC mode always uses.
        String methodResult = DataInvokeUtil.getArticleSupport(articleId, userId, null);

        // A sticky Result event is posted on every path, so a waiting subscriber is answered even
        // on failure, with isSupport left at its default.
        if (!TextUtils.isEmpty(methodResult)) {
            try {
                JSONObject obj = new JSONObject(methodResult);
                SupportReciver data = new SupportReciver();
                data.readFromJson(obj);
                event.isSupport = data.isSupport;
                EventBus.getDefault().postSticky(event);
                return data.isSupport;
            } catch (Exception ex) {
                EventBus.getDefault().postSticky(event);
            }
        } else {
            EventBus.getDefault().postSticky(event);
        }
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void invokeDetail(InvokeNetailParam param) {
        // Unregistering before the slow calls stops later InvokeNetailParam or GetSupportEvent
        // posts from reaching this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        String articleId = param.articleId;
        String uid = param.userId;
        int isSupprot = -1;
        String jsonResult = DataInvokeUtil.sysGetArticleByIdWithUid(articleId, param.navigateId, uid, 1, 1);
        // The read count is fetched even when the article request fails.
        String readCount = DataInvokeUtil.sysreadStatisticsCMS(articleId, 1);


        ArticleItemReciver data = new ArticleItemReciver();
        data.otherData = param.otherData;
        try {
            JSONObject obj = new JSONObject(jsonResult);
            data.readFromJson(obj);
            // state becomes true only when parsing produced an articleItem. Invalid JSON throws
            // first and leaves state at its default.
            data.state = data.articleItem != null;
        } catch (Exception ef) {
            ef.printStackTrace();
        }
        if (data.articleItem != null) {
            if (isSupprot != -1) {
                data.articleItem.setIsSupport(isSupprot);
            }
        }

        // The ad is requested only for a positive ad position id with AFP ads enabled. Because the
        // inherited handler is called directly on this thread, its RESULT_DETAIL event is posted
        // before the article event.
        if (data.adPositionId > 0 && DataInvokeUtil.OpenAfpAdv) {
            AdEvent<String> adEvent = new AdEvent<>(AdEvent.AdEventType.INVOKE_DETAIL, "" + data.adPositionId);
            adEvent.otherData = param.otherData;
            handleNormalDetailAdEvent(adEvent);
        }
        // Because it is sticky, subscribers that register later still receive the latest article.
        EventBus.getDefault().postSticky(data);

        ReadDataReciver readData = new ReadDataReciver();
        readData.otherData = param.otherData;
        try {
            JSONObject obj = new JSONObject(readCount);
            readData.readFromJson(obj);
        } catch (Exception ef) {
            ef.printStackTrace();
        }

        // When the statistics response did not set state, the loaded article's hit count is used
        // as the read count instead.
        if (!readData.state) {
            if (data.articleItem != null) {
                readData.state = true;
                readData.reads = data.articleItem.getHitCount();
            }
        }
        // This event is not sticky, so only subscribers registered at this moment receive it.
        EventBus.getDefault().post(readData);

    }


}
