/*
 * Drives the user centre screen against a StandInServer that UserScreens starts fresh before each
 * test. A signed-in user sees name, points and counts and can open each entry; the header sign-in
 * adds points after a success dialog; a guest is sent to the login screen. Values arrive
 * asynchronously, so tests poll with waitFor until served values reach the views before asserting.
 * Started intents are read back one at a time from the activity's shadow, oldest first, so each
 * tap is checked right after it is made.
 */
package com.ixnevex.appfactory.fragment.home;

import static com.ixnevex.appfactory.UserScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.UserScreens;
import com.ixnevex.appfactory.activity.UserCeneterHomeActivity;
import com.ixnevex.appfactory.activity.collection.UserCommentListActivity;
import com.ixnevex.appfactory.activity.integral.MyIntegralActivty;
import com.ixnevex.appfactory.activity.setting.SettingHomeActivity;
import com.ixnevex.appfactory.activity.share.ShareAppActivity;
import com.ixnevex.appfactory.activity.sign.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/**
 * The user centre (UserCenterHomeFragment in its own screen): the user, points and counts, the
 * function list and its entries, daily sign-in, settings; a guest is sent to sign in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCenterHomeFragmentTest {

    /**
     * Replaced by setUp for every test; signIn and the request log go through it.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = UserScreens.start();
    }

    /**
     * Reads a TextView by id as a plain String; a view of another type throws ClassCastException,
     * and a missing id gives a NullPointerException.
     */
    static String text(UserCeneterHomeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theUserPointsCountsAndFunctionsAreShown() throws Exception {
        UserScreens.signIn(server, "10001");
        UserCeneterHomeActivity centre = Robolectric.buildActivity(UserCeneterHomeActivity.class).setup().get();
        ListView functions = (ListView) centre.findViewById(R.id.otherFunctionList);
        // All four are awaited together because the function list, comment count and score can
        // arrive separately, and waiting on only one would race the others. The score text is the
        // scoretext label followed by the number, hence endsWith.
        waitFor(() -> functions.getAdapter() != null && functions.getAdapter().getCount() == 6
                && "3".equals(text(centre, R.id.commentCount)) && text(centre, R.id.userScore).endsWith("120"));

        assertEquals("海河读者", text(centre, R.id.userName));
        assertEquals(centre.getString(R.string.scoretext) + "120", text(centre, R.id.userScore));
        assertEquals("0", text(centre, R.id.collectionCount));

        // Row positions follow the adapter order: row 0 opens points and row 1 opens sharing.
        shadowOf(functions).performItemClick(0);
        assertEquals(MyIntegralActivty.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        shadowOf(functions).performItemClick(1);
        Intent share = shadowOf(centre).getNextStartedActivity();
        assertEquals(ShareAppActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives the QR code image address from the server's reply in the
        // share_qrcode extra.
        assertEquals("http://127.0.0.1:18080/img/qrcode.png", share.getStringExtra("share_qrcode"));

        // Each tap starts exactly one activity, so each getNextStartedActivity reads the intent of
        // the tap just made.
        UserScreens.tap(centre.findViewById(R.id.commentGroup));
        assertEquals(UserCommentListActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        UserScreens.tap(centre.findViewById(R.id.settingLayout));
        assertEquals(SettingHomeActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInFromTheHeaderAddsTheDaysPoints() throws Exception {
        UserScreens.signIn(server, "10001");
        UserCeneterHomeActivity centre = Robolectric.buildActivity(UserCeneterHomeActivity.class).setup().get();

        UserScreens.tap(centre.findViewById(R.id.icon_signLayout));
        // The sign-in reply comes back asynchronously, so the dialog is polled for instead of
        // being read right after the tap.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(centre.getString(R.string.qiandao_chenggong), shadowOf(dialog).getTitle().toString());
        // 125 is the earlier 120 plus the day's 5 points, shown once the refreshed score arrives.
        waitFor(() -> text(centre, R.id.userScore).endsWith("125"));
    }

    @Test
    public void aGuestIsAskedToSignIn() throws Exception {
        // No signIn here, so the screen starts as a guest; the guest label is already in place
        // when setup returns, so no waitFor is needed.
        UserCeneterHomeActivity centre = Robolectric.buildActivity(UserCeneterHomeActivity.class).setup().get();

        assertEquals(centre.getString(R.string.click_login), text(centre, R.id.userName));
        UserScreens.tap(centre.findViewById(R.id.commentGroup));
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }
}
