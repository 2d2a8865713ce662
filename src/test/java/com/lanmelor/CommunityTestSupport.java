/*
 * Brings up the application pieces the community screens rely on and stores a signed-in member.
 * Tests call startApp first and then signIn. startApp runs the list support's start-up before the
 * user SDK and xUtils.
 */
package com.lanmelor;

import android.app.Application;

import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.net.HqyUserSDK;

import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/**
 * What the self-media and dubbing tests share: the app's start-up steps these screens stand on
 * (API host, image loader, user SDK, xUtils, as AppDoSomethingImpl.init does) and a signed-in
 * member with the community access token a login leaves.
 */
public final class CommunityTestSupport {

    /** The seed reader of accounts.json, with the community token of community.json. */
    public static final String MEMBER = "{\"userid\":\"10001\",\"token\":\"tok-10001-seed\",\"nickname\":\"海河读者\","
            + "\"cmsAccessToken\":\"cms-10001-seed\"}";

    private CommunityTestSupport() {
    }

    public static Application startApp() {
        Application app = RuntimeEnvironment.getApplication();
        ListsTestSupport.startApp();
        HqyUserSDK.init(app);
        x.Ext.init(app);
        return app;
    }

    public static void signIn() {
        // Writes MEMBER into the running application's user store, so it must follow startApp.
        // Later reads of the user return userid 10001 and the community token cms-10001-seed,
        // which the tests expect in requests.
        UserInfo.saveUserInfo(MEMBER, RuntimeEnvironment.getApplication());
    }
}
