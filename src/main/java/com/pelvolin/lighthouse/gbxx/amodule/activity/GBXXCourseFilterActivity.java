/*
 * Lists course resources page by page and narrows them by a search keyword, a classification
 * chosen in a filter dialog, and a compulsory setting. Each change of keyword or filter stores the
 * new value in a field and starts a pull refresh, and loadCourses reads all of these fields on
 * every request, so paging always uses the current criteria. Classification types are fetched on
 * the first filter tap and cached for later dialogs. Request slot 0 holds the list load and slot 1
 * the type load; both are cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeReply;
import com.pelvolin.lighthouse.dyjy.widget.FilterDialog;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.CourseResourceAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.courseplay.CourseVideoLauncher;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 课程资源的搜索与筛选。
 * extra "title" 标题
 */
public class GBXXCourseFilterActivity extends ToolbarActivity {
    /**
     * Also the end-of-data test: a reply with fewer items stops load-more.
     */
    private static final int PAGE_SIZE = 20;

    private ZRecyclerView         recyclerView;
    private EditText              searchEdit;
    private CourseResourceAdapter adapter;

    private String  title;
    /**
     * Null means no classification filter; only the filter dialog sets it.
     */
    private String  classificationId;
    /**
     * Null when the search box is blank, which clears any earlier keyword.
     */
    private String  keyword;
    /**
     * 筛选框中的必修选项：0 不限，1 选修，2 必修
     */
    private int     requiredIndex;
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a full page.
     */
    private int     page = 1;
    /**
     * Cached classification types, null until the first successful type load.
     */
    private ArrayList<CourseResourceTypeReply.Type> types;

    /**
     * Separate slots, so a list reload does not overwrite the handle of a type request that is
     * still pending.
     */
    private String[] requests = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_zcfgk);

        title = getIntent().getStringExtra("title");
        // A missing extra falls back to the default title, while the raw value, possibly null, is
        // still passed to the video launcher.
        setTitle(title == null ? "课程资源" : title);

        searchEdit = findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's search key; other editor actions return false and are
                // left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.tv_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });

        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                recyclerView.setNoMore(false);
                loadCourses(0);
            }

            @Override
            public void onLoadMore() {
                loadCourses(1);
            }
        });
        adapter = new CourseResourceAdapter(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseResourceListReply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, CourseResourceListReply.DataBean data) {
                CourseVideoLauncher.openCourseVideo(GBXXCourseFilterActivity.this, title, String.valueOf(data.courseId));
            }
        });
        recyclerView.refreshWithPull();
    }

    private void search() {
        String text = searchEdit.getText().toString().trim();
        // Example: "  " trims to empty and becomes null, while " law " becomes "law".
        keyword = TextUtils.isEmpty(text) ? null : text;
        recyclerView.refreshWithPull();
    }

    /**
     * fromType 0 为刷新，1 为加载更多
     */
    private void loadCourses(final int fromType) {
        requests[0] = GbxxApi.loadCourseResources(classificationId, false, keyword, page, getCompulsoryFlag(),
                new ZResponse<CourseResourceListReply>(CourseResourceListReply.class) {
                    @Override
                    public void onSuccess(Response response, CourseResourceListReply reply) {
                        showCourses(reply.data, fromType == 0);
                        // 不满一页说明已经没有更多数据
                        if (reply.data == null || reply.data.size() < PAGE_SIZE) {
                            recyclerView.setNoMore(true);
                        } else {
                            // Example: with 20 per page, a 20-item reply moves page from 1 to 2,
                            // while 7 items end paging.
                            page++;
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // 204 为没有数据
                        if (code != 204) {
                            super.onError(code, msg);
                        }
                        // Sends an empty result down the same refresh-or-append path as a
                        // successful reply.
                        showCourses(null, fromType == 0);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull or load-more indicator once the request has finished.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    private void showCourses(List<CourseResourceListReply.DataBean> list, boolean refresh) {
        if (refresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }

    /**
     * 服务端的 compulsoryFlag："1" 必修，"0" 选修，null 不限
     */
    private String getCompulsoryFlag() {
        // The dialog's order (1 elective, 2 compulsory) is the reverse of the server codes, so
        // index 1 maps to "0" and index 2 to "1"; index 0 or any other value sends null.
        if (requiredIndex == 1) {
            return "0";
        } else if (requiredIndex == 2) {
            return "1";
        }
        return null;
    }

    private void openFilter() {
        // Reuses the cached types, so the dialog opens without another request.
        if (types != null) {
            showFilterDialog();
            return;
        }
        requests[1] = GbxxApi.loadCourseResourceTypes(false, true, 0, new ZResponse<CourseResourceTypeReply>(CourseResourceTypeReply.class, this, "正在加载……") {
            @Override
            public void onSuccess(Response response, CourseResourceTypeReply reply) {
                // Copies into a new ArrayList and turns a null list into an empty one, so after
                // any successful load the cache is non-null and no further type request is made.
                types = reply.list == null ? new ArrayList<CourseResourceTypeReply.Type>() : new ArrayList<>(reply.list);
                showFilterDialog();
            }
        });
    }

    private void showFilterDialog() {
        // Guards the async path against showing a dialog on a finishing activity.
        if (isFinishing()) {
            return;
        }
        // Passes the current classification and compulsory index to the dialog as its starting
        // values.
        FilterDialog.create(this).setFilter(types, classificationId, requiredIndex)
                .setOnSubmitListener(new ZDialog.ZDialogParamSubmitInterface<HashMap>() {
                    @Override
                    public boolean submit(HashMap param) {
                        // The dialog returns the group, the item and the compulsory index under
                        // the keys "0", "1" and "2".
                        CourseResourceTypeReply.Type group = (CourseResourceTypeReply.Type) param.get("0");
                        CourseResourceTypeReply.Type item = (CourseResourceTypeReply.Type) param.get("1");
                        requiredIndex = (Integer) param.get("2");
                        // No item clears the classification; an item id of "-1" selects its whole
                        // group, so the group's id is used; otherwise the item's own id is used.
                        if (item == null) {
                            classificationId = null;
                        } else if ("-1".equals(item.classificationId)) {
                            // “不限”表示整个分组
                            classificationId = group.classificationId;
                        } else {
                            classificationId = item.classificationId;
                        }
                        // Reloads from the first page with the new filter values.
                        recyclerView.refreshWithPull();
                        return true;
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requests);
        super.onDestroy();
    }
}
