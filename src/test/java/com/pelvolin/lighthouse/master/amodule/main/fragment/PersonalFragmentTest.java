/*
 * Exercises the personal tab of MainActivity in both login states. Logged out, rows that need an
 * account show a toast and start nothing, and the header opens LoginActivity; logged in, each row
 * starts its own page. Login and logout happen in separate activities, so the test hands their
 * result back to MainActivity with receiveResult and settles before reading the header again,
 * which shows the tab refreshes on an OK result. openTab sets the main field that assertOpens and
 * the hand-backs read, so it must run first.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.settle;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.common.storage.StoragePaths;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;
import com.pelvolin.lighthouse.master.amodule.personal.history.activity.HistoryActivity;
import com.pelvolin.lighthouse.master.amodule.personal.message.MessageActivity;
import com.pelvolin.lighthouse.master.amodule.personal.personalinfo.PersonalInfoActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.AboutUsActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

/**
 * The "mine" tab of the main screen: the header and each row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalFragmentTest {

    /**
     * Host activity of the tab; openTab sets it, and assertOpens and the result hand-backs read
     * it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The server is not kept, because these tests only read the screen and the started
        // intents.
        StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
    }

    @Test
    public void loggedOutTheHeaderLogsInAndRowsAskForLogin() throws Exception {
        PersonalFragment personal = openTab();
        TextView name = personal.getView(R.id.tv_username);
        assertEquals("立即登录", name.getText().toString());

        // The favourites row; logged out, it only shows a toast.
        personal.getView(R.id.tv_item_2).performClick();
        assertEquals("登陆后使用此功能", ShadowToast.getTextOfLatestToast());
        // No activity may start while login is missing.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Resetting the toasts ensures the next check sees a toast from the message row alone, not
        // the earlier one.
        ShadowToast.reset();
        personal.getView(R.id.zkeyvalue_message).performClick();
        assertEquals("登陆后使用此功能", ShadowToast.getTextOfLatestToast());

        // the header opens the login page; its OK refreshes the header
        name.performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Robolectric does not launch the started intent, so the login page is built from it by
        // hand.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) page.findViewById(R.id.et_username)).setText("dangyuan01");
        ((EditText) page.findViewById(R.id.et_password)).setText("Dy@2024");
        page.findViewById(R.id.btn_login).performClick();
        // The login page finishes itself only after a successful login reply.
        waitFor(page::isFinishing);
        // Delivers RESULT_OK for the login request to MainActivity, as the system would after the
        // page finishes; settle then lets the tab reload the user.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        settle();
        assertEquals("王建国", name.getText().toString());
        assertEquals("历下区第一党支部", ((TextView) personal.getView(R.id.tv_branchname)).getText().toString());
    }

    @Test
    public void loggedInEachRowOpensItsPage() throws Exception {
        logInWith("tk-dangyuan01-saved");
        PersonalFragment personal = openTab();
        assertEquals("王建国", ((TextView) personal.getView(R.id.tv_username)).getText().toString());
        // The feedback row is not shown in this tab when logged in.
        assertFalse(personal.getView(R.id.zkeyvalue_feedback).isShown());

        assertOpens(personal, R.id.tv_item_1, HistoryActivity.class);
        assertOpens(personal, R.id.tv_item_2, CollectActivity.class);
        assertOpens(personal, R.id.zkeyvalue_message, MessageActivity.class);
        assertOpens(personal, R.id.zkeyvalue_data, PersonalInfoActivity.class);
        assertOpens(personal, R.id.zkeyvalue_about, AboutUsActivity.class);
        // The settings intent is kept so that SettingActivity can be built from it further down.
        Intent settings = assertOpens(personal, R.id.tv_item_4, SettingActivity.class);

        // "recommend" puts the share icon in the files folder
        File icon = new File(StoragePaths.filesDir + "icon_share.png");
        // Deleting the file first proves that a non-empty file afterwards was written by this tap.
        icon.delete();
        personal.getView(R.id.zkeyvalue_recommend).performClick();
        assertTrue(icon.length() > 0);

        // logging out in the settings refreshes the header
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        // Logging out in settings sets RESULT_OK, which is the result MainActivity reacts to.
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        settle();
        assertEquals("立即登录", ((TextView) personal.getView(R.id.tv_username)).getText().toString());
    }

    /**
     * Builds MainActivity, taps the personal tab button, settles pending work and returns tab
     * fragment index 3.
     */
    private PersonalFragment openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_personal).performClick();
        settle();
        return (PersonalFragment) main.getTabFragment(3);
    }

    /**
     * Taps a row and returns the intent it started, failing if the class differs.
     * getNextStartedActivity consumes the intent, so each call sees only its own tap.
     */
    private Intent assertOpens(PersonalFragment personal, int row, Class<?> page) {
        personal.getView(row).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        return started;
    }
}
