/*
 * Shows a journal issue or book page by page in a ViewPager and resumes at the last page read.
 * onCreate reads the ReaderResourceInfo extra, looks up the saved position in the ReaderResource
 * table, then requests the page list; on success the pager is filled and moved to that page.
 * onPause writes the current page back. The catalogue and the collect state come from separate
 * requests whose tags sit in requestTags so onDestroy can cancel them.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.database.DatabaseManager;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.PaperPagerAdapter;
import com.pelvolin.lighthouse.reader.amodule.adapter.ReaderCatalogueAdapter;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.entity.ReaderHistoryDao;
import com.pelvolin.lighthouse.reader.entity.ReaderResource;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanCatalogueReply;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanReaderPageReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 阅读书刊：按页显示，点击页面显示/隐藏标题栏和底栏；可看目录、收藏。
 * 阅读位置记入最近阅读（ReaderResource）；收藏状态改变时返回 RESULT_OK
 */
public class ReaderPageActivity extends BaseFrameActivity implements View.OnClickListener {

    /**
     * Read from the "resourceInfo" extra and used without null checks, so the extra must be
     * present.
     */
    private ReaderResourceInfo resourceInfo;

    private ViewPager    viewPager;
    private View         toolbarLayout;
    private View         bottomLayout;
    private View         catalogueLayout;
    private RecyclerView catalogueList;
    private TextView     pageView;
    private TextView     collectButton;

    private ReaderCatalogueAdapter catalogueAdapter;
    /**
     * Last collect state known from the server; a tap requests the opposite.
     */
    private boolean                isCollected;
    private int                    savedPosition;   //上次阅读到的页
    /**
     * One slot per request kind: 0 pages, 1 catalogue, 2 collect state, 3 collect toggle; a new
     * toggle overwrites slot 3, so only the latest one is cancelled.
     */
    private String[]               requestTags = new String[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_reader_page);
        resourceInfo = (ReaderResourceInfo) getIntent().getSerializableExtra("resourceInfo");

        viewPager = findViewById(R.id.vp_pages);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        bottomLayout = findViewById(R.id.rl_bottom);
        catalogueLayout = findViewById(R.id.fl_catalogue);
        catalogueList = findViewById(R.id.rv_catalogue);
        pageView = findViewById(R.id.tv_page);
        collectButton = findViewById(R.id.tv_collect);
        TextView titleView = findViewById(R.id.tv_title);

        // A book without issueName shows only its name; an issue shows name and issue separated by
        // a space.
        titleView.setText(resourceInfo.issueName == null ? resourceInfo.resourceName : resourceInfo.resourceName + " " + resourceInfo.issueName);
        findViewById(R.id.toolbar_btn_left).setOnClickListener(this);
        findViewById(R.id.tv_catalogue).setOnClickListener(this);
        collectButton.setOnClickListener(this);
        catalogueLayout.setOnClickListener(this);
        catalogueList.setLayoutManager(new LinearLayoutManager(this));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber(position);
            }
        });

        // The saved page is read before the request is sent so the success callback can jump to
        // it.
        savedPosition = findSavedPosition();
        loadPages();
        // Collect state is only asked for when logged in; otherwise isCollected stays false.
        if (LoginManager.isLoggedIn()) {
            loadCollectState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //记录最近阅读及阅读位置
        if (viewPager.getAdapter() != null) {
            // The adapter check skips saving when pages never loaded, which would otherwise record
            // page 0 over the saved position.
            DatabaseManager.getDaoHelper().insertOrReplaceObject(new ReaderResource(resourceInfo, viewPager.getCurrentItem()));
        }
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTags);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open catalogue first and leaves the activity only on the next press.
        if (catalogueLayout.getVisibility() == View.VISIBLE) {
            catalogueLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 点击页面：显示或隐藏标题栏和底栏
     */
    public void onPageTap() {
        // Both bars take the toolbar's opposite state, so they show and hide in step.
        int visibility = toolbarLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        toolbarLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
    }

    /**
     * Looks up the stored ReaderResource whose EntryId equals resourceInfo.id and returns its
     * page, or 0 when there is none, so reading starts at the first page.
     */
    private int findSavedPosition() {
        QueryBuilder<ReaderResource> queryBuilder = DatabaseManager.getDaoHelper().getQueryBuilder(ReaderResource.class);
        queryBuilder.where(ReaderHistoryDao.Properties.EntryId.eq(resourceInfo.id));
        List<ReaderResource> records = DatabaseManager.getDaoHelper().queryObjects(queryBuilder);
        return records.size() > 0 ? records.get(0).position : 0;
    }

    private void loadPages() {
        requestTags[0] = ReaderApi.getResourceContent(resourceInfo, new ZStringResponse(this, "正在加载……") {
            @Override
            public void onSuccess(Response response, String body) {
                BookanReaderPageReply reply;
                // Parsed by hand so malformed JSON is treated like an empty reply instead of
                // throwing.
                try {
                    reply = new Gson().fromJson(body, BookanReaderPageReply.class);
                } catch (JsonSyntaxException e) {
                    reply = null;
                }
                // With no pages the pager gets no adapter, so showPageNumber is not reached and
                // onPause saves nothing.
                if (reply == null || reply.data == null || reply.data.size() == 0) {
                    ToastUtil.toastShort("暂无内容");
                    return;
                }
                viewPager.setAdapter(new PaperPagerAdapter(getSupportFragmentManager(), reply.data));
                // Only a saved page inside the new list is restored: with 10 pages a saved 12 is
                // ignored and reading starts at page 0; 0 itself needs no move.
                if (savedPosition > 0 && savedPosition < reply.data.size()) {
                    viewPager.setCurrentItem(savedPosition, false);
                }
                // Set here because without a move onPageSelected never fires; with 10 pages at
                // position 0 the label shows "1/10".
                showPageNumber(viewPager.getCurrentItem());
            }

            @Override
            public void onError(int code, Call call, Exception e) {
                ToastUtil.toastShort("内容加载失败");
            }
        });
    }

    private void showPageNumber(int position) {
        // Positions are zero-based, so position 4 of 10 reads "5/10"; the adapter must already be
        // set.
        pageView.setText((position + 1) + "/" + viewPager.getAdapter().getCount());
    }

    /**
     * The overlay is shown on every call, but the adapter, click handling and catalogue request
     * are set up only once.
     */
    private void showCatalogue() {
        catalogueLayout.setVisibility(View.VISIBLE);
        if (catalogueAdapter != null) {
            return;
        }
        catalogueAdapter = new ReaderCatalogueAdapter(resourceInfo);
        catalogueList.setAdapter(catalogueAdapter);
        catalogueAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BookanCatalogueReply.Data>() {
            @Override
            public void onItemClick(View view, int position, BookanCatalogueReply.Data data) {
                //目录页码从正文开始页算起
                int index = data.page + resourceInfo.start - 1;
                // Catalogue pages count from the body start: with start 5, catalogue page 1 gives
                // index 5, the sixth pager page. Out-of-range entries, or taps before pages load,
                // are ignored and the catalogue stays open.
                if (viewPager.getAdapter() != null && index >= 0 && index < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(index, false);
                    catalogueLayout.setVisibility(View.GONE);
                }
            }
        });
        // The catalogue is fetched by resourceType and resourceId, not by the numeric id used for
        // history and collecting.
        requestTags[1] = ReaderApi.getResourceDetail(resourceInfo.resourceType, resourceInfo.resourceId,
                new ZResponse<BookanCatalogueReply>(BookanCatalogueReply.class, this) {
                    @Override
                    public void onSuccess(Response response, BookanCatalogueReply reply) {
                        catalogueAdapter.setDatas(reply.data);
                    }
                });
    }

    private void loadCollectState() {
        // is_collect equal to "1" means collected; any other value shows the uncollected state.
        requestTags[2] = ReaderApi.isCollected(resourceInfo.id, new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class) {
            @Override
            public void onSuccess(Response response, ReaderCollectStateReply reply) {
                showCollectState("1".equals(reply.is_collect));
            }
        });
    }

    private void showCollectState(boolean collected) {
        isCollected = collected;
        collectButton.setSelected(collected);
        collectButton.setText(collected ? "已收藏" : "收藏");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_btn_left) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_catalogue) {
            showCatalogue();
        } else if (v.getId() == R.id.fl_catalogue) {
            catalogueLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_collect) {
            // Login is checked again at tap time; without it no collect request is sent.
            if (!LoginManager.isLoggedIn()) {
                ToastUtil.toastShort("登陆后使用此功能");
                return;
            }
            // The target state is fixed before the request and the button changes only on success,
            // so a failed request leaves it as it was; 1 asks to collect, 0 to remove.
            final boolean collect = !isCollected;
            requestTags[3] = ReaderApi.setCollectState(resourceInfo.id, collect ? 1 : 0, new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class, this) {
                @Override
                public void onSuccess(Response response, ReaderCollectStateReply reply) {
                    showCollectState(collect);
                    ToastUtil.toastShort(collect ? "收藏成功" : "已取消收藏");
                    // Tells the caller the collect state changed; it is set on every successful
                    // toggle, even one that undoes an earlier toggle.
                    setResult(Activity.RESULT_OK);
                }
            });
        }
    }
}
