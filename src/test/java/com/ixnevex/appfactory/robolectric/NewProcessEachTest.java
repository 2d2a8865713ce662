package com.ixnevex.appfactory.robolectric;

import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.pelvolin.frame.http.ZHttp;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test starts the app as a new process would. Robolectric makes a new Application for each
 * test but keeps the support library's process-wide LocalBroadcastManager, so the receivers that
 * the screens of an earlier test registered there (the homes never unregister theirs) would
 * answer this test's local broadcasts. A new process has none: the manager is dropped before each
 * application is made. So are the process-wide singletons that remember earlier screens: the city
 * listeners (LBSChooseListener) and the times of the last click (NoDoubleClickUtils), of the
 * last opened item (NewsItemClickUtils) and of the last tapped component (ComponentClickUtils),
 * which would swallow a test's first click, item opened or component tapped within half a second
 * (1.5 s, 1 s) of an earlier test's. The app's configuration (AppFactoryGlobalConfig) is read
 * again from the app's files, as a new process does, instead of keeping an earlier test's (say
 * the frame of the last home it opened). Nor does a new process get an earlier one's replies: the
 * lighthouse requests (ZHttp) still on their way are cancelled and their posted replies dropped,
 * so that one answering late does not land in this test's screen (say as an error toast). The
 * process-wide event bus is new too: an event that an earlier test's background thread posted for
 * the main thread after that test's last idle left the old bus waiting on a main-looper message
 * that the looper's reset dropped, so it never delivered such an event again (an article's detail,
 * say).
 */
public class NewProcessEachTest implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field cities = LBSChooseListener.class.getDeclaredField("listener");
            cities.setAccessible(true);
            cities.set(null, null);
            Field lastClick = NoDoubleClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);
            Field lastOpened = NewsItemClickUtils.class.getDeclaredField("lastClickTime");
            lastOpened.setAccessible(true);
            lastOpened.setLong(null, 0L);
            Field lastComponent = ComponentClickUtils.class.getDeclaredField("lastClickTime");
            lastComponent.setAccessible(true);
            lastComponent.setLong(null, 0L);
            AppFactoryGlobalConfig.isIntialize = false;
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field client = ZHttp.class.getDeclaredField("client");
            client.setAccessible(true);
            if (client.get(null) != null) {
                ((OkHttpClient) client.get(null)).dispatcher().cancelAll();
            }
            Field replies = ZHttp.class.getDeclaredField("mainHandler");
            replies.setAccessible(true);
            if (replies.get(null) != null) {
                ((Handler) replies.get(null)).removeCallbacksAndMessages(null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
