/*
 * Builds the main screen: an auto-scrolling header of recommended courses, two four-item course
 * sections (the resource library and the topic area), and a two-tab ranking block for courses and
 * study hours. Loading is one chain of requests. Each step starts the next from its onFinished
 * callback, in the order header, resource types 0, resource types 1, course rank, time rank, and
 * the last step turns the refresh spinner off. The first load after createView and every
 * pull-to-refresh restart the whole chain from loadMainHeader. Each success handler fills its view
 * and attaches that view's click listeners, which open course lists, rankings or the course
 * player.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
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
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseFilterActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseRankActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYTimeRankActivity;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.api.DyjyUrls;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeReply;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply;
import com.pelvolin.lighthouse.dyjy.util.CoursePlayLauncher;
import com.pelvolin.lighthouse.dyjy.widget.MainHeaderLayout;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.SwipeRefreshLayout;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 主页面
 */
public class MainFragment extends ZClickFragment implements View.OnClickListener {

    /**
     * Request handles cancelled in onDestroy. Slot 1 is shared by the two resource-type loads:
     * they run one after the other, and the later one overwrites it.
     */
    private String[] requests = new String[5];
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    private MainHeaderLayout headerLayout;

    //部分1
    private VideoPartFourItemLayout resourceLibraryPart;
    //部分2
    private VideoPartFourItemLayout topicPart;
    private TextTopPartLayout rankPart;
    private ZSwipeRefreshLayout refreshLayout;


    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_dyjy_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header auto-scrolls only while the fragment is resumed; onPause stops it again.
        headerLayout.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        headerLayout.stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requests);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        adjustToolbar();
        leftButton = getView(R.id.toolbar_btn_left);
        leftButton.setOnClickListener(this);
        titleView = getView(R.id.toolbar_title);
        rightButton = getView(R.id.toolbar_btn_right);
        rightButton.setOnClickListener(this);
        headerLayout = getView(R.id.layout_mainheader);
        refreshLayout = getView(R.id.zswiperefresh);
        refreshLayout.setIsProceeConflict(true);

        // A pull restarts the full load chain from the header request.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMainHeader();
            }
        });

        titleView.setText("党员教育");

        resourceLibraryPart = getView(R.id.layout_xxzyk_fourItem);
        resourceLibraryPart.setShowBottomMore(true);
        resourceLibraryPart.setTitle("学习资源库");
        topicPart = getView(R.id.layout_ztyd_fourItem);
        topicPart.setShowBottomMore(true);
        topicPart.setItemGravity(Gravity.CENTER);
        topicPart.setTitle("专题园地");

        rankPart = getView(R.id.layout_texttoppart);

        // Posted, so the spinner is shown and the chain starts after createView has returned
        // rather than in the middle of view setup.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadMainHeader();
            }
        });

        super.createView(savedInstanceState);
    }

    /**
     * Adds the status-bar height both as top padding and to the toolbar height, so a 48-high
     * toolbar under a 24-high status bar becomes 72 high.
     */
    private void adjustToolbar() {
        RelativeLayout rl = getView(R.id.rl_toolbar);
        int statusBarH = ScreenUtil.getStatusBarHeight(mActivity);
        rl.setPadding(0, statusBarH, 0, 0);
        ViewGroup.LayoutParams params = rl.getLayoutParams();
        params.height += statusBarH;
    }

    /**
     * First link in the chain. The next step is started from onFinished, not onSuccess, so the
     * later sections do not depend on the header's data.
     */
    public void loadMainHeader() {
        requests[0] = DyjyRequests.getCourseResourceList(new ZResponse<CourseResourceListReply>(CourseResourceListReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceListReply res) {
                headerLayout.setData(res.data);
                // Listeners are attached again on every successful header load. View-more opens
                // the course filter screen in recommend mode.
                headerLayout.setOnViewMoreClickListener(new MainHeaderLayout.ViewMoreListener() {
                    @Override
                    public void onViewMore() {
                        Intent intent = new Intent(getContext(), DYJYCourseFilterActivity.class);
                        intent.putExtra("title", "重点推荐");
                        intent.putExtra("isRecommend", true);
                        getContext().startActivity(intent);
                    }
                });

                headerLayout.setOnItemClickListener(new MainHeaderLayout.ItemClickListener() {
                    @Override
                    public void onItemClick(String resourceId) {
                        CoursePlayLauncher.openCourse((Activity) getContext(), "重点推荐", resourceId);
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                loadResourceTypes(0);//加载资源库数据
            }
        });
    }

    /**
     * typeIndex picks the section to fill: 0 fills the resource library and any other value fills
     * the topic area. The index is also passed to the request. When a call with 0 finishes it
     * starts the call with 1, and that one starts the course rank, so the two type loads always
     * run in that order.
     */
    public void loadResourceTypes(final int typeIndex) {
        requests[1] = DyjyRequests.getCourseResourceTypes(true, false, typeIndex, new ZResponse<CourseResourceTypeReply>(CourseResourceTypeReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceTypeReply res) {
                // A null list leaves both sections as they were, but onFinished still moves the
                // chain on.
                if (res.list != null) {
                    final List<VideoPartFourItemLayout.Section> list = new ArrayList<>();
                    for (CourseResourceTypeReply.Type type : res.list) {
                        VideoPartFourItemLayout.Section section = new VideoPartFourItemLayout.Section();
                        section.name = type.classificationName;
                        section.id = type.classificationId;
                        list.add(section);

                        // A type with no courses still becomes a section, with its items left
                        // null.
                        if (type.outCourceRe != null && type.outCourceRe.size() > 0) {
                            section.items = new ArrayList<>();
                            for (CourseResourceTypeReply.DataBean dataBean : type.outCourceRe) {
                                VideoPartFourItemLayout.CourseItem item = new VideoPartFourItemLayout.CourseItem();
                                item.imageUrl = DyjyUrls.getVideoCoverUrl(dataBean.screenShotPath);
                                item.title = dataBean.courseName;
                                item.courseId = dataBean.courseId;
                                section.items.add(item);
                            }
                        }
                    }

                    // The listeners below capture this load's list. Their view-more handlers
                    // therefore check and read the sections that were just shown.
                    if (typeIndex == 0) { //资源库
                        resourceLibraryPart.setDataList(list);
                        resourceLibraryPart.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener() {
                            @Override
                            public void onViewMoreClick() {
                                // With no sections at all, view-more does nothing.
                                if (list.size() > 0) {
                                    Intent intent = new Intent(mActivity, DYJYCourseFilterActivity.class);
                                    intent.putExtra("title", "学习资源库");
                                    startActivity(intent);
                                }
                            }
                        });

                        resourceLibraryPart.setOnItemClickListener(new VideoPartFourItemLayout.ItemClickListener() {
                            @Override
                            public void onItemClick(VideoPartFourItemLayout.CourseItem item) {
                                CoursePlayLauncher.openCourse((Activity) getContext(), "学习资源库", item.courseId);
                            }
                        });
                    } else { //专题园地
                        topicPart.setDataList(list);
                        topicPart.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener() {
                            @Override
                            public void onViewMoreClick() {
                                if (list.size() > 0) {
                                    Intent intent = new Intent(mActivity, DYJYCourseFilterActivity.class);
                                    // Sends the id of the section whose tab is selected. With
                                    // sections A, B and C and tab 1 selected, typeId is B's id.
                                    // Query flag 1 is added only for the topic area.
                                    intent.putExtra("typeId", list.get(topicPart.getCurTabPosition()).id);
                                    intent.putExtra("title", "专题园地");
                                    intent.putExtra("queryflag", 1);
                                    startActivity(intent);
                                }
                            }
                        });

                        topicPart.setOnItemClickListener(new VideoPartFourItemLayout.ItemClickListener() {
                            @Override
                            public void onItemClick(VideoPartFourItemLayout.CourseItem item) {
                                CoursePlayLauncher.openCourse((Activity) getContext(), "专题园地", item.courseId);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (typeIndex == 0) {
                    loadResourceTypes(1);//继续加载专题园地数据
                } else {
                    loadCourseRank();//继续加载课件排行
                }
            }
        });
    }

    /**
     * Fills the course tab of the ranking block, stored in slot 3. Each item has type 0, the
     * course title as text and the course id in extra, which the item click later passes to the
     * player.
     */
    private void loadCourseRank() {
        requests[3] = DyjyRequests.getCourseRank(new ZResponse<CourseRankReply>(CourseRankReply.class) {
            @Override
            public void onSuccess(Response response, CourseRankReply reply) {
                List<TextTopPartLayout.ListItem> listItems = new ArrayList<>();
                for (CourseRankReply.DataBean bean : reply.data) {
                    TextTopPartLayout.ListItem item = new TextTopPartLayout.ListItem();
                    item.type = 0;
                    item.title = bean.courseTitle;
                    item.extra = bean.courseId;
                    listItems.add(item);
                }
                rankPart.setKejianDatas(listItems);
                // Selects the course tab as soon as it has data, before the hours tab is filled.
                rankPart.selectTab(0);
                rankPart.setOnViewMoreClickListener(new TextTopPartLayout.ViewMoreListener() {
                    @Override
                    public void onViewMore(int position) {
                        // Position 0 opens the course ranking screen; any other position opens the
                        // study-hour ranking.
                        Intent intent = new Intent(mActivity, position == 0 ? DYJYCourseRankActivity.class : DYJYTimeRankActivity.class);
                        startActivity(intent);
                    }
                });

                rankPart.setOnItemClickListener(new TextTopPartLayout.ItemClickListener() {
                    @Override
                    public void onItemClick(int tabPosition, TextTopPartLayout.ListItem item) {
                        // Only course-tab items open a course. Hours-tab items carry a nickname in
                        // extra, not a course id.
                        if (tabPosition == 0) {
                            CoursePlayLauncher.openCourse(mActivity, "课件排行", item.extra);
                        }
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                loadTimeRank();//继续加载学时排行
            }
        });
    }

    /**
     * Last link in the chain, stored in slot 4. It fills the hours tab with type-1 items whose
     * text is the hour count and whose extra is the nickname.
     */
    private void loadTimeRank() {
        requests[4] = DyjyRequests.getTimeRank(new ZResponse<TimeRankReply>(TimeRankReply.class) {
            @Override
            public void onSuccess(Response response, TimeRankReply reply) {
                List<TextTopPartLayout.ListItem> listItems = new ArrayList<>();
                for (TimeRankReply.DataBean bean : reply.data) {
                    TextTopPartLayout.ListItem item = new TextTopPartLayout.ListItem();
                    item.type = 1;
                    item.extra = bean.nickName;
                    item.title = String.valueOf(bean.hours);
                    listItems.add(item);
                }
                rankPart.setXueshiDatas(listItems);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The spinner switched on in createView or by a pull stays on until this final
                // step finishes, so it covers the whole chain.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.toolbar_btn_left) {//返回
            mActivity.finish();

        } else if (i == R.id.toolbar_btn_right) {
            Intent intent = new Intent(mActivity, DYJYCourseFilterActivity.class);
            intent.putExtra("title", "学习资源库");
            startActivity(intent);
        }
    }
}
