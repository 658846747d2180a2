/*
 * Drives the main screen's content tabs under Robolectric against the backend that the Host rule
 * runs, and checks what the tabs show and where their clicks lead. Most tests build MainActivity
 * through start and switch tabs through tab. The others attach one fragment to a bare
 * FragmentActivity. The screen field holds whichever controller a test built, so closeScreen can
 * tear it down. Assertions read the server's recorded requests through pageRequests, the tab
 * strips through tabTitles and started activities through next. Gestures and animation frames that
 * Robolectric does not produce on its own are replayed with touch, pull and frames.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.home.MultiModuleActivity;
import com.app.main.MainActivity;
import com.app.search.SearchActivity;
import com.app.service.response.RspConfig;
import com.app.service.response.RspMenuDetail;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import valtalio.cast.R;

/** The main screen's content tabs against the stand-in server: home, live, web tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ContentTabsTest {
    /**
     * Supplies host.server, whose request log pageRequests reads; the home test replaces it after
     * stopping it.
     */
    @Rule public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start or directly by a test; it stays null for a test that never builds an activity,
     * which closeScreen checks.
     */
    private ActivityController<? extends FragmentActivity> screen;

    @After
    public void closeScreen() {
        // The real-animation flag is static, so a test that turned it on would otherwise leave it
        // on for the next test.
        ShadowView.setUseRealViewAnimations(false);
        // Its fragments leave the shared EventBus.
        if (screen != null) screen.pause().stop().destroy();
    }

    /**
     * setup runs create, start and resume; the 1500 ms settle lets the first page requests return
     * before callers read rows or tags.
     */
    private MainActivity start() throws Exception {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle(1500);
        return (MainActivity) screen.get();
    }

    /**
     * Clicks the bottom bar child at index, then finds the fragment by its tag, e.g. index 1 gives
     * "stream" and index 2 gives "ad"; the unchecked cast means a wrong tag or type fails only
     * where the caller assigns the result.
     */
    private static <T> T tab(MainActivity activity, int index, String alias) throws Exception {
        ((ViewGroup) activity.findViewById(R.id.bottom_navigation_bar)).getChildAt(index).performClick();
        Host.settle(1500);
        return (T) activity.getSupportFragmentManager().findFragmentByTag(alias);
    }

    private static List<String> tabTitles(MultiPageFragment fragment) {
        // The strip's first child holds one TextView per tab, in on-screen order.
        ViewGroup strip = (ViewGroup) fragment.getBinding().tabStrip.getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        return titles;
    }

    /**
     * Counts recorded requests to the page endpoint whose id parameter matches; String.valueOf
     * lets numeric and string ids compare alike. After the first load and one pull, "101" counts
     * 2.
     */
    private int pageRequests(String id) {
        int n = 0;
        for (Map<String, Object> r : host.server.requests()) {
            if ("/cms/v1.0/page".equals(r.get("path")) && id.equals(String.valueOf(((Map<?, ?>) r.get("params")).get("id")))) n++;
        }
        return n;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now and meta state is 0; the event goes back to the
        // pool after dispatch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** What Android's frames do and Robolectric's don't: draw the window, so view animations run. */
    private static void frames(View root, int count) throws Exception {
        // Reads the root's attach info by reflection, so root must already be attached to a
        // window.
        Field info = View.class.getDeclaredField("mAttachInfo");
        info.setAccessible(true);
        Object attachInfo = info.get(root);
        // Animations take their time from mDrawingTime, so it is moved to the current uptime
        // before each draw.
        Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
        time.setAccessible(true);
        // The bitmap takes the root's size, so the root must already be laid out with a non-zero
        // size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            // Each round advances the main looper by 100 ms, so five frames span 500 ms of
            // animation.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            time.setLong(attachInfo, SystemClock.uptimeMillis());
            root.draw(canvas);
        }
    }

    private static Intent next() {
        // Takes the next started activity off Robolectric's queue, so each call returns a newer
        // intent, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeTabShowsTheRowsOfEachChildPageAndAPullReloadsThem() throws Exception {
        MainActivity activity = start();
        HomePageFragment home = (HomePageFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        // Tab titles come from the child pages of the home menu, in server order.
        assertEquals(Arrays.asList("精选", "影视", "活动"), tabTitles(home));
        PageFragment page = (PageFragment) home.getPagerAdapter().getCachedFragment(0);
        RecyclerView list = page.getBinding().recyclerView;
        List<Integer> kinds = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) kinds.add(list.getAdapter().getItemViewType(i));
        // The carousel row is the header (100); the rest keep the stand-in's section order.
        assertEquals(Arrays.asList(100, 7, 1, 2, 1, 3, 5), kinds);
        // The header row's first child is the carousel; 2 children means two slides were bound.
        ViewGroup carousel = (ViewGroup) ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        assertEquals(2, carousel.getChildCount());
        View live = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("新闻频道", ((TextView) live.findViewById(R.id.cell_1).findViewById(R.id.item_text)).getText().toString());
        assertEquals("8.6万", ((TextView) live.findViewById(R.id.cell_1).findViewById(R.id.item_online)).getText().toString());
        View films = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.cell_1);
        assertEquals("VIP", ((TextView) films.findViewById(R.id.item_badge)).getText().toString());
        assertEquals("8.7分", ((TextView) films.findViewById(R.id.item_subtitle)).getText().toString());
        // One request for page 101 so far, from the initial load.
        assertEquals(1, pageRequests("101"));
        home.getView().findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());

        // Turned on before the pull so the refresh layout's release animation runs under frames.
        ShadowView.setUseRealViewAnimations(true);
        pull(activity, page);
        // The pull issued a second request for the same page and the refresh indicator has
        // stopped.
        assertEquals(2, pageRequests("101"));
        assertFalse(page.getBinding().swipeToLoadLayout.isRefreshing());

        // A page whose first load failed (server down) reloads on a pull once the server is back.
        host.server.stop();
        // A fresh PageFragment with the same arguments loads while the server is down, so its
        // first load fails.
        PageFragment failed = new PageFragment();
        failed.setArguments(page.getArguments());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, failed).commitNow();
        Host.settle(800);
        assertTrue(failed.getBinding().emptyView.isShown());
        // The new server's log starts empty, which is why a single request is expected after the
        // pull.
        host.server = server.BackendServer.start(8090);
        pull(activity, failed);
        assertEquals(1, pageRequests("101"));
        // Seven rows, the same count as the kinds list above: the header plus six sections.
        assertEquals(7, failed.getBinding().recyclerView.getAdapter().getItemCount());
    }

    /**
     * Presses at y=100 and drags in fifteen 40 px steps to y=700, idling 16 ms after each step
     * like a frame. It then releases, draws five frames and settles so the reload request can
     * finish.
     */
    private static void pull(MainActivity activity, PageFragment page) throws Exception {
        View pull = page.getBinding().swipeToLoadLayout;
        touch(pull, MotionEvent.ACTION_DOWN, 300, 100);
        for (int i = 1; i <= 15; i++) {
            touch(pull, MotionEvent.ACTION_MOVE, 300, 100 + 40 * i);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        touch(pull, MotionEvent.ACTION_UP, 300, 700);
        frames(activity.getWindow().getDecorView(), 5);
        Host.settle(800);
    }

    @Test
    public void itemClicksReachTheirTargets() throws Exception {
        // Reports a connected Wi-Fi network before the screen starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        MainActivity activity = start();
        HomePageFragment home = (HomePageFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        RecyclerView list = ((PageFragment) home.getPagerAdapter().getCachedFragment(0)).getBinding().recyclerView;
        // Row 1 is the navigation row (view type 7 in the home test).
        View nav = list.findViewHolderForAdapterPosition(1).itemView;

        // nav_3 carries a web link, so it opens WebViewActivity with the server's page URL.
        nav.findViewById(R.id.nav_3).performClick();
        Intent link = next();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(host.server.baseUrl() + "files/page/nav-movie.html", link.getStringExtra(WebViewActivity.Companion.getExtraUrlKey()));

        // nav_1 opens MultiModuleActivity for menu "202".
        nav.findViewById(R.id.nav_1).performClick();
        Intent scheme = next();
        assertEquals(MultiModuleActivity.class.getName(), scheme.getComponent().getClassName());
        assertEquals("202", scheme.getStringExtra("menu"));

        // A live channel goes through Navigator to the application's playChannel, which opens its page.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cell_1).performClick();
        assertEquals("https://m.douban.com/movie/", next().getStringExtra(WebViewActivity.Companion.getExtraUrlKey()));

        // A channel with an empty URL shows the illegal_params toast and starts no activity.
        ChannelItemViewModel noUrl = new ChannelItemViewModel(activity);
        noUrl.bind(new PlainFeedItem(new Gson().fromJson("{\"title\":\"坏链接\",\"url\":\"\"}",
                RspMenuDetail.DataBean.SectionsBean.FeedsBean.class)));
        noUrl.onItemClick(list);
        assertEquals(app.getString(R.string.illegal_params), ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void liveTabPutsSavedChannelsFirstAndItsPopupPicksAndSavesADraggedOrder() throws Exception {
        // Saves channel "203" first; the other channels follow it in server order, which gives the
        // title order checked below.
        SharedPreferencesUtils.instance.setShowMenuInfo(app, "[\"203\"]");
        MainActivity activity = start();
        LivePageFragment live = tab(activity, 1, "stream");
        assertEquals(app.getString(R.string.live), ((TextView) live.getView().findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("少儿", "综合", "体育"), tabTitles(live));

        live.getView().findViewById(R.id.category).performClick();
        Host.settle(200);
        // The category button opens a PopupWindow listing the channels in tab order.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((RecyclerView) popup.getContentView().findViewById(R.id.channel_list)).getChildAt(2).performClick();
        Host.settle(200);
        assertFalse(popup.isShowing());
        assertEquals(2, live.getBinding().viewPager.getCurrentItem());

        // Long press 体育 and drag it left onto the first place (ItemDragCallback keeps place 1).
        live.getView().findViewById(R.id.category).performClick();
        Host.settle(200);
        RecyclerView channels = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.channel_list);
        View from = channels.getChildAt(2), to = channels.getChildAt(0);
        // The drag starts at the centre of the third row and ends 24 px left of the first row's
        // centre, so it passes that centre.
        float y = from.getTop() + from.getHeight() / 2f, x = from.getLeft() + from.getWidth() / 2f, end = to.getLeft() + to.getWidth() / 2f - 24;
        touch(channels, MotionEvent.ACTION_DOWN, x, y);
        // The long click starts the drag; the following moves carry it.
        from.performLongClick();
        // Ten moves of a tenth of the distance each, with 50 ms idle between them.
        for (int i = 1; i <= 10; i++) {
            touch(channels, MotionEvent.ACTION_MOVE, x + (end - x) * i / 10, y);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        touch(channels, MotionEvent.ACTION_UP, end, y);
        // Gives the settle animation a second to finish before the new order is saved.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Host.settle(500);
        // Moving 202 from third to first turns the saved order 203, 201, 202 into 202, 203, 201;
        // the tabs and the first cached page follow it.
        assertEquals("[\"202\",\"203\",\"201\"]", SharedPreferencesUtils.instance.getShowMenuInfo(app));
        assertEquals(Arrays.asList("体育", "少儿", "综合"), tabTitles(live));
        assertEquals(202, live.getPagerAdapter().getCachedFragment(0).getArguments().getInt("id"));
    }

    @Test
    public void liveTabWithoutPagesShowsTheRetryView() throws Exception {
        // A live menu with an empty pages list, passed the way TabNavigator passes a module.
        Bundle args = new Bundle();
        args.putSerializable(TabNavigator.Companion.getModuleBeanKey(), new MenuPage(new Gson().fromJson(
                "{\"id\":200,\"name\":\"直播\",\"alias\":\"stream\",\"type\":3,\"pages\":[]}", RspConfig.DataBean.PagesBean.class)));
        LivePageFragment live = new LivePageFragment();
        live.setArguments(args);
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
        Host.settle(200);
        View retry = live.getView().findViewById(R.id.retry_view);
        // With no pages the retry view shows, and a retry leaves it showing.
        assertTrue(retry.isShown());
        retry.performClick();
        Host.settle(200);
        assertTrue(retry.isShown());
        // The category button only toasts while there is no data, so no popup is created.
        live.getView().findViewById(R.id.category).performClick();
        assertEquals("正在获取数据，请稍后...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void loginBeforeAWebTabHasItsViewLeavesItToLoadItsPage() throws Exception {
        // create only, so the fragment is added while the activity is merely created, before it
        // has gone through start and resume.
        screen = Robolectric.buildActivity(FragmentActivity.class).create();
        ProductWebFragment web = new ProductWebFragment();
        Bundle args = new Bundle();
        args.putString("tabUrl", host.server.baseUrl() + "files/page/events.html");
        web.setArguments(args);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, web).commitNow();
        // The login event is posted while the fragment has not yet reached start and resume.
        EventBus.getDefault().post(new EventMessage<Object>(EventKeys.INSTANCE.getLoginEvent(), 1));
        // No EventBus log line names ProductWebFragment, so posting to it logged nothing.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("EventBus")) assertFalse(log.msg, log.msg.contains("ProductWebFragment"));
        screen.start().resume();
        // The page is loaded once the fragment reaches start and resume.
        assertEquals(args.getString("tabUrl"), shadowOf((WebView) web.getView().findViewById(R.id.iwv)).getLastLoadedUrl());
    }

    @Test
    public void webTabsLoadTheirPagesReloadAfterLoginAndGoBack() throws Exception {
        MainActivity activity = start();
        HomePageFragment home = (HomePageFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        ((ViewGroup) home.getBinding().tabStrip.getChildAt(0)).getChildAt(2).performClick();
        Host.settle(300);
        WebView page = home.getPagerAdapter().getCachedFragment(2).getView().findViewById(R.id.iwv);
        String tabUrl = host.server.baseUrl() + "files/page/events.html";
        assertEquals(tabUrl, shadowOf(page).getLastLoadedUrl());

        // Navigates away so the login reload can be seen to return to the tab URL.
        page.loadUrl(host.server.baseUrl() + "files/page/other.html");
        // The page's hash code is sent as the event payload.
        EventBus.getDefault().post(new EventMessage<Object>(EventKeys.INSTANCE.getLoginEvent(), page.hashCode()));
        assertEquals(tabUrl, shadowOf(page).getLastLoadedUrl());

        // Two history entries let the WebView go back; the back key then goes back once and shows
        // no toast.
        shadowOf(page).pushEntryToHistory(tabUrl);
        shadowOf(page).pushEntryToHistory(host.server.baseUrl() + "files/page/other.html");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Tab index 2 has alias "ad" and shows a web page of its own.
        FlexNavFragment discover = tab(activity, 2, "ad");
        assertEquals("发现", ((TextView) discover.getView().findViewById(R.id.title)).getText().toString());
        WebView flex = discover.getView().findViewById(R.id.iwv);
        assertEquals(host.server.baseUrl() + "files/page/discover.html", shadowOf(flex).getLastLoadedUrl());

        // A car page gets the device's ids as a cookie.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        ProductWebFragment car = new ProductWebFragment();
        Bundle args = new Bundle();
        args.putString("tabUrl", "http://h5.qichedaquan.com/car/1");
        car.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_container, car).commitNow();
        // The cookie value starts with a JSON object holding the device id set above.
        assertTrue(CookieManager.getInstance().getCookie("http://h5.qichedaquan.com/car/1").startsWith("xy_dvid={\"imei\":\"860000000000001\""));
    }
}
