package com.pelrelia.app.user.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInterceptorTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        HqyUserSDK.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sameParamsGiveTheSameSignAndAChangedParamIsRejected() throws Exception {
        String url = HqyUserSDK.ServerURL + "api/spider/auth?token=tok-10002-seed&user_id=10002";
        // Only SignInterceptor is added, so a sign reaches the server exactly as computed from the
        // request URL.
        OkHttpClient signing = new OkHttpClient.Builder().addInterceptor(new SignInterceptor()).build();
        // the user id is changed after the request was signed
        OkHttpClient tampering = signing.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws java.io.IOException {
                Request request = chain.request();
                // setQueryParameter replaces the existing user_id value rather than adding a
                // second one.
                return chain.proceed(request.newBuilder()
                        .url(request.url().newBuilder().setQueryParameter("user_id", "10001").build()).build());
            }
        }).build();

        JSONObject first = call(signing, url);
        // Read right after the first call, since last() returns the most recent request to that
        // path.
        String firstSign = server.last("api/spider/auth").param("sign");
        JSONObject second = call(signing, url);
        JSONObject changed = call(tampering, url);

        assertTrue(first.getBoolean("state"));
        assertTrue(second.getBoolean("state"));
        // Index 1 is the second call's request; an equal sign shows the signing depends only on
        // the parameters, not on the time of the call.
        assertEquals(firstSign, server.received().get(1).param("sign"));
        assertFalse(changed.getBoolean("state"));
        // The refusal comes back as state false with the server's description, not as a failed
        // HTTP call.
        assertEquals("签名错误", changed.getJSONObject("error").getString("description"));
    }

    static JSONObject call(OkHttpClient client, String url) throws Exception {
        // try-with-resources closes the response; the whole body is read as one JSON object.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
