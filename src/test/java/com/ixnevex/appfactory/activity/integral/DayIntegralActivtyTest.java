/*
 * Checks DayIntegralActivty, the daily sign-in screen, as it is opened from the points task list.
 * openSignInTask fetches the task list through DataInvokeUtil.integraltask and builds an
 * ArticleItem from the first entry. It then starts the activity with that item under "task". The
 * test signs in once and checks the success dialog and the stored points. It then reopens the task
 * and checks that a second sign-in on the same day still sends the request but adds no points and
 * shows no dialog.
 */
package com.ixnevex.appfactory.activity.integral;

import static com.ixnevex.appfactory.UserScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.UserScreens;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.pelrelia.app.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/**
 * Points: the daily sign-in task, opened from the points task list (MyIntegralActivty puts the
 * chosen task of api/integral/task under "task").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DayIntegralActivtyTest {

    StandInServer server;
    UserInfo user;
    JSONObject stored;

    @Before
    public void setUp() throws Exception {
        server = UserScreens.start();
        user = UserScreens.signIn(server, "10001");
        // The test reads redites from this object after each sign-in, so it relies on the object
        // reflecting the user's current record in the server data.
        stored = server.data("accounts").getJSONArray("users").getJSONObject(0);
    }

    /** The sign-in task of the task list, as MyIntegralActivty turns a task into an ArticleItem. */
    DayIntegralActivty openSignInTask() throws Exception {
        // The reply only comes back through the callback, so it is held in an AtomicReference that
        // waitFor polls.
        AtomicReference<BaseMessageReciver> reply = new AtomicReference<>();
        DataInvokeUtil.integraltask(user.getToken(), user.getUserid(), new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
                reply.set(result);
            }

            @Override
            public void Failure(Object obj) {
            }

            @Override
            public void otherData(String result) {
            }
        }, new BaseMessageReciver());
        waitFor(() -> reply.get() != null);
        // Takes entry 0 of the reply's data array. The title check in the test expects this entry
        // to be the daily sign-in task.
        JSONObject json = reply.get().orginData.getJSONArray("data").getJSONObject(0);
        ArticleItem task = ArticleItem.parse(json.toString());
        // Maps name to title, icon to icon, score to content, status to type and action to tag.
        // The opt methods give an empty string or 0 when a key is missing.
        task.setTitle(json.optString("name"));
        task.setIcon(json.optString("icon"));
        task.setContent(json.optString("score"));
        task.setType(json.optInt("status"));
        task.setTag(json.optInt("action"));
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(DayIntegralActivty.class, new Intent().putExtra("task", task)).setup().get();
    }

    @Test
    public void signingInAddsTheDaysPointsOnce() throws Exception {
        DayIntegralActivty day = openSignInTask();
        assertEquals("每日签到", day.mTitleBarName.getText().toString());
        assertEquals(View.VISIBLE, day.mSubmitButton.getVisibility());

        day.mSubmitButton.performClick();
        // The dialog is waited for instead of read at once, because it appears only after the
        // sign-in reply.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(day.getString(R.string.qiandao_chenggong), org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message is built by string concatenation, so 1 and 5 become digits between the
        // resource parts. The 5 is the task's score. Only the prefix is compared.
        assertTrue(message, message.startsWith(day.getString(R.string.qiandao_chenggong_1) + 1 + day.getString(R.string.qiandao_chenggong_2) + 5));
        // The 125 is 5 more than the 120 total that MyIntegralActivtyTest shows for the same user.
        assertEquals("125", stored.getString("redites"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(day::isFinishing);

        // the list now shows the task done, and signing in again the same day adds nothing
        DayIntegralActivty again = openSignInTask();
        // Reopening fetches the task list again, so the button text reflects the task's new
        // status.
        assertEquals(day.getString(R.string.daylntegtal_yiqiandao), again.mSubmitButton.getText().toString());
        // Clears the earlier dialog, so a null result below can only mean this second tap showed
        // none.
        ShadowAlertDialog.reset();
        again.mSubmitButton.performClick();
        // No dialog will appear, so the test waits for the second sign-in request as counted by
        // UserScreens.sent.
        waitFor(() -> UserScreens.sent(server, "/api/integral/sign") == 2);
        assertEquals("125", stored.getString("redites"));
        assertNull("an already signed day shows nothing", ShadowAlertDialog.getLatestAlertDialog());
    }
}
