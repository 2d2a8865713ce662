/*
 * Drives the bottom expandable list of a news fragment from local broadcasts whose action equals
 * the fragment name. Each broadcast carries a catalog item. Catalog type "9" empties the list and
 * shows a web view footer; any other type reloads the list through a news or album data invoker.
 * The invoker's callback fills the adapter's parent list and child map, replaces the inserted
 * components in the ComponentContainer and expands the groups that have children. loadMore and the
 * callbacks share pageIndex and isLoading. dispose unregisters the receiver, and every entry point
 * returns early once it has run.
 */
package com.ixnevex.newsmodule.fragment.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.AlbumListData;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.video.vod.PlayClickListener;
import com.ixnevex.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.ixnevex.newsmodule.utils.AlbumListDataInvoker;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.ixnevex.newsmodule.view.ComponentContainer;
import com.ixnevex.newsmodule.view.FooterWebView;
import com.ixnevex.newsmodule.view.TableComponentContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts both as the local broadcast receiver that selects a catalog and as the child click handler
 * of the list it fills.
 */
public class BottomComponentChooseUtils extends BroadcastReceiver implements ExpandableListView.OnChildClickListener {

    /**
     * Broadcast action this receiver registers for; it is the fragmentName given to the
     * constructor, so senders must use the same string.
     */
    public final String CHOOSE_CPNAV;

    NewsListDataInvoker newsListDataInvoker;
    AlbumListDataInvoker albumListDataInvoker;

    XRefreashExpandableListView xRefreashListView;
    public ComponentExpandNewsListAdaptorX newsListItemStyleAdaptor;
    /**
     * Set once by dispose and checked first by every public method and callback, so replies that
     * arrive late do not touch the nulled adapter or context.
     */
    boolean isDisposed = false;

    /**
     * One-based page number; updateData resets it to 1, and the callbacks treat any value up to 1
     * as a first page that replaces content rather than appending.
     */
    int pageIndex = 1;
    int perPage = 15;
    /**
     * Set only by loadMore and cleared by either callback, so it blocks overlapping page requests
     * and tells fault whether a load-more page is the one that failed.
     */
    boolean isLoading;
    public CatalogItem catalogItem;

    Context context;
    public PlayClickListener playClickListener;
    /**
     * This field and activity are set from outside; the web view footer is skipped while either is
     * null, and updateData reads the list view whenever a footer exists.
     */
    public XRefreashExpandableListView mCatalogContentItemListView;
    public VideoListPlayerUtil mVideoListPlayerUtil;
    public FragmentActivity activity;
    ComponentContainer componentContainer;
    boolean isGroupMode = false;
    /**
     * Index of the last TableComponentContainer child in componentContainer, or -1 when there is
     * none; it is recomputed on every catalog switch.
     */
    int endTabIndex = -1;
    /**
     * Copied from the broadcast extra; when true and an adapter already exists, updateData keeps
     * that adapter and its content instead of building an empty one.
     */
    boolean isHandTrigger;
    /**
     * Created lazily on the first web view catalog and reused after that, with new catalog data
     * each time.
     */
    FooterWebView footerWebView;

    /**
     * Registration happens here at construction, so dispose must be called to unregister the
     * receiver.
     */
    public BottomComponentChooseUtils(Context context,XRefreashExpandableListView  xrefreashListView,String fragmentName,ComponentContainer componentContainer) {
        this.CHOOSE_CPNAV=fragmentName;

        this.context = context;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CHOOSE_CPNAV);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
        this.xRefreashListView =xrefreashListView;

        this.componentContainer=componentContainer;
        this.xRefreashListView.setOnChildClickListener(this);
        // Group headers are not collapsible; swallow their clicks
        xRefreashListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

    }

    /**
     * Reloads the list for a non-web catalog: detaches the web footer, renews or keeps the
     * adapter, drops the old invokers and requests page 1. It calls getCatid on catalogItem
     * without a check, so the item must be non-null, which onReceive ensures.
     */
    public void updateData(CatalogItem catalogItem) {
        if (isDisposed) {
            return;
        }


        this.catalogItem = catalogItem;
        boolean isAlbum = false;
        if (catalogItem != null )
        {
            // Type "16" is the only type sent to the album invoker and AlbumListCallBack.
            if ("16".equals(catalogItem.getCatalog_type())) {
                isAlbum = true;
            }
        }


        if (footerWebView != null)
        {
            // A footer count above 1 means the web view footer sits next to the list's own footer;
            // the add path attaches it only when the count is exactly 1.
            if(mCatalogContentItemListView.getFooterViewsCount()>1){
                mCatalogContentItemListView.removeFooterView(footerWebView);
            }

        }

        // Intentionally empty: a repeated, hand-triggered selection leaves the current adapter and
        // its items on screen until the reply arrives.
        if (newsListItemStyleAdaptor!= null &&  isHandTrigger ) {

        } else {
            // The old adapter's collections are emptied before a new adapter replaces it on the
            // list view.
            if(newsListItemStyleAdaptor!=null){
                if(newsListItemStyleAdaptor.getBaseExpandableLisChilds()!=null){
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
                }
                if(newsListItemStyleAdaptor.getBaseExpandableListParents()!=null){
                    newsListItemStyleAdaptor.getBaseExpandableListParents().clear();
                }
            }
            newsListItemStyleAdaptor = new ComponentExpandNewsListAdaptorX(new ArrayList<ArticleItem>(),new LinkedHashMap<String, List<ArticleItem>>(), context,playClickListener);
            xRefreashListView.setAdapter(newsListItemStyleAdaptor);

        }

        if(catalogItem!=null&& !TextUtils.isEmpty(catalogItem.getCatalog_type()))
        {
            newsListItemStyleAdaptor.catalogItem=catalogItem;
            newsListItemStyleAdaptor.setCatalogItem();
        }
        // Both invokers are destroyed and set to null, so only the invoker created below serves
        // this catalog.
        pageIndex = 1;
        if (newsListDataInvoker != null) {
            newsListDataInvoker.destory();
            newsListDataInvoker = null;
        }
        if (albumListDataInvoker!= null) {
            albumListDataInvoker.destory();
            albumListDataInvoker = null;
        }


        endTabIndex = -1;
        // The loop keeps overwriting endTabIndex, so it ends on the highest matching index.
        for (int i = 0; i < componentContainer.getChildCount(); i++) {
            View view = componentContainer.getChildAt(i);
            if (view instanceof TableComponentContainer) {
                endTabIndex = i;
            }

        }


        if (!isAlbum) {
            newsListDataInvoker = new NewsListDataInvoker((new NormalNewsListDataInvoke()));
            newsListDataInvoker.getArticleListById(catalogItem.getCatid(), pageIndex, perPage);
        } else {
            albumListDataInvoker = new AlbumListDataInvoker((new AlbumListCallBack()));
            albumListDataInvoker.getArticleListById(catalogItem.getCatid(), pageIndex, perPage);
        }

        // Any floating or small video playback from the previous catalog is stopped once the new
        // request has been sent.
        componentContainer.stopWindows();
        componentContainer.stopUpSmallVideoUi();


    }


    /**
     * Switches to a web view catalog: empties the list data, drops the invokers and inserted
     * components, and attaches the catalog's FooterWebView as a footer that fills the list.
     */
    public void removeListDataAddWebView(CatalogItem catalogItem) {
        if (isDisposed) {
            return;
        }


        this.catalogItem = catalogItem;


        {

            if(newsListItemStyleAdaptor!=null){
                if(newsListItemStyleAdaptor.getBaseExpandableLisChilds()!=null){
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
                }
                if(newsListItemStyleAdaptor.getBaseExpandableListParents()!=null){
                    newsListItemStyleAdaptor.getBaseExpandableListParents().clear();
                }
            }

            if (newsListDataInvoker != null) {
                newsListDataInvoker.destory();
                newsListDataInvoker = null;
            }


            if (albumListDataInvoker!= null) {
                albumListDataInvoker.destory();
                albumListDataInvoker = null;
            }


            // Components inserted by an earlier list reply are removed, because no list reply will
            // replace them for this catalog.
            componentContainer.clearInsertComponent();
            endTabIndex = -1;
            for (int i = 0; i < componentContainer.getChildCount(); i++) {
                View view = componentContainer.getChildAt(i);
                if (view instanceof TableComponentContainer) {
                    endTabIndex = i;
                }

            }

            componentContainer.stopWindows();
            componentContainer.stopUpSmallVideoUi();


            if (mCatalogContentItemListView != null && activity != null)
            {
                // Pull-to-load is turned off because the web view has no further pages to fetch.
                mCatalogContentItemListView.setPullLoadEnable(false);
                if (footerWebView == null)
                {
                    footerWebView = new FooterWebView(context);
                }
                footerWebView.setCatalogData(catalogItem, activity.getSupportFragmentManager());
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                footerWebView.mCatalogContentItemListView=mCatalogContentItemListView;
                footerWebView.setLayoutParams(lp);
                // Adds the footer only when the list has just its own footer, so switching between
                // web catalogs never attaches it twice.
                if(mCatalogContentItemListView.getFooterViewsCount()==1) {
                    mCatalogContentItemListView.addFooterView(footerWebView);
                }
                // The adapter is notified so the cleared groups disappear above the footer.
                if (newsListItemStyleAdaptor!= null) {
                    newsListItemStyleAdaptor.notifyDataSetChanged();
                }
            }
        }


    }




    /**
     * Calling it more than once is harmless. Nulling the adapter and invokers makes the callbacks'
     * guards return for any reply still in flight.
     */
    public void dispose() {
        if (isDisposed) {
            return;
        }
        isDisposed = true;
        if (newsListDataInvoker != null) {
            newsListDataInvoker.destory();
        }
        if (albumListDataInvoker!= null) {
            albumListDataInvoker.destory();
        }
        albumListDataInvoker = null;

        newsListDataInvoker = null;
        newsListItemStyleAdaptor = null;
        // Unregisters with the same LocalBroadcastManager used in the constructor, before context
        // is cleared.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        context = null;
    }

    /**
     * Shared failure handling: clears isLoading so loadMore can retry, steps back a failed
     * load-more page and stops the refresh and load-more indicators.
     */
    abstract class BaseCall<T> implements DataInvokeCallBack<T> {


        @Override
        public void fault(Object msg) {
            if (isDisposed) {
                return;
            }
            // Example: loadMore raised pageIndex from 2 to 3 and the request failed, so it goes
            // back to 2 and the next loadMore asks for page 3 again. A failed first page has
            // isLoading false and stays at 1.
            if (isLoading && pageIndex > 1) {
                pageIndex--;
            }
            isLoading = false;
            xRefreashListView.stopLoadMore();
            xRefreashListView.stopRefresh();

        }


    }

    /**
     * Handles news list replies for both the first page and later pages, choosing the group layout
     * from the catalog type.
     */
    class NormalNewsListDataInvoke extends BaseCall<ArticleListData> {


        @Override
        public void success(ArticleListData data) {
            if (isDisposed || newsListItemStyleAdaptor == null) {
                return;
            }

            xRefreashListView.stopLoadMore();
            xRefreashListView.stopRefresh();

            // In catalog type "7", every item except type 1001011 is shown with style 1008611
            if (catalogItem != null && "7".equals(catalogItem.getCatalog_type()))
            {
                // Rewrites types in place before the adapter sees them, so link flags and styles
                // from the server are replaced.
                for (ArticleItem articleItem:data.articleList)
                {
                    if (articleItem.getType()!= 1001011)
                    {
                        articleItem.setLinkNews(false);
                        articleItem.setType(1008611);
                    }
                }
            }
            newsListItemStyleAdaptor.setGroupOpend(data.isOpenedGroup());
            // On a first page, the previous catalog's content is removed before the new groups are
            // added.
            if ( pageIndex <= 1 )
            {
                newsListItemStyleAdaptor.clear();
            }


            // Type "6" shows two groups, video articles and the audio list, titled from string
            // resources, and turns paging off.
            if (catalogItem != null && "6".equals(catalogItem.getCatalog_type())) {
                newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
                String parent = context.getResources().getString(R.string.livealbum_video);
                newsListItemStyleAdaptor.getBaseExpandableListParents().add(parent);
                if(newsListItemStyleAdaptor.getBaseExpandableLisChilds().containsKey(parent) && pageIndex!=1){
                    List<Parcelable> value = (List) newsListItemStyleAdaptor.getBaseExpandableLisChilds().get(parent);
                    value.addAll(data.articleList);
                }else {
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(parent, data.articleList);
                }
                parent = context.getResources().getString(R.string.livealbum_audio);
                newsListItemStyleAdaptor.getBaseExpandableListParents().add(parent);
                if(newsListItemStyleAdaptor.getBaseExpandableLisChilds().containsKey(parent) && pageIndex!=1){
                    List<Parcelable> value = (List) newsListItemStyleAdaptor.getBaseExpandableLisChilds().get(parent);
                    value.addAll(data.audioList);
                }else {
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(parent, data.audioList);
                }
                xRefreashListView.setPullLoadEnable(false);
                newsListItemStyleAdaptor.setGroupOpend(data.isOpenedGroup());

            } else {
                // Other types use one group with the fixed key "key", and pull-to-load follows
                // data.more.
                newsListItemStyleAdaptor.getBaseExpandableListParents().clear();
                String parent = "key";
                newsListItemStyleAdaptor.getBaseExpandableListParents().add(parent);
                xRefreashListView.setPullLoadEnable(data.more);

                // Page 1 replaces the group's list and later pages append to it. Example: a first
                // page of 15 items followed by a second page of 15 leaves 30 items under "key".
                if (pageIndex<=1){
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(parent, data.articleList);
                }else{
                    List<ArticleItem> value = (List) newsListItemStyleAdaptor.getBaseExpandableLisChilds().get(parent);
                    if(value==null){
                        newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(parent, data.articleList);
                    }else{
                        value.addAll(data.articleList);
                    }
                }

            }

            // Components are replaced on every reply, load-more pages included.
            componentContainer.clearInsertComponent();
            componentContainer.insertComponent(data.componentItems);

            newsListItemStyleAdaptor.notifyDataSetChanged();
            // Group header clicks are swallowed, so expanding the non-empty groups here is the
            // only way their rows become visible.
            for (int w = 0; w < newsListItemStyleAdaptor.getGroupCount(); w++) {
                if (newsListItemStyleAdaptor.getChildrenCount(w) > 0) {
                    xRefreashListView.expandGroup(w);
                }
            }

            // Cleared last, so loadMore stays blocked until the reply has been applied in full.
            isLoading = false;
        }


    }


    /**
     * Handles album replies, which updateData requests only for type "16" and always as page 1. It
     * clears the old groups and never appends.
     */
    class AlbumListCallBack extends BaseCall<AlbumListData> {


        @Override
        public void success(AlbumListData data) {
            if (isDisposed || newsListItemStyleAdaptor == null) {
                return;
            }
            xRefreashListView.stopLoadMore();
            xRefreashListView.stopRefresh();

            if ( pageIndex <= 1 )
            {
                newsListItemStyleAdaptor.clear();
            }


            // The video and audio groups are rebuilt from the reply and paging is turned off.
            if (catalogItem != null && "16".equals(catalogItem.getCatalog_type())) {

                newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
                String parent = context.getResources().getString(R.string.vodalbum_video);
                newsListItemStyleAdaptor.getBaseExpandableListParents().add(parent);
                newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(parent, data.videoList);
                parent = context.getResources().getString(R.string.vodalbum_audio);
                newsListItemStyleAdaptor.getBaseExpandableListParents().add(parent);
                newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(parent, data.audioList);
                xRefreashListView.setPullLoadEnable(false);

            }
            newsListItemStyleAdaptor.setGroupOpend(data.isOpenedGroup());

            componentContainer.clearInsertComponent();
            componentContainer.insertComponent(data.componentItems);
            newsListItemStyleAdaptor.notifyDataSetChanged();
            for (int w = 0; w < newsListItemStyleAdaptor.getGroupCount(); w++) {
                if (newsListItemStyleAdaptor.getChildrenCount(w) > 0) {
                    xRefreashListView.expandGroup(w);
                }
            }

            isLoading = false;
        }


    }


    /**
     * Stops any playing list video first, then opens the tapped row by its article type or catalog
     * style. It returns false, so the event is not marked as consumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (newsListItemStyleAdaptor != null && !isDisposed) {
            if(mVideoListPlayerUtil!=null){
                mVideoListPlayerUtil.stopPlay();
            }

            // Rows can hold ArticleItem or CatalogItem values; rows of any other type are ignored.
            Parcelable item = (Parcelable) newsListItemStyleAdaptor.getChild(groupPosition, childPosition);
            if (item != null) {
                if (item instanceof ArticleItem) {
                    NewsItemClickUtils.OpenItemNewsHandle(context,((ArticleItem) item).getType(),item ,catalogItem);
                } else if (item instanceof CatalogItem) {
                    NewsItemClickUtils.OpenItemNewsHandle(context,((CatalogItem) item).getCatalogStyle(),item ,catalogItem);
                }
            }

        }
        return false;

    }

    /**
     * Requests the next page through the news invoker created by updateData. The isLoading check
     * drops the call while a page is still pending.
     */
    public void loadMore() {
        if (isDisposed || isLoading) {
            return;
        }
        isLoading = true;
        pageIndex++;
        newsListDataInvoker.getArticleListById(catalogItem.getCatid(), pageIndex, perPage);
    }

    /**
     * Reads the hand-trigger flag and the catalog item from the intent extras. Items without a
     * catid are ignored, and type "9" goes to the web view path instead of a list reload.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (CHOOSE_CPNAV.equals(intent.getAction())) {


            isHandTrigger = intent.getBooleanExtra("isHandTrigger", false);
            CatalogItem catalogItem = intent.getParcelableExtra("data");
            if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatid())) {
                if("9".equals(catalogItem.getCatalog_type())){
                    removeListDataAddWebView(catalogItem);
                }else {
                    updateData(catalogItem);
                }
            }

        }
    }


}
