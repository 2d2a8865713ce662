/*
 * Opens OrgDetailActivity directly with a meeting id and checks it against the server's stored
 * meetings. The tests cover the detail text, an enrolment stored once per member, and a vote
 * recorded with the member's choice and then shown locked on reopening. They also check that a
 * vote without a choice is not sent and that a meeting without votes hides the vote label.
 * Meetings m1 to m4 are stored at indexes 0 to 3 of "meetings", which meeting(index) reads.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.AppClock;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * A meeting's page (opened from the meeting lists with the meeting id): its detail, enrolment and
 * the member's votes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrgDetailActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        logInWith("tk-dangyuan01-saved");
    }

    @Test
    public void showsTheMeetingAndItsVotes() throws Exception {
        OrgDetailActivity page = open("m1");
        ViewGroup votes = page.findViewById(R.id.ll_vote);
        // Meeting m1 has two votes. Each title carries a suffix saying whether the vote is named
        // or anonymous.
        waitFor(() -> votes.getChildCount() == 2);
        assertEquals("2024年第四季度党员大会", text(page, R.id.tv_title));
        // The time line joins start and end with "至". Meeting m2, which has no end time, shows
        // only its start.
        assertEquals("会议时间：2024-12-05 09:00 至 2024-12-05 11:00", text(page, R.id.tv_time));
        assertEquals("会议地点：支部会议室", text(page, R.id.tv_address));
        assertEquals("关于接收张伟为预备党员的决议(记名)", text(votes.getChildAt(0), R.id.tv_title));
        assertEquals("关于支部年度工作报告的表决(不记名)", text(votes.getChildAt(1), R.id.tv_title));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_vote_label).getVisibility());
    }

    @Test
    public void enrolmentIsStored() throws Exception {
        OrgDetailActivity page = open("m4");
        waitFor(() -> "十二月主题党日：参观党史馆".equals(text(page, R.id.tv_title)));
        page.findViewById(R.id.tv_enroll).performClick();
        // After enrolling, the button reads "已报名" and is disabled.
        waitFor(() -> "已报名".equals(text(page, R.id.tv_enroll)));
        assertFalse(page.findViewById(R.id.tv_enroll).isEnabled());
        // Meeting m4 is index 3. Its enrolment stores this member's personnel id and name.
        JSONArray enrolls = meeting(3).getJSONArray("enrolls");
        assertEquals(1, enrolls.length());
        assertEquals("dangyuan01", enrolls.getJSONObject(0).getString("personnelId"));
        assertEquals("王建国", enrolls.getJSONObject(0).getString("personnelName"));
        // enrolling again keeps one enrolment
        OrgDetailActivity again = open("m4");
        // Enrolling again on a fresh page for the same meeting still leaves one stored enrolment
        // for this member.
        again.findViewById(R.id.tv_enroll).performClick();
        waitFor(() -> "已报名".equals(text(again, R.id.tv_enroll)));
        assertEquals(1, meeting(3).getJSONArray("enrolls").length());
    }

    @Test
    public void aVoteIsStoredCountedAndThenShownReadOnly() throws Exception {
        OrgDetailActivity page = open("m1");
        ViewGroup votes = page.findViewById(R.id.ll_vote);
        waitFor(() -> votes.getChildCount() == 2);
        View first = votes.getChildAt(0);
        // A choice must be selected before commit. Without one, no request is sent, as the last
        // test shows.
        first.findViewById(R.id.tv_oppose).performClick();
        first.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> "表决已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, first.findViewById(R.id.tv_commit).getVisibility());

        JSONObject sent = new JSONObject(server.last("/personnelVoteResult").body);
        assertEquals("dangyuan01", sent.getString("personnelId"));
        JSONArray results = meeting(0).getJSONArray("votes").getJSONObject(0).getJSONArray("results");
        // Result 0 was already stored with value 0 for agree. This member's oppose is appended as
        // value 1.
        assertEquals(2, results.length());                       // the secretary's agree and this oppose
        assertEquals(0, results.getJSONObject(0).getInt("voteResult"));
        assertEquals(1, results.getJSONObject(1).getInt("voteResult"));

        // the member's own choice comes back with the votes
        OrgDetailActivity again = open("m1");
        ViewGroup shown = again.findViewById(R.id.ll_vote);
        waitFor(() -> shown.getChildCount() == 2);
        // On reopening, the stored oppose comes back selected and the first vote's commit is
        // hidden. The second vote, which has not been answered, is still open.
        assertTrue(shown.getChildAt(0).findViewById(R.id.tv_oppose).isSelected());
        assertEquals(View.GONE, shown.getChildAt(0).findViewById(R.id.tv_commit).getVisibility());
        assertEquals(View.VISIBLE, shown.getChildAt(1).findViewById(R.id.tv_commit).getVisibility());
    }

    @Test
    public void aVoteWithoutAChoiceIsNotSentAndAMeetingWithoutVotesHidesTheLabel() throws Exception {
        OrgDetailActivity page = open("m1");
        ViewGroup votes = page.findViewById(R.id.ll_vote);
        waitFor(() -> votes.getChildCount() == 2);
        votes.getChildAt(1).findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择表决意见", ShadowToast.getTextOfLatestToast());
        // last() is null because no vote result has ever been posted.
        assertEquals(null, server.last("/personnelVoteResult"));

        OrgDetailActivity plain = open("m2");
        waitFor(() -> "会议时间：2024-09-10 14:30".equals(text(plain, R.id.tv_time)));     // no end time
        AppClock.pass(1000);     // the empty votes answer comes and shows nothing
        // Two vote queries were made, one for m1 and one for m2.
        assertEquals(2, server.received().stream().filter(r -> r.path.endsWith("/queryMeetingVotes")).count());
        assertEquals(View.GONE, plain.findViewById(R.id.tv_vote_label).getVisibility());
    }

    /**
     * The intent carries only the "id" extra and is built directly, without a list screen.
     */
    private OrgDetailActivity open(String meetingId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrgDetailActivity.class).putExtra("id", meetingId);
        return Robolectric.buildActivity(OrgDetailActivity.class, intent).setup().get();
    }

    private JSONObject meeting(int index) throws Exception {
        return server.data("ebranch").getJSONArray("meetings").getJSONObject(index);
    }

    /**
     * This accepts either a View or an Activity as the root and reads the TextView with the given
     * id.
     */
    private static String text(Object root, int id) {
        View view = root instanceof View ? ((View) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
