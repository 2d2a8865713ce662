/*
 * Shows the plate page for navigate 2901 with a signed-in member. It checks that the page lists
 * the plate's three posts in a two-column grid under one header, newest first. It then checks that
 * the publish button opens the upload screen with catid 2901 and community_media_type "image", the
 * extras VideoUpLoadActivityTest opens that screen with.
 */
package com.lanmelor.fragment;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.lanmelor.CommunityTestSupport;
import com.lanmelor.activity.VideoUpLoadActivity;
import com.pelrelia.app.user.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanmeLorFragmentTest {


    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        CommunityTestSupport.startApp();
    }

    @Test
    public void gridOfThePlatePostsUnderItsComponentsAndPublishOpensTheUploadScreenWithThePlate() {
        CommunityTestSupport.signIn();
        LanmeLorFragment page = ListsTestSupport.show(ListsTestSupport.navigate("2901", "29", "随手拍"));
        // getItemCount of the list adapter counts posts only; the header belongs to
        // headerAndFooterWrapper.
        waitFor(() -> page.lanmeLorListAdapter.getItemCount() == 3);

        assertEquals("5005", page.lanmeLorListAdapter.getData().get(0).getDynamicId());
        // Index 0 is 5005 and index 2 is 5001, so the three posts come newest first.
        assertEquals("5001", page.lanmeLorListAdapter.getData().get(2).getDynamicId());
        assertEquals(2, ((GridLayoutManager) page.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(1, page.headerAndFooterWrapper.getHeadersCount());
        // Adapter position 1 is the first post, because position 0 is the wrapper's header.
        TextView firstName = page.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.userName);
        assertEquals("海河观察", firstName.getText().toString());

        page.publish.performClick();
        Intent upload = shadowOf(page.getActivity()).getNextStartedActivity();
        assertNotNull(upload);
        assertEquals(VideoUpLoadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("2901", upload.getStringExtra("catid"));
        assertEquals("image", upload.getStringExtra("community_media_type"));
    }
}
