/*
 * Runs the party-member education module from entry to its inner screens under Robolectric,
 * against a local test server. setUp initialises SDKMgr, logs out and logs in with a saved token,
 * and starts the module from a plain host activity. It then builds DYJYMainActivity from the
 * intent that start recorded. Each test works the screens as a user would, reaching page fragments
 * through tab clicks and finding rows and cells with lookup helpers. It checks both what the views
 * show and the JSON bodies the server recorded, and some tests change the server's data partway
 * through. Activities started along the way are built by hand from the captured intents, and their
 * results are fed back with receiveResult.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import static com.pelvolin.lighthouse.Screens.cells;
import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.recycler;
import static com.pelvolin.lighthouse.Screens.refreshing;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.rows;
import static com.pelvolin.lighthouse.Screens.texts;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.dyjy.fragment.ClassListTabFragment;
import com.pelvolin.lighthouse.dyjy.widget.FilterDialog;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * Party-member education (党员教育) as the host enters it through SDKMgr.startDYJY, against the
 * learning back-end of the stand-in server (LearningApi, data/learning.json "dyjy").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYJYMainActivityTest {

    private StandInServer server;
    private DYJYMainActivity main;

    @Before
    public void setUp() throws Exception {
        // A new server for each test; server.last(path) gives the most recent request to that
        // path, or null when there was none.
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        // Logging out first means the login state comes only from the token passed to logInWith
        // next.
        SDKMgr.logout();
        logInWith("tk-dangyuan01-saved");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKMgr.startDYJY(host, 13);
        // startDYJY does not record its intent at once, so the test waits with
        // peekNextStartedActivity(), which leaves the intent in place, and only then takes it with
        // getNextStartedActivity().
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(DYJYMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void homeShowsTheLibraryTopicsAndRankingsOfTheServer() throws Exception {
        // The newUser request is made while the module starts; its host is compared without the
        // port, and its hash is the same value later sent as userHash when applying to a class.
        StandInServer.Request newUser = server.last("/native/app/login/newUser");
        assertEquals("learning.portal.example", newUser.host.split(":")[0]);
        JSONObject body = new JSONObject(newUser.body);
        assertEquals("dangyuan01", body.getString("userId"));
        assertEquals("h-9f31", body.getString("hash"));

        // page(0) is the home fragment; waiting for the ranking text makes sure the home data has
        // arrived before the library and topic boxes are read.
        View home = page(0);
        View ranks = home.findViewById(R.id.layout_texttoppart);
        waitFor(() -> texts(ranks).contains("二十大报告导读"));
        assertEquals("党员教育", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        List<String> library = texts(home.findViewById(R.id.layout_xxzyk_fourItem));
        assertTrue(library.toString(), library.containsAll(Arrays.asList("理论学习", "业务技能", "中国共产党简史", "党章学习十讲", "纪律处分条例解读")));
        // The same course title appears in the topics and the rankings but not in the library box,
        // which shows that each box is filled from its own data.
        assertFalse(library.contains("二十大报告导读"));
        List<String> topics = texts(home.findViewById(R.id.layout_ztyd_fourItem));
        assertTrue(topics.toString(), topics.containsAll(Arrays.asList("二十大精神", "乡村振兴", "二十大报告导读")));
    }

    @Test
    public void rankingsListCoursesByLearnersAndUsersByHours() throws Exception {
        View ranks = page(0).findViewById(R.id.layout_texttoppart);
        waitFor(() -> texts(ranks).contains("二十大报告导读") && !refreshing(page(0).findViewById(R.id.zswiperefresh)));
        List<String> courseRank = texts(ranks);
        // The ranking texts alternate between position and title, so the six texts from the first
        // "1" onward are the top three, for example "1", a title, "2", a title, "3", a title.
        assertEquals(courseRank.toString(), Arrays.asList("1", "二十大报告导读", "2", "中国共产党简史", "3", "党章学习十讲"),
                courseRank.subList(courseRank.indexOf("1"), courseRank.indexOf("1") + 6));
        // The same container is reused for the hours tab, where each position is followed by a
        // name and then the hours with one decimal and the 学时 suffix.
        button(ranks, "学时排行").performClick();
        List<String> hoursRank = texts(ranks);
        assertEquals(hoursRank.toString(), Arrays.asList("1", "赵敏", "52.0学时", "2", "王建国", "36.5学时"),
                hoursRank.subList(hoursRank.indexOf("1"), hoursRank.indexOf("1") + 6));

        // "more" on the hours tab opens the full hours ranking, paged by 20
        button(ranks, "更多").performClick();
        // getNextStartedActivity() takes the intent, so a later call in this test would not see it
        // again.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DYJYTimeRankActivity.class.getName(), started.getComponent().getClassName());
        DYJYTimeRankActivity full = Robolectric.buildActivity(DYJYTimeRankActivity.class, started).setup().get();
        View list = full.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(list).size() == 3);
        assertEquals(Arrays.asList("赵敏", "王建国", "孙立"), column(list, R.id.tv_name));
        // The first page of the full ranking is requested with a pageSize of 20 in the JSON body.
        assertEquals(20, new JSONObject(server.last("/rank/timeRank").body).getInt("pageSize"));
    }

    @Test
    public void courseFilterNarrowsTheLibraryByClassificationAndCompulsory() throws Exception {
        // openLibrary also asserts that the started screen's title extra is 学习资源库.
        DYJYCourseFilterActivity filter = openLibrary();
        View list = filter.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(list).size() == 6);

        filter.findViewById(R.id.tv_filter).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FilterDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View groups = dialog.findViewById(R.id.ll_container);
        // allTexts also reads hidden views, so the dialog lists each group as its name, then 不限,
        // then its classifications: two groups with two and one classifications.
        assertEquals(Arrays.asList("理论学习", "不限", "党史", "党章党规", "业务技能", "不限", "基层治理"), allTexts(groups));
        button(groups, "理论学习").performClick();
        button(groups, "党章党规").performClick();
        button(dialog.findViewById(R.id.gl_isrequired), "必修").performClick();
        // After commit, the query body carries only the chosen classification's id, c12, and
        // compulsoryFlag "1" for 必修, and the list shrinks from six rows to one.
        dialog.findViewById(R.id.tv_commit).performClick();

        waitFor(() -> rows(list).size() == 1);
        JSONObject query = new JSONObject(server.last("/course/courseResourceQuery").body);
        assertEquals("c12", query.getString("classificationId"));
        assertEquals("1", query.getString("compulsoryFlag"));
        assertEquals(Arrays.asList("党章学习十讲"), column(list, R.id.tv_title));
        // The tv_time cell of a library row shows the classification name.
        assertEquals("党章党规", ((TextView) row(list, 0).findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void addedCourseIsInMyCoursesAndRemovingItTakesItOut() throws Exception {
        DYJYCourseFilterActivity filter = openLibrary();
        View list = filter.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(list).size() == 6);
        assertEquals("中国共产党简史", column(list, R.id.tv_title).get(0));
        // icon() compares the resource the drawable was created from; the _s drawable marks a
        // course already in the user's list, and the plain one offers to add it.
        assertEquals(R.drawable.lighthouse_icon_dyjy_course_add_s, icon(row(list, 0)));   // already mine
        assertEquals("党章学习十讲", column(list, R.id.tv_title).get(1));
        assertEquals(R.drawable.lighthouse_icon_dyjy_course_add, icon(row(list, 1)));
        row(list, 1).findViewById(R.id.iv_add).performClick();
        // The wait needs both the add request and the icon change, because the icon only turns to
        // _s after the answer arrives.
        waitFor(() -> server.last("/course/addCustCourse") != null && icon(row(list, 1)) == R.drawable.lighthouse_icon_dyjy_course_add_s);
        assertEquals(1002, new JSONObject(server.last("/course/addCustCourse").body).getLong("courseId"));

        // my courses being studied: the archive's "正在学习"
        tab(R.id.rb_tab_archives);
        // page(3) is the archive fragment; its studying count is 2 here because the added course
        // joins the one already being studied.
        View archive = page(3);
        waitFor(() -> "2".equals(text(archive, R.id.tv_doing_lesson)));
        archive.findViewById(R.id.zkv_doing).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The studying list is opened for a result with studyStatus "0", which lets the archive
        // refresh its counts when the list reports a change.
        assertEquals("0", started.intent.getStringExtra("studyStatus"));
        DYJYArchivesResourcesActivity mine = Robolectric.buildActivity(DYJYArchivesResourcesActivity.class, started.intent).setup().get();
        View myList = mine.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(myList).size() == 2);
        assertEquals(Arrays.asList("中国共产党简史", "党章学习十讲"), column(myList, R.id.tv_title));

        // In this list the same iv_add view removes the course; the removal body names course 1002
        // with versionStudyRecord 1, and the list sets RESULT_OK.
        row(myList, 1).findViewById(R.id.iv_add).performClick();
        waitFor(() -> rows(myList).size() == 1);
        JSONObject removal = new JSONObject(server.last("/course/delCustCourse").body);
        assertEquals(1002, removal.getLong("courseId"));
        assertEquals(1, removal.getLong("versionStudyRecord"));
        assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());

        // back on the archive the counts are asked for again
        mine.finish();
        // Feeding RESULT_OK back to the main activity makes the archive request its counts again,
        // so the studying count falls from 2 to 1.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> "1".equals(text(archive, R.id.tv_doing_lesson)));
    }

    @Test
    public void courseIsPlayedAndItsLearningTimeReported() throws Exception {
        View library = page(0).findViewById(R.id.layout_xxzyk_fourItem);
        waitFor(() -> texts(library).contains("党章学习十讲"));
        // a three-pane course is for the computer
        ((View) button(library, "党章学习十讲").getParent()).performClick();
        // Clicking the row around the title of a three-pane course only shows this toast and
        // starts nothing, as the null next intent shows.
        waitFor(() -> "此为三分屏视频，请在电脑端查看。".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        ((View) button(library, "中国共产党简史").getParent()).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent play = shadowOf(main).getNextStartedActivity();
        // The detail request for course 1001 is made before the player is started, so it is
        // already recorded when the intent is taken.
        assertEquals("1001", new JSONObject(server.last("/course/resourcedetailed").body).getString("courseId"));
        ActivityController<DYJYCourseVideoPlayActivity> controller = Robolectric.buildActivity(DYJYCourseVideoPlayActivity.class, play).setup();
        DYJYCourseVideoPlayActivity player = controller.get();
        VideoView video = player.findViewById(R.id.videoView);
        ShadowVideoView shadowVideo = Shadow.extract(video);
        assertEquals("http://video.portal.example/dyjy/video/dsjs.mp4", shadowVideo.getVideoURIString());
        // the video plays 20 of its 30 minutes, the user drags back to the first minute on the
        // controls, then leaves
        shadowVideo.setDuration(1_800_000);
        shadowVideo.getOnPreparedListener().onPrepared(null);
        video.seekTo(1_200_000);
        ReflectionHelpers.<MediaController>getField(video, "mMediaController").show(0);
        video.seekTo(60_000);
        player.finish();
        controller.pause();
        waitFor(() -> server.last("/bintang/learntime") != null);
        JSONObject report = new JSONObject(server.last("/bintang/learntime").body);
        assertEquals(1001, report.getLong("courseId"));
        assertEquals(1200, report.getLong("studyTimes"));
        assertEquals(1800.0, report.getDouble("timelength"), 0);

        // the ten minutes beyond the part watched before count in the archive
        tab(R.id.rb_tab_archives);
        // 36.5 hours plus ten minutes, about 0.17 hour, gives about 36.67, which the archive shows
        // as 36.7.
        View archive = page(3);
        waitFor(() -> "36.7".equals(text(archive, R.id.tv_total_lesson)));
    }

    @Test
    public void archiveShowsHoursAndCourseCounts() throws Exception {
        tab(R.id.rb_tab_archives);
        View archive = page(3);
        // A total of 36.5 hours before any viewing is the starting value that the playing test
        // adds to.
        waitFor(() -> "36.5".equals(text(archive, R.id.tv_total_lesson)));
        // server.last matched on the end of the path; the recorded path shows the full prefix the
        // app uses, with the user id as the last segment.
        assertEquals("/native/app/times/dangyuan01", server.last("/times/dangyuan01").path);
        assertEquals("1", text(archive, R.id.tv_done_lesson));
        assertEquals("1", text(archive, R.id.tv_doing_lesson));
        // The bind entry is hidden for this user.
        assertEquals(View.GONE, archive.findViewById(R.id.zkv_bind).getVisibility());

        archive.findViewById(R.id.zkv_done).performClick();
        // The finished list is also opened for a result; only its intent is needed here.
        Intent done = shadowOf(main).getNextStartedActivityForResult().intent;
        DYJYArchivesResourcesActivity finished = Robolectric.buildActivity(DYJYArchivesResourcesActivity.class, done).setup().get();
        View list = finished.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(list).size() == 1);
        assertEquals(Arrays.asList("网格化管理实务"), column(list, R.id.tv_title));
        assertEquals(R.drawable.lighthouse_icon_dyjy_course_add_s, icon(row(list, 0)));   // finished: not removable
    }

    @Test
    public void classesCanBeAppliedToListedByStateAndOpened() throws Exception {
        // The class fragment is taken before its tab is clicked; its pages are then reached
        // through getPage(index).
        ClassListTabFragment classes = (ClassListTabFragment) main.getPageFragment(1);
        tab(R.id.rb_tab_class);
        View apply = classes.getPage(0).getView();
        View applyList = apply.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(applyList).size() == 2);
        assertEquals(Arrays.asList("党史学习教育专题班", "乡村振兴专题研修班"), column(applyList, R.id.tv_title));
        // The commit cell shows each class's state: one can be applied to, and the other is
        // already waiting for review.
        assertEquals(Arrays.asList("申请加入班级", "等待审核"), column(applyList, R.id.tv_commit));
        row(applyList, 0).findViewById(R.id.tv_commit).performClick();
        waitFor(() -> "等待审核".equals(column(applyList, R.id.tv_commit).get(0)));
        JSONObject application = new JSONObject(server.last("/onlineClass/apply").body);
        assertEquals("cl4", application.getString("classId"));
        // Applying sends the class id cl4 and the user's hash, and it writes the user into that
        // class's applicants in the server's data, which the test reads back directly.
        assertEquals("h-9f31", application.getString("userHash"));
        assertTrue(server.data("learning").getJSONObject("dyjy").getJSONArray("classes").getJSONObject(3)
                .getJSONArray("applicants").toString().contains("dangyuan01"));

        ((ViewPager) classes.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        // Moving the pager to page 1 is what loads the ongoing classes; the page's view is read
        // after the switch.
        View ongoing = classes.getPage(1).getView().findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(ongoing).size() == 2);
        assertEquals(Arrays.asList("2024年入党积极分子培训班", "基层党务工作者轮训班"), column(ongoing, R.id.tv_title));
        // The second ongoing class shows 全部 for its people count, and each row shows total and
        // finished subject counts.
        assertEquals("全部", column(ongoing, R.id.tv_people_num).get(1));
        assertEquals(Arrays.asList("3", "1"), column(ongoing, R.id.tv_total_subject));
        assertEquals(Arrays.asList("1", "0"), column(ongoing, R.id.tv_done_subject));

        ((ViewPager) classes.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        View ended = classes.getPage(2).getView().findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(ended).size() == 1);
        assertEquals(Arrays.asList("2023年党员冬训班"), column(ended, R.id.tv_title));
        // The ended page asks the class list with endFlag "1".
        assertEquals("1", new JSONObject(server.last("/onlineClass/getClassList").body).getString("endFlag"));

        // the class: its introduction, courses and the user's study record
        row(ongoing, 0).performClick();
        // Opening a class row passes its id as the classId extra; the detail title is set only
        // once the class data arrives, so the test waits for it.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("cl1", open.getStringExtra("classId"));
        DYJYClassActivity detail = Robolectric.buildActivity(DYJYClassActivity.class, open).setup().get();
        waitFor(() -> "2024年入党积极分子培训班".equals(String.valueOf(detail.getTitle())));
        ViewPager pages = detail.findViewById(R.id.viewpager);
        // The pager adapter is set after the class loads, so the class pages exist only after this
        // wait.
        waitFor(() -> pages.getAdapter() != null);
        assertEquals("系统学习党章党规和党的历史。", text(classPage(detail, 0), R.id.tv_description).trim());
        View courses = classPage(detail, 1).findViewById(R.id.pullLoadMoreRecyclerView);
        // The course page's list is found before the switch, but its rows load only once page 1 is
        // selected.
        pages.setCurrentItem(1);
        waitFor(() -> rows(courses).size() == 3);
        assertEquals(Arrays.asList("中国共产党简史", "党章学习十讲", "纪律处分条例解读"), column(courses, R.id.tv_title));
        assertEquals(Arrays.asList("必修", "必修", "选修"), column(courses, R.id.tv_label));
        pages.setCurrentItem(2);
        View record = classPage(detail, 2).findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(record).size() == 1);
        // The study record shows score and hours as label-plus-value strings.
        assertEquals("成绩 90", column(record, R.id.tv_score).get(0));
        assertEquals("所得学时 2.0", column(record, R.id.tv_hour).get(0));
    }

    @Test
    public void appliedClassRowCannotBeAppliedToAgainAfterARefresh() throws Exception {
        ClassListTabFragment classes = (ClassListTabFragment) main.getPageFragment(1);
        tab(R.id.rb_tab_class);
        View applyList = classes.getPage(0).getView().findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(applyList).size() == 2);
        row(applyList, 0).findViewById(R.id.tv_commit).performClick();
        waitFor(() -> "等待审核".equals(column(applyList, R.id.tv_commit).get(0)));

        // the refresh brings both classes back as pending, in the rows used before
        ((ZRecyclerView) applyList).refreshWithPull();
        // After the pull refresh both rows come back as pending in reused row views.
        // performClick() returns false when no click listener is set, so neither row can send
        // another application.
        waitFor(() -> !refreshing(applyList));
        assertEquals(Arrays.asList("等待审核", "等待审核"), column(applyList, R.id.tv_commit));
        assertFalse(row(applyList, 0).findViewById(R.id.tv_commit).performClick());
        assertFalse(row(applyList, 1).findViewById(R.id.tv_commit).performClick());
    }

    @Test
    public void examIsTakenHandedInScoredAndTheScoreShown() throws Exception {
        View exams = examList();
        // The third exam is marked expired, and the second row's chart already draws a score of
        // 85.
        assertEquals(Arrays.asList("党章党规知识测试", "党史知识竞赛", "2024年上半年理论测试"), column(exams, R.id.tv_title));
        assertEquals("已过期", column(exams, R.id.chart_other).get(2));
        assertEquals("85", drawnScore(row(exams, 1)));

        row(exams, 0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The exam id travels as a long extra; a missing extra would read as the default 0 and
        // fail the check.
        assertEquals(3001L, started.intent.getLongExtra("id", 0));
        DYJYExamDetailActivity paper = Robolectric.buildActivity(DYJYExamDetailActivity.class, started.intent).setup().get();
        View questions = paper.findViewById(R.id.recyclerView);
        waitFor(() -> rows(questions).size() == 3);
        // choose(question, option) taps the option child at that index; two taps on question 1
        // select two options of that multiple-choice question.
        choose(questions, 0, 0);           // A: right
        choose(questions, 1, 0);           // A and B of A, B, C: wrong
        choose(questions, 1, 1);
        choose(questions, 2, 1);           // B: right
        paper.findViewById(R.id.tv_commit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定交卷吗？"));
        button(confirm.getWindow().getDecorView(), "确定").performClick();
        // After the confirm, the paper closes with RESULT_OK once the server accepts it. The
        // handed-in body marks each option chosen "1" or "0", as options 1 and 2 of question 1
        // show.
        waitFor(paper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(paper).getResultCode());
        JSONObject handedIn = new JSONObject(server.last("/unifiedExam/postUnifiedExam").body);
        assertEquals("1", handedIn.getJSONArray("examinationList").getJSONObject(1).getJSONArray("options").getJSONObject(1).getString("chosen"));
        assertEquals("0", handedIn.getJSONArray("examinationList").getJSONObject(1).getJSONArray("options").getJSONObject(2).getString("chosen"));

        // the list is asked for again and shows the score and the attempt left
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        // Feeding the result back reloads the exam list, and the first row then draws 67 and shows
        // one attempt left.
        waitFor(() -> "67".equals(drawnScore(row(exams, 0))));
        assertEquals("剩余1次", column(exams, R.id.tv_exam_again).get(0));
    }

    @Test
    public void handingInAfterTheAttemptsRanOutFailsAndKeepsThePaper() throws Exception {
        View exams = examList();
        row(exams, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        DYJYExamDetailActivity paper = Robolectric.buildActivity(DYJYExamDetailActivity.class, open).setup().get();
        View questions = paper.findViewById(R.id.recyclerView);
        waitFor(() -> rows(questions).size() == 3);
        // meanwhile both attempts were used elsewhere
        server.data("learning").getJSONObject("dyjy").getJSONArray("exam_results").put(new JSONObject()
                .put("userId", "dangyuan01").put("unifiedId", 3001).put("examNo", 2).put("userScore", 50));
        // The result appended to the server's data gives the user a second attempt at exam 3001,
        // so the hand-in is answered with 403. The toast shows that code, the paper stays open,
        // and the stored score 50 is unchanged.
        choose(questions, 0, 0);
        paper.findViewById(R.id.tv_commit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only question 0 is answered, so the confirm text counts the 2 unanswered questions.
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("还有2道题未作答，确定交卷吗？"));
        button(confirm.getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> "请求失败，错误码：403".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(paper.isFinishing());
        assertEquals(50, server.data("learning").getJSONObject("dyjy").getJSONArray("exam_results").getJSONObject(1).getInt("userScore"));
    }

    @Test
    public void emptyListIsNoContentAndShowsNoError() throws Exception {
        // the user's only ended class is gone: the server answers 204, the list stays empty and silent
        server.data("learning").getJSONObject("dyjy").getJSONArray("classes").remove(2);
        ClassListTabFragment classes = (ClassListTabFragment) main.getPageFragment(1);
        tab(R.id.rb_tab_class);
        ((ViewPager) classes.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        // The third page's view is null until the pager creates it, hence the wait before looking
        // up its list.
        waitFor(() -> classes.getPage(2).getView() != null);
        View ended = classes.getPage(2).getView().findViewById(R.id.pullLoadMoreRecyclerView);
        // An adapter being set shows the answer has been handled; the list must then be empty with
        // no toast, so 204 is not treated as an error.
        waitFor(() -> recycler(ended).getAdapter() != null);
        assertEquals("1", new JSONObject(server.last("/onlineClass/getClassList").body).getString("endFlag"));
        assertTrue(rows(ended).isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // ---- what the user does on screen

    private View page(int index) {
        // Pages are indexed 0 home, 1 classes, 2 exams and 3 archive; the view is null until that
        // fragment has been created.
        return main.getPageFragment(index).getView();
    }

    private void tab(int id) {
        main.findViewById(id).performClick();
    }

    private View classPage(DYJYClassActivity detail, int index) {
        // Indexes the fragment manager's list directly, which holds only while the class pages are
        // the only fragments there, in page order.
        return detail.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private DYJYCourseFilterActivity openLibrary() {
        // The right-hand toolbar button of the home page opens the library filter screen.
        page(0).findViewById(R.id.toolbar_btn_right).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("学习资源库", started.getStringExtra("title"));
        return Robolectric.buildActivity(DYJYCourseFilterActivity.class, started).setup().get();
    }

    private View examList() throws InterruptedException {
        tab(R.id.rb_tab_exam);
        // Clicks the exam tab, then waits for the three exam rows before handing the list back.
        View exams = page(2).findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(exams).size() == 3);
        return exams;
    }

    /** Taps an option of a question. */
    private static void choose(View questions, int question, int option) {
        // The option views are the children of ll_layout in display order, so option 0 is the
        // first choice shown.
        ViewGroup options = row(questions, question).findViewById(R.id.ll_layout);
        options.getChildAt(option).performClick();
    }

    /** The score the result chart of an exam row draws. */
    private static String drawnScore(View row) {
        // Returns null when the chart area is not visible or nothing was drawn. Otherwise the
        // chart is drawn into a new Canvas, and ShadowCanvas records the first text drawn, which
        // is taken as the score.
        View chart = row.findViewById(R.id.chart_show);
        if (row.findViewById(R.id.rl_chart_show).getVisibility() != View.VISIBLE) {
            return null;
        }
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        return drawn.getTextHistoryCount() == 0 ? null : drawn.getDrawnTextEvent(0).text;
    }

    /**
     * Gives the resource id the iv_add drawable was created from, so the add and added states are
     * compared by resource rather than by image.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_add)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts under a view, hidden ones too. */
    private static List<String> allTexts(View root) {
        // Walks the view tree depth first and does not check visibility, so hidden cells are kept
        // in the order they are laid out.
        List<String> texts = new java.util.ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(allTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns the first cell whose whole text matches. If none does, it fails with the texts
     * found, which shows in the test report what the screen held.
     */
    private static TextView button(View root, String text) {
        for (TextView cell : cells(root)) {
            if (cell.getText().toString().equals(text)) {
                return cell;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(root));
    }
}
