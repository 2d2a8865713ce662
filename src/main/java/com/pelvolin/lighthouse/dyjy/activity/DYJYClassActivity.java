/*
 * Shows one class in three tabs. onCreate fetches the class info; onSuccess may replace the title
 * and stores the description, and onFinished then builds the pager. The pager adapter is given
 * this activity. getPageFragment and getPageTitle map position 0 to the introduction, 1 to the
 * courses and any other position to the study record, handing the stored description to the first
 * and classId to the other two.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYClassPagerAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.fragment.ClassCourseListFragment;
import com.pelvolin.lighthouse.dyjy.fragment.ClassIntroductionFragment;
import com.pelvolin.lighthouse.dyjy.fragment.ClassStudyRecordFragment;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassInfoReply;
import com.zcolin.gui.ZViewPager;

import okhttp3.Response;

/**
 * 班级详情：班级简介、班级课程、学习记录三页。extra "classId" 为班级id
 */
public class DYJYClassActivity extends ToolbarActivity {

    private String classId;
    /**
     * 班级简介（html），取得班级信息后才建立分页
     */
    private String classDescription = "";

    private TabLayout  tabLayout;
    private ZViewPager viewPager;

    /**
     * Holds the class-info request so onDestroy can cancel it.
     */
    private String[] requests = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_dyjy_class);
        setTitle("班级详情");

        classId = getIntent().getStringExtra("classId");
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);

        loadClassInfo();
    }

    private void loadClassInfo() {
        requests[0] = DyjyRequests.getClassInfo(classId, new ZResponse<ClassInfoReply>(ClassInfoReply.class, this, "正在加载……") {
            @Override
            public void onSuccess(Response response, ClassInfoReply reply) {
                // The default title set in onCreate stays when className is null or empty.
                if (!TextUtils.isEmpty(reply.className)) {
                    setTitle(reply.className);
                }
                if (reply.classDescription != null) {
                    classDescription = reply.classDescription;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // 班级信息取不到时课程与学习记录照常显示，简介为空
                if (!isFinishing()) {
                    // With three pages, a limit of 2 keeps every page's view alive whichever tab
                    // is selected.
                    viewPager.setOffscreenPageLimit(2);
                    viewPager.setAdapter(new DYJYClassPagerAdapter(DYJYClassActivity.this, getSupportFragmentManager()));
                    tabLayout.setupWithViewPager(viewPager);
                }
            }
        });
    }

    public Fragment getPageFragment(int position) {
        if (position == 0) {
            return ClassIntroductionFragment.newInstance(classDescription);
        } else if (position == 1) {
            return ClassCourseListFragment.newInstance(classId);
        } else {
            return ClassStudyRecordFragment.newInstance(classId);
        }
    }

    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "班级简介";
        } else if (position == 1) {
            return "班级课程";
        } else {
            return "学习记录";
        }
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requests);
        super.onDestroy();
    }
}
