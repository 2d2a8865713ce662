/*
 * Drives the e-branch portal on Robolectric against a local server whose stored JSON data a test
 * can edit before it acts. The tests cover startEBranch's branch check, then the main activity's
 * four tabs (home, organisational life, log and study) and the screens each tab opens. Pages are
 * found by their fragment tags, such as "ebranch_home", and by child-fragment arguments. Results
 * are read from the intents each click starts, from toasts, from view texts and from the last
 * request body the server recorded for an endpoint.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import static com.pelvolin.lighthouse.Screens.cells;
import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.settle;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.NewsTypeFragment;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.StudyMaterialFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/**
 * The e-branch portal as the host opens it for a logged-in party member (SDKMgr.startEBranch): the
 * branch check, the branch home and the other three tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EBranchMainActivityTest {

    private StandInServer server;

    /**
     * Each test starts the server before SDKMgr.init. It calls logout before logInWith, so any
     * session left by an earlier test is dropped before the member logs in again.
     */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        logInWith("tk-dangyuan01-saved");
    }

    /**
     * The stored branch's "dredged" flag decides the outcome. When it is false, the not-opened
     * toast is shown and no activity starts. When it is true, EBranchMainActivity is started from
     * the same host.
     */
    @Test
    public void opensOnlyForAnOpenedBranch() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // branch() returns the live stored object, so this put changes what the next branch check
        // sees.
        branch().put("dredged", false);
        SDKMgr.startEBranch(host, 15);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前党支部未开通，请联系支部管理员！", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent from the queue, so the queue is empty before
        // the second call.
        assertNull(shadowOf(host).getNextStartedActivity());

        branch().put("dredged", true);
        SDKMgr.startEBranch(host, 15);
        // peek is used here so that waiting does not consume the intent the next line reads.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(EBranchMainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The branch check must send the logged-in member's branch id in its request body.
        assertEquals("3701001", new JSONObject(server.last("/branch/status").body).getString("branchId"));
    }

    /**
     * A course tile title appearing is the sign that the home data has arrived. After that the
     * test checks the header fields and shows that each part of the home opens its own screen.
     */
    @Test
    public void homeShowsTheBranchAndOpensItsParts() throws Exception {
        EBranchMainActivity main = open();
        View home = fragment(main, "ebranch_home").getView();
        waitFor(() -> text(home, "党的二十大精神解读") != null);

        assertEquals("历下区第一党支部", textOf(home, R.id.tv_branchname));
        assertEquals(Arrays.asList("张明", "王建国", "刘敏"),
                Arrays.asList(textOf(home, R.id.tv_name_01), textOf(home, R.id.tv_name_02), textOf(home, R.id.tv_name_03)));
        assertEquals("5名成员", textOf(home, R.id.tv_member_number));     // 赵强 has left the branch
        assertEquals("关于开展十二月主题党日活动的通知", textOf(home, R.id.tv_messge_1));
        assertEquals("关于缴纳2024年第四季度党费的通知", textOf(home, R.id.tv_messge_2));
        assertTrue(textOf(home, R.id.tv_plan).startsWith("2024年支部工作计划"));
        // countTiles finds four of the five stored course titles, so only the first four
        // recommended courses are rendered.
        assertEquals(4, countTiles(home));                                 // the first four recommended

        // started() takes the next recorded intent, so each click is checked before the next
        // click. Otherwise the intents would be compared in the wrong order.
        home.findViewById(R.id.tv_messge_2).performClick();
        assertEquals("a102", started(main, AnnouncementDetailActivity.class).getStringExtra("id"));
        home.findViewById(R.id.tv_member_number).performClick();
        started(main, MemberListActivity.class);
        home.findViewById(R.id.zkv_mail).performClick();
        started(main, SecretaryMailListActivity.class);
        home.findViewById(R.id.toolbar_btn_right).performClick();
        started(main, OrgActivitiesCalendarActivity.class);
    }

    /**
     * Only honours that have a picture get an image view. With h2 left out, child 1 is h3, and its
     * intent must carry h3's id, its time and the branch's honour count of 3.
     */
    @Test
    public void honourImagesOpenTheirOwnHonour() throws Exception {
        EBranchMainActivity main = open();
        ViewGroup honours = fragment(main, "ebranch_home").getView().findViewById(R.id.ll_certificate_layout);
        waitFor(() -> honours.getChildCount() == 2);     // h2 has no picture
        honours.getChildAt(1).performClick();
        Intent detail = started(main, HonorDetailActivity.class);
        assertEquals("h3", detail.getStringExtra("id"));
        assertEquals("2023-12-20", detail.getStringExtra("time"));
        assertEquals(3, detail.getIntExtra("count", 0));
    }

    /**
     * The video block's "更多" switches to the study tab. The home fragment is hidden rather than
     * removed, and switchTab(0) reverses the change.
     */
    @Test
    public void switchTabShowsThePageAndMoreVideosSwitchesToStudy() throws Exception {
        EBranchMainActivity main = open();
        View home = fragment(main, "ebranch_home").getView();
        waitFor(() -> text(home, "党的二十大精神解读") != null);
        // The search is limited to layout_fourItem because the home shows more than one "更多".
        text(home.findViewById(R.id.layout_fourItem), "更多").performClick();
        settle();

        assertTrue(main.findViewById(R.id.tv_tab_orgstudy).isSelected());
        assertFalse(main.findViewById(R.id.tv_tab_home).isSelected());
        assertTrue(fragment(main, "ebranch_home").isHidden());
        View study = fragment(main, "ebranch_orgstudy").getView();
        waitFor(() -> text(study, "支部书记讲党课：初心与使命") != null);
        // The study tab's course query carries ebranchFlag "3", while the study-material list
        // sends "2".
        assertEquals("3", new JSONObject(server.last("/course/courseResourceQuery").body).getString("ebranchFlag"));

        main.switchTab(0);
        settle();
        assertTrue(main.findViewById(R.id.tv_tab_home).isSelected());
        assertFalse(fragment(main, "ebranch_home").isHidden());
        assertTrue(fragment(main, "ebranch_orgstudy").isHidden());
    }

    /**
     * The org-life tab has one ViewPager page per meeting classification. Each page is a
     * NewsTypeFragment whose "parentId" argument names its classification, and tag clicks inside a
     * page narrow the list further.
     */
    @Test
    public void meetingsAreListedByClassificationAndOpen() throws Exception {
        EBranchMainActivity main = open();
        main.findViewById(R.id.tv_tab_orglife).performClick();
        settle();
        Fragment orgLife = fragment(main, "ebranch_orglife");
        ViewPager pager = orgLife.getView().findViewById(R.id.viewpager);
        // Page titles are read only once the pager has an adapter.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(Arrays.asList("三会一课", "主题党日"),
                Arrays.asList(pager.getAdapter().getPageTitle(0).toString(), pager.getAdapter().getPageTitle(1).toString()));

        // Page "c1" holds the first classification. Its first tag lists two meetings, newest
        // first.
        View list = newsPage(orgLife, "c1").getView();
        waitFor(() -> column(list.findViewById(R.id.pullLoadMoreRecyclerView), R.id.tv_name).size() == 2);
        assertEquals(Arrays.asList("2024年第四季度党员大会", "2024年第三季度党员大会"),
                column(list.findViewById(R.id.pullLoadMoreRecyclerView), R.id.tv_name));
        // the second tag lists its own meetings
        text(list.findViewById(R.id.ll_tag), "支部委员会").performClick();
        waitFor(() -> column(list.findViewById(R.id.pullLoadMoreRecyclerView), R.id.tv_name)
                .equals(Collections.singletonList("支委会：研究发展党员工作")));

        // After the tag switch, row 0 is the committee meeting, so its detail opens with id m3.
        row(list.findViewById(R.id.pullLoadMoreRecyclerView), 0).performClick();
        assertEquals("m3", started(main, OrgDetailActivity.class).getStringExtra("id"));
    }

    /**
     * The log list mixes three kinds of entry into eight rows. The diary is found by its title
     * because its position depends on the ordering.
     */
    @Test
    public void orgLogOpensADiary() throws Exception {
        EBranchMainActivity main = open();
        main.findViewById(R.id.tv_tab_orglog).performClick();
        settle();
        View list = fragment(main, "ebranch_orglog").getView().findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> column(list, R.id.tv_title).size() == 8);
        List<String> titles = column(list, R.id.tv_title);
        assertEquals("十二月主题党日：参观党史馆", titles.get(0));     // newest first, all three kinds
        int diary = titles.indexOf("十一月支部工作日志");
        row(list, diary).performClick();
        Intent intent = started(main, OrgLogDetailActivity.class);
        assertEquals("d1", intent.getStringExtra("id"));

        // Robolectric only records started intents, so the detail activity is built from the
        // captured intent.
        OrgLogDetailActivity detail = Robolectric.buildActivity(OrgLogDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals("十一月支部工作日志", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().contains("发展入党积极分子2名"));
    }

    /**
     * Pager page 1 lists study materials. The toolbar's right button then replaces them with the
     * recommended list.
     */
    @Test
    public void studyMaterialsByFlagAndTheirDetail() throws Exception {
        EBranchMainActivity main = open();
        main.findViewById(R.id.tv_tab_orgstudy).performClick();
        settle();
        View study = fragment(main, "ebranch_orgstudy").getView();
        ((ViewPager) study.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> text(study, "党章学习笔记") != null);
        assertEquals("2", new JSONObject(server.last("/getStudyMaterialListCon").body).getString("ebranchFlag"));

        study.findViewById(R.id.toolbar_title_right).performClick();    // 推荐学习
        // The wait needs the new title present and the old one gone, which shows that the list was
        // replaced and not appended to.
        waitFor(() -> text(study, "新时代党员先锋模范作用") != null && text(study, "党章学习笔记") == null);

        // Row 0 is clicked on every StudyMaterialFragment child. started() returns the earliest
        // intent, so the first such page decides which detail opens.
        for (Fragment page : fragment(main, "ebranch_orgstudy").getChildFragmentManager().getFragments()) {
            if (page instanceof StudyMaterialFragment) {
                row(page.getView(), 0).performClick();
            }
        }
        Intent intent = started(main, OrgStudyMaterialDetailActivity.class);
        OrgStudyMaterialDetailActivity detail = Robolectric.buildActivity(OrgStudyMaterialDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_content)).getText().length() > 0);
        assertEquals("新时代党员先锋模范作用", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("推荐全体党员学习。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString().trim());
    }

    /**
     * This is the first entry of the "branches" array in the "ebranch" data set. Edits made to it
     * change the server's answers.
     */
    private JSONObject branch() throws Exception {
        return server.data("ebranch").getJSONArray("branches").getJSONObject(0);
    }

    private EBranchMainActivity open() {
        return Robolectric.buildActivity(EBranchMainActivity.class).setup().get();
    }

    /**
     * This returns null when no fragment has the tag, for example a tab that has never been shown.
     */
    private static Fragment fragment(EBranchMainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The AssertionError names the missing parentId, so a failure here is clearer than a later
     * null dereference.
     */
    private static NewsTypeFragment newsPage(Fragment orgLife, String parentId) {
        for (Fragment page : orgLife.getChildFragmentManager().getFragments()) {
            if (page instanceof NewsTypeFragment && parentId.equals(page.getArguments().getString("parentId"))) {
                return (NewsTypeFragment) page;
            }
        }
        throw new AssertionError("no page " + parentId);
    }

    /**
     * This consumes the next started intent and asserts its target class. If no activity was
     * started, the intent is null and the component lookup throws.
     */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown text view with exactly this text, or null. */
    static TextView text(View root, String text) {
        // This returns the first cell, in cells() order, whose whole text equals the argument. A
        // partial match does not count, and a title shown twice still yields one view.
        for (TextView cell : cells(root)) {
            if (cell.getText().toString().equals(text)) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Each of the five known titles adds 1 if it is shown. For example, four shown titles give 4.
     */
    private static int countTiles(View home) {
        int tiles = 0;
        for (String name : Arrays.asList("党的二十大精神解读", "党章党规专题讲座", "红色家风故事", "基层党建工作实务", "如何开好组织生活会")) {
            tiles += text(home, name) == null ? 0 : 1;
        }
        return tiles;
    }
}
