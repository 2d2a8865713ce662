/*
 * Drives the phone-number change. A profile opened from a bare Activity starts ModifyPhoneActivity
 * for a result. The new number gets a code of type 3, which the test reads from the server's store
 * and submits. The RESULT_OK is then fed back to the profile, which must sign out and open
 * LoginActivity. A second test shows that a number already in use gets no code and the button
 * stays usable.
 */
package com.ixnevex.appfactory.activity.sign;

import static com.ixnevex.appfactory.UserScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixnevex.appfactory.UserScreens;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.pelrelia.app.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Change the phone number from the profile: an SMS code for the new number; the profile then
 * signs the user out and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModifyPhoneActivityTest {

    StandInServer server;
    /**
     * stored is the server's live JSON record for account 0, so reads after a request see what the
     * server changed.
     */
    JSONObject stored;

    @Before
    public void setUp() throws Exception {
        server = UserScreens.start();
        UserScreens.signIn(server, "10001");
        stored = server.data("accounts").getJSONArray("users").getJSONObject(0);
    }

    @Test
    public void theNewNumberWithItsCodeReplacesTheOldOneAndTheUserSignsInAgain() throws Exception {
        // A plain Activity stands in for the user centre; intoProfile starts the profile from it.
        Activity userCentre = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUtils.intoProfile(userCentre);
        UserProfileActivity profile = UserScreens.follow(userCentre, UserProfileActivity.class);
        profile.phoneNumLayout.performClick();
        // peek leaves the intent queued, so follow can still consume it; the intent is kept for
        // receiveResult below.
        Intent opened = shadowOf(profile).peekNextStartedActivityForResult().intent;
        ModifyPhoneActivity modify = UserScreens.follow(profile, ModifyPhoneActivity.class);

        modify.phoneNum.setText("13900000006");
        modify.getInvalidataNum.performClick();
        waitFor(() -> modify.getString(com.ixnevex.appfactory.R.string.getinvalidatanum_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", server.last("/api/mobile-verify").param("type"));
        // The code for this number is stored under the key "13900000006:3".
        modify.validatenum.setText(server.data("user").getJSONObject("codes").getString("13900000006:3"));
        modify.submitbtn.performClick();
        waitFor(modify::isFinishing);

        assertEquals("13900000006", stored.getString("mobile"));
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        // Robolectric does not send a finished activity's result back on its own, so it is passed
        // to the profile by hand; this is what makes the profile sign out and open the login
        // screen.
        shadowOf(profile).receiveResult(opened, Activity.RESULT_OK, null);
        assertFalse(UserInfo.isLogin(profile));
        assertTrue(profile.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNumberInUseGetsNoCode() throws Exception {
        // Opened directly, with no profile, because only the code request is tested here.
        ModifyPhoneActivity modify = org.robolectric.Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        // 13800000002 already belongs to an account, so the server refuses to send a code.
        modify.phoneNum.setText("13800000002");

        modify.getInvalidataNum.performClick();
        waitFor(() -> modify.getString(com.ixnevex.appfactory.R.string.getinvalidatanum_failed).equals(ShadowToast.getTextOfLatestToast()));

        // No code was stored under this number's type-3 key.
        assertFalse(server.data("user").getJSONObject("codes").has("13800000002:3"));
        assertTrue("asking again is possible at once", modify.getInvalidataNum.isClickable());
    }
}
