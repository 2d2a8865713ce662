/*
 * Checks the app square: which apps are on the home page and in what order, editing that list by
 * dragging, removing and adding, saving the new order, and what each app opens. setUp only starts
 * the server and clears the session; each test builds AppsActivity itself, so it can choose
 * whether to log in first. Opening is checked through assertOpens, which clicks a row of the
 * all-apps list and returns the started intent for further checks. drag feeds a long press and a
 * sequence of touch moves to the added-apps list, so its reordering sees a real gesture.
 */
package com.pelvolin.lighthouse.master.amodule.appsquare.activity;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.layout;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.settle;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.common.activity.AppsCommonWebActivity;
import com.pelvolin.lighthouse.common.activity.ComingSoonActivity;
import com.pelvolin.lighthouse.common.activity.DownLoadWebActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.partfeedback.PartyFeedBackActivity;
import com.pelvolin.lighthouse.master.amodule.survey.SurveyActivity;
import com.pelvolin.lighthouse.master.amodule.zcfgk.activity.ZCFGKActivity;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderMain2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * The app square: the apps on the home page in their order, and opening each app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsActivityTest {

    /**
     * Set by each test, so assertOpens can read the started intents from this activity's shadow.
     */
    private AppsActivity apps;

    @Before
    public void setUp() {
        // The server is not kept: these tests check only screens, started intents and saved
        // settings.
        StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
    }

    @Test
    public void editingDragsRemovesAndAddsAndSavesTheOrder() throws Exception {
        apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        RecyclerView added = apps.findViewById(R.id.rv_added_apps);
        RecyclerView all = apps.findViewById(R.id.rv_all_apps);
        // Lets both lists fill and lay out before rows are read or dragged by position.
        settle();
        assertEquals(Arrays.asList("党员教育", "干部学习", "缴纳党费", "山东e支部", "第一书记", "政策法规库", "数字图书馆"),
                column(added, R.id.tv_app));

        apps.findViewById(R.id.tv_edit).performClick();
        // Dragging row 0 onto row 1 swaps 党员教育 and 干部学习.
        drag(added, 0, 1);
        row(added, 6).performClick();                 // remove 数字图书馆
        row(all, 10).performClick();                  // add 在职党员到社区报到服务
        // Removing frees the last place and the added app takes it, so the list stays at seven.
        assertEquals(Arrays.asList("干部学习", "党员教育", "缴纳党费", "山东e支部", "第一书记", "政策法规库", "在职党员到社区报到服务"),
                column(added, R.id.tv_app));
        // an app already on the home page has no add button
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.iv_operate).getVisibility());

        // A second tap on edit ends editing: it answers RESULT_OK and saves the app codes in list
        // order as one comma-separated string.
        apps.findViewById(R.id.tv_edit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(apps).getResultCode());
        assertEquals("GBJY,DYJY,JNDF,SDEZB,DYSJ,ZCFG,ZZDYBD", SPUtil.getString("apps_mart_setting", null));
    }

    @Test
    public void eachAppOpensItsPage() throws Exception {
        // Logged in here, so the apps open directly; the last test covers the logged-out path.
        logInWith("tk-dangyuan01-saved");
        apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        RecyclerView all = apps.findViewById(R.id.rv_all_apps);
        settle();
        // Rows are found by title, so the checks hold even if the order of the all-apps list
        // changes.
        List<String> titles = column(all, R.id.tv_app);

        assertOpens(all, titles.indexOf("缴纳党费"), ComingSoonActivity.class);
        assertOpens(all, titles.indexOf("数字图书馆"), ReaderMain2Activity.class);
        assertOpens(all, titles.indexOf("意见反馈"), PartyFeedBackActivity.class);
        assertOpens(all, titles.indexOf("在线调查"), SurveyActivity.class);
        assertOpens(all, titles.indexOf("政策法规库"), ZCFGKActivity.class);
        Intent web = assertOpens(all, titles.indexOf("三务公开"), AppsCommonWebActivity.class);
        assertEquals("https://affairs.portal.example/sanwu_phone", web.getStringExtra("url"));
        // The default given is true, so reading false proves the extra was put and set to false.
        assertFalse(web.getBooleanExtra("isneedlogin", true));
        web = assertOpens(all, titles.indexOf("在职党员到社区报到服务"), AppsCommonWebActivity.class);
        assertEquals("https://report.portal.example/zaizhi_phone", web.getStringExtra("url"));

        // the first-secretary app is not installed: its download page, and a hint
        Intent download = assertOpens(all, titles.indexOf("第一书记"), DownLoadWebActivity.class);
        assertEquals("http://secretary.portal.example/static/page/downapp.html", download.getStringExtra("url"));
        // Both the download page and the toast are checked, since the app is missing and the user
        // must learn why.
        assertEquals("\"第一书记\"没有安装，请先下载安装", ShadowToast.getTextOfLatestToast());

        // party education registers the member, then opens
        row(all, titles.indexOf("党员教育")).performClick();
        // This app opens only after a registration request returns, hence the wait instead of an
        // immediate read.
        waitFor(() -> shadowOf(apps).peekNextStartedActivity() != null);
        assertEquals(DYJYMainActivity.class.getName(), shadowOf(apps).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appNeedingLoginOpensAfterIt() throws Exception {
        // No login here, so the library app must go through the login page first.
        apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        RecyclerView all = apps.findViewById(R.id.rv_all_apps);
        settle();
        Intent login = assertOpens(all, column(all, R.id.tv_app).indexOf("数字图书馆"), LoginActivity.class);

        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) page.findViewById(R.id.et_username)).setText("dangyuan01");
        ((EditText) page.findViewById(R.id.et_password)).setText("Dy@2024");
        page.findViewById(R.id.btn_login).performClick();
        waitFor(page::isFinishing);
        // Handing back RESULT_OK makes the square open the app that asked for login, without a
        // second tap.
        shadowOf(apps).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(ReaderMain2Activity.class.getName(), shadowOf(apps).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Consumes the next started activity, so consecutive calls each see the intent their own click
     * started.
     */
    private Intent assertOpens(RecyclerView list, int index, Class<?> page) {
        row(list, index).performClick();
        Intent started = shadowOf(apps).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        return started;
    }

    /** A long press on one app, then the finger moves onto another and lifts. */
    private static void drag(RecyclerView list, int from, int to) {
        // Rows are read before any event, as the drag moves them.
        View source = row(list, from);
        View target = row(list, to);
        float x = source.getLeft() + source.getWidth() / 2f;
        float y = source.getTop() + source.getHeight() / 2f;
        // a little past the other app's middle, so the dragged one passes it
        float toX = target.getLeft() + target.getWidth() * 0.75f;
        float toY = target.getTop() + target.getHeight() / 2f;
        // Every event shares this down time and the later ones add to it: 20 ms per move and 300
        // ms for the lift.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long press after ACTION_DOWN is what puts the list into drag mode; the moves that
        // follow then carry the item.
        source.performLongClick();
        // Ten even steps from start to target; at i = 5 the finger is halfway, at time down + 100.
        // Laying out after each move lets the list swap items as they are passed.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0));
            layout(list);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, toX, toY, 0));
        // Lets the swap animation and the final layout finish before the order is read.
        settle();
    }
}
