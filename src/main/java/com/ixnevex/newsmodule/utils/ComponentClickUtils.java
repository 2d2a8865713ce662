/*
 * Turns a click on a page component into navigation. OpenItemComponent throttles clicks and builds
 * a CatalogItem from the component, then lets paramsJson override it. From there it either opens
 * NavigateActivity through openNavigate, hands the params to the JiNan SDK, or opens them as an
 * article through NewsItemClickUtils. handleTableComponentClick builds a catalog only from the
 * params' navigate object and sends it as a local broadcast. The one shared state is the static
 * lastClickTime, which every OpenItemComponent call reads and may write.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.project.jinanaar.JiNanLightTowerSDK;
import com.ixnevex.reslib.enums.AfpAdCatalog;
import com.ixnevex.reslib.enums.StyleOther;

import org.json.JSONObject;

public class ComponentClickUtils {
    public static final String TAG = ComponentClickUtils.class.getSimpleName();

    /**
     * Time in milliseconds of the last accepted click. It is shared by every caller, so a click on
     * any component blocks clicks on all components for a second.
     */
    protected static long lastClickTime = 0;

    /**
     * 点击组件后打开目标界面
     * @param componentItem
     */
    @SuppressWarnings("unused")
    public static void OpenItemComponent(final Context  context, ComponentItem componentItem, JSONObject paramsJson)
    {
        // 组件单击速度限制
        long currentTime = System.currentTimeMillis();
        // Only a click more than 1000 ms after the last accepted one goes through, and a dropped
        // click does not move the mark. For example, after a click accepted at 5000, a click at
        // 5800 returns early and a click at 6001 is accepted.
        if(currentTime - lastClickTime >1000)
            lastClickTime  = currentTime;
        else
            return;

        boolean showSecondNavigate = false;
        // show_second inside the component's other_field must be exactly 1 to show the second
        // navigation level; a missing field or any other value leaves the flag false.
        if (componentItem.orginDataObject != null && componentItem.orginDataObject.has("other_field")) {
            JSONObject otherField = componentItem.orginDataObject.optJSONObject("other_field");
            if (otherField != null && otherField.optInt("show_second", 0) == 1) {
                showSecondNavigate = true;
            }else
                showSecondNavigate =false;
        }

        CatalogItem catalog = new CatalogItem();
        catalog.setCatid(componentItem.getNavigate_id() + "");
        catalog.setCatalog_type(componentItem.getCategory() + "");
        catalog.setCatalogStyle(componentItem.getStyle());
        catalog.setStyleOther(componentItem.getStyle_other());

        // When the second level is shown, the catalog name and the title swap: the catalog takes
        // sname and the title takes name.
        String name = !showSecondNavigate? componentItem.name : componentItem.sname;
        catalog.setCatname(name);

        String title = !showSecondNavigate? componentItem.sname : componentItem.name;

        // An empty JSONObject prints as "{}", not as an empty string, so it still enters this
        // branch and, lacking navigate, is handled as an article.
        if(paramsJson != null && !TextUtils.isEmpty(paramsJson.toString()) ) {
            // A navigate object replaces the id, category, style and style_other that the catalog
            // took from the component above.
            if (paramsJson.has("navigate")) {
                JSONObject navigateJson = paramsJson.optJSONObject("navigate");
                catalog.setCatid(navigateJson.optString("id"));
                catalog.setCatalog_type(navigateJson.optString("category"));
                catalog.setCatalogStyle(navigateJson.optInt("style", 0));
                // If parsing style_other throws, the exception is swallowed and the catalog keeps
                // the component's style_other.
                try {
                    StyleOther styleOther = com.alibaba.fastjson.JSONObject.parseObject(navigateJson.optJSONObject("style_other")+"",StyleOther.class);
                    catalog.setStyleOther(styleOther);
                }catch (Exception e)
                {

                }

                // show_second here overrides the component's value only when the key is present;
                // otherwise the flag from other_field stands.
                if (paramsJson.has("show_second")) {
                    if (paramsJson.optInt("show_second", 0) == 1) {
                        showSecondNavigate = true;
                    }
                    else
                        showSecondNavigate = false;
                }
                name = !showSecondNavigate? navigateJson.optString("name","") : navigateJson.optString("sname","");
                catalog.setCatname(name);
                // When navigate has no ad object, optJSONObject yields null, the optInt call
                // throws, and the catalog gets no ad catalog.
                try {
                    AfpAdCatalog afpAd = new AfpAdCatalog();
                    afpAd.setPosition_id(navigateJson.optJSONObject("ad").optInt("position_id",0));
                    catalog.setAfpAdCatalog(afpAd);
                }catch (Exception e){
                }

                title= !showSecondNavigate? navigateJson.optString("sname","") : navigateJson.optString("name","");
                // The title bar uses the params' own title, which is empty when absent.
                openNavigate(context, catalog, showSecondNavigate, paramsJson.optString("title", ""));
            }else {
                // Without navigate, paramsJson itself describes an article; its catalog comes from
                // the component and is named by sname.
                CatalogItem catalogItem = new CatalogItem();
                String cateName = componentItem.getSname();
                catalogItem.setCatname(cateName);
                catalogItem.setCatid(componentItem.getNavigate_id() + "");
                catalogItem.setStyleOther(componentItem.getStyle_other());
                String link_catalog_id = null;
                try {
                    // optString gives an empty string when catalogId is missing, which the type 4
                    // branch below treats as not a linked news item.
                    link_catalog_id = paramsJson.optString("catalogId");
                } catch (Exception e) {
                }

                ArticleItem articleItem = ArticleItem.parse(paramsJson);
                articleItem.setFromComponent(1);

                //判断是不是济南灯塔
                if (JiNanLightTowerSDK.isJiNanSDKInvoke(paramsJson)) {
                    JiNanLightTowerSDK.invokeJiNanSDK(context, paramsJson);
                } else {
                    // is_share defaults to 1, so sharing stays on unless the params set another
                    // value.
                    boolean isShare = paramsJson.optInt("is_share", 1)==1;

                    // Type 4 articles also get the tag and the sharing flag; every other type uses
                    // the shorter handler overload.
                    if (articleItem.getType() == 4) {
                        int tag = paramsJson.optInt("tag", 0);
                        if (TextUtils.isEmpty(link_catalog_id)) {
                            articleItem.setLinkNews(false);
                        }
                        NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.getType(), articleItem, catalogItem, tag, true, isShare);
                    } else {
                        NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.getType(), articleItem, catalogItem);
                    }
                }
            }
        }else {
            // With no params, the catalog built from the component opens as is, titled with the
            // component's title.
            openNavigate(context, catalog, showSecondNavigate, componentItem.getTitle());
        }
    }

    /**
     * Starts NavigateActivity with the catalog under "catalogs", the second-level flag under
     * "showSecondTag" and the title bar text under "title"; the activity must read these same
     * keys.
     */
    protected static void  openNavigate(Context context, CatalogItem catalog, boolean showSecondNavigate, String titleBarName)
    {
        Intent intent = new Intent();
        intent.setClass(context, NavigateActivity.class);
        intent.putExtra("showSecondTag", showSecondNavigate);
        intent.putExtra("catalogs", catalog);
        intent.putExtra("title", titleBarName);
        context.startActivity(intent);
    }

    /**
     * Nothing happens unless paramsJson holds a navigate object. The catalog then takes name
     * directly, without the sname swap used in OpenItemComponent, and only receivers registered
     * with LocalBroadcastManager for actionName get it.
     */
    public static void handleTableComponentClick(Context context, ComponentItem componentItem, JSONObject paramsJson,  String actionName,  boolean handTrigger){

        CatalogItem catalog = new CatalogItem();
        JSONObject navigateJson = null;
        if(paramsJson!=null){
            navigateJson = paramsJson.optJSONObject("navigate");
        }
        if (navigateJson != null){
            catalog.setCatid(navigateJson.optString("id"));
            catalog.setCatalog_type(navigateJson.optString("category"));
            catalog.setCatalogStyle(navigateJson.optInt("style", 0));
            String name = navigateJson.optString("name","");

            catalog.setCatname(name);
            Intent intent = new Intent();

            intent.putExtra("isHandTrigger", handTrigger);
            intent.setAction(actionName);
            intent.putExtra("data", catalog);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

    }

}
