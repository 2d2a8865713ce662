/*
 * Shows a paged list of organization log entries under a toolbar with a back button. createView
 * pads the toolbar for the status bar and wires pull-to-refresh and load-more to loadPage, and
 * lazyLoad starts the first refresh. loadPage and showItems share pageIndex and a lazily created
 * adapter: a refresh replaces the list, and a load-more appends to it. Tapping an entry opens a
 * detail screen chosen by the entry's type value, or shows a short toast for any other type.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgLogAdapter;
import com.pelvolin.lighthouse.ebranch.amodule.activity.AnnouncementDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgLogDetailActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLogListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 组织日志的fragment
 */
public class OrgLogFragment extends ZClickFragment implements View.OnClickListener {

    private TextView          backButton;
    private ZRecyclerView     recyclerView;
    private OrgLogAdapter adapter;
    /**
     * Next page to request, counted from 1; reset on refresh and advanced only while items remain
     * unshown.
     */
    private int               pageIndex  = 1;
    /**
     * Holds the id of the latest page request so onDestroy can cancel it.
     */
    private String[]          requestIds = new String[1];

    public static OrgLogFragment newInstance() {
        Bundle         bundle   = new Bundle();

        OrgLogFragment fragment = new OrgLogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load-more indicator when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestIds);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_ebranch_orgstudy;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        adjustToolbarPadding();
        backButton = getView(R.id.toolbar_btn_left);
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        backButton.setOnClickListener(this);
        recyclerView.setIsProceeConflict(true);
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
        super.createView(savedInstanceState);
    }

    //调整顶部控件的padding和高度
    private void adjustToolbarPadding() {
        RelativeLayout rl_toolbar = getView(R.id.rl_toolbar);
        // The status bar height is added to both the top padding and the height, so the toolbar
        // content keeps its original height below the status bar; for example, a 48px toolbar
        // under a 24px status bar becomes 72px tall with 24px top padding.
        int  statusH    = ScreenUtil.getStatusBarHeight(mActivity);
        rl_toolbar.setPadding(0, statusH, 0, 0);
        ViewGroup.LayoutParams layoutParams = rl_toolbar.getLayoutParams();
        layoutParams.height = layoutParams.height + statusH;
    }


    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Starts the first load; the refresh listener set in createView must already be in place.
        recyclerView.refreshWithPull();
    }

    /**
     * 加载某一页的数据
     *
     * @param mode 0,刷新 1,加载更多
     */
    public void loadPage(final int mode) {
        // The new request id overwrites slot 0, and mode is captured so the callback knows whether
        // to replace or append.
        requestIds[0] = BranchApi.getOrgLogList(pageIndex, new ZResponse<OrgLogListReply>(OrgLogListReply.class) {
            @Override
            public void onSuccess(Response response, OrgLogListReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, OrgLogListReply obj) {
                showItems(obj.data, mode == 0);
                // Paging stops once the adapter holds at least obj.count items; this no-more call
                // also passes 20 and the adapter's current data to the recycler.
                if (adapter.getItemCount() >= obj.count) {
                    recyclerView.setNoMore(true, 20, adapter.getDatas());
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
    public void showItems(List<OrgLogListReply.ListBean> items, boolean isRefr) {
        if (adapter == null) {
            adapter = new OrgLogAdapter(mActivity);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrgLogListReply.ListBean>() {
                @Override
                public void onItemClick(View view, int position, OrgLogListReply.ListBean item) {
                    openDetail(view, position, item);
                }

                public void openDetail(View view, int position, OrgLogListReply.ListBean item) {
                    // Type "3" opens OrgDetailActivity, "4" opens OrgLogDetailActivity and "0"
                    // opens AnnouncementDetailActivity, each with belongTypeId as "id"; any other
                    // value, null included, shows the toast, because the literal comes first in
                    // each equals call.
                    if (("3").equals(item.type)) {
                        ActivityUtil.startActivity(mActivity, OrgDetailActivity.class, "id", item.belongTypeId);
                    } else if (("4").equals(item.type)) {
                        ActivityUtil.startActivity(mActivity, OrgLogDetailActivity.class, "id", item.belongTypeId);
                    } else if (("0").equals(item.type)) {
                        ActivityUtil.startActivity(mActivity, AnnouncementDetailActivity.class, "id", item.belongTypeId);
                    }else {
                        ToastUtil.toastShort("暂无详情");
                    }
                }
            });
        }
        if (isRefr) {
            adapter.setDatas(items);
        } else {
            adapter.addDatas(items);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button hands off to the host activity's back handling.
        if (v.getId() == R.id.toolbar_btn_left) {
            mActivity.onBackPressed();


        }
    }
}
