/*
 * Shows organisation-life news as tabbed pages, one per top-level classification. lazyLoad calls
 * loadNewsTypes, and the reply is regrouped so each top-level classification carries its direct
 * children. The grouped list then goes to NewsPagerAdapter for the pager and to setupTabs for the
 * tab strip. On error the content is hidden and a refresh button shown; pressing it repeats the
 * request, whose id is kept in requests so onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.NewsPagerAdapter;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsTypeReply;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 支部生活
 */
public class OrgLifeFragment extends ZClickFragment implements View.OnClickListener {

    private TabLayout                        tabLayout;       //tab
    private ZViewPager                       viewPager;
    private TextView                         btnLeft;
    private LinearLayout                     contentLayout;
    private Button                           btnRefresh;
    /**
     * Top-level classifications from the last reply, each holding its children in its list; both
     * the pager adapter and the tabs use this list.
     */
    private ArrayList<OrgLifeNewsTypeReply.ListBean> newsTypes = new ArrayList<>();

    public static OrgLifeFragment newInstance() {

        Bundle           args     = new Bundle();
        OrgLifeFragment fragment = new OrgLifeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setupToolbar();
        btnLeft = getView(R.id.toolbar_btn_left);
        tabLayout = getView(R.id.tabs);
        viewPager = getView(R.id.viewpager);
        btnRefresh = getView(R.id.btn_refresh);
        contentLayout = getView(R.id.ll_main);
        btnLeft.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        super.createView(savedInstanceState);
    }

    /**
     * Pads the toolbar by the status bar height and grows it by the same amount, so its contents
     * sit below the status bar.
     */
    private void setupToolbar() {
        RelativeLayout rt = getView(R.id.rl_toolbar);
        int            h  = ScreenUtil.getStatusBarHeight(mActivity);
        rt.setPadding(0, h, 0, 0);
        ViewGroup.LayoutParams layoutParams = rt.getLayoutParams();
        layoutParams.height = h + layoutParams.height;
    }

    private String[] requests = new String[1];//请求到的stringId，便于界面退出时取消请求

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requests);
        super.onDestroy();
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        loadNewsTypes();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_ebranch_orglife;
    }

    public void loadNewsTypes() {
        requests[0] = BranchApi.getMeetingClassifications(new ZResponse<OrgLifeNewsTypeReply>(OrgLifeNewsTypeReply.class) {
            @Override
            public void onSuccess(Response response, ZReply zReply) {
                OrgLifeNewsTypeReply rs = (OrgLifeNewsTypeReply) zReply;
                // A reply with a null list changes nothing and leaves the current views as they
                // are.
                if (rs.list != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                    btnRefresh.setVisibility(View.GONE);
                    groupNewsTypes(rs.list);
                    // A new adapter is built on each successful load.
                    NewsPagerAdapter adapter = new NewsPagerAdapter(newsTypes, getChildFragmentManager());
                    viewPager.setAdapter(adapter);
                    setupTabs(newsTypes);//设置tab列表
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Error state: the refresh button replaces the content until a later load
                // succeeds.
                btnRefresh.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                super.onError(code, msg);
            }
        });
    }

    //分组,把最高层的分类分离出来
    private void groupNewsTypes(List<OrgLifeNewsTypeReply.ListBean> allTypes) {
        // Clearing first keeps a refresh from adding the same types twice.
        newsTypes.clear();
        for (int i = 0; i < allTypes.size(); i++) {
            // Moves top-level entries (parentId "-1") out of the caller's list; i-- re-reads the
            // index that now holds the next element. For example, [A(-1), B(-1), C(parent A)]: A
            // is removed at 0, i returns to 0, B is removed at 0, and C stays.
            if ("-1".equals(allTypes.get(i).parentId)) {
                newsTypes.add(allTypes.get(i));
                allTypes.remove(i);
                i--;
            }
        }

        for (OrgLifeNewsTypeReply.ListBean item : newsTypes) { //为顶层分类的添加二级分类
            // Each top-level item gets a new child list of the remaining entries whose parentId
            // equals its classificationId; entries whose parent is not top-level end up in no
            // list.
            item.list = new ArrayList<>();
            for (OrgLifeNewsTypeReply.ListBean child : allTypes) {
                if (child.parentId != null && child.parentId.equals(item.classificationId)) {
                    item.list.add(child);
                }
            }
        }
    }

    private void setupTabs(List<OrgLifeNewsTypeReply.ListBean> mTabs) {
        for (int i = 0; i < mTabs.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }

        // One tab or none hides the strip, more than three tabs scroll, and two or three tabs
        // share the width equally.
        if (mTabs.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        }
        else if (mTabs.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        // Links the tab strip to the pager so selecting a tab and swiping a page stay in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.toolbar_btn_left) {
            mActivity.onBackPressed();
        }
        else if (i == R.id.btn_refresh) {
            // Refresh repeats the whole load; a success hides the button again.
            loadNewsTypes();
        }
    }
}
