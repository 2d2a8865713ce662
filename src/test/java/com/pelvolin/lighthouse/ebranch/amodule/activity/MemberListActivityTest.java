/*
 * Opens the member list from the home's member count. The list first shows the branch address
 * book, then asks the SSO user centre for the registered members' names with the member's SSO
 * token. The centre's answer renames members and drops users that are closed there; unregistered
 * members keep a placeholder name. When the centre refuses the token, the address-book names stay
 * on screen.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.texts;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ixnevex.appfactory.AppClock;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.StandInServer;

/**
 * The branch's members, opened from the member count on the branch home: the address book with
 * the names the SSO user centre gives for the registered members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemberListActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        logInWith("tk-dangyuan01-saved");
    }

    @Test
    public void listsTheMembersWithTheirUserCentreNames() throws Exception {
        MemberListActivity members = openFromHome();
        View list = members.findViewById(R.id.pullLoadMoreRecyclerView);
        // The address book alone shows five rows. Waiting for four rows after the SSO request
        // makes the checks read the merged list.
        waitFor(() -> server.last("/sso/user/usersinfo/query") != null && column(list, R.id.tv_name).size() == 4);
        // 赵强 left the branch, 陈涛 is closed in the user centre, 小刘 is 刘敏 there
        assertEquals(Arrays.asList("张明", "王建国", "刘敏", "党员未注册"), column(list, R.id.tv_name));
        assertEquals("支部成员(4)", members.getTitle().toString());
        StandInServer.Request sso = server.last("/sso/user/usersinfo/query");
        // The user-centre request must carry the SSO access token stored for this member as a
        // Bearer header.
        assertEquals("Bearer sso-a-wjg", sso.headers.get("authorization"));
        // Only registered members are sent. The centre is asked about four hashes, while the list
        // starts with five rows, one of them unregistered.
        assertEquals(4, new JSONObject(sso.body).getJSONArray("hashs").length());   // not the unregistered one
        // the header shows the branch and its committee
        assertEquals(Arrays.asList("历下区第一党支部", "支部委员", "张明", "王建国", "刘敏", "支部党员"), texts(((ZRecyclerView) list).getHeaderLayout()));
    }

    @Test
    public void aRefusedTokenKeepsTheAddressBookNames() throws Exception {
        // Users index 0 is read as the logged-in member's stored record.
        JSONArray users = server.data("lighthouse").getJSONArray("users");
        // Changing the server-side token makes the app's copy stale, so the usersinfo query is
        // refused.
        users.getJSONObject(0).put("token_sso_access", "sso-a-wjg-renewed");    // the app's token is stale
        MemberListActivity members = openFromHome();
        View list = members.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> column(list, R.id.tv_name).size() == 5);
        // AppClock.pass moves the app clock forward, so the refused answer has arrived before the
        // list and title are checked.
        AppClock.pass(1000);     // the user centre's refusal comes and changes nothing on screen
        assertNotNull(server.last("/sso/user/usersinfo/query"));
        assertEquals(Arrays.asList("张明", "王建国", "小刘", "党员未注册", "陈涛"), column(list, R.id.tv_name));
        assertEquals("支部成员(5)", members.getTitle().toString());
    }

    /**
     * The click is made only after the count view's tag is set, which is the sign that the branch
     * data has loaded on the home.
     */
    private MemberListActivity openFromHome() throws Exception {
        EBranchMainActivity main = Robolectric.buildActivity(EBranchMainActivity.class).setup().get();
        View count = main.findViewById(R.id.tv_member_number);
        waitFor(() -> count.getTag() != null);
        count.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MemberListActivity.class, intent).setup().get();
    }
}
