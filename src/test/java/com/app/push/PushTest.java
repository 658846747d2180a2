package com.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.main.MainActivity;
import com.app.mine.setting.SettingActivity;
import com.app.reserver.ReserveReceiver;
import com.app.test.Host;
import com.app.webview.WebViewActivity;
import com.igexin.sdk.GTIntentService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;

import valtalio.cast.R;

/** Push messages (Getui, Xiaomi) and programme reminders, from delivery to the tapped notification. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
    /**
     * The rule resets process-wide holders, starts the backend and binds the app's services before
     * each test, and tears them down after; images, pages and tap targets here all need it.
     */
    @Rule public final Host host = new Host();

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** What Getui's SDK does with a message: starts the registered intent service with it. */
    private void deliverGetui(String body) {
        // The payload extra holds UTF-8 bytes, so the Chinese title and content must survive this
        // encode and the service's decode.
        Intent intent = new Intent(app, PushGTIntentService.class)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, body.getBytes(StandardCharsets.UTF_8));
        // create then startCommand with start id 1 runs the service's onStartCommand once; flags 0
        // marks a plain first start rather than a redelivery.
        Robolectric.buildService(PushGTIntentService.class, intent).create().startCommand(0, 1);
    }

    /** Taps the only notification; returns the activity Intents it leads to, MainActivity run. */
    private Intent tapAndFollow(Class<?> expected) throws Exception {
        // Exactly one notification must exist, so each test delivers one valid message and any
        // malformed ones must post nothing.
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // Sending the contentIntent is what the system does on a tap; the settle lets whatever it
        // posts run.
        posted.get(0).contentIntent.send();
        Host.settle(100);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The tap must start MainActivity and nothing else, so the target screen can only be
        // reached through MainActivity handling the extras.
        assertTrue("one start a tap", shadowOf(app).peekNextStartedActivity() == null);
        // setup runs create, start and resume, so MainActivity processes the tap's extras as on a
        // real launch; the settle lets it forward them.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Host.settle(300);
        Intent next;
        // Starts are drained in order, and the first whose class matches is returned while others
        // are skipped. An empty queue fails with MainActivity's extras in the message, showing
        // what the tap carried.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(expected.getName())) return next;
        }
        throw new AssertionError("no " + expected.getSimpleName() + " after " + main.getExtras());
    }

    private String urlOf(Intent web) {
        return web.getStringExtra(WebViewActivity.Companion.getExtraUrlKey());
    }

    @Test
    public void getuiMessageEndsAsNotificationWhoseTapReachesSchemeHandler() throws Exception {
        // A body that is not JSON and an empty body must both be dropped without a notification,
        // or the count of one below would fail.
        deliverGetui("not json");
        deliverGetui("");
        String url = "http://127.0.0.1:8090/files/news.html";
        deliverGetui("{\"url\":\"" + url + "\",\"title\":\"今晚新闻\",\"content\":\"八点直播\","
                + "\"cover\":\"http://127.0.0.1:8090/files/cover.png\"}");
        // 1.5 s gives the cover image time to download from the backend before the view is
        // inflated.
        Host.settle(1500);

        // The notification uses a custom RemoteViews layout; applying it to a real view lets the
        // test read the text and image as displayed.
        View shown = shadowOf(notifications).getAllNotifications().get(0).contentView.apply(app, null);
        assertEquals("今晚新闻", ((TextView) shown.findViewById(R.id.push_title)).getText().toString());
        assertEquals("八点直播", ((TextView) shown.findViewById(R.id.push_content)).getText().toString());
        // The time must read as month, day and a two-digit clock, e.g. 3月5日 08:30.
        assertTrue(((TextView) shown.findViewById(R.id.push_time)).getText().toString().matches("\\d+月\\d+日 \\d\\d:\\d\\d"));
        // A drawable exists only if the cover was fetched and decoded, which relies on
        // ShadowImagePipelineConfig's Java-buffer memory.
        assertNotNull(((ImageView) shown.findViewById(R.id.push_image)).getDrawable());

        assertEquals(url, urlOf(tapAndFollow(WebViewActivity.class)));
    }

    @Test
    public void pushMessageWhoseShowTimeIsNoNumberKeepsItsDefaults() {
        // showTime and showPlaceVal arrive as text that is not a number, so the parser keeps their
        // defaults, 3 and 1; showTitle, given as "1", is stored as is.
        unnamed.PushMessage message = new unnamed.PushMessage("{\"title\":\"晚间新闻\",\"messageType\":\"0\","
                + "\"showTime\":\"五秒\",\"showPlaceVal\":\"顶部\",\"showTitle\":\"1\"}");
        assertEquals(3, message.showTime);
        assertEquals(1, message.showPlaceVal);
        assertEquals("1", message.showTitle);
    }

    @Test
    public void xiaomiPassThroughMessageDoesTheSame() throws Exception {
        String url = "https://127.0.0.1:8090/files/xiaomi.html";
        // setPackage confines the broadcast to the app. pass_through 1 marks a pass-through
        // message, and its content carries the same JSON shape as a Getui payload.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("pass_through", 1)
                .putExtra("content", "{\"url\":\"" + url + "\",\"title\":\"小米推送\",\"content\":\"内容\"}"));
        Host.settle(500);

        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // This path's title is read from the standard notification extras rather than a custom
        // view.
        assertEquals("小米推送", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(url, urlOf(tapAndFollow(WebViewActivity.class)));
    }

    @Test
    public void reminderTapPlaysItsChannel() throws Exception {
        // The active network is set to a connected Wi-Fi one before the reminder arrives.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(app, ReserveReceiver.class).setAction("dopool.player.reserve")
                .putExtra("reserveid", 7).putExtra("reservename", "综合频道").putExtra("reserveepgname", "新闻联播"));
        Host.settle(300);

        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The title joins the reserved channel name and programme name with one space.
        assertEquals("综合频道 新闻联播", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("https://m.douban.com/movie/", urlOf(tapAndFollow(WebViewActivity.class)));
    }

    @Test
    public void settingsSwitchTurnsPushOffAndOn() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // cbx_netprompt is the switch whose first click turns push off here.
        View pushSwitch = settings.findViewById(R.id.cbx_netprompt);
        pushSwitch.performClick();
        deliverGetui("{\"url\":\"cibn://video?id=1\",\"title\":\"关\"}");
        Host.settle(300);
        // With push off, even a valid message must post no notification.
        assertFalse(shadowOf(notifications).getAllNotifications().size() > 0);

        // A second click turns push back on, so the next message posts exactly one notification.
        pushSwitch.performClick();
        deliverGetui("{\"url\":\"cibn://video?id=1\",\"title\":\"开\"}");
        Host.settle(300);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
