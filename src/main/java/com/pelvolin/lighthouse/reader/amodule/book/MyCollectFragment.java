/*
 * Shows the logged-in user's collected resources as a paged grid of four columns, or a login
 * prompt when no user is logged in. lazyLoad calls updateLoginState, whose pull refresh triggers
 * onRefresh and so loadList(0); loading more triggers loadList(1). Paging follows the server:
 * nextPage starts at "1", takes each reply's next_page, and "-1" marks the last page.
 * BookshelfFragment drives edit mode through clearChecked and deleteChecked and keeps its state
 * under "COLLECT_IS_CHECKED", which this fragment reads so that item clicks open nothing while
 * editing.
 */
package com.pelvolin.lighthouse.reader.amodule.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.ReaderShelfAdapter;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectListReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 我的书籍页面
 */
public class MyCollectFragment extends BaseFrameFrag {
    private RelativeLayout notLoginLayout;
    private ZRecyclerView recyclerView;
    private ReaderShelfAdapter adapter;
    /**
     * Page token for the next list request; set to "1" on refresh and left unchanged once the
     * server answers "-1".
     */
    private String nextPage = "1";
    /**
     * Slot 0 holds the list request tag and slot 1 the delete request tag, so onDestroy can cancel
     * both; each new request overwrites its own slot.
     */
    private String[] requestTags = new String[2];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTags);
        super.onDestroy();
    }

    public static MyCollectFragment newInstance() {
        Bundle args = new Bundle();
        MyCollectFragment fragment = new MyCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_reader_my_collect;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {

        notLoginLayout = getView(R.id.rl_notlogin);
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setIsShowNoMore(false);
        recyclerView.setGridLayout(true, 4);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                MyCollectFragment.this.nextPage = "1";
                // Clearing the no-more state lets load-more work again after a refresh that
                // follows the last page.
                recyclerView.setNoMore(false);
                loadList(0);
            }

            @Override
            public void onLoadMore() {
                loadList(1);
            }
        });

        // The login button is wired only if no user is logged in when the view is built; a
        // successful login result then swaps the prompt for the list.
        if (!LoginManager.isLoggedIn()) {
            Button loginButton = getView(R.id.btn_reader_login);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                updateLoginState();   //刷新登录状态
                            }
                        }
                    });
                }
            });
        }
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        updateLoginState();   //根据登录状态显示提示或列表
    }

    /**
     * 更新登陆后的状态
     */
    private void updateLoginState() {
        // Login is checked on every call, so the same method serves after a login and after
        // returning from a page.
        if (!LoginManager.isLoggedIn()) {
            notLoginLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            notLoginLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Starts a pull refresh, which calls onRefresh and so reloads from page 1.
            recyclerView.refreshWithPull();
        }
    }

    /**
     * 获取我的书籍的列表数据
     */
    public void loadList(final int mode) {
        // Mode 0 replaces the list and mode 1 appends to it; e.g. a refresh sets nextPage to "1",
        // a reply with next_page "2" stores "2", and the next load-more asks for "2".
        requestTags[0] = ReaderApi.getCollectList(nextPage, new ZResponse(ReaderCollectListReply.class) {
            @Override
            public void onSuccess(Response response, ZReply reply) {
                handleList(response, (ReaderCollectListReply) reply);
            }

            public void handleList(Response response, ReaderCollectListReply reply) {
                showList(reply.list_data, mode == 0);
                // On "-1" nextPage keeps its old value and the list is marked as having no more
                // pages.
                if ("-1".equals(reply.next_page)) {
                    recyclerView.setNoMore(true, 16, adapter.getDatas());
                } else {
                    MyCollectFragment.this.nextPage = reply.next_page;
                }
            }

            @Override
            public void onError(int code, String strReason) {
                super.onError(code, strReason);
                // On failure the list still goes through showList with null, so a refresh hands
                // null to setDatas and a load-more hands null to addDatas.
                showList(null, mode == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load indicator that the ZRecyclerView started.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 显示我的书籍列表数据
     */
    public void showList(List<ReaderResourceInfo> list, boolean isFresh) {
        // The adapter and its click listener are created on the first response and reused by every
        // later one.
        if (adapter == null) {
            adapter = new ReaderShelfAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReaderResourceInfo>() {
                @Override
                public void onItemClick(View v, int position, ReaderResourceInfo data) {
                    openPage(v, position, data);
                }

                /**
                 * 打开资源的详细页面
                 */
                public void openPage(View v, int position, ReaderResourceInfo data) {
                    // While edit mode is stored as on, a click opens nothing.
                    boolean isChecked = SPUtil.getBoolean("COLLECT_IS_CHECKED", false);
                    if (!isChecked) {
                        Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                        intent.putExtra("resourceInfo", data);
                        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    // A RESULT_OK from the page runs updateLoginState again, which
                                    // reloads the list.
                                    updateLoginState();//刷新登录状态
                                }
                            }
                        });
                    }
                }
            });
        }
        if (isFresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }

    /**
     * 清除所有的勾选
     */
    public void clearChecked(boolean isChecked) {
        if (adapter == null) {
            return;
        }
        // BookshelfFragment passes the new edit state: true clears the check on every item so edit
        // mode starts empty, while false keeps the flags and only redraws.
        if (isChecked) {
            List<ReaderResourceInfo> list = adapter.getDatas();
            for (ReaderResourceInfo data : list) {
                data.isChecked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除勾选的条目
     *
     * @param listener 删除请求结束后的回调
     */
    public void deleteChecked(final BookshelfFragment.OnDeleteFinishedListener listener) {
        List<ReaderResourceInfo> allData = adapter.getDatas();
        if (allData == null) {
            return;
        }
        // Builds a comma-separated list of checked ids; e.g. checked ids 4 and 9 give "4,9" once
        // the trailing comma is dropped.
        StringBuilder deleteIds = new StringBuilder();
        for (ReaderResourceInfo data : allData) {
            if (data.isChecked) {
                deleteIds.append(data.id);
                deleteIds.append(",");
            }
        }
        // The guard keeps the trim off an empty builder, where deleting from index -1 would throw.
        if (deleteIds.length() > 0) {
            deleteIds.delete(deleteIds.length() - 1, deleteIds.length());//删除最后一个","
        }
        // The joined ids go to ReaderApi.addCollect, and the reply's content is not read.
        requestTags[1] = ReaderApi.addCollect(deleteIds.toString(), new ZResponse(ReaderCollectStateReply.class, mActivity) {

            @Override
            public void onSuccess(Response response, ZReply reply) {
                handleCollectState(response, (ReaderCollectStateReply) reply);
            }

            public void handleCollectState(Response response, ReaderCollectStateReply reply) {
                //删除后，刷新列表
                recyclerView.refreshWithPull();
                listener.onFinished();
            }

            @Override
            public void onError(int code, String strReason) {
                // Success and error both reload the list and call the listener, so
                // BookshelfFragment leaves edit mode either way.
                recyclerView.refreshWithPull();
                listener.onFinished();
            }
        });
    }
}
