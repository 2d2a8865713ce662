/*
 * Builds the Fragment that shows a navigation entry or a catalog item. The fragment class name is
 * chosen from the entry's category, style and child count, then loaded by reflection, and its
 * argument Bundle is filled. getNavigateFragment instantiates the class and passes the entry to
 * setNewsFragmentCatalogArgs, which converts the entry and its children into CatalogItem objects
 * through getCatalogChildren and getNavigateArgs. getNavigateFragment then sets the title bar from
 * the app frame setting. getViewContentFragment makes the same kind of choice for a single
 * CatalogItem, and a class that fails to load is replaced by NewsListWidthBannerFragment.
 */
package com.ixnevex.model.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;
import com.ixnevex.reslib.interfaces.ICatalogNav;
import com.ixnevex.reslib.util.ModuleReferenceConfig;

import java.util.ArrayList;
import java.util.List;

public class AppModuleUtils
{
    /**
     * 根据导航返回fragment 实例对象
     */
    public static Fragment getNavigateFragment(final Navigate ngitem, int frameIndex, Context context, int childrenCount)
    {
        Fragment fragment = null;
        try
        {
            // 根据类型，获取对应的描述类
            String className = "";
            // The tab layout is used when the category is neither mine nor more and has more
            // children than childrenCount. With the default childrenCount of 1, a category with
            // two children gets TableCatalogItemsFragment, while one with a single child goes on
            // to the module map.
            if (!"mine".equals(ngitem.getCategory()) && !"more".equals(ngitem.getCategory()) && ngitem.getCategoryChildren() != null && ngitem.getCategoryChildren().size() > childrenCount)
            {
                className = "com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment";
            }
            else if (ModuleReferenceConfig.moduleRefence.containsKey(ngitem.getCategory()))
            {
                // Category 23 with style 1 is routed to the grid movie fragment instead of its
                // mapped class.
                if ("23".equals(ngitem.getCategory()) && ngitem.getStyle() == 1)
                {
                    className = "com.ralnodor.movie.MovieFragmentGridJX";
                }
                else
                {
                    className = ModuleReferenceConfig.moduleRefence.get(ngitem.getCategory());
                }
            }
            else
            {
                // Categories missing from the module map default to the news list with banner.
                className = "com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment";
            }
            Class ownerClass = null;
            try
            {
                // The class is resolved by name at run time. If that fails, the banner news list
                // is tried instead; if both fail, ownerClass stays null, newInstance throws, and
                // the outer catch returns null.
                ownerClass = AppModuleUtils.class.getClassLoader().loadClass(className);

            }
            catch (Exception e)
            {
                try
                {
                    ownerClass = AppModuleUtils.class.getClassLoader().loadClass("com.ixnevex.newsmodule.fragment.newslist." +
                            "NewsListWidthBannerFragment");

                }
                catch (Exception e1)
                {

                }
            }
            // The class must be a Fragment with an accessible no-argument constructor, otherwise
            // the exception leads to the null return.
            fragment = (Fragment) ownerClass.newInstance();
            setNewsFragmentCatalogArgs(ngitem, fragment);

            // frame is read even when the fragment is not a BaseNavigateFragment, and it drives
            // the title bar choices below.
            final String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame();
            // 只做主导航页来使用
            if (fragment instanceof BaseNavigateFragment)
            {
                ((BaseNavigateFragment) fragment).navigateIndex = frameIndex;

                // 设置是否显示顶部功能菜单
                if (!"com.ixnevex.appfactory.fragment.home.UserCenterHomeFragment".equals(className))
                {
                    // Frame 8 with the tab fragment turns the bar on here and then off below,
                    // frame 9 skips this step and is turned off below, and frame 5 with the tab
                    // fragment keeps the bar on. All checks compare the chosen className, not the
                    // fallback class if one was loaded instead.
                    if (!"7".equals(frame) && !"9".equals(frame))
                    {
                        ((BaseNavigateFragment) fragment).setNeedTitileBar(true);
                    }
                }

                if ("com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment".equals(className))
                {
                    // A tab fragment whose entry has no more children than childrenCount can only
                    // come from the module map, and it always gets the title bar.
                    if (ngitem.getCategoryChildren() != null && ngitem.getCategoryChildren().size() > childrenCount)
                    {
                        if ("2".equals(frame) || "8".equals(frame) || "9".equals(frame))
                        {
                            ((BaseNavigateFragment) fragment).setNeedTitileBar(false);
                        }
                    }
                    else
                    {
                        ((BaseNavigateFragment) fragment).setNeedTitileBar(true);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return fragment;
    }

    /**
     * 根据导航返回fragment 实例对象
     */
    public static Fragment getNavigateFragment(final Navigate ngitem, int frameIndex, Context context)
    {
        // Uses a child threshold of 1, so an entry needs at least two children to get the tab
        // layout.
        return getNavigateFragment(ngitem, frameIndex, context, 1);
    }

    /**
     * 设置newsmodel module 所使用的fragment实例参数
     */
    public static void setNewsFragmentCatalogArgs(Navigate ngitem, Fragment fragment)
    {

        Bundle bundle = new Bundle();
        // Entries with children get a title plus the converted child list under catalogs, while
        // leaf entries get one catalog, its id and the title. Every fragment also receives the raw
        // entry under navigate.
        if (ngitem.getCategoryChildren() != null)
        {
            ArrayList<CatalogItem> catalogs = getCatalogChildren(ngitem.getCategoryChildren());
            bundle.putString("title", ngitem.getName());
            bundle.putParcelableArrayList("catalogs", catalogs);

        }
        else
        {
            CatalogItem ci = getNavigateArgs(ngitem);
            bundle.putParcelable("catalog", ci);
            bundle.putString("id", ci.getCatid());
            bundle.putString("title", ngitem.getName());
        }

        bundle.putSerializable("navigate", ngitem);
        fragment.setArguments(bundle);

    }

    /**
     * 获取子导航栏目
     */
    public static ArrayList<CatalogItem> getCatalogChildren(List<Navigate.CategoryChildren> cgItems)
    {
        ArrayList<CatalogItem> catalogs = new ArrayList<>();
        // cgItems must not be null; an empty list yields an empty result.
        for (Navigate.CategoryChildren cgitem : cgItems)
        {
            CatalogItem cgci = getNavigateArgs(cgitem);
            cgci.setIcon_width(cgitem.getIcon_width());
            cgci.setIcon_height(cgitem.getIcon_height());
            // A null icon leaves the CatalogItem's own default in place.
            if (cgitem.getIcon() != null)
            {
                cgci.setIcon(cgitem.getIcon());
            }
            // 栏目下面的栏目
            if (cgitem.getCategoryChildrenList() != null && cgitem.getCategoryChildrenList().size() > 0)
            {
                // Nested children are converted by recursion, so the whole tree depth is copied,
                // and three_navigate_string is set only when such children exist.
                cgci.setThree_navigate_string(cgitem.getThree_navigate_string());
                ArrayList<CatalogItem> subcatalogs = getCatalogChildren(cgitem.getCategoryChildrenList());
                cgci.setCatalogItems(subcatalogs);
            }

            catalogs.add(cgci);
        }
        return catalogs;
    }

    /**
     * 返回catalog 实例
     */
    public static CatalogItem getNavigateArgs(ICatalogNav ita)
    {
        // Serves both top-level Navigate entries and their CategoryChildren as ICatalogNav,
        // copying each field directly with no defaults or checks.
        CatalogItem ci = new CatalogItem();
        ci.setCatalogStyle(ita.getStyle());
        ci.setCatid(ita.getId());
        ci.setLbsNavigateDataId(ita.getLbsNavigateDataId());
        ci.setCatalog_type(ita.getCategory());
        ci.setCatname(ita.getName());
        ci.setLbs_ide(ita.getLbs_ide());
        ci.setLbsItem(ita.getLbsItem());
        ci.setSnavigate_type(ita.getSnavigate_type());
        ci.setLbsItemList(ita.getLbsItemList());
        ci.setAmbushArrayList(ita.getAmbushList());
        ci.setStyleOther(ita.getStyleOther());
        ci.setAfpAdCatalog(ita.getAfpAdCatalog());
        return ci;
    }

    /**
     * 根据CatalogItem 实例，设置打开模块实例
     */
    public static Fragment getViewContentFragment(CatalogItem catalogItem)
    {
        Fragment af = null;
        Bundle bundle = new Bundle();
        try
        {
            // Only catalog types present in the module map can open a module fragment; all others
            // skip to the banner news list at the end.
            if (ModuleReferenceConfig.moduleRefence.containsKey(catalogItem.getCatalog_type()))
            {
                String className = "";
                if (catalogItem.getCatalogItems() != null && catalogItem.getCatalogItems().size() > 0)
                {
                    // An item with its own sub-items opens the sub-navigation fragment whatever
                    // its type.
                    className = "com.ixnevex.newsmodule.fragment.navigate.HammerNavigateSub";
                }
                else if (ModuleReferenceConfig.moduleRefence.containsKey(catalogItem.getCatalog_type()))
                {
                    if ("23".equals(catalogItem.getCatalog_type()) && catalogItem.getCatalogStyle() == 1)
                    {
                        className = "com.ralnodor.movie.MovieFragmentGridJX";
                    }
                    else
                    {
                        className = ModuleReferenceConfig.moduleRefence.get(catalogItem.getCatalog_type());
                    }
                }
                // If the resolved class is the tab fragment, it is not created here and the item
                // falls through to the banner news list.
                if (!"com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment".equals(className))
                {
                    Class ownerClass = null;
                    try
                    {
                        ownerClass = AppModuleUtils.class.getClassLoader().loadClass(className);

                    }
                    catch (Exception e)
                    {
                        try
                        {
                            ownerClass = AppModuleUtils.class.getClassLoader().loadClass("com.ixnevex.newsmodule.fragment.newslist." +
                                    "NewsListWidthBannerFragment");

                        }
                        catch (Exception e1)
                        {

                        }
                    }
                    af = (Fragment) ownerClass.newInstance();
                    // The item is passed both on its own and as a one-element catalogs list,
                    // matching the keys used by setNewsFragmentCatalogArgs.
                    ArrayList<CatalogItem> catalogs = new ArrayList<>();
                    catalogs.add(catalogItem);
                    bundle.putParcelable("catalog", catalogItem);
                    bundle.putString("id", catalogItem.getCatid());
                    bundle.putParcelableArrayList("catalogs", catalogs);
                    af.setArguments(bundle);
                    return af;
                }
            }

            // On this path the banner news list gets only catalog and id, with no catalogs list.
            Class ownerClass = AppModuleUtils.class.getClassLoader().loadClass("com.ixnevex.newsmodule.fragment.newslist." +
                    "NewsListWidthBannerFragment");
            af = (Fragment) ownerClass.newInstance();
            bundle.putParcelable("catalog", catalogItem);
            bundle.putString("id", catalogItem.getCatid());
            af.setArguments(bundle);
        }
        catch (Exception e)
        {
            // Errors are printed and af is returned as it stands, which is null when instantiation
            // did not succeed.
            e.printStackTrace();
        }
        return af;
    }

}
