/*
 * Shows a paged list of news items for one category, with a horizontal tag bar of subcategories
 * above it that is hidden when there are none. newInstance packs the subcategory list and a parent
 * id into the arguments Bundle, and onCreate copies them into fields. createView builds the tag
 * bar and wires pull-to-refresh and load-more to loadPage. lazyLoad picks the first subcategory,
 * or the parent id when there is none, and starts a pull refresh; tapping a tag swaps
 * classificationId and refreshes again. loadPage and showItems share pageIndex and a lazily
 * created adapter: a refresh replaces the items, and a load-more appends them.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgLifeNewsAdapter;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgDetailActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsTypeReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 新闻分类的fragment
 */
public class NewsTypeFragment extends ZClickFragment {
    private String             parentId;                             //父分类的id
    private String             classificationId;                     //当前选中分类的id
    /**
     * Filled from the arguments in onCreate; its order sets the tag order, and the first entry
     * starts out selected.
     */
    private ArrayList<OrgLifeNewsTypeReply.ListBean> types      = new ArrayList<>();  //分类数据
    /**
     * Next page to request, counted from 1; reset on refresh and advanced only after a reply that
     * still leaves items unshown.
     */
    private int                pageIndex   = 1;
    /**
     * loadPage stores its request id in slot 1; the whole array is passed to cancelRequest before
     * each new request and in onDestroy.
     */
    private String[]           requestIds  = new String[2];

    private ZRecyclerView      recyclerView;
    private OrgLifeNewsAdapter adapter;
    private LinearLayout       tagLayout;
    private HorizontalScrollView tagScroll;


    /**
     * The keys "data" and "parentId" must match the ones onCreate reads back, since the values
     * travel only through the arguments Bundle.
     */
    public static NewsTypeFragment newInstance(ArrayList<OrgLifeNewsTypeReply.ListBean> types, String parentId) {
        Bundle  bundle   = new Bundle();
        bundle.putParcelableArrayList("data", types);
        bundle.putString("parentId", parentId);

        NewsTypeFragment fragment = new NewsTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing first keeps a repeated onCreate on the same instance from duplicating
        // categories.
        types.clear();
        ArrayList<OrgLifeNewsTypeReply.ListBean> data = getArguments().getParcelableArrayList("data");
        // A missing list leaves types empty, which hides the tag bar and makes lazyLoad query
        // parentId itself.
        if (data != null) {
            types.addAll(data);
        }
        parentId = getArguments().getString("parentId");
    }

    @Override
    public void onDestroy() {
        // Cancels a page request still in flight so a late reply does not update the list of a
        // destroyed fragment.
        ZHttp.cancelRequest(requestIds);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_newslist_site;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        tagLayout = getView(R.id.ll_tag);
        tagScroll = getView(R.id.hs_tag);
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setIsShowNoMore(false);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        // onRefresh resets paging and the no-more state, then loads in mode 0 (replace);
        // onLoadMore loads the current pageIndex in mode 1 (append).
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                loadPage(1);
            }
        });

        // types is already filled by onCreate at this point, so the tags can be built before the
        // base class setup runs.
        refreshTagBar();
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // classificationId must be set before the refresh because loadPage sends it; for example,
        // with types [A, B] it becomes A's id.
        classificationId = types.size() == 0 ? parentId : types.get(0).classificationId;
        recyclerView.refreshWithPull();
    }

    //绘制标签头部
    private void refreshTagBar() {
        // Removing the old children first lets this run again without duplicating tags.
        tagLayout.removeAllViews();
        if (types.size() == 0) {
            //没有分类则隐藏标签栏
            tagScroll.setVisibility(View.GONE);
            return;
        }
        else {
            tagScroll.setVisibility(View.VISIBLE);
        }

        // The dp sizes are converted to pixels once; the 6dp value is reused for the divider's
        // vertical margins, the tags' side margins and the bar's side padding.
        final int paddingLeft   = DisplayUtil.dip2px(mActivity, 6);
        final int paddingTop    = DisplayUtil.dip2px(mActivity, 3);
        final int paddingRight  = DisplayUtil.dip2px(mActivity, 9);
        final int lineWidth     = DisplayUtil.dip2px(mActivity, 1);
        // A 1dp-wide divider that fills the bar height, inset 6dp at top and bottom.
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(lineWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        lineParam.topMargin = paddingLeft;
        lineParam.bottomMargin = paddingLeft;


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = paddingLeft;
        params.rightMargin = paddingLeft;

        tagLayout.setPadding(paddingLeft, 0, paddingLeft, 0);

        for (int i = 0; i < types.size(); i++) {
            final OrgLifeNewsTypeReply.ListBean item = types.get(i);

            TextView textView = new TextView(mActivity);
            textView.setText(item.classificationName);
            // Only index 0 starts highlighted, which matches lazyLoad's choice of types.get(0).
            textView.setTextColor(i == 0 ? getResources().getColor(R.color.lighthouse_colorPrimary) : getResources().getColor(R.color.lighthouse_black_light_light));
            textView.setPadding(paddingRight, paddingTop, paddingRight, paddingTop);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // Every TextView child is reset to gray before the tapped one is highlighted; the
            // dividers are plain Views and fail the instanceof check.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = tagLayout.getChildCount();
                    for (int k = 0; k < count; k++) {
                        if (tagLayout.getChildAt(k) instanceof TextView)
                            ((TextView) tagLayout.getChildAt(k)).setTextColor(getResources().getColor(R.color.lighthouse_black_light_light));
                    }
                    // item is captured per loop pass, so each tag selects its own category before
                    // the list reloads.
                    classificationId = item.classificationId;
                    ((TextView) v).setTextColor(getResources().getColor(R.color.lighthouse_colorPrimary));
                    recyclerView.refreshWithPull();
                }
            });
            tagLayout.addView(textView, params);
            // Dividers go only between tags: for three types the children are tag, line, tag,
            // line, tag.
            if (i < types.size() - 1) {
                View line = new View(mActivity);
                line.setBackgroundColor(getResources().getColor(R.color.lighthouse_gray_disable));
                tagLayout.addView(line, lineParam);
            }
        }
    }

    /**
     * 加载某一页的数据
     *
     * @param mode 0,刷新 1,加载更多
     */
    public void loadPage(final int mode) {
        // Cancelling first keeps an older, slower reply from replacing or extending the list after
        // a tag switch or a new refresh.
        ZHttp.cancelRequest(requestIds);
        requestIds[1] = BranchApi.getMeetingListByClassification(classificationId, pageIndex, new ZResponse<OrgLifeNewsListReply>(OrgLifeNewsListReply.class) {
            @Override
            public void onSuccess(Response response, OrgLifeNewsListReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, OrgLifeNewsListReply obj) {
                showItems(obj.data, mode == 0);
                // For example, with 10 items per page and a count of 25, pages 1 and 2 leave 20
                // items and pageIndex moves to 3; page 3 reaches 25, so loading stops and
                // pageIndex stays.
                if (adapter.getItemCount() >= obj.count) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String ex) {
                super.onError(code, ex);
                // On failure the same replace or append path runs with null items, which still
                // creates the adapter on the first call.
                showItems(null, mode == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator once the request finishes.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * The first call creates the adapter, attaches it and sets its click handler; isRefr true
     * replaces the items, and false appends them.
     */
    public void showItems(List<OrgLifeNewsListReply.OrgLifeNewsBean> items, boolean isRefr) {
        if (adapter == null) {
            adapter = new OrgLifeNewsAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrgLifeNewsListReply.OrgLifeNewsBean>() {
                @Override
                public void onItemClick(View view, int position, OrgLifeNewsListReply.OrgLifeNewsBean item) {
                    openDetail(view, position, item);
                }

                public void openDetail(View view, int position, OrgLifeNewsListReply.OrgLifeNewsBean item) {
                    // Passes the item's meetingId as the "id" extra of the detail screen.
                    ActivityUtil.startActivity(mActivity, OrgDetailActivity.class, "id", item.meetingId);
                }
            });
        }
        if (isRefr) {
            adapter.setDatas(items);
        } else {
            adapter.addDatas(items);
        }
    }
}
