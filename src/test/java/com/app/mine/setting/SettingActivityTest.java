/*
 * Checks SettingActivity's rows, AboutActivity and the update download through DownloadManager,
 * with Host's server serving the update. tap and text act on the screen field, which each test
 * assigns before using them. resetServer puts AppConfig's server back with null after every test,
 * since aboutSevenTapsShowServerMenu switches it to TEST.
 */
package com.app.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.app.main.MainActivity;
import com.app.test.Host;
import com.app.webview.WebViewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import unnamed.AppConfig;
import unnamed.DownloadManager;
import unnamed.FileUtils;
import unnamed.SharedPreferencesUtils;
import valtalio.cast.R;

/** The settings screen's rows, the about screen and the update check against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test before tap or text is called.
     */
    private Activity screen;

    @After
    public void resetServer() {
        AppConfig.setServer(null);
    }

    private Intent tap(int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        Host.settle(300);
        return shadowOf(app).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void everyRowDoesItsJob() throws Exception {
        File cached = new File(FileUtils.getCacheDirectory(app), "page.bin");
        // setLength makes a 1,048,576-byte file, which the row shows as 1.0M; the test expects
        // nothing else in the cache directory.
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) { f.setLength(1024 * 1024); }
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Host.settle(300);
        assertEquals(app.getString(R.string.settings), text(R.id.title));

        // Each tap returns the intent its row started: the about page, the market page, the
        // assistant URL in WebViewActivity and CastStatusActivity.
        assertEquals(AboutActivity.class.getName(), tap(R.id.layout_about).getComponent().getClassName());
        assertEquals("market://details?id=valtalio.cast", tap(R.id.mark).getDataString());
        assertEquals(AppConfig.INSTANCE.getAssistantUrl(), tap(R.id.layout_dlna).getStringExtra(WebViewActivity.Companion.getExtraUrlKey()));
        assertEquals(CastStatusActivity.class.getName(), tap(R.id.layout_cast_status).getComponent().getClassName());

        assertEquals("1.0M", text(R.id.file_size));
        tap(R.id.layout_clearCache);
        // Confirming the clear-cache dialog deletes the file and the size drops to 0.0M.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Host.settle(300);
        assertFalse(cached.exists());
        assertEquals("0.0M", text(R.id.file_size));
    }

    @Test
    public void updateRowDownloadsOnWifiThenOffersInstall() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The first tap and the long wait let the update download finish; the second tap then
        // finds the file and shows the dialog with the server's release notes.
        tap(R.id.layout_updata);
        Host.settle(1500);
        tap(R.id.layout_updata);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1. 新增投屏遥控\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Its ok starts an ACTION_VIEW intent for the apk under download/files, and the file must
        // exist there.
        dialog.findViewById(R.id.ok).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().getPath().endsWith("/download/files/update-2.1.0.apk"));
        assertTrue(new File(install.getData().getPath()).exists());
    }

    @Test
    public void anApkSavedUnderItsUrlsLastPartIsFound() throws Exception {
        // The apk is created empty in the download directory under the last part of its URL;
        // apkExists is expected to find it by that name alone, with null as its second argument.
        String dir = app.getPackageName() + "/download/files";
        DownloadManager manager = DownloadManager.Companion.getInstance();
        File apk = new File(manager.getDownloadDir(app, dir), "update-2.1.0.apk");
        apk.createNewFile();
        assertTrue(manager.apkExists(host.server.baseUrl() + "files/app/update-2.1.0.apk", null, dir));
    }

    @Test
    public void aboutSevenTapsShowServerMenu() throws Exception {
        screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Host.settle(100);
        assertTrue(text(R.id.version).startsWith(app.getString(R.string.appname) + " 1.0"));
        // Six taps on the logo leave the server menu hidden; the seventh shows a toast and the
        // text_right label.
        for (int i = 0; i < 6; i++) screen.findViewById(R.id.logo).performClick();
        Host.settle(100);
        assertEquals(View.GONE, screen.findViewById(R.id.text_right).getVisibility());
        screen.findViewById(R.id.logo).performClick();
        Host.settle(100);
        assertEquals("显示服务器菜单", ShadowToast.getTextOfLatestToast());
        assertEquals("服务器", text(R.id.text_right));

        screen.findViewById(R.id.text_right).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not drawn, so its click listener is called directly with the item at index
        // 1; that choice sets the TEST server, saves its name and restarts MainActivity.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        assertEquals(AppConfig.Server.TEST, AppConfig.getServer());
        assertEquals("TEST", SharedPreferencesUtils.instance.getServerName());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }
}
