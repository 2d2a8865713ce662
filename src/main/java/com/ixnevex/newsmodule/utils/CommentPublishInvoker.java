/*
 * Posts comments. Article comments carry device info and, when the app config allows it, location.
 * Community comments use a separate request. Both paths report through the receiver built in the
 * constructor, and each article comment also logs an analytics event.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.baidu.location.Address;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class CommentPublishInvoker extends BaseDataInvoker {
    public CommentPublishInvoker(DataInvokeCallBack<BaseMessageReciver> iCallBack) {
        dataReciver = new BaseNewsListDataReciver<BaseMessageReciver>(iCallBack);
    }

    public void publishComment(String avatar, String nickname, ArticleItem article, String uid, String content,
                               int anonymous, Context context) {
        AppConfig appConfig = new AppConfig(context);
        // The article id is sent as text.
        String str = "" + article.getId();
        // The street is sent in both branches, and is empty when no location is known.
        String address = "";
        if (AppFactoryGlobalConfig.locationAddress != null)
            address = AppFactoryGlobalConfig.locationAddress.street;
        // When area display is on, the full address and a "longitude,latitude" pair are sent;
        // otherwise those two fields are null.
        if (appConfig.isShowArea()) {
            String latandlon = AppFactoryGlobalConfig.longitude + "," + AppFactoryGlobalConfig.latitude;
            // A value shorter than two characters, such as a lone comma, is sent as empty text.
            if (latandlon.length() < 2)
                latandlon = "";
            String addr = "";
            if (AppFactoryGlobalConfig.locationAddress != null) {
                Address address2 = AppFactoryGlobalConfig.locationAddress;
                // Joined as province, city, district, street; a null part appears as the text
                // "null".
                addr = address2.province + "," + address2.city + "," + address2.district + "," + address2.street;
            }
            DataInvokeUtil.submitComment(avatar, nickname, str, uid, content, anonymous, addr, latandlon,
                    address, DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(),
                    (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
        } else {
            DataInvokeUtil.submitComment(avatar, nickname, str, uid, content, anonymous, null, null, address,
                    DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(),
                    (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
        }
        // Logged on every call, in either branch.
        AnalysisUtils.commentAnalysis(context, article);
    }

    public void publishCommunityComment(String id, String access_token, String content, String parent_id, String replyUserId) {
        DataInvokeUtil.publishCommunityComment(id, access_token, content, parent_id, replyUserId,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }

    public void publishCommunityComment(String id, String access_token, String content) {
        // Passes null for both the parent id and the reply user id.
        publishCommunityComment(id, access_token, content, null, null);
    }
}
