package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.pelrelia.android.analytics.HqyAgent;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.utils.AfpStaticsUtils;
import com.ixnevex.model.afpadv.AfpAdvResult;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.SDKModelParse;
import com.ixnevex.model.utils.SDKNewsItemJump;
import com.ixnevex.model.utils.StatisticItemBuilder;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.ActivityDetailPage;
import com.ixnevex.newsmodule.activity.AlbumAudioActivity;
import com.ixnevex.newsmodule.activity.AlbumPlayActivity;
import com.ixnevex.newsmodule.activity.AudioLiveDetailActivity;
import com.ixnevex.newsmodule.activity.AudioVodDetailActivity;
import com.ixnevex.newsmodule.activity.GroupPhotoNewsDetailActivity;
import com.ixnevex.newsmodule.activity.ImageTextDetailActivity;
import com.ixnevex.newsmodule.activity.VideoLiveDetailActivity;
import com.ixnevex.newsmodule.activity.VideoLiveDetailActivity4JiNan;
import com.ixnevex.newsmodule.activity.VideoVodDetail4LangJing;
import com.ixnevex.newsmodule.activity.VideoVodDetailActivity;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.newsmodule.activity.YouZanWebActivity;
import com.ixnevex.newsmodule.adaptor.movie.MovieVodDetailActivity;
import com.ixnevex.newsmodule.drama.DramaPlayActivity;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.JiNanTenant;
import com.ixnevex.reslib.util.StatisticUtil;

import java.util.HashMap;
import java.util.Map;

public final class NewsItemClickUtils {
    public static final String TAG = "NewsItemClickUtils";

    /**
     * Shared by all callers and read and written only inside the synchronized method. Ignored taps
     * do not update it, so the window counts from the last accepted tap: with 10000 stored, a tap
     * at 11200 (gap 1200) is dropped and one at 11600 (gap 1600) is handled.
     */
    protected static long lastClickTime = 0;

    /**
     * newsTypeParam, not the item's own type, chooses the branch. The varargs carry per-caller
     * options whose meaning depends on that type.
     */
    public synchronized static void OpenItemNewsHandle(Context context,
                                                       int newsTypeParam, Parcelable itemData, CatalogItem catalogItem,
                                                       Object... object) {
        long currentClickTime = System.currentTimeMillis();
        Log.d(TAG,"delay :"+(currentClickTime - lastClickTime) + " lastClickTime:" + lastClickTime + " currentTime:" + currentClickTime);
        // ignore repeated clicks within 1.5 seconds
        if (currentClickTime - lastClickTime > 1500) {
            // Read once here but used only by the type 5 branch.
            String tenantid = context.getResources().getString(R.string.tenantid);
            lastClickTime = currentClickTime;
            ArticleItem articleItem = null;
            ArticleItem copyArticleItem = null;
            // Only ArticleItem data gets a copy and a read record. Any other Parcelable leaves
            // both articleItem and copyArticleItem null.
            if (itemData != null && itemData instanceof ArticleItem) {
                articleItem = (ArticleItem) itemData;
                int newsType = newsTypeParam;
                String orginData = articleItem.orginData;
                // With raw JSON present, the copy is parsed from it, keeps the source component,
                // and has its link flag cleared when the original is not link news. Without JSON,
                // the item is serialized with fastjson and parsed back to build the copy.
                if (!TextUtils.isEmpty(orginData)) {
                    copyArticleItem = ArticleItem.parse(orginData);
                    copyArticleItem.setFromComponent(articleItem.getFromComponent());
                    if (!articleItem.isLinkNews())
                        copyArticleItem.setLinkNews(false);
                } else {
                    orginData = JSONObject.toJSONString(articleItem);
                    copyArticleItem = ArticleItem.parse(orginData);
                }
                // Called with the original item before any type is written into the copy.
                hqyAgent(context, articleItem, newsType);

                // Writes newsTypeParam into both the JSON object and the field, so the copy's
                // serialized orginData matches its type. Any exception here is printed and the
                // flow continues.
                try {
                    copyArticleItem.orginDataObject.put("type", newsType);
                    copyArticleItem.orginData = copyArticleItem.orginDataObject + "";
                    copyArticleItem.setType(newsTypeParam);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The read record stores the copy with the requested type applied.
                CollectionUtils.addReadRecord(context, copyArticleItem, true);

            }
            Intent intent = new Intent();
            // Every branch that uses this intent carries the catalog. Type 9 builds its own
            // intent, so it does not.
            if (catalogItem != null)
                intent.putExtra("catalog", catalogItem);
            switch (newsTypeParam) {
                case 0:
                case 4:
                case 8:
                case 15:
                case 16:
                case 1001011:
                case 1008611:
                    // Sharing defaults to on; for the plain web types it may be overwritten later
                    // by object[2].
                    intent.putExtra("share", true);
                    // For link news, the URL comes from htmlUrl and the logo from the list
                    // picture. Both values are set on the original and on the copy before opening
                    // ActivityDetailPage.
                    if (newsTypeParam == 1008611) {
                        String url = articleItem.getHtmlUrl();
                        if (copyArticleItem != null) {
                            copyArticleItem.setUrl(url);
                            copyArticleItem.setLogo(articleItem.getListPic());
                            copyArticleItem.setLinkNews(true);
                        }
                        articleItem.setLogo(articleItem.getListPic());
                        articleItem.setUrl(url);
                        intent.setClass(context, ActivityDetailPage.class);
                        intent.putExtra("tag", articleItem.getTag());
                        intent.putExtra("collection", true);
                        intent.putExtra("LinkType", 1008611);
                    } else if (newsTypeParam == 1001011) {
                        AfpAdvResult result = null;
                        if (articleItem != null && articleItem.getExtendField() != null && articleItem.getExtendField() instanceof AfpAdvResult) {
                            result = (AfpAdvResult) articleItem.getExtendField();
                        }
                        if (result != null && result.getAd() != null && result.getAd().size() > 0 &&result.getAd().get(0).getTid()==3) {
                            break;
                        }
                        copyArticleItem.setTitle(context.getResources().getString(R.string.adtitile));
                        copyArticleItem.setLogo("");
                        if (result != null) {
                            AfpStaticsUtils.clickStatics(result);
                        }
                        intent.setClass(context, WebViewPageActivity.class);
                        intent.putExtra("collection", false);
                    } else {
                        // The prefix is checked on the original item's URL, but the copy is what
                        // jump2YouZan receives and rewrites.
                        if (isYouZan(articleItem.getUrl())) {
                            jump2YouZan(context, copyArticleItem, catalogItem);
                            break;
                        }
                        intent.setClass(context, WebViewPageActivity.class);
                        // Type 15 gets no collection extra here and also ignores object[1] below.
                        if (newsTypeParam != 15)
                            intent.putExtra("collection", true);

                        // Type 8 ignores the caller's varargs and uses tag 0, collection true and
                        // share true.
                        if (newsTypeParam == 8) {
                            object = new Object[3];
                            object[0] = 0;
                            object[1] = true;
                            object[2] = true;
                        }
                        if (object != null) {
                            // Types 15 and 16 always get tag 2. The others take object[0], which
                            // must be an Integer. For example, type 0 with {3, false} gives tag 3,
                            // collection false, and share left true.
                            if (newsTypeParam != 16 && newsTypeParam != 15) {
                                if (object.length > 0) {
                                    int arg = (Integer) object[0];
                                    intent.putExtra("tag", arg);
                                }
                            } else {
                                intent.putExtra("tag", 2);
                            }
                            if (object.length > 1 && newsTypeParam != 15) {
                                intent.putExtra("collection", (Boolean) object[1]);
                            }
                            if (object.length > 2)
                                intent.putExtra("share", (Boolean) object[2]);
                        }
                    }
                    // The copy goes out as data, while title and url come from the original item.
                    if (copyArticleItem != null) {
                        intent.putExtra("data", copyArticleItem);
                    }
                    intent.putExtra("title", articleItem.getTitle());
                    intent.putExtra("url", articleItem.getUrl());
                    context.startActivity(intent);
                    break;
                case 1:
                    intent.setClass(context, ImageTextDetailActivity.class);
                    // Strips the article body from both items and their JSON, so the detail screen
                    // receives the item without content. itemData is the same object as
                    // articleItem, so the stripped form is sent.
                    if (articleItem.orginDataObject != null) {
                        if (articleItem.orginDataObject.has("content")) {
                            articleItem.orginDataObject.remove("content");
                        }
                        articleItem.orginData = articleItem.orginDataObject + "";
                    }
                    articleItem.setContent(null);
                    if (copyArticleItem != null) {
                        copyArticleItem.setContent(null);
                        if (copyArticleItem.orginDataObject != null) {
                            if (copyArticleItem.orginDataObject.has("content")) {
                                copyArticleItem.orginDataObject.remove("content");
                            }
                        }
                        copyArticleItem.orginData = copyArticleItem.orginDataObject + "";
                    }

                    intent.putExtra("type", newsTypeParam);
                    intent.putExtra("data", itemData);

                    context.startActivity(intent);
                    break;
                case 2:
                    intent.setClass(context, GroupPhotoNewsDetailActivity.class);

                    intent.putExtra("type", newsTypeParam);
                    intent.putExtra("data", itemData);
                    boolean isImgNewsJump = true;
                    // Only a single extra argument marks the jump as from an image and is read as
                    // the start index, such as "4" giving index 4. A non-numeric value is printed
                    // and no index is set.
                    if (object.length == 1) {
                        intent.putExtra("isImgNewsJump", isImgNewsJump);
                        String value = object[0] + "";
                        if (object[0] != null && !TextUtils.isEmpty(value)) {
                            try {
                                int index = Integer.valueOf(value);
                                intent.putExtra("index", index);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    context.startActivity(intent);
                    break;
                case 3:
                    // Tenant check picks the JiNan variant of the live video screen.
                    if (JiNanTenant.isJiNanQunCheng(context)) {
                        intent.setClass(context, VideoLiveDetailActivity4JiNan.class);
                    } else {
                        intent.setClass(context, VideoLiveDetailActivity.class);
                    }
                    intent.putExtra("type", newsTypeParam);
                    intent.putExtra("data", itemData);
                    context.startActivity(intent);
                    break;
                case 5:
                    // Compares the app's tenant id string against the lanjing tenant resource to
                    // choose the video screen.
                    if (tenantid.equals(context.getResources().getString(R.string.tenant_qingdao_lanjing))) {
                        intent.setClass(context, VideoVodDetail4LangJing.class);
                    } else {
                        intent.setClass(context, VideoVodDetailActivity.class);
                    }
                    intent.putExtra("type", newsTypeParam);
                    intent.putExtra("data", itemData);
                    context.startActivity(intent);
                    break;
                case 9:
                    // Opens an activity by class name with its own intent, carrying only url and
                    // title, with no catalog, type or data.
                    Intent intent1 = new Intent();
                    intent1.setClassName(context, "com.ixnevex.utovrplayer.Utovrplayer");
                    intent1.putExtra("url", articleItem.getUrl());
                    intent1.putExtra("title", articleItem.getTitle());
                    context.startActivity(intent1);
                    break;
                case 10:
                    intent.setClass(context, AudioLiveDetailActivity.class);
                    intent.putExtra("type", newsTypeParam);
                    intent.putExtra("data", itemData);
                    context.startActivity(intent);
                    break;
                case 11:
                    intent.setClass(context, AudioVodDetailActivity.class);
                    intent.putExtra("type", newsTypeParam);
                    intent.putExtra("data", itemData);
                    context.startActivity(intent);
                    break;
                case 14:

                    // Besides the item, the catalog is passed a second time under "cdata".
                    intent.setClass(context, DramaPlayActivity.class);
                    intent.putExtra("data", itemData);
                    intent.putExtra("cdata", catalogItem);
                    intent.putExtra("json", object.toString());
                    context.startActivity(intent);
                    break;
                case 17:
                    intent.setClass(context, MovieVodDetailActivity.class);
                    intent.putExtra("type", newsTypeParam);
                    intent.putExtra("data", itemData);
                    context.startActivity(intent);
                    break;
                case 18:
                    String orignal = articleItem.getAppCustomParams();
                    articleItem.setAppCustomParams(orignal);
                    // A jump happens only when both sdkFlag and sdkPara are non-empty.
                    // SDKNewsItemJump then receives the parsed model and the prepared intent;
                    // otherwise no screen is started.
                    if (articleItem != null && (!TextUtils.isEmpty(articleItem.getSdkFlag()))) {
                        if (!TextUtils.isEmpty(articleItem.sdkPara))
                            SDKNewsItemJump.jump(
                                    articleItem.sdkFlag,
                                    context,
                                    SDKModelParse.parseSDKModel(articleItem.sdkFlag, articleItem.sdkPara), articleItem, intent);
                    }
                    break;
                case 10010:
                    intent.setClass(context, AlbumPlayActivity.class);
                    intent.putExtra("data", itemData);
                    context.startActivity(intent);
                    break;
                case 10011:
                    intent.setClass(context, AlbumAudioActivity.class);
                    intent.putExtra("data", itemData);
                    context.startActivity(intent);
                    break;
                // Unknown types start nothing but still fall through to the click statistic.
                default:
                    break;
            }
            // Built from the original item, which is null when itemData was not an ArticleItem.
            StatisticUtil.addClickBuffer(context, StatisticItemBuilder.build(context, articleItem, catalogItem));
        }
    }

    /**
     * Skipped when the server config turns user behaviour off, or for link news type 1008611.
     * Otherwise it sends the tenant, the item id, and the user id, or "0" when not logged in.
     */
    private static void hqyAgent(Context context, ArticleItem item, int type) {
        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior || type == 1008611)
            return;

        UserInfo userInfo = UserInfo.getUserInfo(context);
        final Map<String, String> map = new HashMap<String, String>();
        map.put("tenant", context.getResources().getString(R.string.tenantid));
        map.put("act_obj", item.getId() + "");
        if (UserInfo.isLogin(context)) {
            map.put("user_id", userInfo.getUserid());
        } else {
            map.put("user_id", 0 + "");
        }
        HqyAgent.onHaiHeEvent(context, map);
    }

    public static boolean isYouZan(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("youzan_sdk://");

    }

    /**
     * Changes the passed item in place: replace removes every occurrence of the prefix from its
     * URL, and that stripped URL is sent both in the item and as the url extra.
     */
    public static void jump2YouZan(Context context, ArticleItem articleItem, CatalogItem catalogItem) {
        Intent intent = new Intent();
        articleItem.setUrl(articleItem.getUrl().replace("youzan_sdk://", ""));
        intent.setClass(context, YouZanWebActivity.class);
        intent.putExtra("catalog", catalogItem);
        intent.putExtra("data", articleItem);
        intent.putExtra("title", articleItem.getTitle());
        intent.putExtra("url", articleItem.getUrl());
        context.startActivity(intent);
    }
}
