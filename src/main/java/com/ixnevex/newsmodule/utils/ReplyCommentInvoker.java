/*
 * Submits a reply to a comment, attaching the user's location and device details as the app
 * configuration allows. The street from the global location address is always sent when an address
 * is known. Coordinates and the province/city/district string are sent only when AppConfig reports
 * isShowArea. The reply is parsed into a new ReplyListHelper and delivered through the wrapped
 * callback.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.baidu.location.Address;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.ReplyListHelper;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class ReplyCommentInvoker extends BaseDataInvoker {

    public ReplyCommentInvoker(DataInvokeCallBack<ReplyListHelper> dataInvokeCallBack){
        dataReciver = new ReplyCommentReceiverHandler(dataInvokeCallBack);
    }

    public void submitReplayComment(Context ctx, String avatar,String comment_id,String content,String nickname,String rela_id,String reply_avatar,String reply_nickname,String reply_uid,
                                    String uid,String anonymous_flag)
    {

        // A new AppConfig is built from the context on each call to read the show-area flag.
        AppConfig appConfig = new AppConfig(ctx);
        StringBuffer strBfUserLocation = new StringBuffer();
        // With no known address the street part stays empty and is sent as an empty string, not
        // null.
        if(AppFactoryGlobalConfig.locationAddress!=null)
        {
            strBfUserLocation.append(AppFactoryGlobalConfig.locationAddress.street);
        }
        if(appConfig.isShowArea())
        {
            StringBuffer strBfUserArealevel = new StringBuffer();
            StringBuffer strBfUserCoordinate = new StringBuffer();
            // Builds "longitude,latitude" from the global values.
            strBfUserCoordinate.append(AppFactoryGlobalConfig.longitude).append(",").append(AppFactoryGlobalConfig.latitude);
            // The only text shorter than two characters is a lone comma, which happens when both
            // values are empty. It is cleared so that a bare separator is not sent.
            if(strBfUserCoordinate.length() < 2)
            {
                strBfUserCoordinate.setLength(0);
            }

            if(AppFactoryGlobalConfig.locationAddress!=null)
            {
                Address address = AppFactoryGlobalConfig.locationAddress;
                // Produces "province,city,district". Without an address this stays empty.
                strBfUserArealevel.append(address.province).append(",").append(address.city).append(",").append(address.district);
            }
            DataInvokeUtil.submitReplayComment(avatar,comment_id,content,nickname,rela_id,reply_avatar,
                    reply_nickname,reply_uid,uid,anonymous_flag,strBfUserCoordinate.toString(),strBfUserArealevel.toString(),
                    strBfUserLocation.toString(), DeviceInfo.getDeviceInfo(ctx).getDeviceInfo4Server(), (LoadNetworkBack<? extends IJsonParsable>) dataReciver,new ReplyListHelper());
        }else{

            // With area display off, coordinates and area level are sent as null, but the street
            // and device info are still included.
            DataInvokeUtil.submitReplayComment(avatar,comment_id,content,nickname,rela_id,reply_avatar,
                    reply_nickname,reply_uid,uid,anonymous_flag,null,null,
                    strBfUserLocation.toString(), DeviceInfo.getDeviceInfo(ctx).getDeviceInfo4Server(), (LoadNetworkBack<? extends IJsonParsable>) dataReciver,new ReplyListHelper());
        }
    }

    /**
     * Adds nothing to BaseDataReciverHandler beyond fixing the result type to ReplyListHelper.
     */
    class ReplyCommentReceiverHandler extends BaseDataReciverHandler<ReplyListHelper> {

        public ReplyCommentReceiverHandler(DataInvokeCallBack<ReplyListHelper> invokeCallBack) {
            super(invokeCallBack);
        }
    }

}
