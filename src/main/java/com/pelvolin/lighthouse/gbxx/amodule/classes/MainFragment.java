/*
 * Builds a home screen with a notices block, a resource-library block and a two-module ranking
 * block, each filled from its own request. The four requests run one after another: loadNotices,
 * then loadResourceTypes, loadCourseRank and loadTimeRank, each started from the previous one's
 * onFinished. The last step turns off the refresh indicator. The chain starts once after
 * createView through a posted runnable and again on every swipe refresh. Each step writes its
 * request id into its own slot of requestIds, so onDestroy can cancel all four.
 */
package com.pelvolin.lighthouse.gbxx.amodule.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.widget.TextTopPartLayout;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXCourseFilterActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXCourseRankActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXNoticeDetailActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXNoticeListActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXTimeRankActivity;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.api.GbxxUrls;
import com.pelvolin.lighthouse.gbxx.courseplay.CourseVideoLauncher;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeReply;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.SwipeRefreshLayout;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class MainFragment extends ZClickFragment implements View.OnClickListener {
    private TextView backBtn;                           //返回
    private TextView rightBtn;                          //头部右按钮
    private TextView titleView;                         //头部标题
    private VideoPartFourItemLayout resourceLayout;     //学习资源库
    private ZSwipeRefreshLayout refreshLayout;          //刷新控件
    private TextTopPartLayout rankLayout;               //课程学时排行
    private TextTopPartLayout noticeLayout;             //通知公告
    /**
     * One slot per chained request: 0 notices, 1 resource types, 2 course rank, 3 time rank. Each
     * new round overwrites the slots.
     */
    private String[] requestIds = new String[4];

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_gbxx_main;
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestIds);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setupToolbar();
        backBtn = getView(R.id.toolbar_btn_left);
        backBtn.setOnClickListener(this);
        titleView = getView(R.id.toolbar_title);
        rightBtn = getView(R.id.toolbar_btn_right);
        rightBtn.setOnClickListener(this);
        refreshLayout = getView(R.id.zswiperefresh);
        refreshLayout.setIsProceeConflict(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe restarts the whole chain from the first request; the indicator stays on
                // until loadTimeRank finishes.
                loadNotices();
            }
        });

        //设置标题
        titleView.setText("干部学习");

        resourceLayout = getView(R.id.layout_xxzyk_fourItem);
        resourceLayout.setShowBottomMore(true);     //显示展开视图
        resourceLayout.setTitle("学习资源库");

        rankLayout = getView(R.id.layout_texttoppart);
        noticeLayout = getView(R.id.layout_notice);
        noticeLayout.setXueshiVisibility(View.GONE);
        noticeLayout.setKejianText("通知公告");

        //展开swipeLayout
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadNotices();
            }
        });

        super.createView(savedInstanceState);
    }

    private void setupToolbar() {
        RelativeLayout titleBar = getView(R.id.rl_toolbar);
        // Adds the status-bar height to both the top padding and the bar height, so the toolbar
        // content keeps its own height below the status bar.
        int statusBar = ScreenUtil.getStatusBarHeight(mActivity);
        titleBar.setPadding(0, statusBar, 0, 0);
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        layoutParams.height = statusBar + layoutParams.height;
    }

    private void loadNotices() {
        requestIds[0] = GbxxApi.loadLatestNotices(new ZResponse<NoticeListReply>(NoticeListReply.class) {
            @Override
            public void onSuccess(Response response, NoticeListReply reply) {
                // A null data list still hands an empty item list to the notices layout.
                List<TextTopPartLayout.ListItem> listItems = new ArrayList<>();
                if (reply.data != null) {
                    for (NoticeListReply.ListBean dataBean : reply.data) {
                        TextTopPartLayout.ListItem item = new TextTopPartLayout.ListItem();
                        item.title = dataBean.announcementTitle;
                        // The notice id becomes the item key, which the item click passes to the
                        // detail screen as "id".
                        item.key = dataBean.announcementId;
                        listItems.add(item);
                    }
                }

                noticeLayout.setKejianDatas(listItems);
                // Module 0 is selected after each data set, and the listeners are set again on
                // every successful reply.
                noticeLayout.selectModule(0);
                noticeLayout.setOnViewMoreClickListener(new TextTopPartLayout.ViewMoreListener() {
                    @Override
                    public void onViewMoreClick(int moduleId) {
                        Intent intent = new Intent(mActivity, GBXXNoticeListActivity.class);
                        startActivity(intent);
                    }
                });
                noticeLayout.setOnItemClickListener(new TextTopPartLayout.ItemClickListener() {
                    @Override
                    public void onItemClick(int moduleId, TextTopPartLayout.ListItem item) {
                        Intent intent = new Intent(mActivity, GBXXNoticeDetailActivity.class);
                        intent.putExtra("id", item.key);
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Starting the next step from onFinished instead of onSuccess means it does not
                // depend on this reply's content.
                loadResourceTypes();
            }
        });
    }

    /**
     * 加载学习资源库分类,并显示
     */
    public void loadResourceTypes() {
        // queryFlag 0 is the resource library, as in the dyjy home page.
        requestIds[1] = GbxxApi.loadCourseResourceTypes(true, false, 0, new ZResponse<CourseResourceTypeReply>(CourseResourceTypeReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceTypeReply reply) {
                // When the list is null, the resource block is not updated and no listeners are
                // set.
                if (reply.list != null) {
                    List<VideoPartFourItemLayout.Section> sections = new ArrayList<>();
                    for (CourseResourceTypeReply.Type type : reply.list) {
                        VideoPartFourItemLayout.Section section = new VideoPartFourItemLayout.Section();
                        section.name = type.classificationName;
                        section.id = type.classificationId;
                        sections.add(section);
                        // A category without courses leaves courses unset in its section but is
                        // still added to the list.
                        if (type.outCourceRe != null && type.outCourceRe.size() > 0) {
                            section.courses = new ArrayList<>();
                            for (CourseResourceTypeReply.DataBean dataBean : type.outCourceRe) {
                                VideoPartFourItemLayout.CourseItem courseItem = new VideoPartFourItemLayout.CourseItem();
                                // Image URLs are built from the screenshot path through GbxxUrls
                                // rather than used as received.
                                courseItem.imageUrl = GbxxUrls.getVideoImageUrl(dataBean.screenShotPath);
                                courseItem.title = dataBean.courseName;
                                courseItem.id = dataBean.courseId;
                                section.courses.add(courseItem);
                            }
                        }
                    }

                    resourceLayout.setDataList(sections);
                    resourceLayout.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener() {
                        @Override
                        public void onViewMoreClick() {
                            // The more link opens the filter screen only when at least one
                            // category came back.
                            if (sections.size() > 0) {
                                Intent intent = new Intent(mActivity, GBXXCourseFilterActivity.class);
                                intent.putExtra("title","学习资源库");
                                startActivity(intent);
                            }
                        }
                    });
                    resourceLayout.setOnItemClickListener(new VideoPartFourItemLayout.ItemClickListener() {
                        @Override
                        public void onItemClick(VideoPartFourItemLayout.CourseItem courseItem) {
                            // Course clicks open the video with the library title and the course
                            // id from the clicked item.
                            CourseVideoLauncher.openCourseVideo((Activity) getContext(), "学习资源库", courseItem.id);
                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                loadCourseRank();
            }
        });
    }

    /**
     * 加载课程排行,并显示
     */
    private void loadCourseRank() {
        requestIds[2] = GbxxApi.loadCourseRank(new ZResponse<CourseRankReply>(CourseRankReply.class) {
            @Override
            public void onSuccess(Response response, CourseRankReply reply) {
                List<TextTopPartLayout.ListItem> listItems = new ArrayList<>();
                for (CourseRankReply.DataBean dataBean : reply.data) {
                    TextTopPartLayout.ListItem item = new TextTopPartLayout.ListItem();
                    // module 0 marks course-ranking entries. loadTimeRank fills module 1 of the
                    // same layout, so rankLayout holds both lists as two modules.
                    item.module = 0;
                    item.title = dataBean.courseTitle;
                    item.key = dataBean.courseId;
                    listItems.add(item);
                }

                //设置数据
                rankLayout.setKejianDatas(listItems);               //设置课程数据
                // Course ranking is selected by default each time its data arrives.
                rankLayout.selectModule(0);
                rankLayout.setOnViewMoreClickListener(new TextTopPartLayout.ViewMoreListener() {
                    @Override
                    public void onViewMoreClick(int moduleId) {
                        // The more link opens the course ranking for module 0 and the time ranking
                        // for any other module.
                        Intent intent = new Intent(mActivity, moduleId == 0 ? GBXXCourseRankActivity.class : GBXXTimeRankActivity.class);
                        startActivity(intent);
                    }
                });
                rankLayout.setOnItemClickListener(new TextTopPartLayout.ItemClickListener() {
                    @Override
                    public void onItemClick(int moduleId, TextTopPartLayout.ListItem item) {
                        // Only course entries open a video; time-ranking entries carry a nickname
                        // and hours, not a course id.
                        if (moduleId == 0) {   /**点击课件排行中的课程标题*/
                            CourseVideoLauncher.openCourseVideo(mActivity, "课件排行", item.key);
                        }
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                loadTimeRank();
            }
        });
    }

    private void loadTimeRank() {
        requestIds[3] = GbxxApi.loadTimeRank(new ZResponse<TimeRankReply>(TimeRankReply.class) {
            @Override
            public void onSuccess(Response response, TimeRankReply reply) {
                List<TextTopPartLayout.ListItem> listItems = new ArrayList<>();
                for (TimeRankReply.DataBean dataBean : reply.data) {
                    TextTopPartLayout.ListItem item = new TextTopPartLayout.ListItem();
                    item.module = 1;
                    // For time ranking the key holds the nickname and the title holds the hours
                    // turned into text with String.valueOf.
                    item.key = dataBean.nickName;
                    item.title = String.valueOf(dataBean.hours);
                    listItems.add(item);
                }

                // Sets the second module's list without changing which module is selected.
                rankLayout.setXueshiDatas(listItems);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // End of the chain. The indicator is turned off only here, so it stays on while
                // any of the four steps is in flight.
                refreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left://返回
                mActivity.finish();
                break;
            // The right toolbar button opens the same filter screen, with the same title, as the
            // library block's more link.
            case R.id.toolbar_btn_right://查询
                Intent intent = new Intent(mActivity, GBXXCourseFilterActivity.class);
                intent.putExtra("title", "学习资源库");
                startActivity(intent);
                break;
        }
    }
}
