/*
 * Builds the branch home screen: a toolbar, the branch name with a brief that collapses to about
 * six lines, up to three personnel avatars, a member count, the two latest announcements, the
 * annual plan, a row of honor images and a course grid. Loading starts in lazyLoad, which first
 * derives the brief's character limit and then calls loadContacts. Each request's onFinished
 * callback starts the next, in the order contacts, branch info, notices, plan, honors, courses.
 * Each request id goes into requests so onDestroy can cancel whatever is still pending. Replies
 * that clicks need later are stored as view tags and read back in onClick.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.HtmlUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.config.AppConfig2;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout;
import com.pelvolin.lighthouse.ebranch.amodule.activity.AnnouncementDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.AnnouncementListActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.EBranchMainActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.HonorDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.HonorListActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.MemberListActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgActivitiesCalendarActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.SecretaryMailListActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.AnnouncementListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.AnnualPlanDetailReply;
import com.pelvolin.lighthouse.ebranch.http.entity.BranchInfoReply;
import com.pelvolin.lighthouse.ebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.HonorListReply;
import com.pelvolin.lighthouse.ebranch.launcher.CourseLauncher;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.zcolin.gui.ZKeyValueView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 支部首页
 */
public class BranchHomeFragment extends ZClickFragment implements View.OnClickListener {

    private TextView btnLeft;
    private TextView btnRight;    //日历

    private ImageView arrow;                     //展开支部简介箭头
    private TextView  branchName;                    //支部名称
    private TextView  branchBrief;                 //支部简介

    private ImageView headIcon1;
    private ImageView headIcon2;
    private ImageView headIcon3;

    private TextView name1;
    private TextView name2;
    private TextView name3;
    private TextView memberNumber;

    private TextView message1;
    private TextView message2;
    private TextView messageFlag1;
    private TextView messageFlag2;

    private VideoPartFourItemLayout fourItemLayout;
    private TextView                plan;
    private ZKeyValueView           mailView;
    private LinearLayout            certificateLayout;
    /**
     * Full brief text from the last branch-info reply, kept so setBriefExpanded can switch between
     * the full and the truncated text.
     */
    private String                  branchIntroduce;
    /**
     * Number of characters above which the brief is truncated; it is zero until lazyLoad computes
     * it, and the branch-info request that reads it only starts after that.
     */
    private int                     maxBriefLength;


    /**
     * Creates the fragment with an empty argument bundle; no code here reads arguments.
     */
    public static BranchHomeFragment newInstance() {

        Bundle              args     = new Bundle();
        BranchHomeFragment fragment = new BranchHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_ebranch_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setupToolbar();

        btnLeft = getView(R.id.toolbar_btn_left);
        btnRight = getView(R.id.toolbar_btn_right);
        arrow = getView(R.id.iv_arrow);
        branchName = getView(R.id.tv_branchname);
        branchBrief = getView(R.id.tv_branch_brief);

        headIcon1 = getView(R.id.iv_header_icon_01);
        headIcon2 = getView(R.id.iv_header_icon_02);
        headIcon3 = getView(R.id.iv_header_icon_03);
        name1 = getView(R.id.tv_name_01);
        name2 = getView(R.id.tv_name_02);
        name3 = getView(R.id.tv_name_03);
        memberNumber = getView(R.id.tv_member_number);

        message1 = getView(R.id.tv_messge_1);
        message2 = getView(R.id.tv_messge_2);
        messageFlag1 = getView(R.id.tv_message_flag_1);
        messageFlag2 = getView(R.id.tv_message_flag_2);
        // The three "more" buttons are needed only to attach click listeners, so they stay local
        // instead of becoming fields.
        TextView msgMoreBtn   = getView(R.id.tv_message_more);
        TextView planMoreBtn  = getView(R.id.tv_plan_more);
        TextView honorMoreBtn = getView(R.id.tv_honor_more);
        fourItemLayout = getView(R.id.layout_fourItem);

        plan = getView(R.id.tv_plan);
        mailView = getView(R.id.zkv_mail);
        certificateLayout = getView(R.id.ll_certificate_layout);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        arrow.setOnClickListener(this);
        memberNumber.setOnClickListener(this);
        planMoreBtn.setOnClickListener(this);

        message1.setOnClickListener(this);
        message2.setOnClickListener(this);
        msgMoreBtn.setOnClickListener(this);
        honorMoreBtn.setOnClickListener(this);

        // Shows the branch name from the login session at once; loadBranchInfo later replaces it
        // with the name from the server.
        branchName.setText(LoginManager.getBranch());
        mailView.setOnClickListener(this);
        super.createView(savedInstanceState);
    }

    /**
     * Extends the toolbar under the status bar: top padding equal to the status bar height keeps
     * its contents below the bar, and the height grows by the same amount so the visible part
     * keeps its size. For example, a 72px status bar and a 144px toolbar give a 216px toolbar with
     * 72px top padding.
     */
    private void setupToolbar() {
        RelativeLayout rt           = getView(R.id.rl_toolbar);
        int            statusHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rt.setPadding(0, statusHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = rt.getLayoutParams();
        layoutParams.height = statusHeight + layoutParams.height;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        float textWidth = memberNumber.getPaint()
                                      .measureText("测");                          //算出单字宽度
        // Characters per line times six lines: screen width minus 10dp on each side, divided by
        // the width of one character. For example, a 1080px screen at density 3 leaves 1080 - 60 =
        // 1020px; with a 42px character that is 24.28 per line, times 6 is 145.7, cast to 145.
        maxBriefLength = (int) ((ScreenUtil.getScreenWidth(AppConfig2.APP_CONTEXT) - DisplayUtil.dip2px(AppConfig2.APP_CONTEXT, 10) * 2) / textWidth * 6);
        // Starts the chain of six requests; each later one is started from the previous one's
        // onFinished.
        loadContacts();
    }

    public void loadContacts() {
        // The member count is the size of the contact list, so 12 users show as "12名成员".
        requests[0] = BranchApi.getOrgContacts(new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ZReply zReply) {
                ContactListReply rs          = (ContactListReply) zReply;
                int              mUserBeans  = rs.users.size();
                memberNumber.setText(mUserBeans + "名成员");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Branch info is chained from onFinished, not onSuccess, so it is requested only
                // once the contact request has completed.
                loadBranchInfo();
            }

        });
    }

    public void loadBranchInfo() {
        requests[1] = BranchApi.getBranchInfo(new ZResponse<BranchInfoReply>(BranchInfoReply.class) {
            @Override
            public void onSuccess(Response response, ZReply zReply) {
                BranchInfoReply rs = (BranchInfoReply) zReply;
                // Views are updated only while the fragment is attached; otherwise the reply is
                // dropped, including the tag used by the member-list click.
                if (!mIsDetached) {
                    branchName.setText(rs.branchName);
                    branchIntroduce = rs.branchIntroduce;
                    // Truncates the brief when it is too long. With maxBriefLength 145, a
                    // 200-character brief shows its first 144 characters plus an ellipsis and
                    // reveals the expand arrow. A null or shorter brief is shown whole and the
                    // arrow is hidden.
                    if (branchIntroduce != null && branchIntroduce.length() > maxBriefLength) { //判断简介是否超过最大长度
                        branchBrief.setText(branchIntroduce.substring(0, maxBriefLength - 1) + "……");
                        arrow.setVisibility(View.VISIBLE);
                    } else {
                        branchBrief.setText(branchIntroduce);
                        arrow.setVisibility(View.GONE);
                    }
                    // Only the first three personnel are shown, in list order, each filling one
                    // avatar slot and one name slot; any further entries are ignored.
                    if (rs.branchPersonnels != null) {        //有支部成员时进入此条件
                        int listSize = rs.branchPersonnels.size();
                        if (listSize > 0) {
                            // When a person has no attachment, their avatar view is left as it
                            // was.
                            if (rs.branchPersonnels.get(0).attachment.size()>0) {
                                // The avatar URL is a fixed image-host prefix plus the first
                                // attachment's address; it is drawn as a circle with the default
                                // head icon as placeholder.
                                ImageLoaderUtils.displayCircleImage(mActivity, "http://img.example/img320/images/"
                                        + rs.branchPersonnels.get(0).attachment.get(0).attachmentAddr, headIcon1,
                                                                    R.drawable.lighthouse_icon_headview_def);
                            }
                            name1.setText(rs.branchPersonnels.get(0).brPersonnelName);
                        }
                        if (listSize > 1) {
                            if (rs.branchPersonnels.get(1).attachment.size()>0) {
                                ImageLoaderUtils.displayCircleImage(mActivity, "http://img.example/img320/images/"
                                        + rs.branchPersonnels.get(1).attachment.get(0).attachmentAddr, headIcon2,
                                                                    R.drawable.lighthouse_icon_headview_def);
                            }
                            name2.setText(rs.branchPersonnels.get(1).brPersonnelName);
                        }
                        if (listSize > 2) {
                            if (rs.branchPersonnels.get(2).attachment.size()>0) {
                                ImageLoaderUtils.displayCircleImage(mActivity, "http://img.example/img320/images/"
                                        + rs.branchPersonnels.get(2).attachment.get(0).attachmentAddr, headIcon3,
                                                                    R.drawable.lighthouse_icon_headview_def);
                            }
                            name3.setText(rs.branchPersonnels.get(2).brPersonnelName);
                        }
                    }
                    // Stores the whole reply on the member-count view so onClick can pass it to
                    // the member list.
                    memberNumber.setTag(rs);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                loadNotices();

            }
        });
    }

    /**
     * 获取支部通知公告
     */
    private void loadNotices() {

        requests[2] = BranchApi.getLatestAnnouncements(new ZResponse<AnnouncementListReply>(AnnouncementListReply.class) {
            @Override
            public void onSuccess(Response response, ZReply zReply) {
                AnnouncementListReply rs = (AnnouncementListReply) zReply;
                // Fills up to two announcement rows. Each row also keeps its announcement as a tag
                // for onClick; with a single item only the first row changes.
                if (rs.data != null) {
                    if (rs.data.size() >= 1) {
                        message1.setText(rs.data.get(0).announcementTitle);
                        message1.setTag(rs.data.get(0));
                    }
                    if (rs.data.size() >= 2) {
                        message2.setText(rs.data.get(1).announcementTitle);
                        message2.setTag(rs.data.get(1));
                    }
                }
            }

            // On error both titles are cleared and both flag markers hidden.
            public void onError(int code, String msg) {
                message1.setText(null);
                message2.setText(null);
                messageFlag1.setVisibility(View.GONE);
                messageFlag2.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                loadPlan();
            }
        });
    }

    private void loadPlan() {

        requests[3] = BranchApi.getAnnualPlanDetail(new ZResponse<AnnualPlanDetailReply>(AnnualPlanDetailReply.class) {

            @Override
            public void onSuccess(Response response, ZReply zReply) {
                AnnualPlanDetailReply reply = (AnnualPlanDetailReply) zReply;
                // Plan content is HTML and is converted for display; a null content clears the
                // text.
                plan.setText(reply.announcementContent == null ?
                                     null :
                                     HtmlUtil.fromHtml(reply.announcementContent));

            }

            @Override
            public void onFinished() {
                loadHonors();
            }
        });
    }

    private void loadHonors() {
        // imageUrls and honors are created anew for each call and filled in step, so the same
        // index picks an image's URL and its honor.
        final List<String> imageUrls = new ArrayList<>();
        final List<HonorListReply.DataBean> honors = new ArrayList<>();   //与 imageUrls 一一对应
        requests[4] = BranchApi.getHonorList(1, 10, new ZResponse<HonorListReply>(HonorListReply.class) {
            @Override
            public void onSuccess(Response response, ZReply zReply) {
                HonorListReply rs    = (HonorListReply) zReply;
                // count is the server's total and is passed unchanged to the detail screen; it can
                // differ from the number of images shown.
                final int      count = rs.count;
                // Nothing is added when count is zero or data is null.
                if (count > 0 && rs.data != null) {
                    for (int i = 0; i < rs.data.size(); i++) {
                        if (rs.data.get(i).attemptItemDtos != null && !rs.data.get(i).attemptItemDtos.isEmpty()) {
                            // Uses only the first attachment of each honor. An entry without
                            // attachments is skipped; honors keeps the entry of each image.
                            String url = "http://img.example/img320/images/" + rs.data.get(i).attemptItemDtos.get(0).attachmentAddr;
                            imageUrls.add(url);
                            honors.add(rs.data.get(i));
                        }
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = DisplayUtil.dip2px(AppConfig2.APP_CONTEXT, 10);
                    params.width = DisplayUtil.dip2px(AppConfig2.APP_CONTEXT, 100);
                    // Each image is 100dp wide with a 10dp left margin, and its height is four
                    // fifths of the width. The division by 5 runs first: at density 3 the width is
                    // 300px, so the height is 60 * 4 = 240px. A single params object is shared by
                    // all images.
                    params.height = (params.width / 5) * 4;
                    for (int i = 0; i < imageUrls.size(); i++) {
                        ImageView imageView = new ImageView(mActivity);
                        ImageLoaderUtils.displayImage(mActivity, imageUrls.get(i), imageView, R.drawable.lighthouse_bg_placeholder);
                        // Copies the loop index into a final local so each listener opens the
                        // honor belonging to its own image.
                        final int index = i;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, HonorDetailActivity.class);
                                intent.putExtra("count", count);
                                // The clicked image is mapped back to its honor through honors.
                                intent.putExtra("id", honors.get(index).honorrollId);
                                intent.putExtra("time", honors.get(index).createTime);
                                startActivity(intent);
                            }
                        });
                        // Images are appended to the layout in reply order, skipping honors that
                        // have no attachment.
                        certificateLayout.addView(imageView, params);
                    }
                }
            }

            @Override
            public void onFinished() {
                loadCourses();
            }
        });
    }

    private void loadCourses() {
        // Last request in the chain; there is no onFinished override here, so nothing is started
        // after it.
        requests[5] = BranchApi.getCourseResources(new ZResponse<CourseResourceListReply>(CourseResourceListReply.class) {
            @Override
            public void onSuccess(Response response, ZReply zReply) {
                CourseResourceListReply rs = (CourseResourceListReply) zReply;
                if (rs.data != null) {
                    List<VideoPartFourItemLayout.CourseItem> items = new ArrayList<>();
                    for (CourseResourceListReply.DataBean it : rs.data) {
                        VideoPartFourItemLayout.CourseItem item = new VideoPartFourItemLayout.CourseItem();
                        // Maps each course to a grid item: a thumbnail URL from the fixed
                        // video-image prefix plus screenShotPath, the course name as title, and
                        // the course id converted to a string.
                        item.imageUrl = "http://img.example/img320/video-img/" + it.screenShotPath;
                        item.title = it.courseName;
                        item.courseId = String.valueOf(it.courseId);
                        items.add(item);

                    }
                    showCourses(items);
                }
            }
        });
    }

    /**
     * Sets the grid's title, items and listeners. "View more" casts the host to
     * EBranchMainActivity and switches it to tab index 2, so this fragment must be hosted by that
     * activity. An item click opens the course by its id through CourseLauncher with a fixed title
     * string.
     */
    private void showCourses(List<VideoPartFourItemLayout.CourseItem> items) {
        fourItemLayout.setTitle("学习视频");
        fourItemLayout.setContentList(items);
        fourItemLayout.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener() {
            @Override
            public void onViewMoreClick() {
                ((EBranchMainActivity) mActivity).switchTab(2);
            }
        });
        fourItemLayout.setOnItemClickListener(new VideoPartFourItemLayout.ItemClickListener() {
            @Override
            public void onItemClick(VideoPartFourItemLayout.CourseItem item) {
                CourseLauncher.open(mActivity, "山东e支部", item.courseId);
            }
        });
    }

    /**
     * The arrow's selected state records whether the brief is expanded, and onClick flips it.
     * Expanded shows the whole brief with an up arrow. Collapsed shows a down arrow and reapplies
     * the same truncation that loadBranchInfo uses.
     */
    private void setBriefExpanded(boolean isExpended, ImageView imageView) {
        imageView.setSelected(isExpended);
        if (isExpended) {
            imageView.setImageResource(R.drawable.lighthouse_icon_up_arrow);
            branchBrief.setText(branchIntroduce);                                                                                                                                //展开时显示全部简介
        } else {
            imageView.setImageResource(R.drawable.lighthouse_icon_down_arrow);
            if (branchIntroduce != null && branchIntroduce.length() > maxBriefLength) {                                                                    //判断简介是否超过最大长度
                branchBrief.setText(branchIntroduce.substring(0, maxBriefLength - 1) + "……");
            } else {
                branchBrief.setText(branchIntroduce);
            }
        }
    }

    /**
     * Dispatches clicks by view id. Member-count and announcement clicks do nothing until a reply
     * has set the tag, and the instanceof check ignores tags of any other type. The calendar
     * button and the plan "more" button both open the activities calendar.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_btn_left) {
            mActivity.onBackPressed();
        }
        else if (v.getId() == R.id.toolbar_btn_right) {
            ActivityUtil.startActivity(mActivity, OrgActivitiesCalendarActivity.class);
        }
        else if (v.getId() == R.id.tv_member_number) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof BranchInfoReply) {
                ActivityUtil.startActivity(mActivity, MemberListActivity.class, "data", (BranchInfoReply) tag);
            }
        }
        else if (v.getId() == R.id.tv_messge_1 || v.getId() == R.id.tv_messge_2) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof AnnouncementListReply.ListBean) {
                AnnouncementListReply.ListBean item = (AnnouncementListReply.ListBean) tag;
                ActivityUtil.startActivity(mActivity, AnnouncementDetailActivity.class, "id", item.announcementId);
            }
        }
        else if (v.getId() == R.id.iv_arrow) {                        //展开/收起简介
            setBriefExpanded(!arrow.isSelected(), arrow);
        }
        else if (v.getId() == R.id.tv_message_more) {
            ActivityUtil.startActivity(mActivity, AnnouncementListActivity.class);
        }
        else if (v.getId() == R.id.tv_plan_more) {
            ActivityUtil.startActivity(mActivity, OrgActivitiesCalendarActivity.class);
        }
        else if (v.getId() == R.id.tv_honor_more) {
            ActivityUtil.startActivity(mActivity, HonorListActivity.class);
        }
        else if (v.getId() == R.id.zkv_mail) {
            ActivityUtil.startActivity(mActivity, SecretaryMailListActivity.class);
        }

    }

    /**
     * One slot per chained request, indexed 0 to 5 in chain order; a slot stays null if its
     * request never started, and onDestroy cancels all slots together.
     */
    private String[] requests = new String[6];//请求到的stringId，便于界面退出时取消请求
    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requests);
        super.onDestroy();
    }
}
