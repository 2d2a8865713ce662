/*
 * Helpers for the media screen tests, which, unlike the article tests, also have to run the
 * services the screens start. runStartedServices drains Robolectric's record of startService
 * calls: it creates one service per class on first use, calls onStartCommand with each intent, and
 * drops a service that stopped itself. services and serviceIntents are static, so reset() must run
 * at the start of each test to clear what the previous test left. idle, waitFor, actions and last
 * all drain first, so every query sees the intents sent up to that moment.
 */
package com.ixnevex.newsmodule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the media screen tests share: the list row a screen opens from, the network, waiting for
 * the stand-in server, and the audio services the screens start (Robolectric records startService;
 * here the recorded intents are handed to one running instance per service class).
 */
public final class MediaTestSupport {

    /**
     * One live instance per service class, created on its first intent and removed once it stops
     * itself.
     */
    private static final Map<Class<?>, Service> services = new HashMap<>();
    /** Every intent handed to a service, in order. */
    public static final List<Intent> serviceIntents = new ArrayList<>();

    private MediaTestSupport() {
    }

    /** As the app's start leaves it: the API host read and the image loader set up. */
    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        DataInvokeUtil.initVariable(app);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        return app;
    }

    /** A list row as the news list hands it to a detail screen ("data", "catalog"). */
    public static Intent row(Class<?> screen, long id, int type, String title, String catalogId) {
        ArticleItem item = new ArticleItem();
        item.setId(id);
        item.setType(type);
        item.setTitle(title);
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid(catalogId);
        // Unlike ArticleTestSupport.row, this also puts the type as a separate int extra, takes
        // the catalog id as a parameter, and sets no url.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("type", type).putExtra("data", item).putExtra("catalog", catalog);
    }

    /**
     * Makes a connected network of the given ConnectivityManager type, such as TYPE_WIFI or
     * TYPE_MOBILE, the active one (subtype 0, available), so a screen's Wi-Fi check can be
     * steered.
     */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void idle(long ms) {
        // idleFor advances the main looper's clock by ms and runs whatever falls due; the services
        // then get the intents started in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        runStartedServices();
    }

    /** Runs the main looper (and the started services) until the condition holds, at most 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Drained first, so a condition that depends on a service started before the call can
        // already hold.
        runStartedServices();
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and the loop goes on until the condition holds
                // or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Hands the intents the app started services with to the services, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // getNextStartedService removes each intent from the record, so each intent is handed over
        // once. The loop also picks up services started from within an onStartCommand call, since
        // it polls until none are left.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                // The component must name a Service class on the classpath; an intent without a
                // component fails here.
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Service service = services.get(type);
                if (service == null) {
                    // create() runs onCreate once, before the instance's first onStartCommand, as
                    // the system does.
                    service = Robolectric.buildService(type).create().get();
                    services.put(type, service);
                }
                // Added before onStartCommand, so the start id serviceIntents.size() is this
                // intent's 1-based position across all services; the third intent of a test, for
                // example, gets start id 3.
                serviceIntents.add(intent);
                service.onStartCommand(intent, 0, serviceIntents.size());
                // A service that called stopSelf during this command is destroyed and forgotten,
                // so the next intent for its class creates a fresh instance.
                if (shadowOf(service).isStoppedBySelf()) {
                    service.onDestroy();
                    services.remove(type);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The service instance running for the class, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T running(Class<T> type) {
        // Null if no intent has reached that class, or if its last instance stopped itself.
        return (T) services.get(type);
    }

    /** The Action extras handed to one service class, in order. */
    public static List<Integer> actions(Class<?> type) {
        runStartedServices();
        List<Integer> actions = new ArrayList<>();
        for (Intent intent : serviceIntents) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                // -1 marks an intent without an Action extra.
                actions.add(intent.getIntExtra("Action", -1));
            }
        }
        return actions;
    }

    /** The last intent with that Action handed to the service class, or null. */
    public static Intent last(Class<?> type, int action) {
        runStartedServices();
        // Searched from the end, so the most recent matching intent is returned.
        for (int i = serviceIntents.size() - 1; i >= 0; i--) {
            Intent intent = serviceIntents.get(i);
            if (intent.getComponent().getClassName().equals(type.getName()) && intent.getIntExtra("Action", -1) == action) {
                return intent;
            }
        }
        return null;
    }

    /** Forgets the services, intents and open media screens of the previous test (a new process). */
    public static void reset() {
        // These collections are static, so without this a test would see the services and intents
        // of the test before it; the running-screen lists of VideoAudioActivityRunningTask are
        // cleared for the same reason.
        services.clear();
        serviceIntents.clear();
        VideoAudioActivityRunningTask.AudioActivity.clear();
        VideoAudioActivityRunningTask.VideoActivity.clear();
    }
}
