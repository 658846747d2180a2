/*
 * Runs the download queue against the Host rule's server and checks rows in DownloadStore, the
 * files they produce, notifications, network and storage handling, and APK downloads. row writes a
 * queue row that MainActivity's setup picks up. await polls the stored state, and served fetches
 * the reference bytes. Tests that need a transfer held mid-file lock the server's stall through
 * startStalled before the activity starts, act on the running download, then call release.
 * releaseStall unlocks after a test only if the test thread still holds the lock. The
 * DownloadStore rows, the DownloadManager instance and the storage registered in storage are
 * shared by every step of a test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.StarsChinaTvApplication;
import com.app.interactwebview.InteractWebView;
import com.app.main.MainActivity;
import com.app.mine.setting.SettingActivity;
import com.app.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import valtalio.cast.R;

/** The download queue, its network rule, the storage choice and the APK downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    @Rule public final Host host = new Host();
    /**
     * Assigned in storage before each test from the application's companion instance.
     */
    private StarsChinaTvApplication app;
    private final File external = Environment.getExternalStorageDirectory();

    @Before
    public void storage() {
        app = StarsChinaTvApplication.Companion.getInstance();
        volume(external, 50000);
        app.refreshStorage();
    }

    private void volume(File path, int freeBlocks) {
        // The volume is named after the directory, belongs to user 0 and is mounted.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                path.getName(), path, path.getName(), UserHandle.getUserHandleForUid(0), "mounted").build());
        // Total 100000 blocks, with free and available both set to freeBlocks.
        ShadowStatFs.registerStats(path, 100000, freeBlocks, freeBlocks);
    }

    /** A row as the download list leaves it: the stand-in video under the cache path. */
    private void row(int id, String file) {
        DownloadData d = new DownloadData();
        d.setId(id);
        d.setFileName("视频" + id);
        // An empty file name gives an empty URL and a file path equal to the cache directory,
        // which the first test uses for its bad row.
        d.setUrl(file.isEmpty() ? "" : host.server.baseUrl() + "files/video/" + file);
        d.setFilePath(app.getCacheDirPath() + file);
        d.setSaveDirectory(app.getCacheDirPath());
        DownloadStore.instance.update(d);
    }

    private static DownloadData stored(int id) {
        // Linear scan of all rows; null when the id is missing, which makes await throw.
        for (DownloadData d : DownloadStore.instance.queryAll()) if (d.getId() == id) return d;
        return null;
    }

    private static DownloadData await(int id, int state) throws InterruptedException {
        // Polls until the row reaches the state, then reads a fresh copy.
        Host.until(() -> stored(id).getState() == state);
        return stored(id);
    }

    /** Starts the row from the main screen, the server stalled after the file's first part. */
    private void startStalled(int id, String file) {
        row(id, file);
        // Taken before setup so the download blocks as soon as it starts reading.
        host.server.stall.lock();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Lets the stalled transfer go on: a paused download's reader takes one more part and ends. */
    private void release() throws InterruptedException {
        host.server.stall.unlock();
        // The 500 ms sleep gives the released reader time to end before the test asserts on files
        // or restarts the row.
        Thread.sleep(500);
    }

    @After
    public void releaseStall() {
        // Tests that fail before release would otherwise leave the server blocked for the next
        // test.
        if (host.server.stall.isHeldByCurrentThread()) host.server.stall.unlock();
    }

    private byte[] served(String path) throws Exception {
        // Fetches the file from the server so the download can be compared byte for byte.
        try (InputStream in = new URL(host.server.baseUrl() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    private void connect(int type) {
        // A negative type means no active network, e.g. connect(-1); otherwise a connected network
        // of that type.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // Broadcasts the connectivity change so receivers re-read the active network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void mainScreenRunsUnfinishedRowsToTheirFiles() throws Exception {
        row(1, "a.mp4");
        row(2, "b.mp4");
        // A row with no file name gets an empty URL and must be rejected.
        row(3, "");
        Robolectric.buildActivity(MainActivity.class).setup();
        await(1, DownloadManager.STATE_SUCCESS);
        await(2, DownloadManager.STATE_SUCCESS);
        assertArrayEquals(served("files/video/a.mp4"), Files.readAllBytes(new File(stored(1).getFilePath()).toPath()));
        assertArrayEquals(served("files/video/b.mp4"), Files.readAllBytes(new File(stored(2).getFilePath()).toPath()));
        // The bad row stays STATE_UNDO and a toast reports a wrong download address.
        assertEquals(DownloadManager.STATE_UNDO, stored(3).getState());
        assertTrue(ShadowToast.showedToast("下载地址错误"));
        // Only the two valid rows are kept in the application's bean list.
        assertEquals(2, app.getBeanList().size());

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The finished notification uses id -1.
        Notification done = shadowOf(nm).getNotification(-1);
        // The RemoteViews layout is inflated to read its title text.
        TextView title = done.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.noti_title);
        assertEquals("完成缓存，点击查看", title.getText().toString());
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Tapping opens MainActivity with flags for the download list and clearing, plus the
        // current notification id.
        assertTrue(tap.getBooleanExtra("toDownloadListActivity", false) && tap.getBooleanExtra("clear", false));
        assertEquals(DownloadManager.Companion.getInstance().getCurrentNotificationId(), tap.getIntExtra("id", 0));
        // Starting MainActivity with that intent removes notification -1.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertNull(shadowOf(nm).getNotification(-1));
    }

    @Test
    public void aPausedRowAddedAgainIsTheOneTheQueueWatches() throws Exception {
        startStalled(1, "a.mp4");
        await(1, DownloadManager.STATE_DOWNLOADING);
        DownloadManager queue = DownloadManager.Companion.getInstance();
        // cancelDownload pauses the row; download afterwards restarts it.
        queue.cancelDownload(stored(1));
        await(1, DownloadManager.STATE_PAUSE);
        release();
        queue.download(stored(1));
        await(1, DownloadManager.STATE_DOWNLOADING);
        // Adding a row that is already downloading only toasts and leaves the running transfer
        // alone.
        queue.download(stored(1));
        assertTrue(ShadowToast.showedToast("正在下载 视频1"));
        await(1, DownloadManager.STATE_SUCCESS);
    }

    @Test
    public void aFullStorageStopsTheDownload() throws Exception {
        // Zero free blocks, so the space check fails as soon as the row starts.
        ShadowStatFs.registerStats(external, 100000, 0, 0);
        startStalled(1, "a.mp4");
        // Cancelled here (paused), unless FileDownloader's own space check fails it first (error).
        Host.until(() -> stored(1).getState() == DownloadManager.STATE_PAUSE
                || stored(1).getState() == DownloadManager.STATE_ERROR);
        release();
        DownloadData d = stored(1);
        assertTrue(ShadowToast.showedToast("手机空间不够啦,清理下再下载吧!"));
        // No partial file is left behind.
        assertFalse(new File(d.getFilePath()).exists());
    }

    @Test
    public void switchingMobileDownloadOffOnMobileDataPausesRunningDownloads() throws Exception {
        connect(ConnectivityManager.TYPE_MOBILE);
        // Mobile download allowed, so the download runs on mobile data.
        SharedPreferencesUtils.instance.setMobileDownload(true);
        startStalled(1, "a.mp4");
        await(1, DownloadManager.STATE_DOWNLOADING);
        CheckBox mobile = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.cbx_mobile_download);
        // Unchecking the setting while on mobile data pauses the running download and deletes its
        // partial file.
        mobile.performClick();
        DownloadData d = await(1, DownloadManager.STATE_PAUSE);
        release();
        assertFalse(SharedPreferencesUtils.instance.isMobileDownload());
        assertFalse(new File(d.getFilePath()).exists());
    }

    @Test
    public void mobileDataPausesUnlessAllowedAndWifiResumes() throws Exception {
        startStalled(1, "a.mp4");
        await(1, DownloadManager.STATE_DOWNLOADING);
        // Mobile data without permission pauses the running download.
        connect(ConnectivityManager.TYPE_MOBILE);
        await(1, DownloadManager.STATE_PAUSE);
        release();
        // Back on Wi-Fi the row resumes and finishes with the whole file.
        connect(ConnectivityManager.TYPE_WIFI);
        DownloadData d = await(1, DownloadManager.STATE_SUCCESS);
        assertArrayEquals(served("files/video/a.mp4"), Files.readAllBytes(new File(d.getFilePath()).toPath()));
    }

    @Test
    public void wifiFailingOverToMobileDataPauses() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI);
        startStalled(1, "a.mp4");
        await(1, DownloadManager.STATE_DOWNLOADING);
        // A switch from Wi-Fi to mobile data pauses.
        connect(ConnectivityManager.TYPE_MOBILE);
        await(1, DownloadManager.STATE_PAUSE);
        release();
    }

    @Test
    public void losingTheNetworkPausesAndAllowedMobileDataResumes() throws Exception {
        SharedPreferencesUtils.instance.setMobileDownload(true);
        connect(ConnectivityManager.TYPE_WIFI);
        startStalled(1, "a.mp4");
        await(1, DownloadManager.STATE_DOWNLOADING);
        // Losing the network pauses; mobile data is allowed here, so it resumes the row.
        connect(-1);
        await(1, DownloadManager.STATE_PAUSE);
        release();
        connect(ConnectivityManager.TYPE_MOBILE);
        DownloadData d = await(1, DownloadManager.STATE_SUCCESS);
        assertArrayEquals(served("files/video/a.mp4"), Files.readAllBytes(new File(d.getFilePath()).toPath()));
    }

    @Test
    public void storagePickerFromSettingsSetsTheCachePaths() throws Exception {
        // Adds a second volume beside the external one, with 80000 free blocks, and refreshes so
        // both can be picked.
        File second = new File(external.getParentFile(), "sdcard1");
        volume(second, 80000);
        app.refreshStorage();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_download).performClick();
        // Opening the picker warns that switching cards during a download may make it fail.
        assertTrue(ShadowToast.showedToast("缓存过程中切换SD卡可能导致缓存失败"));
        Dialog picker = ShadowDialog.getLatestDialog();
        CheckBox phone = picker.findViewById(R.id.phone_checkbox);
        CheckBox sd = picker.findViewById(R.id.sd_checkbox);
        // The SD box starts checked; the two boxes exclude each other.
        assertTrue(sd.isChecked() && !phone.isChecked());
        phone.performClick();
        assertFalse(sd.isChecked());
        picker.findViewById(R.id.ok).performClick();

        // Choosing the phone puts the cache under the external directory's app data folder, which
        // is created.
        String cache = external.getPath() + "/Android/data/dopool.player/StarsDownload/";
        assertEquals(cache, app.getCacheDirPath());
        assertEquals(external.getPath(), app.getStorageRoot());
        assertTrue(new File(cache).isDirectory());
        assertEquals(external.getPath(), ScanPrefs.INSTANCE.getValue(app, "sdcard_path"));
        // A later refresh keeps the saved choice.
        app.refreshStorage();
        assertEquals(cache, app.getCacheDirPath());
    }

    @Test
    public void aFileDownloadsNotificationShowsItsNameAndPercent() {
        // Notifications from this notifier are posted under tag "tool" with id 0.
        DownloadNotifier notifier = new DownloadNotifier(app, "tool", true);
        notifier.onDownloadStart(host.server.baseUrl() + "files/app/tool.apk", "tool.apk");
        // 512 of 2048 bytes gives 512 * 100 / 2048 = 25, shown as the text "25%" and as progress
        // 25.
        notifier.onDownloadProgress(512, 2048, null);
        View shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("tool", 0)
                .contentView.apply(app, new FrameLayout(app));
        assertEquals("tool.apk", ((TextView) shown.findViewById(R.id.noti_title)).getText().toString());
        assertEquals("25%", ((TextView) shown.findViewById(R.id.noti_percent)).getText().toString());
        assertEquals(25, ((ProgressBar) shown.findViewById(R.id.noti_progress)).getProgress());
    }

    @Test
    public void apkFromTheMainScreenAndAWebPageIsDownloadedAndOpened() throws Exception {
        // Free space for the app's external files directory, where APKs are saved.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 50000, 50000);
        String url = host.server.baseUrl() + "files/app/update-2.1.0.apk";
        // The DOWNLOAD, URL and appName extras make the main screen download the APK on start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("DOWNLOAD", true).putExtra("URL", url).putExtra("appName", "星视")).setup().get();
        // The start and finish toasts begin with the appName extra.
        Host.until(() -> ShadowToast.showedToast("星视下载完成"));
        assertTrue(ShadowToast.showedToast("星视开始下载了呢"));
        // The file keeps the URL's last path segment as its name, under the downloads directory.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update-2.1.0.apk");
        assertArrayEquals(served("files/app/update-2.1.0.apk"), Files.readAllBytes(apk.toPath()));
        // A finished APK is opened with ACTION_VIEW on its file URI and the package-archive type.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(apk), open.getData());
        assertEquals("application/vnd.android.package-archive", open.getType());

        // A WebView download of tool.apk goes through the same path; its toast names it "tool"
        // while the file keeps "tool.apk".
        shadowOf(new InteractWebView(main)).getDownloadListener()
                .onDownloadStart(host.server.baseUrl() + "files/app/tool.apk", "", "", "", 0);
        Host.until(() -> ShadowToast.showedToast("tool下载完成"));
        assertTrue(new File(apk.getParentFile(), "tool.apk").exists());
    }
}
