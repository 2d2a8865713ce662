package com.pelrelia.app.user.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HqyUserSDKTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    @Test
    public void initTakesTheAppResourcesIntoSignedRequestsOnApihost() throws Exception {
        HqyUserSDK.init(RuntimeEnvironment.getApplication());

        // blockingFirst waits on the test thread for the call's first emission, so the request has
        // reached the server before the asserts.
        String accessToken = HqyUserSDK.getSpiderApi().getSpiderToken("tok-10001-seed", "10001")
                .blockingFirst().getData().getMeta().getAccess_token();

        assertEquals(server.data("accounts").getJSONArray("users").getJSONObject(0).getString("access_token"), accessToken);
        StandInServer.Request request = server.last("api/spider/auth");
        assertEquals("appfactory", request.param("tenantid"));
        assertEquals("1", request.param("api_version"));
        assertEquals("1.0.0", request.param("app_version"));
        assertEquals("android", request.param("client"));
    }
}
