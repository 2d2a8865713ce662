/*
 * Shows a catalog's on-demand album as an expandable list with a fixed video group followed by an
 * audio group, loaded page by page through AlbumListDataInvoker. initView reads the catalog id and
 * item from fragment arguments or restored state and wires up the list, and the first onResume
 * calls onRefresh, which either starts an LBS location refresh or calls doRefresh. doRefresh and
 * onLoadMore check isLoading, set pageNum and call getNewsListData. The response reaches the inner
 * callback, which rebuilds or extends both groups and clears isLoading, so pageNum and isLoading
 * are shared between the request side and the callbacks.
 */
package com.ixnevex.newsmodule.fragment.album;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.AlbumListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.album.vod.VodAlbumNewsListItemAdapter;
import com.ixnevex.newsmodule.fragment.BaseExpandListFragment;
import com.ixnevex.newsmodule.utils.AlbumListDataInvoker;
import com.ixnevex.newsmodule.utils.LBSRefreshLocation;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VodAlbumListFragment extends
        BaseExpandListFragment<VodAlbumNewsListItemAdapter, List<String>, Map<String, List<CatalogItem>>, String, CatalogItem> {
    /**
     * Restored from the "SaveArgs" entry of the saved state in onCreate; initView uses it only
     * when the fragment has no arguments of its own.
     */
    protected Bundle arguments = null;
    protected String catalogID;
    protected CatalogItem catalogItem;
    /**
     * True until the first onRefresh, so that first call always loads directly instead of
     * refreshing the location.
     */
    boolean isFirst = true;

    /**
     * Created in onCreate, then released and nulled in onDestroy; results come back through
     * dataCallback.
     */
    protected AlbumListDataInvoker dataInvoker;
    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;
    public static final String HAVE_BANNER = "1";

    public void CatalogListContentPagerFragment() {
    }

    protected void initDataInvoker() {
        // The callback must exist before the invoker because it is passed to the invoker's
        // constructor.
        dataCallback = new BaseAlbumListDataInvokeCallBack();
        dataInvoker = new AlbumListDataInvoker(dataCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            arguments = savedInstanceState.getBundle("SaveArgs");
        }
        // Both collections are created here, before initView hands them to the adaptor; the
        // success callback later clears and refills them in place.
        childGropData = new LinkedHashMap<String, List<CatalogItem>>();
        groupLabel = new ArrayList<String>();
        initDataInvoker();
    }

    @Override
    public void initView() {
        // Resetting attached makes the next onResume call onRefresh, so a rebuilt view reloads
        // from page one.
        attached = false;
        isLoading = false;
        pageNum = 1;
        mLoadingView = findViewById(R.id.mLoadingView);
        mCatalogContentItemListView = (XRefreashExpandableListView) Utility
                .findViewById(mRootView, R.id.mCatalogContentItemListView);
        // Group headers are not collapsible; consume their clicks
        mCatalogContentItemListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                return true;
            }
        });
        mCatalogContentItemListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                CatalogItem item = adaptor.getChild(groupPosition,
                        childPosition);
                // A null child is ignored; otherwise the item is opened with its own style and the
                // album's catalog item.
                if (item != null) {
                    NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getCatalogStyle(),
                            item, catalogItem);
                }

                // Returning false reports the click as not consumed.
                return false;
            }
        });
        mEmptyContent = findViewById(R.id.mEmptyContent);
        adaptor = new VodAlbumNewsListItemAdapter(getActivity());
        adaptor.setBaseExpandableListParents(groupLabel);
        adaptor.setBaseExpandableLisChilds(childGropData);
        // Fragment arguments take precedence over the bundle restored in onCreate; with neither,
        // catalogID and catalogItem stay null.
        if (getFragmentArguments() != null) {
            arguments = getFragmentArguments();
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        } else if (arguments != null) {
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        }

        adaptor.catalogItem = catalogItem;
        addLBSChosoeHeader(catalogItem);
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        // Load-more stays off until a response shows that more pages exist.
        mCatalogContentItemListView.setPullLoadEnable(false);
        mCatalogContentItemListView.setPullRefreshEnable(true);
        mCatalogContentItemListView.setAdapter(adaptor);
        mCatalogContentItemListView.setXListViewListener(this);
        mEmptyContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the empty view hides it, shows the spinner and reloads from the first
                // page.
                mEmptyContent.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                onRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The invoker is released and nulled, and the component container is disposed and dropped
        // along with it.
        if (dataInvoker != null) {
            dataInvoker.destory();
            dataInvoker = null;
        }

        attached = false;
        if (componetContainer != null) {
            componetContainer.dispose();
        }
        componetContainer = null;

    }

    @Override
    public void onResume() {
        // The empty-tips text view is looked up once, lazily, before the base class resumes.
        if (emptyTipsText == null) {
            emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        }
        super.onResume();
        // Only the first resume after initView loads data; later resumes keep what is already
        // shown.
        if (!attached) {
            attached = true;
            onRefresh();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_ablum_list;
    }

    @Override
    public void onRefresh() {
        AppConfig appCfg = new AppConfig(getActivity());
        // A location refresh needs both LBS auto mode in the app config and GPS switched on.
        boolean open = (appCfg.lbsIsAutoMode() && Utility.gpsIsOpen(getActivity()));
        // Example: on the first call isFirst is true, so the else branch clears it and runs
        // doRefresh. A later pull-to-refresh on a catalog with an LBS item, with auto mode and GPS
        // on, starts LBSRefreshLocation instead of loading directly.
        if (catalogItem != null && catalogItem.getLbsItem() != null && !isFirst && open) {
            LBSRefreshLocation refreshLocation = new LBSRefreshLocation(this);
            refreshLocation.start(getActivity());
        } else {
            isFirst = false;
            doRefresh();
        }
    }

    @Override
    public final void doRefresh() {
        super.doRefresh();
        // A refresh is dropped while any request is pending; success or fault clears isLoading
        // again.
        if (!isLoading) {
            isLoading = true;

            // Going back to page one makes the success callback clear both groups and makes
            // mergePage discard earlier items.
            pageNum = 1;
            if (mCatalogContentItemListView != null) {
                mCatalogContentItemListView.setRefreshTime(null);
                getNewsListData();
            }
        }
    }

    /**
     * Returns the list to store for one group. Example: with pageNum 2, 3 loaded items and a
     * 2-item page, the result is a new 5-item list with the loaded items first. With pageNum 1 the
     * page alone is returned and old items are dropped, and a null page adds nothing.
     */
    private List<CatalogItem> mergePage(List<CatalogItem> loaded, List<CatalogItem> page) {
        if (pageNum == 1 || loaded == null) {
            return page;
        }
        List<CatalogItem> merged = new ArrayList<CatalogItem>(loaded);
        if (page != null) {
            merged.addAll(page);
        }
        return merged;
    }

    protected void getNewsListData() {
        // Requests the current page for the catalog; the answer arrives at dataCallback's success
        // or fault, and both of them clear isLoading.
        dataInvoker.getArticleListById(catalogID, pageNum, 100);
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // pageNum is advanced before the request so that mergePage appends; fault steps it
            // back so the same page is requested again.
            pageNum++;
            getNewsListData();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    public abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T> {
        public void fault(Object message) {
            isLoading = false;
            pageNum--;
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();

            // The empty view appears only when no children have been loaded, so a failed load-more
            // keeps the items already shown.
            if (adaptor != null
                    && (adaptor.getBaseExpandableLisChilds() == null || adaptor
                            .getBaseExpandableLisChilds().size() == 0)) {
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mEmptyContent.setVisibility(View.GONE);
            }

        };
    }

    /**
     * Rebuilds both groups from the first page and appends later pages to them; the video group is
     * always added before the audio group.
     */
    public class BaseAlbumListDataInvokeCallBack extends
            BaseDataInvokeCallBack<AlbumListData> {

        public void success(AlbumListData result) {
            if (adaptor != null) {
                isLoading = false;
                // Example: currentPage 2 with lastPage 3 keeps load-more on, while page 3 of 3
                // turns it off.
                mCatalogContentItemListView.setPullLoadEnable(result.currentPage < result.lastPage);
                JSONObject json = result.orginData.optJSONObject("data");
                // The float button group is shown only when the response's data object carries the
                // float field, and it is hidden otherwise.
                if (FloatButtonGroup.haveFloatField(json)) {
                    initFloatWin(json);
                } else {
                    hideFloatWin();
                }
                // On the first page the adaptor's lists and the header components are reset from
                // this response.
                if (pageNum == 1) {
                    if (adaptor.getBaseExpandableListParents() != null) {
                        adaptor.getBaseExpandableListParents()
                                .clear();
                    }
                    if (adaptor.getBaseExpandableLisChilds() != null) {
                        adaptor.getBaseExpandableLisChilds()
                                .clear();
                    }
                    componetContainer.updateComponent(result.componentItems);
                }

                // Both groups are rebuilt on the first page; on load-more the items of this
                // response are appended to those of earlier pages.
                Map<String, List<CatalogItem>> loaded = new LinkedHashMap<String, List<CatalogItem>>(childGropData);
                // The copy made just above must be taken first; clearing without it would leave
                // loaded empty, and every load-more would show only its latest page.
                childGropData.clear();
                groupLabel.clear();
                adaptor.groupOpend = result.isOpenedGroup();
                // The group order is fixed: video at index 0 and audio at index 1, each keyed by
                // its localized label.
                String viedo = getResources().getString(R.string.vodalbum_video);
                groupLabel.add(viedo);
                childGropData.put(viedo, mergePage(loaded.get(viedo), result.videoList));
                String audio = getResources().getString(R.string.vodalbum_audio);
                groupLabel.add(audio);
                childGropData.put(audio, mergePage(loaded.get(audio), result.audioList));
                adaptor.setBaseExpandableListParents(groupLabel);
                adaptor.setBaseExpandableLisChilds(childGropData);
                adaptor.notifyDataSetChanged();

                mLoadingView.setVisibility(View.GONE);
                mCatalogContentItemListView.stopLoadMore();
                mCatalogContentItemListView.stopRefresh();
                if (childGropData.size() == 0) {
                    mEmptyContent.setVisibility(View.VISIBLE);
                } else {
                    mEmptyContent.setVisibility(View.GONE);
                }
                // Groups with children are expanded and empty ones stay collapsed; since group
                // clicks are consumed, the user cannot toggle them.
                for (int i = 0; i < adaptor.getGroupCount(); i++) {
                    if (adaptor.getChildrenCount(i) > 0) {
                        mCatalogContentItemListView.expandGroup(i);
                    }
                }
            }
        }
    }

}
