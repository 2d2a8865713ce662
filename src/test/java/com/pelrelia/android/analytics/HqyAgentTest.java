package com.pelrelia.android.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HqyAgentTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    /** As AppDoSomethingImpl.init, then NewsItemClickUtils reporting a click. */
    @Test
    public void eventReachesTheAnalyticsHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HqyAgent.init(app, "http://analytics.example:8088");
        HqyAgent.bindTenantId(app, "appfactory");
        Map<String, String> event = new LinkedHashMap<>();
        event.put("act_obj", "4711");
        event.put("user_id", "0");

        HqyAgent.onHaiHeEvent(app, event);
        // The same JSONArray is polled below for up to 500 × 20 ms = 10 s, so the event shows only
        // if the server appends to this object.
        JSONArray events = server.data("analytics").getJSONArray("events");
        for (int i = 0; i < 500 && events.length() == 0; i++) {
            Thread.sleep(20);
        }

        assertEquals(1, events.length());
        JSONObject stored = events.getJSONObject(0);
        assertEquals("4711", stored.getString("act_obj"));
        assertEquals("0", stored.getString("user_id"));
        assertEquals("appfactory", stored.getString("tenant"));
    }
}
