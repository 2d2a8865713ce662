/*
 * Opens the feedback page the way a user would, by finding its row in the app square's list by
 * title. It then checks that a submit with no text is rejected and that a filled form is stored by
 * the server. The partyfeedback array is fetched once, before either submit, and checked
 * afterwards, so the assertions see the server's store as the page writes to it.
 */
package com.pelvolin.lighthouse.master.amodule.partfeedback;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.settle;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ixnevex.appfactory.AppClock;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.master.amodule.appsquare.activity.AppsActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The party members' feedback, opened from the app square: an empty text is refused, a text is
 * stored with its contact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PartyFeedBackActivityTest {

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
        StandInServer server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        logInWith("tk-dangyuan01-saved");
        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        RecyclerView all = apps.findViewById(R.id.rv_all_apps);
        // Settling lets the app list fill before its titles are read.
        settle();
        // The row index is looked up by title, so the position of the row in the app square does
        // not matter.
        row(all, column(all, R.id.tv_app).indexOf("意见反馈")).performClick();
        Intent opened = shadowOf(apps).getNextStartedActivity();
        // The started intent is replayed by hand, carrying whatever extras the app square set.
        PartyFeedBackActivity page = Robolectric.buildActivity(PartyFeedBackActivity.class, opened).setup().get();
        JSONArray stored = server.data("lighthouse").getJSONArray("partyfeedback");

        page.findViewById(R.id.btn_submit).performClick();
        // No request or wait condition marks the refusal, so the clock is advanced a fixed step
        // before checking.
        AppClock.pass(500);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // The empty submit stored nothing.
        assertEquals(0, stored.length());

        ((EditText) page.findViewById(R.id.et_content)).setText("学习资料希望多一些音频");
        ((EditText) page.findViewById(R.id.et_contact)).setText("13800000001");
        page.findViewById(R.id.btn_submit).performClick();
        // The page finishes only after a successful submit.
        waitFor(page::isFinishing);
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        // Content and contact land in the first stored entry, which is the only one.
        assertEquals("学习资料希望多一些音频", stored.getJSONObject(0).getString("content"));
        assertEquals("13800000001", stored.getJSONObject(0).getString("contact"));
    }
}
