/*
 * Exercises the cadre study screens as they are entered from a plain host activity through
 * SDKMgr.startGBXX, with a StandInServer answering the learning back-end. setUp logs in, asks
 * SDKMgr to start the module, waits for the started intent and builds GBXXMainActivity from it, so
 * each test begins on that screen. Tests reach a tab's fragment view through page, click rows and
 * buttons, capture the next started intent or intent-for-result, and build the child activity from
 * it. Results are passed back by hand with receiveResult, and outcomes are checked against the UI,
 * the recorded requests, the saved bind flag or the server's stored data.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import static com.pelvolin.lighthouse.Screens.cells;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.rows;
import static com.pelvolin.lighthouse.Screens.texts;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * Cadre study (干部学习) as the host enters it through SDKMgr.startGBXX, against its own learning
 * back-end on study.example (LearningApi, data/learning.json "gbxx").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GBXXMainActivityTest {

    /**
     * Read for the recorded requests and, in the exam test, for the data the server stored.
     */
    private StandInServer server;
    private GBXXMainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        logInWith("tk-dangyuan01-saved");
        // A bare Activity stands as the host, so only SDKMgr.startGBXX decides what is started;
        // the value 14 is passed through as it is.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKMgr.startGBXX(host, 14);
        // The module is not started at once, so the test waits for the intent rather than reading
        // it directly.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(GBXXMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void homeShowsTheLatestNoticesTheLibraryAndTheRankings() throws Exception {
        StandInServer.Request newUser = server.last("/native/app/login/newUser");
        // The recorded host may carry a port, so only the part before the colon is compared.
        assertEquals("study.example", newUser.host.split(":")[0]);
        assertEquals("dangyuan01", new JSONObject(newUser.body).getString("userId"));
        // The bind flag is "0" after entry; the archive test later sees it turn to "1".
        assertEquals("0", SPUtil.getString("gbxx_bindflag", null));

        View home = page(0);
        View ranks = home.findViewById(R.id.layout_texttoppart);
        // The home's blocks fill from separate requests; waiting on a ranking title ensures at
        // least that block has arrived before the others are read.
        waitFor(() -> texts(ranks).contains("新时代领导干部的政治能力"));
        assertEquals("干部学习", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        // the three newest notices, newest first
        List<String> notices = texts(home.findViewById(R.id.layout_notice));
        // Only positions 3, 5 and 7 of the block's texts are notice titles; the whole list is the
        // failure message, so a shift in layout shows what moved.
        assertEquals(notices.toString(), Arrays.asList("年度学时认定说明", "第三季度学习情况通报", "干部学习平台升级公告"),
                Arrays.asList(notices.get(3), notices.get(5), notices.get(7)));
        // The home asks for only 3 notices; the full list asks for 20 (checked below), so one
        // endpoint serves both with different page sizes.
        assertEquals(3, new JSONObject(server.last("/notice/list").body).getInt("pageSize"));
        List<String> library = texts(home.findViewById(R.id.layout_xxzyk_fourItem));
        assertTrue(library.toString(), library.containsAll(Arrays.asList("政治理论", "领导能力", "新时代领导干部的政治能力")));
    }

    @Test
    public void noticesAreListedAndOpened() throws Exception {
        View notices = page(0).findViewById(R.id.layout_notice);
        waitFor(() -> texts(notices).contains("年度学时认定说明"));
        // button throws an AssertionError listing the block's texts if there is no "更多" cell.
        button(notices, "更多").performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        GBXXNoticeListActivity list = Robolectric.buildActivity(GBXXNoticeListActivity.class, started).setup().get();
        View rows = list.findViewById(R.id.pullLoadMoreRecyclerView);
        // The full list holds four notices; row 3 is the one with id g-n1.
        waitFor(() -> rows(rows).size() == 4);
        assertEquals(20, new JSONObject(server.last("/notice/list").body).getInt("pageSize"));

        row(rows, 3).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("g-n1", open.getStringExtra("id"));
        GBXXNoticeDetailActivity detail = Robolectric.buildActivity(GBXXNoticeDetailActivity.class, open).setup().get();
        waitFor(() -> text(detail, R.id.tv_title).equals("关于开展2024年度干部网络培训的通知"));
        // The request is found by the tail of its path, and its full path shows the prefix the
        // client puts in front.
        assertEquals("/native/app/notice/detailed/g-n1", server.last("/notice/detailed/g-n1").path);
        assertEquals("请各单位组织干部按时完成学时。", text(detail, R.id.tv_content).trim());
    }

    @Test
    public void oldAccountIsBoundFromTheArchive() throws Exception {
        main.findViewById(R.id.rb_tab_archives).performClick();
        View archive = page(3);
        // The archive is known to be loaded once the total shows 12.0; because the flag is still
        // "0", the bind entry must then be visible.
        waitFor(() -> "12.0".equals(text(archive, R.id.tv_total_lesson)));
        View bind = archive.findViewById(R.id.zkv_bind);
        assertEquals(View.VISIBLE, bind.getVisibility());
        bind.performClick();
        // Started for a result, so the binding page's answer can be delivered back to main below.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        GBXXBindOldUserActivity binding = Robolectric.buildActivity(GBXXBindOldUserActivity.class, started.intent).setup().get();

        // a wrong password is refused and the page stays
        ((EditText) binding.findViewById(R.id.et_account)).setText("wangjg");
        ((EditText) binding.findViewById(R.id.et_password)).setText("wrong");
        binding.findViewById(R.id.tv_commit).performClick();
        // A refused bind shows the failure toast and leaves the page open, so the user can try
        // again.
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(binding.isFinishing());

        ((EditText) binding.findViewById(R.id.et_password)).setText("Old@2019");
        binding.findViewById(R.id.tv_commit).performClick();
        // The right password finishes the page; the request body sent for the bind is then
        // checked.
        waitFor(binding::isFinishing);
        JSONObject sent = new JSONObject(server.last("/login/bindOldUser").body);
        assertEquals("dangyuan01", sent.getString("userId"));
        assertEquals("wangjg", sent.getString("account"));
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
        // Handing the result back is what makes main hide the bind entry and store "1" as the
        // flag.
        shadowOf(main).receiveResult(started.intent, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());
        assertEquals(View.GONE, bind.getVisibility());
        assertEquals("1", SPUtil.getString("gbxx_bindflag", null));
    }

    @Test
    public void examPaperIsAnswerableAndScored() throws Exception {
        main.findViewById(R.id.rb_tab_exam).performClick();
        View exams = page(2).findViewById(R.id.pullLoadMoreRecyclerView);
        // The exam tab lists one paper; tapping it starts the paper for a result.
        waitFor(() -> rows(exams).size() == 1);
        row(exams, 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        GBXXExamDetailActivity paper = Robolectric.buildActivity(GBXXExamDetailActivity.class, started.intent).setup().get();
        View questions = paper.findViewById(R.id.recyclerView);
        waitFor(() -> rows(questions).size() == 2);
        // Question 0 takes its first option and question 1 both of its first two; with these
        // choices the stored score is 100.
        choose(questions, 0, 0);
        choose(questions, 1, 0);
        choose(questions, 1, 1);
        paper.findViewById(R.id.tv_commit).performClick();
        // Committing first asks for confirmation in a dialog; only "确定" in it submits.
        Dialog confirm = ShadowDialog.getLatestDialog();
        button(confirm.getWindow().getDecorView(), "确定").performClick();
        waitFor(paper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(paper).getResultCode());
        // The submit is checked by what the server stored in its learning data, not only by the
        // request it received.
        JSONObject result = server.data("learning").getJSONObject("gbxx").getJSONArray("exam_results").getJSONObject(0);
        assertEquals(100, result.getInt("userScore"));
        assertEquals(1, result.getInt("examNo"));
    }

    /**
     * The index is a tab's position: 0 is the home, 2 the exams and 3 the archive, as used by
     * these tests.
     */
    private View page(int index) {
        return main.getFragment(index).getView();
    }

    /**
     * Clicks one option in a question's row; question and option are zero-based, and the options
     * are the children of ll_layout in child order.
     */
    private static void choose(View questions, int question, int option) {
        ViewGroup options = row(questions, question).findViewById(R.id.ll_layout);
        options.getChildAt(option).performClick();
    }

    /**
     * Reads a TextView's text by id within an activity; a wrong id gives a NullPointerException, a
     * non-text view a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The same lookup within a view, used for fragment pages that are not activities.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first text cell whose text equals the given one exactly; when none matches it
     * fails with every text under the root, so the message shows what was there instead.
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
