/*
 * Loads a video article and its AFP video ads off the main thread through EventBus. getVideoDetail
 * registers the instance and posts a GetDetail VideoDetailEvent, and invokeVideoDetail receives it
 * on a background thread, unregisters, then fetches and parses the article. When ads apply, it
 * fetches one XML ad response, converts it to JSON and splits it by position id into start, pause
 * and end ad lists. The pause and end lists go out as separate VideoAdEvents before the
 * ResultDetail event, which carries the article and the start ads. Each event carries the caller's
 * mark.
 */
package com.ixnevex.model.eventbus.control;

import com.ixnevex.model.eventbus.event.VideoAdEvent;
import com.ixnevex.model.eventbus.event.VideoDetailEvent;
import com.ixnevex.model.eventbus.mdoel.InvokeNetailParam;
import com.ixnevex.model.eventbus.mdoel.afpvideo.AppVideoAdItem;
import com.ixnevex.model.eventbus.mdoel.afpvideo.VideoAdDetail;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.utils.AdvParse;
import com.ixnevex.reslib.util.DataInvokeUtil;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VideoDetailControl extends BaseControl {
    public VideoDetailControl() {
    }

    public void getVideoDetail(String articleID, String navigateID,String userID,Object mark) {
        // EventBus throws on a second registration of the same object, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        VideoDetailEvent<String, InvokeNetailParam> videoEvent = new VideoDetailEvent<>(VideoDetailEvent.GetDetail);
        InvokeNetailParam param = new InvokeNetailParam();
        param.articleId = articleID;
        param.navigateId = navigateID;
        param.userId = userID;
        param.otherData = mark;
        videoEvent.setData(param);
        EventBus.getDefault().post(videoEvent);
    }

    /**
     * 调用详情
     *
     * @param param
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void invokeVideoDetail(VideoDetailEvent<String, InvokeNetailParam> param) {
        // ResultDetail events share this class, so while the instance is registered they reach
        // this method too and are skipped.
        if (param.getType() == VideoDetailEvent.GetDetail) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // This is a blocking call, made on the ASYNC background thread.
            String jsonResult = DataInvokeUtil.sysGetArticleByIdWithUid(param.getData().articleId, param.getData().navigateId, param.getData().userId, 1, 1);
            ArticleItemReciver data = new ArticleItemReciver();
            data.otherData = param.getData().otherData;
            try {
                JSONObject obj = new JSONObject(jsonResult);
                data.readFromJson(obj);
                // state is true only when an articleItem was parsed, and invalid JSON leaves it at
                // its default.
                data.state = data.articleItem != null;
            } catch (Exception ef) {
                ef.printStackTrace();
            }
            VideoDetailEvent<List<AppVideoAdItem>, ArticleItemReciver> resultEvent = new VideoDetailEvent<>(VideoDetailEvent.ResultDetail);


            resultEvent.setData(data);
            try {
                // Ads are fetched when either the start position or the player id is positive, and
                // only while AFP ads are enabled.
                if (data.startPositionId > 0 || data.playerId > 0) {
                    if (DataInvokeUtil.OpenAfpAdv) {
                        String adJson = DataInvokeUtil.syncGetVideoAd(data.startPositionId, data.playerId);
                        // The ad service returns XML, which XmlToJson converts to JSON so fastjson
                        // can bind it to VideoAdDetail.
                        String json = new XmlToJson.Builder(adJson).build().toString();
                        VideoAdDetail posDetailResult = com.alibaba.fastjson.JSONObject.parseObject(json, VideoAdDetail.class);
                        List<AppVideoAdItem> irste = AdvParse.parse(posDetailResult, data.startPositionId);
                        resultEvent.adData = irste;
                        VideoAdEvent<List<AppVideoAdItem>> posData = new VideoAdEvent<>(VideoAdEvent.PauseAd);
                        posData.mark = param.getData().otherData;
                        // The pause and end lists come from the same response, parsed with
                        // pausePositionId and endPositionId.
                        List<AppVideoAdItem> pauseListData = AdvParse.parse(posDetailResult, data.pausePositionId);
                        posData.setData(pauseListData);
                        EventBus.getDefault().post(posData);

                        VideoAdEvent<List<AppVideoAdItem>> endData = new VideoAdEvent<>(VideoAdEvent.EndAd);
                        endData.mark = param.getData().otherData;
                        List<AppVideoAdItem> endListData = AdvParse.parse(posDetailResult, data.endPositionId);
                        endData.setData(endListData);
                        EventBus.getDefault().post(endData);
                    }
                }


            } catch (Exception eee) {
                eee.printStackTrace();
            }
            // Posted last and not sticky, after the ad events, even when the article failed to
            // parse.
            EventBus.getDefault().post(resultEvent);
        }
    }
}
