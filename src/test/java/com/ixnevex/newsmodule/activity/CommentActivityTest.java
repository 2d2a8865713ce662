package com.ixnevex.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.pelrelia.app.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentActivityTest {

    StandInServer server;
    Application app;

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        DataInvokeUtil.initVariable(app);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        UserInfo.saveUserInfo("{\"userid\":\"10001\",\"token\":\"tok-10001-seed\",\"nickname\":\"海河读者\",\"avatar\":\"\"}", app);
    }

    /** Job: the comment list of an article, then a posted comment is listed first. */
    @Test
    public void postedCommentIsListedFirst() throws Exception {
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, articleIntent()).setup().get();
        ListView list = activity.findViewById(R.id.mCommentListView);
        waitFor(() -> list.getAdapter() != null && rows(list) == 2);
        assertEquals("希望停车位也能多一些。", rowText(list, 0));

        activity.findViewById(R.id.lemesaylinly).performClick();
        PopupWindow input = shadowOf(app).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.commentInputText)).setText("街区的绿化也很好");
        input.getContentView().findViewById(R.id.writeComment).performClick();
        waitFor(() -> rows(list) == 3);

        assertEquals("街区的绿化也很好", rowText(list, 0));
        StandInServer.Request posted = server.last("api/comment");
        assertEquals("4001", posted.param("id"));
        assertEquals("10001", posted.param("uid"));
        assertEquals("海河读者", posted.param("nickname"));
        JSONArray comments = server.data("article").getJSONArray("comments");
        JSONObject stored = comments.getJSONObject(comments.length() - 1);
        assertEquals("街区的绿化也很好", stored.getString("content"));
    }

    static Intent articleIntent() {
        ArticleItem item = new ArticleItem();
        item.setId(4001);
        item.setTitle("老街区改造完成 居民迁回新居");
        item.setUrl("http://127.0.0.1:18080/page/4001.html");
        return new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("data", item);
    }

    /** Comment rows of the list (headers and footers left out). */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String rowText(ListView list, int row) {
        android.view.View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) view.findViewById(R.id.commentContent)).getText().toString();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
