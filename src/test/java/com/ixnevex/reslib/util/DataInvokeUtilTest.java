/*
 * Exercises DataInvokeUtil's static client against the StandInServer: reading settings from
 * resources, paging a catalog's article list, request signing, and liking and unliking an article.
 * The asynchronous calls report through one shared LoadNetworkBack that appends every success or
 * failure to answers. Each test therefore waits for answers to reach the expected count before it
 * reads the data object it passed in. The settings live in static fields, so initVariable runs
 * before and after each test to restore what a test changed, such as Sign.
 */
package com.ixnevex.reslib.util;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.SupportReciver;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataInvokeUtilTest {

    StandInServer server;
    Application app;
    /**
     * Holds successes and failures alike; the tests use only its size, as a count of finished
     * calls.
     */
    final List<Object> answers = new ArrayList<>();
    final LoadNetworkBack<IJsonParsable> handler = new LoadNetworkBack<IJsonParsable>() {
        @Override
        public void Suceess(IJsonParsable result) {
            answers.add(result);
        }

        @Override
        public void Failure(Object result) {
            answers.add(result);
        }

        // Extra string data is ignored, so it never counts toward answers.
        @Override
        public void otherData(String result) {
        }
    };

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        DataInvokeUtil.initVariable(app);
    }

    @After
    public void tearDown() {
        // Reads the resource settings back in, so a key changed by a test does not leak into the
        // next one.
        DataInvokeUtil.initVariable(app);
    }

    /** Job 2: the client takes its host, key, version and tenant from the resources. */
    @Test
    public void initVariableReadsTheClientSettings() {
        // Blanking ServerURL first shows that initVariable fills it in rather than keeping the
        // value setUp left.
        DataInvokeUtil.ServerURL = "";
        DataInvokeUtil.initVariable(app);

        assertEquals("http://127.0.0.1:18080/", DataInvokeUtil.ServerURL);
        assertEquals("test1", DataInvokeUtil.Sign);
        assertEquals("appfactory", DataInvokeUtil.TenantId);
        assertEquals("1", DataInvokeUtil.HTTPInterfaceVersion);
        assertEquals("1.0.0", DataInvokeUtil.APP_VERSION_CODE);
        assertFalse(DataInvokeUtil.OpenAfpAdv);
        assertFalse(DataInvokeUtil.IsBirdLanguage);
        assertNotNull(DataInvokeUtil.getLanmeLorApi());
    }

    /** Job 19: a catalog's articles page by page, every request with the signed common parameters. */
    @Test
    public void articleListPagesThroughTheCatalog() {
        ArticleListData first = new ArticleListData();
        // Asks for page 1 with two items per page; the ArticleListData passed in is filled in
        // place and read only after the callback has counted.
        DataInvokeUtil.getArticleListById("101", 1, 2, handler, first);
        waitFor(() -> answers.size() == 1);

        assertTrue(first.state);
        assertTrue(first.more);
        assertEquals(2, first.articleList.size());
        assertEquals(1001, first.articleList.get(0).getId());
        assertEquals("城市地铁新线今日开通", first.articleList.get(0).getTitle());
        assertTrue(first.articleList.get(0).mShowSwitch.allowShowHitCount);
        assertFalse(first.articleList.get(0).mShowSwitch.allowShowInteractionCount);
        assertEquals(1, first.componentItems.size());
        // server.last gives the latest request to that path, so the common parameters sent with it
        // can be checked.
        StandInServer.Request request = server.last("api/content/list/101");
        assertEquals("appfactory", request.param("tenantid"));
        assertEquals("1", request.param("api_version"));
        assertEquals("1.0.0", request.param("app_version"));
        assertEquals("android", request.param("client"));
        // No language parameter is sent while IsBirdLanguage is false.
        assertNull(request.param("language"));

        ArticleListData second = new ArticleListData();
        // Page 2 of the same catalog still reports more, and it carries no component items; those
        // came only with page 1.
        DataInvokeUtil.getArticleListById("101", 2, 2, handler, second);
        waitFor(() -> answers.size() == 2);
        assertTrue(second.more);
        assertEquals(2, second.articleList.size());
        assertEquals("初雪后的老城区", second.articleList.get(0).getTitle());
        assertTrue(second.componentItems.isEmpty());
    }

    /** The sign covers the language too when it is sent; a request signed with another key is refused. */
    @Test
    public void serverChecksTheSign() throws Exception {
        // With the language switch on, the request carries language ug, and state true shows that
        // the sign built for it was accepted.
        DataInvokeUtil.IsBirdLanguage = true;
        DataInvokeUtil.API_LANGUAGE = "ug";
        ArticleListData withLanguage = new ArticleListData();
        DataInvokeUtil.getArticleListById("105", 1, 10, handler, withLanguage);
        waitFor(() -> answers.size() == 1);
        assertTrue(withLanguage.state);
        assertEquals("ug", server.last("api/content/list/105").param("language"));
        assertEquals(2, withLanguage.articleList.size());

        // With a different key the server rejects the sign, and the failure comes back as state
        // false with the server's message and an empty list.
        DataInvokeUtil.Sign = "another-key";
        ArticleListData refused = new ArticleListData();
        DataInvokeUtil.getArticleListById("105", 1, 10, handler, refused);
        waitFor(() -> answers.size() == 2);
        assertFalse(refused.state);
        assertEquals("签名错误", refused.message);
        assertTrue(refused.articleList.isEmpty());
        // The detail call is synchronous and returns the raw JSON string; it is refused under the
        // wrong key as well.
        String detail = DataInvokeUtil.sysGetArticleByIdWithUid("1001", "101", "u1", 1, 1);
        assertFalse(new JSONObject(detail).getBoolean("state"));
    }

    /** A like is stored for the user, reported back, and taken back. */
    @Test
    public void likeIsStoredPerUserAndCancelled() throws Exception {
        BaseMessageReciver liked = new BaseMessageReciver();
        DataInvokeUtil.articlepointslike(1001, "u1", handler, liked);
        waitFor(() -> answers.size() == 1);
        assertTrue(liked.state);
        // supportCount is read from the raw reply kept in orginData; 3 after the like and 2 after
        // the cancel show that each call moves the count by one.
        assertEquals(3, liked.orginData.getJSONObject("data").getInt("supportCount"));
        // Likes are stored per user id, as an array of article ids under supports.
        assertEquals(1001, server.data("content").getJSONObject("supports").getJSONArray("u1").getLong(0));

        SupportReciver state = new SupportReciver();
        // getArticleSupport answers synchronously; isSupport is 1 for the user who liked the
        // article and 0 for any other user.
        state.readFromJson(new JSONObject(DataInvokeUtil.getArticleSupport("1001", "u1", null)));
        assertEquals(1, state.isSupport);
        state.readFromJson(new JSONObject(DataInvokeUtil.getArticleSupport("1001", "u2", null)));
        assertEquals(0, state.isSupport);

        BaseMessageReciver cancelled = new BaseMessageReciver();
        DataInvokeUtil.cancelArticlepointslike(1001, "u1", handler, cancelled);
        waitFor(() -> answers.size() == 2);
        assertTrue(cancelled.state);
        // Cancelling is a DELETE request on api/content/support.
        assertEquals("DELETE", server.last("api/content/support").method);
        assertEquals(2, cancelled.orginData.getJSONObject("data").getInt("supportCount"));
        // After the cancel, u1's array is left empty rather than removed.
        assertEquals(new JSONArray().toString(),
                server.data("content").getJSONObject("supports").getJSONArray("u1").toString());
    }
}
