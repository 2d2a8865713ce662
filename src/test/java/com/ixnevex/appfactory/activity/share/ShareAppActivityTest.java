/*
 * Drives ShareAppActivity the way the user centre opens it, with a title, a QR image URL and a
 * share link passed as intent extras, while user 10001 is signed in and the global task list holds
 * 1 and 6. setUp has to start the server, sign in and set the task list before the activity is
 * built, because the activity reads that state as it is created. tearDown clears the static task
 * list again. The single test checks the QR image and the invite code, opens the share popup,
 * checks its entries, and taps copy-link.
 */
package com.ixnevex.appfactory.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.UserScreens;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

import org.junit.After;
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
 * Share the app, as the user centre's "分享应用" entry opens it: the download QR code, the user's
 * invite code while the invite task runs, and the share menu without the article entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareAppActivityTest {

    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = UserScreens.start();
        UserScreens.signIn(server, "10001");
        // The task list is static global config, so every test in the run shares it; the
        // invite-code assertions below depend on this value being in place when the activity is
        // built.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks = Arrays.asList(1, 6);
    }

    @After
    public void tearDown() {
        // Resetting to null keeps this task list from leaking into later test classes, which share
        // the same static field.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks = null;
    }

    @Test
    public void theCodesAreShownAndTheShareMenuCopiesTheLink() {
        Intent opened = new Intent().putExtra("title", "分享应用")
                .putExtra("share_qrcode", "http://127.0.0.1:18080/img/qrcode.png")
                .putExtra("share_url", "http://127.0.0.1:18080/download.html");
        // setup() runs the activity's lifecycle through resume, so the image URL and invite-code
        // views are already filled when the assertions run.
        ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class, opened).setup().get();

        assertEquals("http://127.0.0.1:18080/img/qrcode.png", share.ass_image.imageUrl);
        assertEquals(View.VISIBLE, share.inviteCodeLayout.getVisibility());
        // The expected invite code contains the signed-in user id 10001 set up in setUp.
        assertEquals("HH10001", share.inviteCode.getText().toString());

        share.moreClicked();
        // moreClicked shows the share menu as a PopupWindow, and the application shadow hands back
        // the most recently shown one.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        GridView grid = (GridView) menu.getContentView().findViewById(com.ixnevex.umeng_social_sdk_res_lib.R.id.coreviews_share_grid);
        // The copy-link position is looked up by label in BaseShareGridData instead of being
        // hard-coded, so the test still works if the entry order changes.
        int copy = -1;
        for (int i = 0; i < share.shareGridDataUtil.BaseShareGridData.size(); i++) {
            String label = share.shareGridDataUtil.BaseShareGridData.get(i).label;
            // Passing the label as the assertion message names the offending entry if an
            // article-only entry is present.
            assertFalse(label, ShareGridDataUtil.Comment.equals(label) || ShareGridDataUtil.Collection.equals(label)
                    || ShareGridDataUtil.Likes.equals(label));
            if (ShareGridDataUtil.CopyLink.equals(label)) {
                copy = i;
            }
        }
        // The test assumes that grid positions match BaseShareGridData indices, so clicking the
        // index found above taps the copy-link cell.
        shadowOf(grid).performItemClick(copy);

        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The check uses startsWith, so it still passes if the copied text has more after the
        // download URL.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("http://127.0.0.1:18080/download.html"));
        // The popup is expected to close itself once an entry is clicked.
        assertFalse(menu.isShowing());
    }
}
