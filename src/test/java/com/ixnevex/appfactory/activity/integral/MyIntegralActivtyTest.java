/*
 * Checks MyIntegralActivty for a signed-in user. Once its adapter holds the six tasks from the
 * server, the screen shows the total and the first task's name, score and status. Tapping that
 * task starts DayIntegralActivty with an ArticleItem whose tag and content carry the task's action
 * and score. A second test empties the server's task list and checks that pausing and resuming the
 * screen reloads it to zero rows.
 */
package com.ixnevex.appfactory.activity.integral;

import static com.ixnevex.appfactory.UserScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.UserScreens;
import com.ixnevex.model.news.ArticleItem;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * My points: the total and the day's tasks; a task opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyIntegralActivtyTest {

    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = UserScreens.start();
        UserScreens.signIn(server, "10001");
    }

    @Test
    public void theTotalAndTheTasksAreShownAndATaskOpensItsDetail() throws Exception {
        MyIntegralActivty points = Robolectric.buildActivity(MyIntegralActivty.class,
                new Intent().putExtra("title", "我的积分")).setup().get();
        // Rows arrive only with the network reply, so nothing is read until the adapter holds the
        // six seeded tasks.
        waitFor(() -> points.intehrallistAdapter.getCount() == 6);

        assertEquals("120", points.integral_text.getText().toString());
        // Passing a null convert view makes getView build a fresh row, so its text can be read
        // without laying out the list.
        View signIn = points.intehrallistAdapter.getView(0, null, points.intagral_list);
        assertEquals("每日签到", ((TextView) signIn.findViewById(R.id.integralTaskName)).getText().toString());
        assertEquals("+5", ((TextView) signIn.findViewById(R.id.integralTaskScore)).getText().toString());
        assertEquals(points.getString(R.string.integral_task_todo), ((TextView) signIn.findViewById(R.id.integralTaskStatus)).getText().toString());

        shadowOf(points.intagral_list).performItemClick(0);
        // getNextStartedActivity returns the intent that the click started, without running the
        // new activity.
        Intent opened = shadowOf(points).getNextStartedActivity();
        assertEquals(DayIntegralActivty.class.getName(), opened.getComponent().getClassName());
        ArticleItem task = opened.getParcelableExtra("task");
        // Tag 1 and content "5" are the task's action and score, the same mapping that
        // DayIntegralActivtyTest builds.
        assertEquals(1, task.getTag());
        assertEquals("5", task.getContent());
    }

    @Test
    public void comingBackAfterTheTasksEndedShowsNoTask() throws Exception {
        ActivityController<MyIntegralActivty> screen = Robolectric.buildActivity(MyIntegralActivty.class,
                new Intent().putExtra("title", "我的积分")).setup();
        MyIntegralActivty points = screen.get();
        waitFor(() -> points.intagral_list.getCount() == 6);

        // Only the server data changes here, so the screen can show this only by asking again.
        server.data("user").put("tasks", new JSONArray());
        screen.pause().resume();
        // The count dropping from 6 to 0 after pause and resume shows that resuming requested the
        // list again.
        waitFor(() -> points.intagral_list.getCount() == 0);
    }
}
