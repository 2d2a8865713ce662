/*
 * Turns a parsed VAST response into AppVideoAdItem objects for the player. The two list overloads
 * walk each Ad's InLine creatives, one keeping only ads whose id matches a position, and hand
 * every Creative to the single-creative parse. That parse reads either the Linear or the NonLinear
 * part, and parseDuration converts the Linear duration text into seconds. Errors are printed and
 * swallowed at every level, so callers get null instead of an exception or an empty list.
 */
package com.ixnevex.model.utils;

import android.text.TextUtils;

import com.ixnevex.model.eventbus.mdoel.afpvideo.Ad;
import com.ixnevex.model.eventbus.mdoel.afpvideo.AppVideoAdItem;
import com.ixnevex.model.eventbus.mdoel.afpvideo.Creative;
import com.ixnevex.model.eventbus.mdoel.afpvideo.VideoAdDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * vast 协议解析工具
 */
public class AdvParse {

    /**
     * Prefix of a media or creative type that marks the resource as a still image rather than a
     * video.
     */
    final static String IMAGE = "image";

    /**
     * 解析 VAST 数据
     * @param videoAdDetail 数据源
     * @param position 广告段 id
     */
    public static List<AppVideoAdItem> parse(VideoAdDetail videoAdDetail,int position){
        try {
            List<AppVideoAdItem> list = new ArrayList<>();
            // A missing VAST or ad list throws here and is caught by the outer catch, so the
            // method returns null.
            for (Ad itemAd : videoAdDetail.getVAST().getAdList()) {
                // Errors are caught per ad, so a malformed ad loses only its own remaining
                // creatives and the loop moves on to the next ad.
                try{
                    // Only ads whose numeric id equals position contribute; if several ads share
                    // that id, all of them are included in list order.
                    if(itemAd.getId()==position){
                        for (int i = 0; i < itemAd.getInLine().getCreatives().getAdCreativeList().size(); i++) {
                            Creative creative = itemAd.getInLine().getCreatives().getAdCreativeList().get(i);
                            AppVideoAdItem item = parse(creative);
                            if (item != null) {
                                list.add(item);
                            }
                        }
               }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // An empty result is reported as null, not as an empty list.
            if(list.size()>0){
                return  list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     *  解析数据列表
     * @param videoAdDetail 数据源
     */
    public static List<AppVideoAdItem> parse(VideoAdDetail videoAdDetail) {
        try {
            List<AppVideoAdItem> list = new ArrayList<>();
            for (Ad itemAd : videoAdDetail.getVAST().getAdList()) {
                try{
                    // Same walk as the position overload but without the id filter, so creatives
                    // from every ad are collected.
                    for (int i = 0; i < itemAd.getInLine().getCreatives().getAdCreativeList().size(); i++) {
                      Creative creative = itemAd.getInLine().getCreatives().getAdCreativeList().get(i);
                     AppVideoAdItem item = parse(creative);
                     if (item != null) {
                     list.add(item);
                    }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(list.size()>0){
                return  list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析广告引用对象
     * @param creative 值
     * @return 返回需要的广告数据对象
     */
    public static AppVideoAdItem parse(final Creative creative) {
        try {
            AppVideoAdItem item = new AppVideoAdItem();
            // A Linear creative takes precedence; the NonLinear part is read only when there is no
            // Linear part.
            if (creative.getLinear() != null) {
                item.trackingList = creative.getLinear().getTrackingEvents().getTracking();
                // A media type starting with image marks the item as not a video; any other type,
                // such as video/mp4, sets isVideo to true.
                item.isVideo = creative.getLinear().getMediaFiles().getMediaFile().getType().startsWith(IMAGE) ? false : true;
                item.resource = creative.getLinear().getMediaFiles().getMediaFile().getContent();
                item.duration = parseDuration(creative.getLinear().getDuration());
                item.linkUrl = creative.getLinear().getVideoClicks().getClickThrough();
                item.clickTracking = creative.getLinear().getVideoClicks().getClickTracking();
                // A Linear item is returned only when getCountDown() is positive; otherwise
                // control falls through to return null and the creative is dropped.
                if (item.getCountDown() > 0) {
                    return item;
                }

            } else if(creative.getNonLinearAds().getNonLinear() != null) {
                item.trackingList = creative.getNonLinearAds().getTrackingEvents().getTracking();
                if((creative.getNonLinearAds().getNonLinear().getStaticResource().getCreativeType().startsWith(
                        IMAGE))){
                    item.isVideo = false;
                }else {
                    item.isVideo = true;
                }
                item.resource = creative.getNonLinearAds().getNonLinear().getStaticResource().getContent();
                item.linkUrl = creative.getNonLinearAds().getNonLinear().getNonLinearClickThrough();
                item.clickTracking = creative.getNonLinearAds().getNonLinear().getNonLinearClickTracking();
                // Non-linear items are always marked closable and returned without any duration
                // check.
                item.canClose = true;
                return item;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析数据计算出秒数
     * @param time 时间
     * @return 秒
     */
    static int parseDuration(String time) {
        int second = 0;
        if (!TextUtils.isEmpty(time)) {
            // Expects hours:minutes:seconds, so 00:01:30.6 gives 0*3600 + 1*60 + round(30.6) = 91.
            // Fewer than three parts or a non-numeric part throws inside the try and leaves second
            // at 0, and empty or null text also yields 0.
            String[] mTime = time.split(":");
            try {
                second = Integer.valueOf(mTime[0]) * 60 * 60 + Integer.valueOf(mTime[1]) * 60 + (int) Math.round(Double.parseDouble(mTime[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return second;
    }
}
