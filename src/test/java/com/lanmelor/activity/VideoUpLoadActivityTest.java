/*
 * Tests the publish screen opened for plate 2901 in image mode. Typing text, picking a picture
 * through the system picker and pressing publish must first upload the file, then post to the
 * community API, and then finish the screen. The checks read the local server's request log and
 * the posts array it stores. The second test covers the other two paths: with nothing entered,
 * nothing is sent and the screen stays open; text alone posts without any upload.
 */
package com.lanmelor.activity;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.lanmelor.CommunityTestSupport;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.pelrelia.app.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoUpLoadActivityTest {


    StandInServer server;
    Application app;

    @Before
    public void setUp() {
        server = StandInServer.start();
        CommunityTestSupport.startApp();
        app = RuntimeEnvironment.getApplication();
        CommunityTestSupport.signIn();
        // the spider host as api/config-other hands it over at the start
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.hostSpider = "http://127.0.0.1:" + StandInServer.PORT;
    }

    VideoUpLoadActivity open() {
        return Robolectric.buildActivity(VideoUpLoadActivity.class, new Intent(app, VideoUpLoadActivity.class)
                .putExtra("catid", "2901").putExtra("community_media_type", "image")).setup().get();
    }

    @Test
    public void textAndAPictureAreUploadedThenPublishedToThePlateAndListed() throws Exception {
        VideoUpLoadActivity screen = open();
        screen.publishContent.setText("天塔夜景");
        screen.addMedia.performClick();
        // addMedia starts the picker for a result. The captured intent is passed back to
        // receiveResult below, so the result is matched to that request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        // the gallery's picture, as the content resolver hands it over
        Uri picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
        // Puts ten bytes behind the content Uri, so reading the picked file gives a known length;
        // the upload log later shows it as upload.jpg:10.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}));
        // RESULT_OK with the Uri as data is what a gallery pick returns. The preview becoming
        // visible shows the screen took the picture.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(View.VISIBLE, screen.mediaPreview.getVisibility());

        screen.publishButton.performClick();
        // Publishing runs the upload and then the post without blocking. The screen finishes only
        // after both, so this one wait covers both requests.
        waitFor(screen::isFinishing);

        assertEquals("upload.jpg:10", server.last("/upload/video").param("file"));
        StandInServer.Request post = server.last("/api/community");
        assertEquals("cms-10001-seed", post.param("access_token"));
        assertEquals("2901", post.param("plate_id"));
        // Type 2 is sent for a post with a picture; text alone sends 1 in the next test.
        assertEquals("2", post.param("type"));
        assertEquals("天塔夜景", post.param("content"));
        // The post's img is an address under the local server's files path, the address the upload
        // handed back.
        assertTrue(post.param("img").startsWith("http://127.0.0.1:" + StandInServer.PORT + "/community/files/"));
        JSONArray posts = server.data("community").getJSONArray("posts");
        // The new post is appended, so it is the last entry of the stored posts.
        JSONObject stored = posts.getJSONObject(posts.length() - 1);
        assertEquals("10001", stored.getString("userId"));
        assertEquals(post.param("img"), stored.getJSONObject("dynamicContentDto").getJSONArray("images").getString(0));
    }

    @Test
    public void nothingToSayIsRefusedAndTextAloneSkipsTheUpload() {
        VideoUpLoadActivity screen = open();
        // With empty text and no picture the click sends no post, and the screen stays open.
        screen.publishButton.performClick();
        assertNull(server.last("/api/community"));
        assertFalse(screen.isFinishing());

        screen.publishContent.setText("只有文字");
        screen.publishButton.performClick();
        waitFor(screen::isFinishing);
        assertEquals("1", server.last("/api/community").param("type"));
        // No picture was picked, so no upload request was made.
        assertNull(server.last("/upload/video"));
    }
}
