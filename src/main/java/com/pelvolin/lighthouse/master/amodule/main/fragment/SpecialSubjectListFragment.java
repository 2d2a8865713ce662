/*
 * Shows a paged list of special subjects in a pull-to-refresh recycler view, and opens the subject
 * screen when an item is tapped. createView wires the pull listener, lazyLoad starts the first
 * pull, and each pull calls loadPage, whose reply goes to showSubjects. The nextPage field is the
 * shared paging cursor: a refresh resets it to "1", each successful reply moves it to the server's
 * next_page, and a next_page of "-1" ends paging. The adapter stays null until the first reply or
 * error arrives and is created then.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.SpecialSubjectAdapter;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectBean;
import com.pelvolin.lighthouse.master.http.entity.SpecialSubjectListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

//专题列表fragment
public class SpecialSubjectListFragment extends ZClickFragment {
    private ZRecyclerView recyclerView;
    private SpecialSubjectAdapter adapter;
    /**
     * Page number for the next request, kept as the server's string instead of being parsed; it
     * starts at "1" so the first load asks for page one.
     */
    private String nextPage = "1";

    public static SpecialSubjectListFragment newInstance() {
        Bundle bundle = new Bundle();
        SpecialSubjectListFragment fragment = new SpecialSubjectListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears any refresh or load-more indicator still showing when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_specialsubjectlist;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        adjustHeaderForStatusBar();

        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        // Hides the no-more footer, so reaching the last page shows nothing extra at the bottom.
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at page one and turns load-more back on after an
                // earlier "-1" reply switched it off; loadPage(0) then replaces the list instead
                // of appending.
                nextPage = "1";
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                // Requests whatever page nextPage holds, and the results are appended.
                loadPage(1);
            }
        });

        super.createView(savedInstanceState);
    }

    /**
     * 为标题区域状态栏留出位置
     */
    private void adjustHeaderForStatusBar() {
        RelativeLayout headLayout = getView(R.id.rl_header);
        // Padding pushes the header content below the status bar, and the height grows by the same
        // amount so the content keeps its size; e.g. a 150 px header under a 60 px status bar
        // becomes 210 px with 60 px of top padding.
        int topMargin = ScreenUtil.getStatusBarHeight(mActivity);
        headLayout.setPadding(0, topMargin, 0, 0);
        ViewGroup.LayoutParams layoutParams = headLayout.getLayoutParams();
        layoutParams.height += topMargin;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load goes through the pull-to-refresh path.
        recyclerView.refreshWithPull();
    }

    /**
     * 加载页码
     *
     * @param type 0下拉刷新，１上拉加载更多
     */
    public void loadPage(final int type) {
        // nextPage is read when the request is built, so the value set by the previous successful
        // reply is used. The type flag is captured by the callbacks to choose replace or append.
        HttpHeaderUtil.get("https://app.portal.example/app/topiclist.jspx?page=" + nextPage,
                new ZResponse<SpecialSubjectListReply>(SpecialSubjectListReply.class) {
                    @Override
                    public void onSuccess(Response response, SpecialSubjectListReply reply) {
                        showSubjects(reply.list_data, type == 0);
                        // "-1" means there is no further page, so load-more is switched off and
                        // nextPage keeps its last value. Otherwise the cursor advances, e.g. after
                        // page "1" a next_page of "2" makes the next load-more ask for page 2.
                        if ("-1".equals(reply.next_page)) {
                            recyclerView.setNoMore(true);
                        } else {
                            nextPage = reply.next_page;
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // On failure null is passed with the same refresh flag, which still
                        // creates the adapter on a first load; what null data shows is up to the
                        // adapter.
                        showSubjects(null, type == 0);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success or error and stops the refresh or load-more
                        // indicator.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }


    /**
     * @param list    专题列表
     * @param refresh 是否进行刷新操作
     */
    public void showSubjects(List<SpecialSubjectBean> list, boolean refresh) {
        // The adapter and its click listener are built once, on the first result, and reused for
        // every later page.
        if (adapter == null) {
            adapter = new SpecialSubjectAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object o) {
                    openSubject(view, position, (SpecialSubjectBean) o);
                }

                public void openSubject(View view, int position, SpecialSubjectBean o) {
                    Intent intent = new Intent(mActivity, SpecialSubjectActivity.class);
                    // Only the subject id is handed to the detail screen, under the extra key
                    // "id".
                    intent.putExtra("id", o.id);
                    startActivity(intent);
                }
            });
        }

        // A refresh replaces the adapter's items; a load-more appends to them.
        if (refresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }

}
