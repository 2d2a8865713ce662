/*
 * Builds the body of an article detail screen from a list of component descriptions. Each item's
 * widget code becomes a view appended to the given container in list order, except the live-list
 * code, which becomes a fragment placed in the activity window instead. The views are filled from
 * the article and the component item. The first varargs value has two roles: it is the
 * program-data handle for the live list and the target of reflective click dispatch for the share
 * grid. An exception outside the inner catches stops the remaining components and is only logged.
 */
package com.ixnevex.newsmodule.newsdetail_component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.recommend.ComponentLiveListFragment;
import com.ixnevex.newsmodule.fragment.recommend.ComponentLiveLookBackView;
import com.ixnevex.newsmodule.fragment.recommend.ComponentRelatedNewsView;
import com.ixnevex.newsmodule.newsdetail_component.comment.CommentComponent;
import com.ixnevex.newsmodule.view.PartVideoIntroduction;
import com.ixnevex.newsmodule.view.RelatedVideoGrid;
import com.ixnevex.newsmodule.view.RelatedVideoH;
import com.ixnevex.newsmodule.view.ShareComponent;
import com.ixnevex.umeng_social_sdk_res_lib.model.ShareGridItem;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailComponentUtils {

    static final String TAG = NewsDetailComponentUtils.class.getSimpleName();

    /**
     * A null list or null entries are skipped. Every case reads articleItem, so a null article
     * throws and ends the whole build.
     */
    public static void addComponentList(ViewGroup container, ArrayList<ComponentItem> components, ArticleItem
            articleItem, Context context, FragmentManager fragmentManager, Object... args) {
        try {
            // The context check sits in the loop condition, so a null context builds nothing. The
            // tenant check below then throws on context, and the outer catch logs it.
            for (int i = 0; null != components && i < components.size() && context != null; i++) {
                if (null != components.get(i)) {
                    // Codes without a case leave the container unchanged.
                    switch (components.get(i).getWidget()) {
                        case 1001://相关新闻
                            ComponentRelatedNewsView mView1 = new ComponentRelatedNewsView(context);
                            mView1.setData(articleItem.getId() + "", components.get(i));
                            container.addView(mView1);
                            break;
                        case 1002://相关视频 网格版
                            RelatedVideoGrid videoGrid = new RelatedVideoGrid(context);
                            videoGrid.setData(articleItem.getId() + "", components.get(i));
                            container.addView(videoGrid);
                            break;
                        case 1003://相关视频 线性版本
                            RelatedVideoH videoH = new RelatedVideoH(context);
                            videoH.setData(articleItem.getId() + "", components.get(i));
                            container.addView(videoH);
                            break;
                        case 1004://热评
                            // Hot and latest comments use the same class; only the component item
                            // differs. The view starts hidden and removes itself if no comments
                            // come back.
                            CommentComponent hotComment = new CommentComponent(context, fragmentManager);
                            hotComment.setDetailComponent(articleItem, components.get(i));
                            container.addView(hotComment);
                            break;
                        case 1005://最新评论
                            CommentComponent lastedComment = new CommentComponent(context, fragmentManager);
                            lastedComment.setDetailComponent(articleItem, components.get(i));
                            container.addView(lastedComment);
                            break;
                        case 1006://直播列表
                            // The live list replaces the scrollable body. The container is hidden,
                            // the activity's live-list frame is shown and the scroll content is
                            // hidden, so context must be an Activity whose window holds both ids.
                            container.setVisibility(View.GONE);
                            ComponentLiveListFragment fragment = new ComponentLiveListFragment();
                            // Here args[0] must be a GetProgramData. An empty array or another
                            // type throws outside the inner try, and the outer catch then skips
                            // every later component.
                            fragment.programGetHandle = (ComponentLiveListFragment.GetProgramData) args[0];
                            Bundle bundle = new Bundle();
                            bundle.putString("componentId", components.get(i).getId() + "");
                            bundle.putString("article_id", "" + articleItem.getId());
                            bundle.putString("vid", articleItem.getVid());
                            fragment.setArguments(bundle);

                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // A failed Activity cast, missing view or failed commit is caught here
                            // and the loop goes on, but the container stays hidden.
                            try {
                                ((Activity) context).getWindow().getDecorView().findViewById(R.id.liveListContent)
                                        .setVisibility(View.VISIBLE);
                                ((Activity) context).getWindow().getDecorView().findViewById(R.id.scrollContent)
                                        .setVisibility(View.GONE);
                                transaction.replace(R.id.liveListContent, fragment);
                                transaction.show(fragment);
                                transaction.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1007://回看列表
                            ComponentLiveLookBackView mLookBack = new ComponentLiveLookBackView(context);
                            mLookBack.setData("" + articleItem.getId(), components.get(i), articleItem.getVid());
                            container.addView(mLookBack);
                            break;
                        case 1008://视频简介
                            PartVideoIntroduction partVideoIntroduction = new PartVideoIntroduction(context);
                            partVideoIntroduction.setData(articleItem, components.get(i));
                            container.addView(partVideoIntroduction);
                            break;
                        case 1009://分享
                            ShareGridDataUtil shareGridDataUtil = new ShareGridDataUtil();
                            shareGridDataUtil.initAllowedGridData(context);
                            final List<ShareGridItem> listPlatform = shareGridDataUtil.getAllowedShareGridData();

                            ComponentItem componentItem = components.get(i);
                            // Location defaults to 2 and becomes 1 only when text_align is 1; for
                            // example, text_align 0 or 3 both give 2.
                            int location = 2;
                            if (componentItem.text_align == 2) {
                                location = 2;
                            } else if (componentItem.text_align == 1) {
                                location = 1;
                            }
                            // The branches map 1, 2 and 3 to themselves, so title_type reaches the
                            // component unchanged, whatever its value.
                            int type = componentItem.title_type;
                            if (type == 1) {
                                type = 1;
                            } else if (type == 2) {
                                type = 2;
                            } else if (type == 3) {
                                type = 3;
                            }
                            String title = componentItem.getTitle();
                            // The title string feeds both the share text and image URL setters,
                            // and the view returned by build() is the one added.
                            ShareComponent scp = new ShareComponent(context)
                                    .setTopType(type)
                                    .setTopLocation(location)
                                    .setTargetText(title)
                                    .setTargetImageUrl(title)
                                    .setShareGridAdaptorData(listPlatform)
                                    .setOnItemClickInfoListener(new ShareComponent.ItemClickInfoListener() {
                                        @Override
                                        public void onItemClicked(AdapterView<?> parent, View view, int position, long
                                                id, ShareGridItem item) {
                                            // Clicks go to args[0] by reflection: any public
                                            // method carrying AdapterViewItemClicked is called
                                            // with the five click arguments. With no args or a
                                            // null first arg, a click does nothing.
                                            if (args.length != 0) {
                                                Object listenerInstance = args[0];
                                                if (listenerInstance != null) {
                                                    Method[] methods = listenerInstance
                                                            .getClass().getMethods();
                                                    // getMethods returns public methods, inherited ones
                                                    // included, in no fixed order. The first annotated
                                                    // method that invokes without error ends the loop
                                                    // through the return; a failing one falls through to
                                                    // the next.
                                                    for (Method m : methods) {
                                                        m.setAccessible(true);
                                                        ShareComponent.AdapterViewItemClicked annotation = m
                                                                .getAnnotation
                                                                        (ShareComponent.AdapterViewItemClicked.class);
                                                        if (annotation != null) {
                                                            Log.i(TAG, "annotation has " + annotation);
                                                            try {
                                                                m.invoke(listenerInstance, parent, view, position,
                                                                        id, item);
                                                                return;
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }).build();
                            container.addView(scp);
                            break;
                    }
                }
            }
            // 指定租户下隐藏第一个组件的分隔线
            if (context.getResources().getString(R.string.tenantid).equals(context.getResources().getString(R
                    .string.tenant_qingdao_lanjing))) {
                container.getChildAt(0).findViewById(R.id.qingdao_separate).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, e.toString());
        }
    }
}
