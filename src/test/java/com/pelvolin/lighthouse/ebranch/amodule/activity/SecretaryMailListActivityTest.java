/*
 * Opens the secretary's mailbox and checks its letters with their reply status. A member who is
 * not the secretary sees the write button and sends a letter through a dialog; the letter must be
 * stored on the server with the writer, branch and content, and then listed first. Opening a
 * letter that has been answered shows a dialog with the letter and each answer.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.texts;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.StandInServer;

/**
 * The secretary's mailbox (from the home's "书记信箱"): the branch's letters, writing one, reading one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecretaryMailListActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        logInWith("tk-dangyuan01-saved");
    }

    @Test
    public void aMemberWritesALetterThatIsStoredAndListed() throws Exception {
        SecretaryMailListActivity mailbox = Robolectric.buildActivity(SecretaryMailListActivity.class).setup().get();
        View list = mailbox.findViewById(R.id.pullLoadMoreRecyclerView);
        // The write button is shown only for a member who is not the secretary, so the wait covers
        // it as well as the two stored letters.
        waitFor(() -> column(list, R.id.tv_title).size() == 2 && mailbox.findViewById(R.id.tv_write).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("未回复", "已回复"), column(list, R.id.tv_status));
        assertEquals(View.VISIBLE, mailbox.findViewById(R.id.tv_write).getVisibility());   // not the secretary

        mailbox.findViewById(R.id.tv_write).performClick();
        // The latest dialog is the write form. Its positive button sends the title and content.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_title)).setText("建议增加线上学习");
        ((EditText) dialog.findViewById(R.id.et_content)).setText("希望支部每月推送一次学习视频。");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> column(list, R.id.tv_title).size() == 3);
        // The new letter is listed first, with the writer's name.
        assertEquals("建议增加线上学习", column(list, R.id.tv_title).get(0));
        assertEquals("王建国", column(list, R.id.tv_name).get(0));
        // Index 0 of "mails" is the new letter. It stores the content as "blogContent" with the
        // writer's user id and branch id.
        JSONObject stored = server.data("ebranch").getJSONArray("mails").getJSONObject(0);
        assertEquals("希望支部每月推送一次学习视频。", stored.getString("blogContent"));
        assertEquals("dangyuan01", stored.getString("userId"));
        assertEquals("3701001", stored.getString("branchId"));
    }

    @Test
    public void aLetterOpensWithItsAnswers() throws Exception {
        SecretaryMailListActivity mailbox = Robolectric.buildActivity(SecretaryMailListActivity.class).setup().get();
        View list = mailbox.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> column(list, R.id.tv_title).size() == 2);
        // Row 1 is the letter that has been answered. Opening it shows an AlertDialog, which the
        // test waits for.
        row(list, 1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        View content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        // The letter's text sits beside tv_content under the same parent.
        assertTrue(texts((View) content.getParent()).contains("建议把集中学习改到周末上午。"));
        // Each answer is shown as the replier's name, a colon and the reply, then a newline and
        // the reply time.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("张明：感谢建议，下月起调整。\n2024-11-03 09:00"));
    }
}
