/*
 * Drives ExampleAdController under Robolectric against StandInServer and checks from the outside
 * what a banner ad does: the init and request_ad calls, the listener callbacks, the page loaded
 * into the AdWebView, the intents and dialogs it opens and the tracks the server receives. Each
 * test builds its controller through controller(), which puts a fresh MplusBanner in the activity
 * and repoints container and web at it. A second call in the same test therefore works on the new
 * banner, while told keeps the callbacks of both. Work finished off the main thread is awaited
 * with waitFor, which moves looper time and real time on together. MRAID tests call the JsBridge
 * registered as "mraidview" directly and read back the scripts that RecordingWebView recorded.
 */
package cn.com.qualezo.sdk.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.qualezo.sdk.show.api.MplusBanner;
import cn.com.qualezo.sdk.show.bridge.JsBridge;
import cn.com.qualezo.sdk.show.listener.AdListener;
import cn.com.qualezo.sdk.show.util.ResourceLoader;
import cn.com.qualezo.sdk.show.views.AdWebContainerView;
import cn.com.qualezo.sdk.show.views.AdWebView;
import cn.com.qualezo.sdk.show.views.ExpandDialog;
import cn.com.qualezo.sdk.show.views.MplusBrowserView;
import cn.com.qualezo.sdk.show.views.VideoDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * RecordingWebView replaces Robolectric's WebView shadow for every test here, so the scripts the
 * SDK sends to the page can be read and the web view gets a real measured size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = RecordingWebView.class)
public class ExampleAdControllerTest {

    /**
     * Prefix of every landing URL the server's ads point at; the in-app browser intents are
     * expected to carry it plus the ad name and the touch parameters.
     */
    private static final String LANDING = "https://playersdk.adserver.example/landing/";

    private StandInServer server;
    private Activity activity;
    /**
     * Listener callbacks in arrival order. The list is never cleared within a test, so a second
     * controller's callbacks append to the first's; for example, two failing slots give ["failed",
     * "failed"].
     */
    private final List<String> told = new ArrayList<String>();
    private AdWebContainerView container;
    private AdWebView web;

    /**
     * A fresh server and activity for each test. The Android ID is set to "dev-42" before any
     * controller exists, so init and tracks can be checked to carry it as the device id.
     */
    @Before
    public void setUp() {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
    }

    // The example controller of an app key and slot, in a banner filling the activity.
    private ExampleAdController controller(String appKey, String slotId) {
        MplusBanner banner = new MplusBanner(activity);
        activity.setContentView(banner);
        ExampleAdController controller = new ExampleAdController(activity, appKey, "tok-9", slotId, banner);
        controller.setAdListener(new AdListener() {
            public void onAdReceived() { told.add("received"); }
            public void onAdFailed() { told.add("failed"); }
            public void onMaterialLoaded() { told.add("loaded"); }
            public void onMaterialFailed() { told.add("materialFailed"); }
        });
        // The banner builds its own views: the container is its first child and the web view is
        // the container's first child. Other tests read the label as the container's last child
        // and the mask as child 1.
        container = (AdWebContainerView) banner.getChildAt(0);
        web = (AdWebView) container.getChildAt(0);
        return controller;
    }

    private void start(String appKey, String slotId) {
        controller(appKey, slotId).start();
    }

    private void shown(String appKey, String slotId) throws InterruptedException {
        start(appKey, slotId);
        // A creative counts as shown once loadDataWithBaseURL has put data into the web view.
        waitFor(() -> page() != null);
    }

    // an MRAID creative shown and its page loaded
    private JsBridge mraidCreative() throws InterruptedException {
        shown("qz-radio-app", "travel-banner");
        // The shadow WebView never finishes loading by itself, so the page-finished callback is
        // fired by hand. Without it the MRAID state stays "loading" and expand fails, as
        // mraidCommandsInTheWrongStateFireAnErrorAndChangeNothing relies on.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        return (JsBridge) shadowOf(web).getJavascriptInterface("mraidview");
    }

    private String page() {
        // Null until something has been loaded with a base URL; otherwise the raw HTML handed to
        // the web view.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private List<String> scripts() {
        // The same list object that RecordingWebView fills, so tests can clear it between steps to
        // see only the scripts of the next command.
        return ((RecordingWebView) Shadow.extract(web)).scripts;
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 seconds. Each round moves the main looper's clock
        // and sleeps the same amount, so answers arriving on other threads in real time and tasks
        // posted with delays both get their turn.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // One more idle after the condition holds, so work posted by the step that made it true
        // has run before the test looks further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The first track in the server data whose event and ad both match, or null if none has
     * arrived yet; tests poll it through waitFor because tracks are sent after the action.
     */
    private JSONObject track(String event, String ad) {
        JSONArray tracks = server.data("adserver").optJSONArray("tracks");
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject t = tracks.optJSONObject(i);
            if (t.optString("event").equals(event) && t.optString("ad").equals(ad)) {
                return t;
            }
        }
        return null;
    }

    private void tap(View v, float x, float y) {
        // The down and up events share one point 40 ms apart, so the click carries identical start
        // and end coordinates; tapping at (120, 30) yields sx=120, sy=30, ex=120, ey=30.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The bytes of the named creative as the server holds them, decoded from its base64 field;
     * null when no creative has that name.
     */
    private byte[] creative(String name) throws Exception {
        JSONArray creatives = server.data("adserver").getJSONArray("creatives");
        for (int i = 0; i < creatives.length(); i++) {
            if (creatives.getJSONObject(i).getString("name").equals(name)) {
                return Base64.getDecoder().decode(creatives.getJSONObject(i).getString("base64"));
            }
        }
        return null;
    }

    @Test
    public void loadsAnAdSlotAndTellsTheListener() throws Exception {
        shown("qz-news-app", "home-banner");

        // Received comes before loaded: the ad answer is reported first, then the material after
        // its image has been fetched.
        assertEquals(Arrays.asList("received", "loaded"), told);
        JSONObject init = new JSONObject(server.last("/advertising/init").body);
        assertEquals("qz-news-app", init.getString("appKey"));
        assertEquals("dev-42", init.getString("deviceId"));
        StandInServer.Request request = server.last("/advertising/request_ad");
        assertEquals("tok-9", request.param("token"));
        JSONObject ask = new JSONObject(request.body);
        assertEquals("home-banner", ask.getString("slotId"));
        assertEquals("cfg-news-7f3a", ask.getString("config"));
        // the image was saved and the page shows the saved file
        String path = page().replaceAll("(?s).*src=\"file://([^\"]+)\".*", "$1");
        assertArrayEquals(creative("spring-sale.png"), Files.readAllBytes(new File(path).toPath()));
        // the show track of the shown ad, with the app and device filled in
        waitFor(() -> track("Show", "spring-sale") != null);
        assertEquals("qz-news-app", track("Show", "spring-sale").getString("app"));
        assertEquals("dev-42", track("Show", "spring-sale").getString("device"));
    }

    @Test
    public void startAfterStopLoadsTheSlotAgain() throws Exception {
        ExampleAdController controller = controller("qz-news-app", "home-banner");
        controller.start();
        // The second start is made only after both first callbacks, so the four entries cannot
        // interleave.
        waitFor(() -> told.size() == 2);
        controller.stop();
        controller.start();
        waitFor(() -> told.size() == 4);
        assertEquals(Arrays.asList("received", "loaded", "received", "loaded"), told);
    }

    @Test
    public void showsAnImageAndAnHtmlCreativeWithTheLabel() throws Exception {
        shown("qz-video-app", "home-banner");
        assertTrue(page().contains("<img id='img' width='640' height='100' src=\"file://"));
        // 640x100 fitted to the 320 px wide banner
        assertEquals(320, web.getLayoutParams().width);
        assertEquals(50, web.getLayoutParams().height);
        TextView label = (TextView) container.getChildAt(container.getChildCount() - 1);
        assertEquals("广告", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());

        // A second controller for the same app: container and web now point at the new banner,
        // while the server's request log still holds the first controller's calls.
        shown("qz-video-app", "travel-banner");
        assertTrue(page().startsWith("<!DOCTYPE html><html><head>"));
        assertTrue(page().contains("<h1>Autumn travel</h1>"));
        assertEquals("广告", ((TextView) container.getChildAt(container.getChildCount() - 1)).getText().toString());
        // the second controller of the app reuses its init answer
        int inits = 0;
        for (StandInServer.Request r : server.received()) {
            inits += r.path.equals("/advertising/init") ? 1 : 0;
        }
        assertEquals(1, inits);
    }

    @Test
    public void aClickOpensTheLandingPageWithTheTouchAndSendsTheClickTrack() throws Exception {
        shown("qz-radio-app", "home-banner");
        tap(web, 120, 30);

        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MplusBrowserView.class.getName(), intent.getComponent().getClassName());
        String url = LANDING + "spring-sale?sx=120&sy=30&ex=120&ey=30";
        assertEquals(url, intent.getStringExtra("browserurl"));
        // Starts the browser activity with the same intent to check that its WebView actually
        // loads the URL it was given.
        Activity browser = Robolectric.buildActivity(MplusBrowserView.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());
        // The click track carries the touch coordinates as strings.
        waitFor(() -> track("Click", "spring-sale") != null);
        assertEquals("120", track("Click", "spring-sale").getString("sx"));
        assertEquals("30", track("Click", "spring-sale").getString("ey"));
    }

    @Test
    public void podsAndMaterialsThatCannotShowAreDroppedAndAPodActionOpensTheSystemBrowser() throws Exception {
        shown("qz-radio-app", "mixed-banner");

        // "unkown" ad dropped unloaded, the ad whose image is missing dropped, the text without
        // text dropped: the coffee club image is shown
        assertEquals(Arrays.asList("received", "materialFailed", "loaded"), told);
        assertNull(server.last("/creative/retired.png"));
        assertNotNull(server.last("/creative/missing.png"));
        // The coffee club image is shown at 320x50.
        assertTrue(page().contains("width='320' height='50'"));
        // no material click URL or action: the pod's, "system browser", with the touch filled in
        tap(web, 15, 5);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The pod's "system browser" action leaves the app with a plain ACTION_VIEW intent, not
        // the in-app browser, and only x is filled into its URL.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.coffee-club.example/join?x=15", intent.getDataString());
        waitFor(() -> track("Click", "coffee-club") != null);
    }

    @Test
    public void noAdForAnUnknownAppOrAnEmptySlot() throws Exception {
        start("qz-unknown-app", "home-banner");
        waitFor(() -> told.contains("failed"));
        // An unknown app fails at init, so no ad request is ever made.
        assertNull(server.last("/advertising/request_ad"));

        start("qz-radio-app", "closed-banner");
        // told already holds the first "failed", so a size of 2 means the second controller has
        // answered too.
        waitFor(() -> told.size() == 2);
        assertEquals(Arrays.asList("failed", "failed"), told);
        // Here the request is made but the slot returns nothing to show, so no page is ever
        // loaded.
        assertNotNull(server.last("/advertising/request_ad"));
        assertNull(page());
    }

    @Test
    public void mraidExpandResizeAndCloseFromTheCreativeChangeTheView() throws Exception {
        JsBridge bridge = mraidCreative();

        bridge.expand("{}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExpandDialog && ShadowDialog.getLatestDialog().isShowing());
        // Expanding moves the web view out of the container into the dialog; close must move it
        // back to the same container.
        assertFalse(web.getParent() == container);
        bridge.close();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertSame(container, web.getParent());

        bridge.setResizeProperties("{\"width\":\"300\",\"height\":\"80\",\"offsetX\":\"10\",\"offsetY\":\"20\","
                + "\"customClosePosition\":\"top-left\",\"allowOffscreen\":\"false\"}");
        bridge.resize();
        // Resize wraps the web view in a new parent of the requested 300x80 size, whose own parent
        // is attached under the activity's decor view, so it is drawn over the whole window rather
        // than inside the banner.
        waitFor(() -> web.getParent() != container);
        View resized = (View) web.getParent();
        assertEquals(300, resized.getLayoutParams().width);
        assertEquals(80, resized.getLayoutParams().height);
        assertSame(activity.getWindow().getDecorView(), ((View) resized.getParent()).getParent());
        bridge.close();
        waitFor(() -> web.getParent() == container);
        assertSame(container, web.getParent());
        // Expand and resize each send their own track, checked once both gestures are over.
        waitFor(() -> track("Expand", "autumn-travel") != null && track("Resize", "autumn-travel") != null);
    }

    @Test
    public void mraidOpenVideoPictureAndCalendarFromTheCreative() throws Exception {
        JsBridge bridge = mraidCreative();

        // The bridge receives URL-encoded arguments and decodes them before opening; issystem
        // "false" selects the in-app browser.
        bridge.open("{\"url\":\"https%3A%2F%2Fplayersdk.adserver.example%2Flanding%2Fautumn-travel%3Fday%3D3\",\"issystem\":\"false\"}");
        waitFor(() -> track("Click", "autumn-travel") != null);
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MplusBrowserView.class.getName(), browser.getComponent().getClassName());
        assertEquals(LANDING + "autumn-travel?day=3", browser.getStringExtra("browserurl"));

        bridge.playVideo("{\"url\":\"https%3A%2F%2Fplayersdk.adserver.example%2Fcreative%2Ftour.mp4\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        bridge.storePicture("{\"url\":\"https%3A%2F%2Fplayersdk.adserver.example%2Fcreative%2Fharbour.png\"}");
        waitFor(() -> track("StorePicture", "autumn-travel") != null);
        // Exactly one picture is saved, in the savePic folder of the external cache directory, and
        // its name follows picture-<digits>.jpg.
        File[] saved = new File(activity.getExternalCacheDir(), "savePic").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("picture-\\d+\\.jpg"));
        assertTrue(scripts().contains("mraid.firePictureAdded(\"true\");"));

        bridge.createCalendarEvent("{\"summary\":\"Harbour tour\",\"description\":\"Boat trip\",\"location\":\"Pier 3\","
                + "\"start\":\"2025-10-04 09:00:00\",\"end\":\"2025-10-04 11:30:00\"}");
        waitFor(() -> track("CreatCalendar", "autumn-travel") != null);
        // The calendar intent is started from the activity itself, so it is read from the
        // activity's shadow rather than the application's.
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("Harbour tour", event.getStringExtra("title"));
        assertEquals("Pier 3", event.getStringExtra("eventLocation"));
        // Start and end are two and a half hours apart, so the begin and end times in milliseconds
        // must differ by 150 × 60 × 1000.
        assertEquals(150 * 60 * 1000L, event.getLongExtra("endTime", 0) - event.getLongExtra("beginTime", 0));
        assertTrue(scripts().contains("mraid.fireCalendarAddedEvent(\"true\");"));
        // The OpenVideo track is checked last because it may arrive after the other actions'
        // tracks.
        waitFor(() -> track("OpenVideo", "autumn-travel") != null);
    }

    @Test
    public void theStateAndSizeReachTheCreativeScript() throws Exception {
        // Declaring telephony makes sms and tel report as supported in the list below; calendar
        // stays false.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        JsBridge bridge = mraidCreative();
        // The exact order of scripts sent once the page has finished loading: placement, supports,
        // sizes, positions, then state, viewability and the ready event last.
        assertEquals(Arrays.asList(
                "mraid.setPlacementType(\"inline\");",
                "mraid.setSupports(\"sms\", true);",
                "mraid.setSupports(\"tel\", true);",
                "mraid.setSupports(\"calendar\", false);",
                "mraid.setSupports(\"storePicture\", true);",
                "mraid.setSupports(\"inlineVideo\", true);",
                "mraid.setScreenSize('320','470');",
                "mraid.setMaxSize('320','470');",
                // 320x50 in the middle of the 470 px high banner
                "mraid.setDefaultPosition('0','210','320','50');",
                "mraid.setCurrentPosition('0','210','320','50');",
                "mraid.setState(\"default\");",
                "mraid.setViewable(\"true\");",
                "mraid.fireReadyEvent(\"\");"), scripts());

        // Cleared so that only the scripts of the resize are compared.
        scripts().clear();
        bridge.setResizeProperties("{\"width\":\"300\",\"height\":\"80\",\"offsetX\":\"0\",\"offsetY\":\"0\"}");
        bridge.resize();
        waitFor(() -> scripts().size() >= 3);
        assertEquals(Arrays.asList("mraid.fireSizeChangeEvent(300, 80);", "mraid.setState(\"resized\");",
                "mraid.fireStateChangeEvent(\"resized\");"), scripts());
        scripts().clear();
        bridge.close();
        // The order is fixed: a size change before the new state and its event, and setDefaultVP
        // before "default" on close.
        waitFor(() -> scripts().size() >= 3);
        assertEquals(Arrays.asList("mraid.setDefaultVP();", "mraid.setState(\"default\");",
                "mraid.fireStateChangeEvent(\"default\");"), scripts());
    }

    @Test
    public void mraidCommandsInTheWrongStateFireAnErrorAndChangeNothing() throws Exception {
        shown("qz-radio-app", "travel-banner");
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("mraidview");

        // page not loaded yet: still "loading"
        bridge.expand("{}");
        // Errors come back as scripts, so the first recorded one is the expand error, while the
        // web view stays in the container.
        waitFor(() -> !scripts().isEmpty());
        assertEquals("mraid.fireErrorEvent(\"Error: expand: Cannot expand an ad that is not in the current state.\",\"expand\");",
                scripts().get(0));
        assertSame(container, web.getParent());
        // no resize properties set
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        scripts().clear();
        // Resizing before any setResizeProperties gives its own error, distinct from the state
        // error.
        bridge.resize();
        waitFor(() -> !scripts().isEmpty());
        assertEquals("mraid.fireErrorEvent(\"Resize parameters not set\",\"resize\");", scripts().get(0));
        // expanded: no resize
        bridge.expand("{}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExpandDialog);
        scripts().clear();
        bridge.setResizeProperties("{\"width\":\"300\",\"height\":\"80\",\"offsetX\":\"0\",\"offsetY\":\"0\"}");
        // Valid properties but an expanded state: resize is refused and the expand dialog stays
        // showing.
        bridge.resize();
        waitFor(() -> !scripts().isEmpty());
        assertEquals("mraid.fireErrorEvent(\"Error: resize: Cannot resize an ad that is not in the current state.\",\"resize\");",
                scripts().get(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theBundledConfirmImageLoadsThroughResourceLoader() throws Exception {
        // A controller that is never started is enough, because the mask with its bundled confirm
        // image is built along with the views.
        controller("qz-radio-app", "closed-banner");
        ViewGroup mask = (ViewGroup) container.getChildAt(1);
        Bitmap confirm = ((BitmapDrawable) ((ImageView) mask.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(140, confirm.getWidth());
        assertEquals(70, confirm.getHeight());

        // A name with no bundled resource gives null from all three loaders rather than an
        // exception.
        assertNull(ResourceLoader.loadBitmap(activity, "mplus_missing.png"));
        assertNull(ResourceLoader.loadDrawable(activity, "mplus_missing.png"));
        assertNull(ResourceLoader.openStream(activity, "mplus_missing.png"));
    }
}
