/*
 * Drives the app's start-up chain and MainActivity's own features under Robolectric, with the Host
 * rule's server answering the app. launch records every controller so tearDown can end each one
 * and reset the saved login. Intents the app starts are read back with nextStarted and handed to
 * main or launch, so a test follows the path a device would, from SplashActivity to MainActivity
 * and on to web, market or feedback pages. The other helpers read tab labels, the fragment in
 * content_container, dialogs by message and the shadowed network state.
 */
package com.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mine.MineFragment;
import com.app.service.response.RspConfig;
import com.app.test.Host;
import com.app.webview.WebViewActivity;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppConfig;
import unnamed.EventMessage;
import unnamed.FlexNavFragment;
import unnamed.HomePageFragment;
import unnamed.LivePageFragment;
import unnamed.MenuPage;
import unnamed.SchemeHandler;
import unnamed.SharedPreferencesUtils;
import unnamed.TabNavigator;
import unnamed.UserSession;
import valtalio.cast.R;
import valtalio.cast.SplashActivity;

/** The start (launcher to main screen) and the main screen's own jobs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * URL that MainActivity is expected to hand to WebViewActivity when it starts with the
     * channelId and channelName extras; used only in intentExtrasReachTheirHandlers.
     */
    private static final String DOUBAN = "https://m.douban.com/movie/";
    @Rule public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by launch, kept in start order so tearDown can pause, stop and
     * destroy each one after the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        // Resets the saved login with null so the token stored by
        // aLoggedInUserLosesOnlyTheType3AdPage does not reach the next test.
        UserSession.saveLogin(null);
    }

    private <T extends android.app.Activity> ActivityController<T> launch(Class<T> cls, Intent intent)
            throws InterruptedException {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        Host.settle(1000);
        return c;
    }

    private MainActivity main(Intent intent) throws InterruptedException {
        // setClass changes the given intent in place and returns it, so an intent from nextStarted
        // keeps its action and extras.
        return launch(MainActivity.class, intent.setClass(app, MainActivity.class)).get();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static List<String> tabNames(android.app.Activity activity) {
        // Each bar child must be a ViewGroup whose child at index 1 is the label TextView.
        ViewGroup bar = activity.findViewById(R.id.bottom_navigation_bar);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            names.add(((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return names;
    }

    private static Fragment shown(FragmentActivity activity, Class<?> cls, int pageId) {
        // findFragmentById is only a starting point: the loop keeps the last fragment in
        // content_container that is not detached, so a detached page is never the one checked.
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
        for (Fragment each : activity.getSupportFragmentManager().getFragments()) {
            if (!each.isDetached() && each.getId() == R.id.content_container) f = each;
        }
        assertEquals(cls, f.getClass());
        assertTrue(f.isAdded() && !f.isDetached());
        assertEquals(pageId, ((MenuPage) f.getArguments().getSerializable(TabNavigator.Companion.getModuleBeanKey())).getId());
        return f;
    }

    private static void setNetwork(int type) {
        // A negative type means no network, and the active NetworkInfo becomes null; any other
        // value is a connected network of that ConnectivityManager type.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling the main looper runs the receivers the broadcast reaches before the caller counts
        // toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialogSaying(String message) {
        // Only a dialog still showing with exactly this R.id.message text counts; null means no
        // such dialog is up.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(R.id.message);
            if (d.isShowing() && text != null && message.contentEquals(text.getText())) return d;
        }
        return null;
    }

    @Test
    public void launcherOpensMainScreenWithTheConfigTabs() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = launch(SplashActivity.class, launcher).get();
        assertTrue(splash.isFinishing());
        MainActivity main = main(nextStarted());

        assertEquals(Arrays.asList("首页", "直播", "发现", "我的"), tabNames(main));
        shown(main, HomePageFragment.class, 100);
    }

    @Test
    public void tabsOpenTheirFragmentsAndTheSchemeSelectsByModuleId() throws Exception {
        MainActivity main = main(new Intent());
        Fragment home = shown(main, HomePageFragment.class, 100);
        ViewGroup bar = main.findViewById(R.id.bottom_navigation_bar);

        bar.getChildAt(2).performClick();
        // Fragment transactions are committed on the main looper, so it is idled before shown
        // reads the fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        shown(main, FlexNavFragment.class, 300);
        bar.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(main, MineFragment.class, 400);

        // Each id is posted under SchemeHandler's switch key. 200 selects the live page; the
        // non-numeric abc and the unmatched 999 must leave it selected, so the same check follows
        // every post.
        for (String moduleId : new String[] {"200", "abc", "999"}) {
            EventBus.getDefault().post(new EventMessage<>(SchemeHandler.instance.getSwitchKey(), moduleId));
            shadowOf(Looper.getMainLooper()).idle();
            shown(main, LivePageFragment.class, 200);
        }
        assertTrue(bar.getChildAt(1).isSelected());

        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame proves the home tab reuses the HomePageFragment created at start rather than
        // building a new one.
        assertSame(home, shown(main, HomePageFragment.class, 100));
    }

    @Test
    public void aLoggedInUserLosesOnlyTheType3AdPage() throws Exception {
        // Gson's fromJson reads leniently, which lets unquoted names and single-quoted strings
        // parse. Pages 2 and 3 share alias ad but differ in type, 3 against 1.
        RspConfig config = new Gson().fromJson("{data:{pages:["
                + "{id:1,type:3,alias:'home',name:'首页'},{id:2,type:3,alias:'ad',name:'发现'},"
                + "{id:3,type:1,alias:'ad',name:'活动'},{id:4,type:3,alias:'vip',name:'会员'},"
                + "{id:5,type:3,alias:'mine',name:'我的'}]}}", RspConfig.class);
        List<List<String>> tabs = new ArrayList<>();
        // One pass with an empty token, one with a token; each builds a plain FragmentActivity
        // with activity_main and hands this config straight to TabNavigator.
        for (boolean loggedIn : new boolean[] {false, true}) {
            UserSession.saveToken(loggedIn ? "token-1" : "");
            FragmentActivity activity = launch(FragmentActivity.class, new Intent()).get();
            View root = View.inflate(activity, R.layout.activity_main, null);
            activity.setContentView(root);
            new TabNavigator(activity, root, activity.getSupportFragmentManager(), config);
            shadowOf(Looper.getMainLooper()).idle();
            tabs.add(tabNames(activity));
        }
        // Logged out the bar holds pages 1, 2, 3 and 5, page 4 (alias vip) being absent in both
        // passes; logged in, page 2, the type 3 ad page, also goes while page 3, alias ad but type
        // 1, stays.
        assertEquals(Arrays.asList("首页", "发现", "活动", "我的"), tabs.get(0));
        assertEquals(Arrays.asList("首页", "活动", "我的"), tabs.get(1));
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() throws Exception {
        MainActivity main = main(new Intent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出手机电视", ShadowToast.getTextOfLatestToast());
        // Advancing the looper clock 3.1 seconds lets the first press expire, so the second press
        // counts as a first one again: a second toast, no finish. The third press finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void connectivityChangesShowToasts() throws Exception {
        main(new Intent());
        List<String> toasts = new ArrayList<>();
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIFI, -1,
                ConnectivityManager.TYPE_MOBILE}) {
            setNetwork(type);
            int before = ShadowToast.shownToastCount();
            broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
            // Counts are compared because the latest toast text would still be the old one when no
            // new toast appears.
            toasts.add(ShadowToast.shownToastCount() > before ? ShadowToast.getTextOfLatestToast() : null);
        }
        assertEquals(Arrays.asList(app.getString(R.string.net_type_wifi), null,
                app.getString(R.string.network_bad), app.getString(R.string.net_type_mobile)), toasts);
    }

    @Test
    public void ratingSurveyLeadsToTheMarketOrTheFeedbackPage() throws Exception {
        // Six hours of used time in milliseconds; on the first start alone no survey appears.
        SharedPreferencesUtils.instance.setUsedTime(app, 6 * 3600 * 1000L);
        launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        main(nextStarted());
        assertNull(dialogSaying(app.getString(R.string.survey_content)));
        // An install time is stored by now; moving it six days back makes the next start see an
        // older install without touching the clock.
        long installed = SharedPreferencesUtils.instance.getInstallTime(app);
        assertTrue(installed > 0);
        SharedPreferencesUtils.instance.setInstallTime(app, installed - 6 * 24 * 3600 * 1000L);
        main(new Intent());
        dialogSaying(app.getString(R.string.survey_content)).findViewById(R.id.ok).performClick();
        dialogSaying(app.getString(R.string.mark_content)).findViewById(R.id.ok).performClick();
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=valtalio.cast", market.getDataString());

        // After accepting, the survey stays away on the next start until setMarked false clears
        // the flag.
        main(new Intent());
        assertNull(dialogSaying(app.getString(R.string.survey_content)));

        SharedPreferencesUtils.instance.setMarked(app, false);
        main(new Intent());
        dialogSaying(app.getString(R.string.survey_content)).findViewById(R.id.cancel).performClick();
        dialogSaying(app.getString(R.string.advice_content)).findViewById(R.id.ok).performClick();
        Intent feedback = nextStarted();
        assertEquals(WebViewActivity.class.getName(), feedback.getComponent().getClassName());
        String url = feedback.getStringExtra(WebViewActivity.Companion.getExtraUrlKey());
        // The URL must begin with the feedback URL and the server's session id as first query
        // parameter, and carry app_version bounded by & on both sides.
        assertTrue(url, url.startsWith(AppConfig.INSTANCE.getFeedbackUrl() + "?session_hash=" + host.server.sessionId + "&"));
        assertTrue(url, url.contains("&app_version=" + AppConfig.INSTANCE.getVersion() + "&"));
    }

    @Test
    public void intentExtrasReachTheirHandlers() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("channelId", "12").putExtra("channelName", "一台");
        launch(SplashActivity.class, launcher);
        Intent toMain = nextStarted();
        assertEquals("12", toMain.getStringExtra("channelId"));
        ActivityController<MainActivity> main = launch(MainActivity.class, toMain);
        assertEquals(DOUBAN, nextStarted().getStringExtra(WebViewActivity.Companion.getExtraUrlKey()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.newIntent(new Intent().putExtra("reserveid", 0).putExtra("reservename", "新闻"));
        // Both earlier started intents were already taken by nextStarted, so null means handling a
        // reserveid of 0 started no activity.
        assertNull(nextStarted());
    }
}
