/*
 * Drives DLNA casting through the app's own screens under Robolectric: each test opens activities
 * with open or next, taps list items and picker rows, and checks what a StandInRenderer registered
 * in the app's UPnP registry received. setUp registers the renderer named 客厅电视 and installs
 * MediaRows under the "media" authority, with audio, video and image rows backed by real temporary
 * files. This lets the media browsers list those rows, and lets untilServes compare the bytes
 * fetched from the cast URI with the file's bytes. Each opened controller goes on the opened
 * stack, and tearDown destroys them newest first. It then clears MediaRows' static tables, which
 * would otherwise outlive the test instance.
 */
package com.app.dlna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.StarsChinaTvApplication;
import com.app.controller.ControllerActivity;
import com.app.dlna.activity.BrowserAudioActivity;
import com.app.dlna.activity.BrowserImageActivity;
import com.app.dlna.activity.BrowserImageDetailActivity;
import com.app.dlna.activity.BrowserVideoActivity;
import com.app.interactwebview.JSInterface;
import com.app.main.MainActivity;
import com.app.mine.setting.CastStatusActivity;
import com.app.mine.setting.SettingActivity;
import com.app.test.Host;
import com.app.webview.WebViewActivity;
import com.lehoolive.dlna.core.SystemManager;
import com.lehoolive.dlna.service.BeyondUpnpService;

import org.jupnp.model.meta.Device;
import org.jupnp.support.model.TransportState;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import renderer.StandInRenderer;
import unnamed.Constants;
import unnamed.DlnaController;
import unnamed.MediaRepository;
import valtalio.cast.R;

/** DLNA casting (issue 10), run from the app's own entries against stand-in renderers. */
@RunWith(RobolectricTestRunner.class)
public class DlnaCastTest {
    /**
     * Host supplies settle and until and the server reached as host.server;
     * castStatusPageWithoutChannelsCastsWhenTheServerIsDown stops that server on purpose.
     */
    @Rule public final Host host = new Host();
    /**
     * Holds the media files that row() writes; JUnit deletes the folder after each test.
     */
    @Rule public final TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stack of every controller open() built; tearDown pops and destroys each, and tests that
     * close a screen themselves pop it first so it is not destroyed twice.
     */
    private final Deque<ActivityController<?>> opened = new ArrayDeque<>();
    /**
     * Display name with extension, such as "猫.mp4", to the file row() wrote, so untilServes can
     * read the expected bytes.
     */
    private final Map<String, File> files = new HashMap<>();
    /**
     * Renderer named 客厅电视 made in setUp; tests pick it by that name and read back its URI, state,
     * position and volume.
     */
    private StandInRenderer tv;

    /** MediaStore as the host gives it (no provider here): the test's rows per table. */
    public static class MediaRows extends ContentProvider {
        /**
         * Keyed "<kind>/<table>", e.g. "video/media"; static so the provider instance Robolectric
         * creates sees what the test puts here, and a key left out makes query return null.
         */
        static final Map<String, Object[][]> ROWS = new HashMap<>();
        /**
         * Every cursor query handed out, so a test can check the app closed them all; a
         * copy-on-write list because queries may arrive off the main thread while the test streams
         * over it.
         */
        static final List<Cursor> HANDED = new CopyOnWriteArrayList<>();
        /** While a test holds it, the video table's query waits (a large library). */
        static final ReentrantLock SLOW = new ReentrantLock();

        /**
         * Nothing to prepare: all data lives in the static maps.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection, arguments and sort order are ignored: every table yields all its
         * rows under the same eight columns that row() fills, in that order.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            String table = uri.getPathSegments().get(1) + "/" + uri.getPathSegments().get(2);
            // Lock then unlock blocks only while a test holds SLOW, and passes at once otherwise;
            // the blocked query thread is what SLOW.hasQueuedThreads detects.
            if (table.equals("video/media")) { SLOW.lock(); SLOW.unlock(); }
            Object[][] rows = ROWS.get(table);
            // A table with no entry gives null, while an entry with no rows gives an empty cursor,
            // as videosWithoutThumbnails does for video/thumbnails.
            if (rows == null) return null;
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "artist", "album", "_data", "mime_type", "_size", "duration"});
            for (Object[] row : rows) cursor.addRow(row);
            HANDED.add(cursor);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Rows must be in place before any browser opens, since the app queries on load; the video
     * durations 125000 and 3000 ms later show as 00:02:05 and 00:00:03.
     */
    @Before
    public void setUp() throws Exception {
        tv = renderer("客厅电视");
        MediaRows.ROWS.put("audio/media", new Object[][]{row(31, "歌.mp3", "audio/mpeg", 200000), row(32, "曲.mp3", "audio/mpeg", 90000)});
        MediaRows.ROWS.put("video/media", new Object[][]{row(11, "旅行.mp4", "video/mp4", 125000), row(12, "猫.mp4", "video/mp4", 3000)});
        MediaRows.ROWS.put("images/media", new Object[][]{row(21, "海.jpg", "image/jpeg", 0), row(22, "山.png", "image/png", 0)});
        ProviderInfo info = new ProviderInfo();
        // Same authority as MediaStore, so the app's MediaStore queries resolve to MediaRows.
        info.authority = "media";
        Robolectric.buildContentProvider(MediaRows.class).create(info);
    }

    /**
     * pop takes the newest controller first, so screens are torn down in reverse order of opening.
     */
    @After
    public void tearDown() {
        while (!opened.isEmpty()) opened.pop().pause().stop().destroy();
        // Clears tables a test added, such as video/thumbnails, so they do not reach the next
        // test.
        MediaRows.ROWS.clear();
        MediaRows.HANDED.clear();
    }

    /**
     * Writes a file whose contents include the name and id so every file's bytes differ, then
     * returns the values in column order; the title is the name up to the first dot, e.g. "旅行.mp4"
     * gives "旅行" and "铃声" stays "铃声", and _size is the written file's real length.
     */
    private Object[] row(long id, String name, String mime, long durationMs) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), (name + " bytes of " + id).getBytes("UTF-8"));
        files.put(name, file);
        return new Object[]{id, name.split("\\.")[0], "我", "专辑", file.getPath(), mime, file.length(), durationMs};
    }

    /** A renderer on the LAN: the stand-in joins the app's UPnP registry in-process. */
    private StandInRenderer renderer(String name) throws Exception {
        // Binding BeyondUpnpService with BIND_AUTO_CREATE starts it if needed; on connection the
        // renderer's device is added to the service's registry, as a device found on the network
        // would be.
        StandInRenderer renderer = new StandInRenderer(name);
        app.bindService(new Intent(app, BeyondUpnpService.class), new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName n, IBinder binder) {
                ((BeyondUpnpService.LocalBinder) binder).getService().getRegistry().addDevice(renderer.getDevice());
            }
            @Override public void onServiceDisconnected(ComponentName n) { }
        }, Context.BIND_AUTO_CREATE);
        // onServiceConnected is posted to the main looper, so idling here adds the device before
        // the renderer is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return renderer;
    }

    /**
     * setup() runs create, start, resume and visible; the intent may be null, as for MainActivity,
     * and settle lets work the screen posted at start run.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.push(controller);
        Host.settle(200);
        return controller.get();
    }

    /**
     * Takes the intent the from activity last started, checks it targets cls, and opens it; if
     * nothing was started the intent is null and this throws.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /**
     * Opens the main screen and clicks each bottom-bar tab whose combined text is "我的".
     */
    private MainActivity minePage() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar);
        for (int i = 0; i < tabs.getChildCount(); i++) if (text(tabs.getChildAt(i)).equals("我的")) tabs.getChildAt(i).performClick();
        Host.settle(300);
        return main;
    }

    /**
     * Depth-first concatenation of all TextView text under v; views that are neither add "", so a
     * list with titles "旅行" and "猫" reads "旅行猫".
     */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /**
     * The app's most recent popup, which must still be showing; a dismissed picker fails the
     * assert.
     */
    private PopupWindow picker() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Taps the renderer of that name in the open picker, once its search lists it. */
    private void pick(String name) throws Exception {
        // Searching fills the list asynchronously, so this waits until the name appears, then
        // clicks by position with the position also passed as id and no item view.
        ListView list = picker().getContentView().findViewById(R.id.device_list);
        Host.until(() -> position(list, name) >= 0);
        int i = position(list, name);
        list.performItemClick(null, i, i);
        Host.settle(200);
    }

    /**
     * Matches on the UPnP friendly name; every list item is taken to be a Device, and -1 means not
     * listed yet.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((Device<?, ?, ?>) list.getItemAtPosition(i)).getDetails().getFriendlyName())) return i;
        }
        return -1;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row not laid out, which throws here.
     */
    private static void tapItem(Activity browser, int position) throws Exception {
        RecyclerView list = browser.findViewById(R.id.container);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle(100);
    }

    /**
     * Single-pointer event at x and half the view's height, with down time and event time both
     * now, as for an instant tap.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    /** Runs the main looper (its clock too, for the handlers' polls) until the condition holds. */
    /** Until the renderer's URI serves exactly that file's bytes. */
    private void untilServes(String name) throws Exception {
        byte[] expected = Files.readAllBytes(files.get(name).toPath());
        Host.until(() -> tv.getUri() != null && tv.getUri().endsWith(name.replaceFirst("^[^.]*", "")));
        try (InputStream in = new URL(tv.getUri()).openStream()) {
            assertArrayEquals(expected, in.readAllBytes());
        }
    }

    @Test
    public void webPageCastsThroughThePickerOnceTheServicesBind() throws Exception {
        StandInRenderer bedroom = renderer("卧室电视");
        // The web page is up before the main screen has bound the DLNA services: its video's play
        // hands the src to the page's JS interface, and the picker opens with nothing to search.
        WebViewActivity web = open(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra(WebViewActivity.Companion.getExtraUrlKey(), "http://127.0.0.1:8090/h5/video"));
        // The page's JavaScript bridge object, as registered on its WebView under "JSInterface".
        JSInterface js = (JSInterface) shadowOf(web.<WebView>findViewById(R.id.webview)).getJavascriptInterface("JSInterface");
        // Calls onGetSrc from another thread, as a page's script would, then join and settle let
        // any work it posted to the main looper run.
        Thread bridge = new Thread(() -> js.onGetSrc("http://127.0.0.1:8090/files/movie.mp4"));
        bridge.start();
        bridge.join();
        Host.settle(200);
        ListView devices = picker().getContentView().findViewById(R.id.device_list);
        assertEquals(0, devices.getCount());

        // Once the main screen binds them, the open picker searches and lists both renderers.
        open(MainActivity.class, null);
        // devices is the same ListView captured above; the picker that is already showing gets its
        // list filled in place once MainActivity binds the services.
        Host.until(() -> devices.getCount() == 2);
        pick("客厅电视");
        // The pick is stored in the SystemManager singleton, which the other screens read.
        assertEquals(tv.getDevice(), SystemManager.getInstance().getSelectedDevice());

        // Picking a renderer for a page video starts CastStatusActivity from the web screen.
        CastStatusActivity status = next(web, CastStatusActivity.class);
        Host.until(() -> tv.getTransportState() == TransportState.PLAYING);
        assertEquals("http://127.0.0.1:8090/files/movie.mp4", tv.getUri());
        assertEquals("投屏成功", text(status.findViewById(R.id.dlna_message)));
        // The channel rows fill in after the success message, so this waits for them rather than
        // asserting at once.
        Host.until(() -> text(status.findViewById(R.id.channel_one)).contains("综合频道"));
        assertTrue(text(status.findViewById(R.id.channel_two)).contains("流浪星球"));

        // The page's cast button: the connected renderer only toasts; another one stops the old one.
        web.findViewById(R.id.cast).performClick();
        Host.settle(200);
        pick("客厅电视");
        assertEquals("已连接该设备", ShadowToast.getTextOfLatestToast());
        assertEquals(TransportState.PLAYING, tv.getTransportState());
        pick("卧室电视");
        // Switching to 卧室电视 must stop playback on tv before the new renderer becomes the selected
        // device.
        Host.until(() -> tv.getTransportState() == TransportState.STOPPED);
        assertEquals(bedroom.getDevice(), SystemManager.getInstance().getSelectedDevice());

        // Its help link opens the assistant page.
        web.findViewById(R.id.cast).performClick();
        picker().getContentView().findViewById(R.id.device_list_help).performClick();
        Intent help = shadowOf(web).getNextStartedActivity();
        assertEquals("手机助手", help.getStringExtra(WebViewActivity.Companion.getExtraTitleKey()));
        assertEquals("http://127.0.0.1:8090/h5/assistant", help.getStringExtra(WebViewActivity.Companion.getExtraUrlKey()));

        // The status page opened without a URL casts nothing.
        CastStatusActivity empty = open(CastStatusActivity.class, new Intent(app, CastStatusActivity.class));
        assertEquals("投屏地址错误", ShadowToast.getTextOfLatestToast());
        assertEquals("投屏失败", text(empty.findViewById(R.id.dlna_message)));
    }

    @Test
    public void pageVideoPlayedAgainWhileThePickerIsUpStillCasts() throws Exception {
        open(MainActivity.class, null);
        WebViewActivity web = open(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra(WebViewActivity.Companion.getExtraUrlKey(), "http://127.0.0.1:8090/h5/video"));
        JSInterface js = (JSInterface) shadowOf(web.<WebView>findViewById(R.id.webview)).getJavascriptInterface("JSInterface");
        // The second onGetSrc arrives while the first call's picker is still up; the later pick
        // must still cast the page's URL.
        for (int i = 0; i < 2; i++) {
            Thread bridge = new Thread(() -> js.onGetSrc("http://127.0.0.1:8090/files/movie.mp4"));
            bridge.start();
            bridge.join();
            Host.settle(200);
        }
        pick("客厅电视");
        next(web, CastStatusActivity.class);
        Host.until(() -> "http://127.0.0.1:8090/files/movie.mp4".equals(tv.getUri()));
    }

    @Test
    public void castStatusPageWithoutChannelsCastsWhenTheServerIsDown() throws Exception {
        // Clears the application's task list, so the status page has no channels to show.
        StarsChinaTvApplication.Companion.setTaskList(null);
        open(MainActivity.class, null);
        // Selects the renderer directly instead of through the picker, so the status page casts on
        // opening.
        SystemManager.getInstance().setSelectedDevice(tv.getDevice());
        // With the server stopped, the page's own requests fail, yet the cast must still reach
        // PLAYING.
        host.server.stop();
        CastStatusActivity status = open(CastStatusActivity.class, new Intent(app, CastStatusActivity.class)
                .putExtra(Constants.DlnaKeys.INSTANCE.getDlnaPlayUrl(), "http://127.0.0.1:8090/files/movie.mp4")
                .putExtra(Constants.DlnaKeys.INSTANCE.getDlnaPlayTitle(), "电影"));
        Host.until(() -> tv.getTransportState() == TransportState.PLAYING);
        // Settles further so any late failure handling could overwrite the message before it is
        // checked.
        Host.settle(300);
        assertEquals("投屏成功", text(status.findViewById(R.id.dlna_message)));
    }

    @Test
    public void minePageBrowsersCastThePhonesMediaThroughPort9090() throws Exception {
        MainActivity main = minePage();
        main.findViewById(R.id.entry_video).performClick();
        BrowserVideoActivity videos = next(main, BrowserVideoActivity.class);
        // Both video titles, in row order, appear in the list.
        assertEquals("旅行猫", text(videos.findViewById(R.id.container)));
        // No renderer chosen yet: the tap only opens the picker.
        tapItem(videos, 1);
        assertNull(tv.getUri());
        pick("客厅电视");
        // With a renderer chosen, the same tap casts the second video, 猫.mp4.
        tapItem(videos, 1);
        untilServes("猫.mp4");
        // Its 3000 ms duration reaches the renderer's metadata as 00:00:03.
        assertTrue(tv.getMetadata().contains("duration=\"00:00:03\""));
        Host.until(() -> tv.getTransportState() == TransportState.PLAYING);
        // Once playback starts, the browser opens the remote controller.
        next(videos, ControllerActivity.class);

        main.findViewById(R.id.entry_audio).performClick();
        tapItem(next(main, BrowserAudioActivity.class), 0);
        untilServes("歌.mp3");

        main.findViewById(R.id.entry_image).performClick();
        BrowserImageActivity images = next(main, BrowserImageActivity.class);
        tapItem(images, 0);
        untilServes("海.jpg");
        // Tapping an image casts it and opens the detail pager on it.
        BrowserImageDetailActivity detail = next(images, BrowserImageDetailActivity.class);
        TextView counter = detail.findViewById(R.id.number);
        // First of the two image rows.
        assertEquals("1/2", counter.getText().toString());
        TextView auto = detail.findViewById(R.id.btn_auto);
        auto.performClick();
        assertEquals("结束播放", auto.getText().toString());
        // Moves the main looper's clock 5 s on so the auto play's timer advances to the second
        // image, which is then cast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals("2/2", counter.getText().toString());
        untilServes("山.png");
        detail.findViewById(R.id.btn_back).performClick();
        assertTrue(detail.isFinishing());
        // Drops the finished detail screen from opened so tearDown does not destroy it again.
        opened.pop().pause().stop().destroy();
        // Leaving the pager while it plays on ends the auto play: no later image is cast.
        tapItem(images, 0);
        untilServes("海.jpg");
        detail = next(images, BrowserImageDetailActivity.class);
        detail.findViewById(R.id.btn_auto).performClick();
        detail.findViewById(R.id.btn_back).performClick();
        opened.pop().pause().stop().destroy();
        // Had auto play survived leaving the pager, these 5 s would cast 山.png;
        // untilServes("海.jpg") then finds 海 still served.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        Host.settle(300);
        untilServes("海.jpg");
    }

    @Test
    public void aSongFileWithoutExtensionListsAndCasts() throws Exception {
        // Keeps the first song and adds "铃声" with no extension as row 1, so the URI check in
        // untilServes reduces to the byte comparison.
        MediaRows.ROWS.put("audio/media", new Object[][]{MediaRows.ROWS.get("audio/media")[0], row(33, "铃声", "audio/mpeg", 1000)});
        MainActivity main = minePage();
        main.findViewById(R.id.entry_audio).performClick();
        BrowserAudioActivity audio = next(main, BrowserAudioActivity.class);
        // No renderer chosen yet, so this tap opens the picker; the second tap casts.
        tapItem(audio, 1);
        pick("客厅电视");
        tapItem(audio, 1);
        untilServes("铃声");
    }

    @Test
    public void videosWithoutThumbnailsLeaveNoCursorOpen() throws Exception {
        // The thumbnails table exists but is empty, so the app gets an empty cursor rather than
        // null.
        MediaRows.ROWS.put("video/thumbnails", new Object[0][]);
        minePage();
        // Waits for at least five queries to have been answered and every handed cursor to be
        // closed.
        Host.until(() -> MediaRows.HANDED.size() >= 5 && MediaRows.HANDED.stream().allMatch(Cursor::isClosed));
    }

    @Test
    public void videoBrowserOpenedDuringASlowReloadListsTheVideos() throws Exception {
        MainActivity main = minePage();
        // The first load must finish with both videos before the slow reload starts.
        Host.until(() -> MediaRepository.getInstance().getVideoItems().size() == 2);
        // Back on the mine page, the reload of a large library takes a while.
        MediaRows.SLOW.lock();
        try {
            // The top of opened is the MainActivity minePage opened; pausing and resuming it
            // starts the reload.
            opened.peek().pause().resume();
            // True once the reload's thread waits on SLOW, proving the reload is under way.
            Host.until(MediaRows.SLOW::hasQueuedThreads);
            main.findViewById(R.id.entry_video).performClick();
            // While that reload is still blocked, the browser must list the two videos loaded
            // before.
            assertEquals("旅行猫", text(next(main, BrowserVideoActivity.class).findViewById(R.id.container)));
        } finally {
            // Released in finally so the blocked query ends even when the assert fails; the settle
            // after lets the reload finish before tearDown.
            MediaRows.SLOW.unlock();
        }
        Host.settle(300);
    }

    @Test
    public void remoteControlDrivesTheRenderer() throws Exception {
        MainActivity main = minePage();
        // The title icon opens the renderer picker before any video is chosen.
        main.findViewById(R.id.title_icon).performClick();
        Host.settle(200);
        pick("客厅电视");
        main.findViewById(R.id.entry_video).performClick();
        // Row 0 is 旅行.mp4, whose 125000 ms duration the controller shows as 00:02:05.
        tapItem(next(main, BrowserVideoActivity.class), 0);

        // The main screen's float button, shown while the renderer plays, opens the controller.
        View floatButton = main.findViewById(R.id.dlna_float_enter);
        Host.until(() -> floatButton.getVisibility() == View.VISIBLE);
        floatButton.performClick();
        ControllerActivity controller = next(main, ControllerActivity.class);
        assertEquals("客厅电视", text(controller.findViewById(R.id.device_name)));
        Host.until(() -> text(controller.findViewById(R.id.duration_text)).equals("00:02:05"));
        assertEquals(View.VISIBLE, controller.findViewById(R.id.progress_row).getVisibility());

        // Play/pause by the renderer's state; paused, its position holds still.
        controller.findViewById(R.id.btn_play).performClick();
        Host.until(() -> tv.getTransportState() == TransportState.PAUSED_PLAYBACK);
        // Waits for both the renderer and DlnaController's polled state, so the play button is
        // checked only after the controller has seen the pause.
        Host.until(() -> DlnaController.Companion.getInstance().getTransportState() == TransportState.PAUSED_PLAYBACK);
        assertEquals(View.VISIBLE, controller.findViewById(R.id.btn_play).getVisibility());

        // Fast-forward steps one second on from the polled position; the seek bar seeks on release.
        long held = tv.getPositionSeconds();
        Host.until(() -> text(controller.findViewById(R.id.position_text)).equals(String.format("00:00:%02d", held)));
        View forward = controller.findViewById(R.id.btn_fast_forward);
        // A down then up on the fast-forward button is one step of one second from the polled
        // position.
        touch(forward, MotionEvent.ACTION_DOWN, 1);
        touch(forward, MotionEvent.ACTION_UP, 1);
        Host.until(() -> tv.getPositionSeconds() == held + 1);
        SeekBar seekBar = controller.findViewById(R.id.seek_bar);
        // Pressing and releasing at half the bar's width seeks; with the 125 s video the progress
        // lands near 62, inside the 50 to 75 window, and the renderer must reach that many
        // seconds.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f);
        int middle = seekBar.getProgress();
        assertTrue(middle > 50 && middle < 75);
        Host.until(() -> tv.getPositionSeconds() == middle);

        controller.findViewById(R.id.btn_play).performClick();
        Host.until(() -> tv.getTransportState() == TransportState.PLAYING);
        Host.until(() -> controller.findViewById(R.id.btn_pause).getVisibility() == View.VISIBLE);

        // Volume in steps of 5.
        controller.findViewById(R.id.btn_volume_up).performClick();
        // From the renderer's volume of 50, one step up gives 55 and one down returns to 50.
        Host.until(() -> tv.getVolume() == 55);
        controller.findViewById(R.id.btn_volume_down).performClick();
        Host.until(() -> tv.getVolume() == 50);

        // Stop ends the cast and closes the controller; the float button goes.
        controller.findViewById(R.id.btn_stop).performClick();
        // The controller finishes at once on the click, before the renderer reports STOPPED.
        assertTrue(controller.isFinishing());
        Host.until(() -> tv.getTransportState() == TransportState.STOPPED);
        Host.until(() -> floatButton.getVisibility() == View.GONE);

        // The settings' controller entry: the volume still answers after that stop.
        main.findViewById(R.id.entry_settings).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.controller_entry).performClick();
        ControllerActivity again = next(settings, ControllerActivity.class);
        // A non-empty position shows the controller has polled the renderer after the earlier
        // stop.
        Host.until(() -> !text(again.findViewById(R.id.position_text)).isEmpty());
        again.findViewById(R.id.btn_volume_up).performClick();
        Host.until(() -> tv.getVolume() == 55);
        again.findViewById(R.id.btn_close).performClick();
        assertTrue(again.isFinishing());
    }
}
