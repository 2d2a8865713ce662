/*
 * Helpers the list tests share. startApp repeats the app's start-up: the file package, a one-time
 * image loader set-up, the server config and DataInvokeUtil's variables. serverConfig and
 * bundledConfig swap the config built from the bundled asset. navigate and configNavigate supply
 * Navigate objects, and show commits the page the app builds for one into a new Home activity.
 * idle and waitFor drive the main looper, and waitFor also moves its clock on. Tap helpers space
 * taps in wall-clock time through the static lastTap, and the other helpers read rows, footers,
 * texts and views out of adapters and view trees.
 */
package com.ixnevex.newsmodule.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the list tests share: the app's start-up steps the lists stand on, a home screen that
 * shows the page the app builds for a navigate, and the wait for the stand-in server's replies.
 */
public final class ListsTestSupport {

    /** The screen a home tab puts a navigate's page into. */
    public static class Home extends FragmentActivity {
        /**
         * A bare FrameLayout with id android.R.id.custom is the content view, and show() commits
         * pages into it.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.custom);
            setContentView(content);
        }
    }

    private ListsTestSupport() {
    }

    /** As AppDoSomethingImpl.init does before the first screen. */
    public static void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        FileUtil.initPackage(app);
        // ImageLoader is one instance per process, so it is set up only on the first start within
        // a test run.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        // Called for its effect on the app; the answer is not kept.
        AppFactoryGlobalConfig.getAppServerConfigInfo(app);
        DataInvokeUtil.initVariable(app);
    }

    /**
     * Hands the app a server config: the bundled one with these navigates added (a JSON array)
     * and, when not null, another frame (home layout).
     */
    public static void serverConfig(String navigates, String frame) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The "data" object of the bundled configuration asset, which the added navigates and
            // frame are merged into.
            JSONObject data = new JSONObject(AssetsManager.getTextFromAssetsFile(app, "config/configuration.json")).getJSONObject("data");
            JSONArray added = new JSONArray(navigates);
            for (int i = 0; i < added.length(); i++) {
                // Each added navigate is appended after the bundled ones, without any check for a
                // duplicate id.
                data.getJSONArray("navigate").put(added.get(i));
            }
            if (frame != null) {
                // The frame is replaced only when one is given; otherwise the bundled frame stays.
                data.getJSONObject("content_style").put("frame", frame);
            }
            AppFactoryGlobalConfig.initServerConfig(data, false, app);
        } catch (JSONException e) {
            // A malformed asset or navigates string fails the test, with the JSON error as the
            // cause.
            throw new AssertionError(e);
        }
    }

    /** Back to the bundled config, as the app starts with it. */
    public static void bundledConfig() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            AppFactoryGlobalConfig.initServerConfig(new JSONObject(AssetsManager.getTextFromAssetsFile(app,
                    "config/configuration.json")).getJSONObject("data"), true, app);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The navigate of the app's config with this id. */
    public static Navigate configNavigate(String id) {
        // Searches the navigates of the config that is current now, so it sees those that
        // serverConfig added. It throws when no id matches.
        for (Navigate navigate : AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication()).getNavigates()) {
            if (id.equals(navigate.getId())) {
                return navigate;
            }
        }
        throw new AssertionError("no navigate " + id);
    }

    public static Navigate navigate(String id, String category, String name) {
        Navigate navigate = new Navigate();
        navigate.setId(id);
        navigate.setCategory(category);
        navigate.setName(name);
        // The short name is set to the same text as the name.
        navigate.setSname(name);
        return navigate;
    }

    /** The page the app builds for the navigate, shown in a home screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T show(Navigate navigate) {
        // Each call builds a new Home, so pages from earlier calls are not reused.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Fragment page = AppModuleUtils.getNavigateFragment(navigate, 0, home);
        // commitNow makes the page's views exist before the method returns, and idle runs the work
        // posted while they were built.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, page).commitNow();
        idle();
        return (T) page;
    }

    public static void idle() {
        // Runs the main looper's tasks that are already due, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock moving on 50 ms a round, until the condition holds; at most
     * 10 s of wall-clock time.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Deadline in wall-clock time, after which the method returns without failing, leaving the
        // caller's next assertion to report the failure.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Moves the looper clock on by 50 ms and runs what falls due, so delayed posts fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                // The pause gives work on other threads, such as the server's replies, time to
                // arrive between rounds. An interrupt ends the wait early.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Static, so the spacing also holds across tests in the same process.
     */
    private static long lastTap;

    /**
     * Taps a row and answers the screen the tap started. NewsItemClickUtils takes no second tap
     * within 1.5 s of wall-clock time, so a tap waits until that much has passed since the last.
     */
    public static Intent tapRow(ListView list, int index) {
        pauseBeforeTap();
        // The position passed includes the header views. The view passed is a freshly drawn row,
        // not the one on screen.
        list.performItemClick(row(list, index), list.getHeaderViewsCount() + index, 0);
        return opened();
    }

    /** Taps a child of an expanded group of a grouped list; the screen the tap started. */
    public static Intent tapChild(ExpandableListView list, int group, int child) {
        pauseBeforeTap();
        // The group and child indexes become the flat list position that performItemClick takes.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        list.performItemClick(adapter.getChildView(group, child, false, null, list), flat, 0);
        return opened();
    }

    /** The number of rows in a group of a grouped list (0 while the group is not there). */
    public static int children(ExpandableListView list, int group) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Answers 0 when there is no adapter yet or the group index is past the last group.
        return adapter == null || adapter.getGroupCount() <= group ? 0 : adapter.getChildrenCount(group);
    }

    /** The view a grouped list draws for a child row. */
    public static View child(ExpandableListView list, int group, int child) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    /** The footer a list shows under its rows (the load-more footer). */
    public static View footer(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The view at the adapter's last position, which is the footer only while the footer is
        // the last entry of the list's adapter.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    /** Waits until a tap is more than 1.5 s after the last one. */
    public static void pauseBeforeTap() {
        // The 1600 ms gap gives a 100 ms margin over 1.5 s. For example, with the last tap at 1000
        // and now at 2000, the tap waits 600 ms.
        long wait = lastTap + 1600 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The time is stamped after the wait, so the next tap counts from this one.
        lastTap = System.currentTimeMillis();
    }

    /** The screen started last, or null. */
    public static Intent opened() {
        // Idling first lets a startActivity that was posted run. getNextStartedActivity consumes
        // the intent, so a second call answers the next one or null.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The items of a list's rows (headers and footers left out). */
    public static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The loop runs from past the headers to before the footers; with no adapter the list is
        // empty.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    /** The view the list draws for its row at index (headers left out). */
    public static View row(ListView list, int index) {
        // Draws a new view for the row each call, rather than answering the one on screen.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /** The shown texts of a view and its children. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // Only visible TextViews count, subclasses included. Children are walked whatever the
        // parent's visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The first view of the given class in a view tree, or null. */
    public static <V extends View> V find(View view, Class<V> type) {
        // Depth-first in pre-order, testing the view itself before its children, and answers the
        // first match.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
