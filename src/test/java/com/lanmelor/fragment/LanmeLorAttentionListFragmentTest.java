/*
 * Tests the followed-posts list of navigate 3001 against the local server's community data. setUp
 * shows the page, calls choosed and waits for the first 15 rows. The helpers find a row by
 * dynamicId, scroll its holder into view, and click a button in the action sheet that a row's more
 * icon opens. The tests cover paging and retry, like counts, report and unfollow through the
 * sheet, and inline video play. The inline player is static on the video holder, so tearDown
 * disposes it after every test.
 */
package com.lanmelor.fragment;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.lanmelor.CommunityTestSupport;
import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout;
import com.lanmelor.activity.LanmeLorAttentionDetail;
import com.lanmelor.adapter.BaseLanmeLorDynamicViewHolder;
import com.lanmelor.adapter.LanmeLorAttentionVideoDynamicHolder;
import com.lanmelor.model.listitem.LanmeLorListItem;
import com.lanmelor.view.LanmeLorJuBaoDialog;
import com.pelrelia.app.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanmeLorAttentionListFragmentTest {

    StandInServer server;
    LanmeLorAttentionListFragment page;

    @Before
    public void setUp() {
        server = StandInServer.start();
        CommunityTestSupport.startApp();
        CommunityTestSupport.signIn();
        page = ListsTestSupport.show(ListsTestSupport.navigate("3001", "30", "关注"));
        // Marks the page as the chosen tab; the first page of 15 rows is awaited right after.
        page.choosed();
        waitFor(() -> rows() == 15);
    }

    @After
    public void tearDown() {
        // the list's shared inline player lives on across tests
        com.lanmelor.adapter.LanmeLorAttentionVideoDynamicHolder.videoHandler.disposePlayer(
                new com.lanmelor.event.LanmeLorAttentionVideoItemPlayEvent(true));
    }

    int rows() {
        // Counts the adapter's data items, not the RecyclerView's children. The header is
        // therefore left out, and rows that are off screen still count.
        return page.lanmeLorAttentionAdapter.getData().size();
    }

    /**
     * Linear search by dynamicId. It throws AssertionError, so a post missing from the list fails
     * the test with its id.
     */
    int position(String dynamicId) {
        for (int i = 0; i < rows(); i++) {
            if (dynamicId.equals(page.lanmeLorAttentionAdapter.getData().get(i).getDynamicId())) {
                return i;
            }
        }
        throw new AssertionError("no row " + dynamicId);
    }

    /** The row of this position, scrolled into view (the list has a header before the rows). */
    BaseLanmeLorDynamicViewHolder holder(int position) {
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        LanmeLorListItem item = page.lanmeLorAttentionAdapter.getData().get(position);
        // List position is the data index plus one because of the header; for example, data index
        // 0 is list position 1. idle lets the scroll and layout finish before children are
        // searched.
        list.scrollToPosition(position + 1);
        ListsTestSupport.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only laid-out children can be searched. Each row view carries its item under
            // tagSaveId, compared here by identity, and a row still not on screen after the scroll
            // throws.
            if (child.getTag(R.id.tagSaveId) == item) {
                return (BaseLanmeLorDynamicViewHolder) list.getChildViewHolder(child);
            }
        }
        throw new AssertionError("row " + position + " not shown");
    }

    /** Taps the more icon of a row and then the action sheet's button with this text. */
    void more(int position, int text) {
        holder(position).moreIcon.performClick();
        ListsTestSupport.idle();
        // The sheet is a DialogFragment added to the page's child fragment manager under the tag
        // "actionSheet". Its buttons are searched in the dialog window's content view.
        DialogFragment sheet = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("actionSheet");
        ViewGroup buttons = (ViewGroup) sheet.getDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        // The button is matched by the string the resource id resolves to, as it is displayed.
        clickText(buttons, page.getString(text));
        ListsTestSupport.idle();
    }

    /**
     * Depth-first search of the view tree. It clicks the first TextView whose text equals text
     * exactly and returns true, and returns false when no TextView matches.
     */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void followedPostsNewestFirstPageByPageAndEachOpensItsDetail() {
        StandInServer.Request first = server.last("/api/content/attention/list");
        assertEquals("3001", first.param("navigate_id"));
        assertEquals("cms-10001-seed", first.param("access_token"));
        // Row 0 must be post 5005, the order the test name calls newest first.
        assertEquals("5005", page.lanmeLorAttentionAdapter.getData().get(0).getDynamicId());

        // BOTTOM is the load-more direction. It requests page 2 and appends, so rows go from 15 to
        // 16 and the new post sits at index 15.
        page.onRefresh(SuperSwipeRefreshLayout.Direction.BOTTOM);
        waitFor(() -> rows() == 16);
        assertEquals("2", server.last("/api/content/attention/list").param("page"));
        assertEquals("5101", page.lanmeLorAttentionAdapter.getData().get(15).getDynamicId());

        holder(0).itemView.performClick();
        // A row click starts the detail activity with the row's item as the parcelable "data"
        // extra, the same extra LanmeLorAttentionDetailTest opens it with.
        Intent detail = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(LanmeLorAttentionDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("5005", ((LanmeLorListItem) detail.getParcelableExtra("data")).getDynamicId());
    }

    @Test
    public void aFailedLoadMoreIsRetriedForTheSamePage() {
        UserInfo user = UserInfo.getUserInfo(page.getActivity());
        String token = user.getCmsAccessToken();
        // Saves a token the server does not accept, so the page 2 request fails and the screen
        // shows the login prompt text this test waits for.
        user.setCmsAccessToken("cms-expired");
        user.saveUserInfo(page.getActivity());
        page.onRefresh(SuperSwipeRefreshLayout.Direction.BOTTOM);
        waitFor(() -> ListsTestSupport.texts(page.getActivity().getWindow().getDecorView()).contains("请先登录"));
        assertEquals("2", server.last("/api/content/attention/list").param("page"));

        user.setCmsAccessToken(token);
        user.saveUserInfo(page.getActivity());
        page.onRefresh(SuperSwipeRefreshLayout.Direction.BOTTOM);
        waitFor(() -> rows() == 16);
        // With the token restored, the next load-more asks for page 2 again, not 3, so a failed
        // page is not counted as loaded.
        assertEquals("2", server.last("/api/content/attention/list").param("page"));
    }

    @Test
    public void likeThenUnlikeCountsOnTheServer() throws Exception {
        BaseLanmeLorDynamicViewHolder row = holder(position("5002"));
        row.likeContainer.performClick();
        // Waits for both the selected icon and the re-enabled container, since the container is
        // disabled while the like request runs.
        waitFor(() -> row.likeIcon.isSelected() && row.likeContainer.isEnabled());
        TextView count = row.itemView.findViewById(R.id.likeCount);
        // The count goes from 3 to 4 on like and back to 3 on unlike. Like sends POST and unlike
        // sends DELETE to the same path.
        assertEquals("4", count.getText().toString());
        assertEquals("POST", server.last("/api/community/5002/support").method);
        // The server keeps supports per post as an array of user ids.
        assertEquals("10001", server.data("community").getJSONObject("supports").getJSONArray("5002").getString(0));

        row.likeContainer.performClick();
        waitFor(() -> !row.likeIcon.isSelected() && row.likeContainer.isEnabled());
        assertEquals("3", count.getText().toString());
        assertEquals("DELETE", server.last("/api/community/5002/support").method);
        assertEquals(0, server.data("community").getJSONObject("supports").getJSONArray("5002").length());
    }

    @Test
    public void reportWithAReasonIsStoredAndUnfollowRemovesTheAccountsPosts() throws Exception {
        more(position("5002"), R.string.jubaolable);
        LanmeLorJuBaoDialog report = (LanmeLorJuBaoDialog) ShadowDialog.getLatestDialog();
        ViewGroup reasons = report.findViewById(R.id.jubao_yuanyinlist);
        // The reasons are filled in after the dialog opens, so the test waits for all four before
        // submitting.
        waitFor(() -> reasons.getChildCount() == 4);
        report.findViewById(R.id.submitReport).performClick();
        // Submitting with no reason chosen stores no report.
        assertEquals(0, server.data("community").getJSONArray("reports").length());
        assertTrue(clickText(reasons, "谣言"));
        report.findViewById(R.id.submitReport).performClick();
        // The dialog closes once the report is accepted.
        waitFor(() -> !report.isShowing());
        JSONObject stored = server.data("community").getJSONArray("reports").getJSONObject(0);
        assertEquals("谣言", stored.getString("reported_content"));
        assertEquals("5002", stored.getString("reported_ide"));
        assertEquals("dynamic", stored.getString("reported_type"));
        assertEquals("10001", stored.getString("uid"));

        // Unfollowing from the sheet removes every row by that post's author: 15 rows drop to 13,
        // and every row left belongs to 20001.
        more(position("5002"), R.string.cancel_attention);
        waitFor(() -> rows() == 13);
        assertEquals("20002", server.last("/api/spider/un-attention").param("hisUserId"));
        JSONArray follows = server.data("community").getJSONObject("follows").getJSONArray("10001");
        // One followed account remains for the member.
        assertEquals(1, follows.length());
        for (LanmeLorListItem item : page.lanmeLorAttentionAdapter.getData()) {
            assertEquals("20001", item.getUserId());
        }
    }

    @Test
    public void aVideoPostPlaysInlineOnThePlayer() {
        LanmeLorAttentionVideoDynamicHolder row = (LanmeLorAttentionVideoDynamicHolder) holder(position("5004"));
        // Clicking the cover plays the video inline in the shared player. The player is attached
        // under this row's videoImageContainer.
        row.itemView.findViewById(R.id.videoImage).performClick();
        VideoPlayer player = LanmeLorAttentionVideoDynamicHolder.videoHandler.videoPlayer;
        waitFor(player::isPlaying);
        // The address points at the local server's media path for post 5004.
        assertEquals("http://127.0.0.1:18080/media/vod/5004.mp4", player.getMediaItem().getAddress());
        assertEquals(row.itemView.findViewById(R.id.videoImageContainer), player.getParent());

        // Pausing the page stops the inline player.
        page.onPause();
        ListsTestSupport.idle();
        assertFalse(player.isPlaying());
    }
}
