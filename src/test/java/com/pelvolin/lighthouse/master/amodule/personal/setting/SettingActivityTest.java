/*
 * Covers SettingActivity's no-picture switch and its update check. The check sends the app's
 * version code and name; when the server's app_update record is newer, a ZConfirm dialog offers
 * the update. Accepting downloads the APK into the cache folder and starts a view intent for the
 * package installer through a content URI. Tests edit app_update in the server data before
 * tapping, to drive the forced and up-to-date branches. Each test builds a fresh SettingActivity
 * after starting a new server and logging out.
 */
package com.pelvolin.lighthouse.master.amodule.personal.setting;

import static com.pelvolin.lighthouse.Screens.cells;
import static com.pelvolin.lighthouse.Screens.texts;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.common.storage.StoragePaths;
import com.zcolin.gui.ZConfirm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import standin.StandInServer;

/**
 * The settings page: no-picture mode and the app update check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActivityTest {

    private StandInServer server;
    private SettingActivity setting;

    @Before
    public void setUp() {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void noPictureModeIsKept() {
        ((CompoundButton) setting.findViewById(R.id.cb_nopic)).setChecked(true);
        // Checking the box writes setting_nopic to shared preferences straight away.
        assertTrue(SPUtil.getBoolean("setting_nopic", false));
    }

    @Test
    public void newVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        setting.findViewById(R.id.tv_check_update).performClick();
        // Waits until the latest dialog is a showing ZConfirm, which means the offer has been
        // made.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ZConfirm && ShadowDialog.getLatestDialog().isShowing());
        StandInServer.Request check = server.last("/app/checkapp.jspx");
        // The app reports version code 1 and name 1.0.0, the values the server compares against.
        assertEquals("1", check.param("version_code"));
        assertEquals("1.0.0", check.param("version_name"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("版本更新  2.0.0版"));
        assertTrue(texts(offer.getWindow().getDecorView()).contains("1. 新增数字图书馆书架\n2. 修复已知问题"));

        button(offer, "立即升级").performClick();
        // The download runs asynchronously and the install intent is started on the application,
        // so the test waits on the application's queue.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK reaches the installer through a file provider content URI, not a file path.
        assertEquals("content://com.ixnevex.appfactory.fileprovider/external_cache/lighthouse-2.0.0.apk", install.getDataString());
        byte[] apk = Files.readAllBytes(Paths.get(StoragePaths.cacheDir, "lighthouse-2.0.0.apk"));
        // The cached file must match the server's apk_base64 payload byte for byte.
        assertArrayEquals(Base64.getDecoder().decode(server.data("lighthouse").getJSONObject("app_update").getString("apk_base64")), apk);
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndNoUpdateIsSaid() throws Exception {
        // Setting is_forceupdate to 1 switches the dialog to its forced form.
        server.data("lighthouse").getJSONObject("app_update").put("is_forceupdate", "1");
        setting.findViewById(R.id.tv_check_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ZConfirm && ShadowDialog.getLatestDialog().isShowing());
        Dialog forced = ShadowDialog.getLatestDialog();
        // Text index 1 of the dialog is the forced-update message.
        assertTrue(texts(forced.getWindow().getDecorView()).get(1).startsWith("必须完成本次更新才能继续使用本系统"));
        assertEquals("退出系统", button(forced, "退出系统").getText().toString());
        // A forced dialog cannot be cancelled by back or by a touch outside it.
        assertFalse(shadowOf(forced).isCancelable());
        forced.dismiss();

        // Version code 1 equals the app's own, so the check finds nothing newer and only shows the
        // up-to-date toast.
        server.data("lighthouse").getJSONObject("app_update").put("version_code", 1);
        setting.findViewById(R.id.tv_check_update).performClick();
        waitFor(() -> "当前是最新版本.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the first dialog cell whose text matches exactly, and fails the test if none does.
     */
    private static TextView button(Dialog dialog, String text) {
        for (TextView cell : cells(dialog.getWindow().getDecorView())) {
            if (text.contentEquals(cell.getText())) {
                return cell;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
