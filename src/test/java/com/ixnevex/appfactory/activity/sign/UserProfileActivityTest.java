/*
 * Drives the profile as the user centre opens it through LoginUtils.intoProfile, with user 10001
 * signed in. One test renames the user through ModifyNickNameActivity and checks the request, the
 * server record, UserInfo and the refreshed screen. Another feeds two out-of-range nicknames and
 * checks that neither is sent. A third picks an image through the chooser, crops it in
 * CropUserHeadActivity and checks the upload and the saved avatar URL. The last logs out. stored
 * holds the server's live record for account 0.
 */
package com.ixnevex.appfactory.activity.sign;

import static com.ixnevex.appfactory.UserScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.UserScreens;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.pelrelia.app.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.StandInServer;

/**
 * The profile as the user centre opens it (LoginUtils.intoProfile): nickname, avatar, log out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserProfileActivityTest {

    StandInServer server;
    /**
     * stored is the server's live record for account 0; later reads see the server's changes.
     */
    JSONObject stored;

    @Before
    public void setUp() throws Exception {
        server = UserScreens.start();
        UserScreens.signIn(server, "10001");
        stored = server.data("accounts").getJSONArray("users").getJSONObject(0);
    }

    /**
     * A plain Activity stands in for the user centre that opens the profile.
     */
    UserProfileActivity openProfile() {
        Activity userCentre = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUtils.intoProfile(userCentre);
        return UserScreens.follow(userCentre, UserProfileActivity.class);
    }

    @Test
    public void aNewNicknameIsSavedAndShown() throws Exception {
        UserProfileActivity profile = openProfile();
        assertEquals("海河读者", profile.userName.getText().toString());
        assertEquals("13800000001", profile.phoneNum.getText().toString());

        profile.userNameLayout.performClick();
        ModifyNickNameActivity modify = UserScreens.follow(profile, ModifyNickNameActivity.class);
        modify.nickName.setText("河畔读者");
        // mMoreText is the nickname screen's save action.
        modify.findViewById(com.ixnevex.model.R.id.mMoreText).performClick();
        waitFor(modify::isFinishing);

        // The nickname goes out with a _method parameter of "PUT".
        assertEquals("PUT", server.last("/api/member/nickname").param("_method"));
        assertEquals("河畔读者", stored.getString("nickname"));
        assertEquals("河畔读者", UserInfo.getUserInfo(profile).getNickname());
        // onResume is called by hand because the test does not move the profile through a pause
        // and resume; it reloads the name from UserInfo.
        profile.onResume();
        assertEquals("河畔读者", profile.userName.getText().toString());
    }

    @Test
    public void aNicknameOutOfRangeIsNotSent() {
        UserProfileActivity profile = openProfile();
        profile.userNameLayout.performClick();
        ModifyNickNameActivity modify = UserScreens.follow(profile, ModifyNickNameActivity.class);

        // "ab" is 2 GBK bytes (at least 4 needed), 21 letters are past the 20 characters
        for (String nickname : new String[] {"ab", "abcdefghijklmnopqrstu"}) {
            modify.nickName.setText(nickname);
            modify.findViewById(com.ixnevex.model.R.id.mMoreText).performClick();
            // Both nicknames get the same range notice from a local check.
            assertEquals(modify.getString(R.string.dengluzhenquefanwei), ShadowToast.getTextOfLatestToast());
        }
        // No nickname request reached the server, and the screen stays open.
        assertNull(server.last("/api/member/nickname"));
        assertFalse(modify.isFinishing());
    }

    @Test
    public void aPickedPictureIsCutAndUploadedAsTheNewAvatar() throws Exception {
        // The picture is a real 400x300 PNG file written to the app's cache dir, so the crop
        // screen has an image to decode.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
        UserProfileActivity profile = openProfile();

        profile.userIconLayout.performClick();
        // Tapping the avatar starts a chooser for a result, not a picker directly.
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's result, carrying the file Uri, is sent back by hand; the profile reacts by
        // opening the crop screen.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        CropUserHeadActivity crop = UserScreens.follow(profile, CropUserHeadActivity.class);
        // mMoreText confirms the crop and starts the upload.
        crop.findViewById(com.ixnevex.model.R.id.mMoreText).performClick();
        waitFor(crop::isFinishing);

        StandInServer.Request upload = server.last("/api/avatar");
        assertEquals("10001", upload.param("user_id"));
        // The avatar parameter starts with the package name joined directly to "header.jpg",
        // followed by a colon and whatever the request records after it.
        assertTrue(upload.param("avatar"), upload.param("avatar").startsWith(profile.getPackageName() + "header.jpg:"));
        // The server sets the avatar URL itself, and UserInfo must store that same URL.
        assertEquals("http://127.0.0.1:18080/avatars/10001-1.jpg", stored.getString("avatar"));
        assertEquals(stored.getString("avatar"), UserInfo.getUserInfo(profile).getAvatar());
    }

    @Test
    public void logOutClearsTheUserAndClosesTheProfile() {
        UserProfileActivity profile = openProfile();

        // submitbtn on the profile is the log-out button; no server call is waited on.
        profile.submitbtn.performClick();

        assertTrue(profile.isFinishing());
        assertFalse(UserInfo.isLogin(profile));
    }
}
