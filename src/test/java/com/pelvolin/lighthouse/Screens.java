/*
 * Helpers the lighthouse screen tests share. waitFor alternates running the main looper with real
 * sleeps, so both network answers and the UI work they post get through. The list helpers find a
 * RecyclerView under any view, scroll each data row into view and lay it out before reading it.
 * Row indices are data indices: for a ZRecyclerView a present header shifts them by one, and the
 * header and footer are left out of the count. logInWith saves a token where the login flow reads
 * it and then auto-logs in through SDKMgr.
 */
package com.pelvolin.lighthouse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the lighthouse tests do on screen: wait for the stand-in server's answers, read the rows
 * of a list and the texts of a view, scroll as the user does, and log in as the host does.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Runs the main looper (and the network threads) until the condition holds, at most 30 s (slow
     * shared machines). While a list is being refilled its rows can be of another kind: a condition
     * that throws then counts as not yet holding.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of up to 600 rounds advances the looper by 50 ms and sleeps 50 ms of real time,
        // about 30 s of sleeping in all before giving up.
        for (int i = 0; i < 600 && !holds(condition); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A final idle runs any pending posts, so the views match the state the condition saw.
        shadowOf(Looper.getMainLooper()).idle();
        // Evaluated unguarded: on timeout the test fails here, and a condition that still throws
        // surfaces its exception.
        assertTrue(condition.getAsBoolean());
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    /**
     * Whether the pull-to-refresh spinner of a list (or of a page's refresh layout) shows: a load
     * is under way.
     */
    public static boolean refreshing(View view) {
        // Descends through first children only, until a SwipeRefreshLayout is reached.
        return view instanceof SwipeRefreshLayout ? ((SwipeRefreshLayout) view).isRefreshing()
                : refreshing(((ViewGroup) view).getChildAt(0));
    }

    public static void settle() {
        // Advances the main looper by 100 ms of its clock without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Logs in through SDKMgr.loginAuto with a token an earlier login saved, as the host's splash
     * does.
     */
    public static void logInWith(String token) throws InterruptedException {
        // commit writes synchronously, so loginAuto reads this token.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_user_info", Context.MODE_PRIVATE)
                .edit().putString("login_token", token).commit();
        boolean[] done = new boolean[1];
        SDKMgr.loginAuto(new LoginMgr.OnFinishListener() {
            @Override
            public void onFinished(boolean succ, boolean isLogin, String error) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        // Fails when the token did not log anyone in, even though the listener ran.
        assertTrue(SDKMgr.getUser() != null);
    }

    /**
     * Depth-first: the first RecyclerView in child order is returned, or null when none is found.
     */
    public static RecyclerView recycler(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The item rows of a list (a ZRecyclerView's header and footer left out), each scrolled into
     * view; for counting them (the views of rows scrolled away are reused for others).
     */
    public static List<View> rows(View list) {
        List<View> rows = new ArrayList<>();
        RecyclerView rv = recycler(list);
        // A list without an adapter has no rows, and an empty list is returned.
        if (rv.getAdapter() == null) {
            return rows;
        }
        for (int i = 0; i < itemCount(list); i++) {
            rows.add(row(list, i));
        }
        return rows;
    }

    /** The item row at an index of the list's data, scrolled into view. */
    public static View row(View list, int index) {
        RecyclerView rv = recycler(list);
        // With a header, data index 0 is adapter position 1; with none, the two are equal.
        int position = index + (list instanceof ZRecyclerView && ((ZRecyclerView) list).getHeaderLayout() != null ? 1 : 0);
        rv.scrollToPosition(position);
        // Scrolling only requests a layout; laying out binds a view holder at the position so it
        // can be found.
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // null when the position still has no bound holder after layout.
        return holder == null ? null : holder.itemView;
    }

    private static int itemCount(View list) {
        RecyclerView rv = recycler(list);
        int count = rv.getAdapter().getItemCount();
        if (list instanceof ZRecyclerView) {
            // The footer is always taken off: for example, 12 adapter items with a header give 10
            // rows, and without one 11.
            count -= 1 + (((ZRecyclerView) list).getHeaderLayout() != null ? 1 : 0); // footer, header
        }
        return count;
    }

    /** The text of one view (by id) in each row of the list. */
    public static List<String> column(View list, int textViewId) {
        List<String> texts = new ArrayList<>();
        if (recycler(list).getAdapter() != null) {
            // read while the row is in view: scrolling on recycles the row views
            for (int i = 0; i < itemCount(list); i++) {
                // Each row is read right after it is scrolled into view, because the next scroll
                // can rebind its views to another row.
                texts.add(((TextView) row(list, i).findViewById(textViewId)).getText().toString());
            }
        }
        return texts;
    }

    /** A fling from the top to the end of the list, as the user's. */
    public static void scrollToEnd(View list) {
        RecyclerView rv = recycler(list);
        // From the top, a 100000-pixel scroll reaches the end of any list shorter than that.
        rv.scrollToPosition(0);
        layout(rv);
        rv.scrollBy(0, 100000);
        layout(rv);
    }

    /** The shown text views under a view, in order. */
    public static List<TextView> cells(View root) {
        List<TextView> cells = new ArrayList<>();
        collect(root, cells);
        return cells;
    }

    /** The shown texts under a view, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView cell : cells(root)) {
            texts.add(cell.getText().toString());
        }
        return texts;
    }

    private static void collect(View view, List<TextView> into) {
        // Views that are invisible or gone are skipped along with their whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Text views with empty text are skipped; subclasses such as buttons count as text
            // views.
            if (((TextView) view).getText().length() > 0) {
                into.add((TextView) view);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    public static void layout(View view) {
        // Pending posts run first, then the view is measured at exactly its current size and laid
        // out in place, so a RecyclerView places children for its new scroll position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
