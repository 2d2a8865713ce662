/*
 * Carries out the action chosen from the share grid for an article: collect or uncollect, open
 * comments, copy the link, share to a social platform, or like. Both ShareGridClickHandle
 * overloads end in shareHandle, which compares the menu label against the ShareGridDataUtil
 * constants. share builds a SocialShareInfo from the article, choosing the title, summary and logo
 * by fallback rules, and also sends a share statistics request. Every shared or copied URL passes
 * through handleShareUrlParam, which strips user and share-override parameters and adds
 * share=true.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.WebUrlContractParam;
import com.ixnevex.model.utils.WebViewUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.reslib.analysis.AnalysisModel;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareInfo;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 分享菜单点击处理
 */
public class ShareGridClickUtil {
    /**
     * The label is looked up by grid position, so position must index the same list the grid is
     * showing.
     */
    public static void ShareGridClickHandle(ShareGridDataUtil shareGridDataUtil, int position, final ArticleItem articleItem, CatalogItem catalogItem, Activity context,NewsLikePresenter presenter) {
        String shareMenu = shareGridDataUtil.BaseShareGridData.get(position).label;
        shareHandle( shareMenu, articleItem, catalogItem, context, presenter);
    }

    public static void ShareGridClickHandle(String shareMenu, final ArticleItem articleItem,
                                            CatalogItem catalogItem, Activity context,NewsLikePresenter presenter) {
      shareHandle( shareMenu, articleItem, catalogItem, context, presenter);
    }

    /**
     * Matches the label against each constant in turn. An unknown label does nothing.
     */
    private static void shareHandle(String shareMenu,ArticleItem articleItem,
                                       CatalogItem catalogItem, Activity context,NewsLikePresenter presenter)
    {
        UserInfo userInfo = UserInfo.getUserInfo(context);
        if (ShareGridDataUtil.CancelCollection.equals(shareMenu)) {
            // A logged-out user gets the user id "UserInfo", so collections are stored under that
            // id.
            if(!userInfo.isLogin()){
                userInfo.setUserid("UserInfo");
            }
            CollectionUtils.deleteCollectionNewsItem(context, userInfo.getUserid(), articleItem);
        } else if (ShareGridDataUtil.Collection.equals(shareMenu)) {
            if(!userInfo.isLogin()){
                userInfo.setUserid("UserInfo");
            }
            try {
                // The item is cloned so that putting the catalog id into extendField leaves the
                // caller's article untouched. A null catalogItem or a failed clone is caught and
                // only printed, and nothing is collected.
                ArticleItem temp = (ArticleItem) articleItem.clone();
                temp.extendField = catalogItem.getCatid();
                CollectionUtils.addCollectionNewsItem(context, userInfo.getUserid(),temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ShareGridDataUtil.Comment.equals(shareMenu)) {
            Intent intent = new Intent();
            // CommentActivity receives the article under the "data" extra.
            intent.putExtra("data", articleItem);
            intent.setClass(context, CommentActivity.class);
            context.startActivity(intent);
        } else if (ShareGridDataUtil.CopyLink.equals(shareMenu)) {
            if (null != articleItem && !TextUtils.isEmpty(articleItem.getUrl())) {
                // Copies the rewritten URL, not the raw one. A null item or empty URL shows the
                // failure toast.
                Utility.copyText(handleShareUrlParam(articleItem.getUrl()), context);
                ToastUtil.show(context, R.string.copylink_success);
            } else {
                ToastUtil.show(context, R.string.copylink_failed);
            }
        } else if (ShareGridDataUtil.WeiXinFriend.equals(shareMenu)) {
            share(SHARE_MEDIA.WEIXIN, articleItem, context);
        } else if (ShareGridDataUtil.WeiXinCircle.equals(shareMenu)) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE, articleItem, context);
        } else if (ShareGridDataUtil.SinaWeiBo.equals(shareMenu)) {
            share(SHARE_MEDIA.SINA, articleItem, context);
        } else if (ShareGridDataUtil.QQ.equals(shareMenu)) {
            share(SHARE_MEDIA.QQ, articleItem, context);
        } else if (ShareGridDataUtil.QQZone.equals(shareMenu)) {
            share(SHARE_MEDIA.QZONE, articleItem, context);
        } else if (ShareGridDataUtil.RenRen.equals(shareMenu)) {
            share(SHARE_MEDIA.RENREN, articleItem, context);
        }else if(ShareGridDataUtil.Likes.equals(shareMenu)){
            // Likes are handled only when a presenter is given. getIsSupport 0 adds a like and 1
            // cancels it; any other value does nothing.
            if(presenter!=null){
                if(userInfo.isLogin()){
                    if(presenter!=null){
                        if(presenter.getIsSupport()==0){
                            presenter.addLikeDataInvoke.addNewsLike(articleItem,userInfo.getUserid());
                        }else if(presenter.getIsSupport()==1){
                            presenter.addLikeDataInvoke.cancelNewsLike(articleItem.getId(),userInfo.getUserid());
                        }
                    }
                }else{
                    // When logged out, a server config touristSupport of 1 allows an anonymous
                    // like with an empty user id. Otherwise the user is sent to login.
                    if(AppFactoryGlobalConfig.getAppServerConfigInfo(context).touristSupport == 1){
                        presenter.addLikeDataInvoke.addNewsLike(articleItem,"");
                    }else{
                        intoLogin(context);
                    }
                }
            }
        }
    }

    /**
     * Uses the same labels as shareHandle but has no article. Comment opens CommentActivity
     * without a "data" extra. Likes only prompts login when logged out, and the collection labels
     * only set the logged-out user id.
     */
    public static void ShareGridClickHandleBitmap(ShareGridDataUtil shareGridDataUtil, int position, Activity context,NewsLikePresenter presenter) {
        String shareMenu = shareGridDataUtil.BaseShareGridData.get(position).label;
        UserInfo userInfo = UserInfo.getUserInfo(context);
        if (ShareGridDataUtil.CancelCollection.equals(shareMenu)) {
            if(!userInfo.isLogin()){
                userInfo.setUserid("UserInfo");
            }
        } else if (ShareGridDataUtil.Collection.equals(shareMenu)) {
            if(!userInfo.isLogin()){
                userInfo.setUserid("UserInfo");
            }
        } else if (ShareGridDataUtil.Comment.equals(shareMenu)) {
            Intent intent = new Intent();
            intent.setClass(context, CommentActivity.class);
            context.startActivity(intent);
        } else if (ShareGridDataUtil.CopyLink.equals(shareMenu)) {
        } else if (ShareGridDataUtil.WeiXinFriend.equals(shareMenu)) {
        } else if (ShareGridDataUtil.WeiXinCircle.equals(shareMenu)) {
        } else if (ShareGridDataUtil.SinaWeiBo.equals(shareMenu)) {
        } else if (ShareGridDataUtil.QQ.equals(shareMenu)) {
        } else if (ShareGridDataUtil.QQZone.equals(shareMenu)) {
        } else if (ShareGridDataUtil.RenRen.equals(shareMenu)) {
        }else if(ShareGridDataUtil.Likes.equals(shareMenu)){
            if(userInfo.isLogin()){
                if(presenter!=null){
                    if(presenter.getIsSupport()==0){
                    }else if(presenter.getIsSupport()==1){
                    }
                }
            }else{
                intoLogin(context);
            }
        }
    }

    /**
     * 分享
     */
    public static void share(SHARE_MEDIA platform, ArticleItem item, Activity context) {
        // A null item shows the share_failed toast and skips both statistics and sharing.
        if (null != item) {
            AnalysisUtils.shareAnalysis(context, platform.toString(), item);
            //分享计数
            DataInvokeUtil.shareStatistics("" + item.getId(), AnalysisModel.getNewsFromSystem(item.getType()), platform.toString(),
                    UserInfo.isLogin(context) ? UserInfo.getUserInfo(context).getUserid() : "0", UserInfo.isLogin(context) ? UserInfo.getUserInfo(context).getUsername() : "", null,
                    new BaseMessageReciver());
            if (2 == item.getType()) {
                try {
                    JSONArray array = new JSONArray(item.getImage());
                    if (0 < array.length()) {
                        // 如果是多图新闻，获取第一张图片的url
                        array.optJSONObject(0).optString("src");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //初始化分享摘要
            String shareSummary = "";
            // Summary priority: the item's own summary, then the server's article_summary (never
            // for items with fromComponent 1), then " \t". For example, a fromComponent 1 item
            // with no summary gets " \t".
            if ( item.getFromComponent() != 1){
                shareSummary = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getArticle_summary();
            }
            String summary = item.getSummary();
            if (!TextUtils.isEmpty(summary)) {
                shareSummary = item.getSummary();
            }else if (TextUtils.isEmpty(shareSummary)){
                shareSummary = " \t";
            }

            // Component items of type 4 use share_title and share_abstract when they are
            // non-empty. The title falls back to the item title, then to " \t".
            if(item.getFromComponent() == 1 && item.getType() == 4){//使用配置的分享标题和摘要
                String shareTitle;
                if(item.getShare_title() != null && !TextUtils.isEmpty(item.getShare_title())){
                    shareTitle = item.getShare_title();
                }else {
                    shareTitle = item.getTitle();
                    if(TextUtils.isEmpty(shareTitle)) shareTitle = " \t";
                }
                if(item.getShare_abstract() != null && !TextUtils.isEmpty(item.getShare_abstract()))
                    shareSummary = item.getShare_abstract();
                SocialShareInfo shareInfo = new SocialShareInfo(item.getUrl(),shareTitle,shareSummary, getShareLogo(item));
                // For the two WeChat targets, an item of type 1008611 with a non-empty WeChat URL
                // shares that URL instead of getUrl.
                if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {//微信分享
                    if (item.getType() == 1008611 && !TextUtils.isEmpty(item.getWechatUrl()))
                        shareInfo.shareUrl = item.getWechatUrl();
                }
                //为urlparam新增一个 分享标志参数
                shareInfo.shareUrl = handleShareUrlParam(shareInfo.shareUrl);
                SocialShareControl.share(context, platform,shareInfo);
            }else {
                String title = item.getTitle();
                if(TextUtils.isEmpty(title)){
                    title = " \t";
                }
                // Same URL and logo rules as the component branch, but the title is always the
                // item title, or " \t" when empty.
                SocialShareInfo shareInfo = new SocialShareInfo(item.getUrl(),title,shareSummary, getShareLogo(item));
                if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {//微信分享
                    if (item.getType() == 1008611 && !TextUtils.isEmpty(item.getWechatUrl()))
                        shareInfo.shareUrl = item.getWechatUrl();
                }
                //为urlparam新增一个 分享标志参数
                shareInfo.shareUrl = handleShareUrlParam(shareInfo.shareUrl);
                SocialShareControl.share(context, platform,shareInfo);
            }
        } else {
            ToastUtil.show(context, R.string.share_failed);
        }
    }

    /**
     * Prefers a non-empty share logo from customColumns, otherwise the item logo. Returns null for
     * a null item.
     */
    protected static String getShareLogo(ArticleItem articleItem) {
        if (articleItem != null){
            return ((articleItem.getCustomColumns() != null && !TextUtils.isEmpty(articleItem.getCustomColumns().getShare_logo())) ? articleItem.getCustomColumns().getShare_logo() : articleItem.getLogo());
        }
        return null;
    }

    /**
     * 处理 分享过程中跳转地址的分享参数
     */
    public static String handleShareUrlParam(String url){
        String newUrl = "";
        if(!TextUtils.isEmpty(url)){
            Map<String, String> params = WebViewUtils.getUrlParms(url);
            if(params.containsKey("appfactoryHaveUser") && "true".equals(params.get("appfactoryHaveUser"))){

            }else{
                removeKey(params,
                    "userName", "nickname", "avatar", "mobile"
                    , "token", "uid", "userid");
            }
            removeKey(params,
                "app_share_title","app_share_summary",
                "app_share_logo","mfSign");
            params.put("share","true");

            if(!TextUtils.isEmpty(url)){//移除原有的url参数  为新增参数做准备
                if(url.contains("?")){
                    // The query is cut off here because the parameters parsed above are appended
                    // again in full.
                    url = url.substring(0, url.indexOf("?"));
                }
            }
            String proteofParam = WebUrlContractParam.parseMap2HTTPParam(params);
            newUrl = url.concat("?").concat(proteofParam);
        }
        return newUrl;
    }

    /**
     * Null or empty key lists do nothing. Empty keys and keys not present are skipped.
     */
    protected static void removeKey(Map<String, String> params, String ... keys){
        if(keys != null && keys.length >0){
            for(String key : keys){
                if(!TextUtils.isEmpty(key) && params.containsKey(key)){
                    params.remove(key);
                }
            }
        }
    }

    /**
     * Shows the please-login toast before starting the login flow.
     */
    protected static void intoLogin(Context context){
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }
}
