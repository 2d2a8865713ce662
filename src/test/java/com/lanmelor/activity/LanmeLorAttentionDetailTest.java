/*
 * Drives the post detail screen against the local server. The screen opens with a list row in its
 * "data" extra, and the test waits until the screen shows values it fetched. The server's
 * "community" data is both the seed and the record: the test edits it before the screen opens and
 * reads the follows array afterwards to see what each click changed. A second test empties the
 * follows first, so the unfollow is refused and the button must keep its followed state.
 */
package com.lanmelor.activity;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.lanmelor.CommunityTestSupport;
import com.lanmelor.model.listitem.LanmeLorListItem;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.net.HqyUserSDK;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanmeLorAttentionDetailTest {

    StandInServer server;
    Application app;

    @Before
    public void setUp() {
        server = StandInServer.start();
        CommunityTestSupport.startApp();
        app = RuntimeEnvironment.getApplication();
        CommunityTestSupport.signIn();
    }

    @Test
    public void showsThePostAsStoredAndFollowsOrUnfollowsItsAuthor() throws Exception {
        // the row as the list had it: counts since changed on the server
        LanmeLorListItem row = HqyUserSDK.gson.fromJson("{\"dynamicId\":\"5001\",\"userId\":\"20001\",\"userNickName\":\"海河观察\","
                + "\"dynamicType\":1,\"pressNumber\":0,\"hasAttention\":true,\"dynamicContentDto\":{\"content\":\"海河边的早晨，雾气还没散。\"}}", LanmeLorListItem.class);
        // Raises the first stored post's count to 7 while the row says 0, so seeing "7" proves the
        // screen reloaded the post from the server instead of showing the row's values.
        server.data("community").getJSONArray("posts").getJSONObject(0).put("pressNumber", 7);
        LanmeLorAttentionDetail screen = Robolectric.buildActivity(LanmeLorAttentionDetail.class,
                new Intent(app, LanmeLorAttentionDetail.class).putExtra("data", row)).setup().get();
        // Polls until the fetched count is shown; the request and text checks below rely on that
        // load having finished.
        waitFor(() -> "7".equals(((TextView) screen.dynamicContainer.findViewById(R.id.likeCount)).getText().toString()));
        // The fetch carries the community token saved by signIn, not the member's user token.
        assertEquals("cms-10001-seed", server.last("/api/community/5001").param("access_token"));
        assertEquals("海河边的早晨，雾气还没散。", ((TextView) screen.dynamicContainer.findViewById(R.id.dynamicTitle)).getText().toString());
        // The row's hasAttention true shows as the followed label before any click.
        assertEquals(screen.getString(R.string.lanmelor_attentioned), screen.attentionButton.getText().toString());

        // The test keeps this array object and reads it after each click, so it relies on the
        // server changing the member's follows in place.
        JSONArray follows = server.data("community").getJSONObject("follows").getJSONArray("10001");
        screen.attentionButton.performClick();
        // The button is disabled while its request runs, so waiting for it to be enabled waits for
        // the response.
        waitFor(() -> screen.attentionButton.isEnabled());
        assertEquals(screen.getString(R.string.lanmelor_attention), screen.attentionButton.getText().toString());
        // Only 20002 remains, so the click removed 20001 from the member's two followed accounts.
        assertEquals("[\"20002\"]", follows.toString());

        screen.attentionButton.performClick();
        waitFor(() -> screen.attentionButton.isEnabled());
        assertTrue(screen.attentionButton.isSelected());
        assertEquals("20001", server.last("/api/spider/attention").param("hisUserId"));
        // Following again puts 20001 back, giving two entries.
        assertEquals(2, follows.length());
    }

    @Test
    public void aRefusedFollowKeepsTheButtonAsItWas() throws Exception {
        // the member already unfollowed elsewhere: the server refuses the un-follow
        server.data("community").getJSONObject("follows").put("10001", new JSONArray());
        LanmeLorListItem row = HqyUserSDK.gson.fromJson("{\"dynamicId\":\"9999\",\"userId\":\"20001\",\"dynamicType\":1,"
                + "\"hasAttention\":true,\"dynamicContentDto\":{\"content\":\"已删除的动态\"}}", LanmeLorListItem.class);
        LanmeLorAttentionDetail screen = Robolectric.buildActivity(LanmeLorAttentionDetail.class,
                new Intent(app, LanmeLorAttentionDetail.class).putExtra("data", row)).setup().get();
        screen.attentionButton.performClick();
        waitFor(() -> screen.attentionButton.isEnabled());
        // The button stays selected after the refused call, and the follows list stays empty.
        assertTrue(screen.attentionButton.isSelected());
        assertFalse(server.data("community").getJSONObject("follows").getJSONArray("10001").length() > 0);
    }
}
