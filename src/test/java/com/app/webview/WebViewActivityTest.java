package com.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.home.MultiModuleActivity;
import com.app.interactwebview.JSInterface;
import com.app.login.PhoneLoginActivity;
import com.app.mine.setting.CastStatusActivity;
import com.app.mine.setting.SettingActivity;
import com.app.test.Host;
import com.google.gson.Gson;
import com.lehoolive.dlna.core.SystemManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import renderer.StandInRenderer;
import unnamed.ConfigKeys;
import unnamed.SchemeHandler;
import unnamed.UserSession;
import valtalio.cast.R;

/** The in-app browser, its JS bridge and the deep links that open screens (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * One test stops this rule's server and assigns a new one to host.server, so the rule's
     * teardown stops the live instance.
     */
    @Rule public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only a prefix: the feedback page URL carries query parameters, so it is matched with
     * startsWith.
     */
    private static final String FEEDBACK = "http://127.0.0.1:8090/h5/feedback?";
    private static final String ASSISTANT = "http://127.0.0.1:8090/h5/assistant";

    private static WebView web(Activity a) {
        return a.findViewById(R.id.webview);
    }

    private static String label(Activity a) {
        return ((TextView) a.findViewById(R.id.go)).getText().toString();
    }

    /**
     * The URL travels under the extra key WebViewActivity's companion provides; setup runs create
     * through resume, so loading begins at once.
     */
    private ActivityController<WebViewActivity> open(String url) {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.Companion.getExtraUrlKey(), url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    @Test
    public void settingsFeedbackOpensInWebViewAndAddressBarGoesSearchesAndCancels() {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.feedback).performClick();
        Intent started = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class, started).setup();
        Activity a = c.get();
        WebView wv = web(a);
        String url = shadowOf(wv).getLastLoadedUrl();
        assertTrue(url, url.startsWith(FEEDBACK));
        EditText address = a.findViewById(R.id.address);
        // The shadow fires no page callbacks, so onPageFinished is called by hand; it replaces the
        // address text with the page title.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
        assertEquals("意见反馈", address.getText().toString());

        // Focusing enters edit mode, showing the full URL and the go button.
        address.requestFocus();
        assertEquals(url, address.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.go).getVisibility());
        address.setText("127.0.0.1/h5/vip");
        assertEquals("前往", label(a));
        a.findViewById(R.id.go).performClick();
        assertEquals("http://127.0.0.1/h5/vip", shadowOf(wv).getLastLoadedUrl());
        // Text with a space is not an address. The button reads 搜索, and the editor's go action
        // loads a search query with the words UTF-8 percent-encoded and the space as +.
        address.setText("新闻 联播");
        assertEquals("搜索", label(a));
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://www.baidu.com/s?wd=%E6%96%B0%E9%97%BB+%E8%81%94%E6%92%AD", shadowOf(wv).getLastLoadedUrl());
        // An empty box makes the button cancel, which leaves edit mode and restores the title.
        address.setText("");
        assertEquals("取消", label(a));
        a.findViewById(R.id.go).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.go).getVisibility());
        assertEquals("意见反馈", address.getText().toString());
        // The back key first leaves edit mode, and only then the screen.
        address.requestFocus();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, a.findViewById(R.id.go).getVisibility());
        assertTrue(!a.isFinishing());
        // Both screens are destroyed so no activity outlives the test.
        c.pause().stop().destroy();
        settings.pause().stop().destroy();
    }

    @Test
    public void toolbarAndNoNetworkRetry() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so the connection can be restored for the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        ActivityController<WebViewActivity> c = open(ASSISTANT);
        Activity a = c.get();
        WebView wv = web(a);
        // Offline, nothing is loaded and only the progress bar shows.
        assertNull(shadowOf(wv).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressbar).getVisibility());
        // Two seconds of looper time run the delayed swap from progress bar to the no-data image.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, a.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_nodate).getVisibility());
        // Once the network is back, tapping the placeholder loads the original URL.
        shadowOf(cm).setActiveNetworkInfo(online);
        a.findViewById(R.id.img_nodate).performClick();
        assertEquals(ASSISTANT, shadowOf(wv).getLastLoadedUrl());

        wv.loadUrl("http://127.0.0.1:8090/h5/next");
        // The shadow keeps no history, so canGoBack is set by hand; back then steps back in the
        // page instead of closing.
        shadowOf(wv).setCanGoBack(true);
        a.findViewById(R.id.refresh).performClick();
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        a.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        // main_page loads the URL the screen was opened with, not the current one.
        a.findViewById(R.id.main_page).performClick();
        assertEquals(ASSISTANT, shadowOf(wv).getLastLoadedUrl());
        a.findViewById(R.id.cast).performClick();
        // The cast button shows a device popup, dismissed before continuing.
        PopupWindow devices = shadowOf(app).getLatestPopupWindow();
        assertTrue(devices.isShowing());
        devices.dismiss();
        // With no page history, back closes the screen.
        shadowOf(wv).setCanGoBack(false);
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void inlinePageDataAndTitleFlags() {
        // page_data is loaded as HTML instead of a URL, and hidetitle hides the title bar.
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("page_data", "<p>关于</p>").putExtra("hidetitle", true);
        ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        assertEquals("<p>关于</p>", shadowOf(web(c.get())).getLastLoadData().data);
        assertEquals(View.GONE, c.get().findViewById(R.id.lyt_title).getVisibility());
        c.pause().stop().destroy();
        // The same intent is reused. fullscreen hides the title bar even with hidetitle false, and
        // it sets the fullscreen system UI flag.
        c = Robolectric.buildActivity(WebViewActivity.class, intent.putExtra("hidetitle", false).putExtra("fullscreen", true)).setup();
        assertEquals(View.GONE, c.get().findViewById(R.id.lyt_title).getVisibility());
        assertTrue((c.get().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        c.pause().stop().destroy();
    }

    @Test
    public void interceptedPageInGbkReachesThePageReadable() throws Exception {
        ConfigKeys.Companion.getInstance().init(app, null); // the splash screen's fetch of the intercept list
        // The settle lets the intercept list arrive from the backend before the page opens.
        Host.settle(500);
        ActivityController<WebViewActivity> c = open(ASSISTANT);
        WebView wv = web(c.get());
        // The site's page on the intercept list is served in GBK.
        host.server.stop();
        HttpServer gbk = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        gbk.createContext("/", ex -> {
            byte[] body = "<p>新闻联播</p>".getBytes("GBK");
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=GBK");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        gbk.start();
        // Called directly, the client fetches the listed URL itself and returns the body with a
        // script appended.
        WebResourceResponse page = shadowOf(wv).getWebViewClient()
                .shouldInterceptRequest(wv, "http://127.0.0.1:8090/files/page/play-news.html");
        gbk.stop(0);
        // The backend is restarted on the same port, and host.server is reassigned so the rule
        // stops the new instance.
        host.server = server.BackendServer.start(8090);
        // The body is decoded with the encoding the response declares; it must read as the
        // original characters followed by the script.
        String shown = new String(page.getData().readAllBytes(), Charset.forName(page.getEncoding()));
        assertTrue(shown, shown.startsWith("<p>新闻联播</p><script>"));
        c.pause().stop().destroy();
    }

    private Intent follow(String link) {
        SchemeHandler.instance.handleUri(link);
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS); // playChannel's 0.5 s debounce
        // Returns null when the link starts nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void cibnLinksReachTheirTargets() throws Exception {
        // A page link without an id opens nothing.
        assertNull(follow("cibn://page?type=1&title=x"));
        // Type 1 with an id and a URL-encoded title opens MultiModuleActivity, whose content then
        // loads from the backend.
        Intent menu = follow("cibn://page?type=1&id=201&title=%E7%BB%BC%E5%90%88");
        assertEquals(MultiModuleActivity.class.getName(), menu.getComponent().getClassName());
        ActivityController<MultiModuleActivity> m = Robolectric.buildActivity(MultiModuleActivity.class, menu).setup();
        Host.settle(1500);
        assertEquals("综合", ((TextView) m.get().findViewById(R.id.title)).getText().toString());
        assertTrue(shown(m.get().getWindow().getDecorView(), "综合频道"));
        m.pause().stop().destroy();

        // Each pair is a link and the URL the web view must receive. Type 3 carries its URL
        // encoded, a video id maps to a fixed page, and a plain https link passes through
        // unchanged.
        String[][] links = {
                {"cibn://page?type=3&url=http%3A%2F%2F127.0.0.1%3A8090%2Fh5%2Fvip", "http://127.0.0.1:8090/h5/vip"},
                {"cibn://video?id=12", "https://m.douban.com/movie/"},
                {"https://127.0.0.1:8090/h5/x", "https://127.0.0.1:8090/h5/x"}};
        for (String[] link : links) {
            Intent web = follow(link[0]);
            assertEquals(link[0], WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(link[0], link[1], web.getStringExtra(WebViewActivity.Companion.getExtraUrlKey()));
        }
    }

    @Test
    public void videoLinkWhoseIdIsNoNumberOpensNothing() {
        assertNull(follow("cibn://video?id=abc"));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string;
     * contentEquals compares the CharSequence without copying it.
     */
    private static boolean shown(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shown(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String hmacSha1(String content, long ts) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        // Recomputes the signature key from the timestamp. ts is shifted left by ts % 64 bits and
        // ANDed with the mask, and the key is the decimal text of the result.
        String key = Long.toString((ts << (ts % 64)) & 1085102592571150095L);
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        // Uppercase hex at two digits per byte gives 40 characters for SHA-1's 20 bytes.
        for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    @Test
    public void jsBridgeOpensPagesCastsAndLogsIn() throws Exception {
        ActivityController<WebViewActivity> c = open(ASSISTANT);
        Activity a = c.get();
        WebView wv = web(a);
        JSInterface js = (JSInterface) shadowOf(wv).getJavascriptInterface("JSInterface");

        // An empty URL opens no page.
        js.loadUrlNewPage("", "空");
        assertNull(shadowOf(a).getNextStartedActivity());
        js.loadUrlNewPage("http://127.0.0.1:8090/h5/vip", "会员");
        Intent page = shadowOf(a).getNextStartedActivity();
        ActivityController<WebViewActivity> next = Robolectric.buildActivity(WebViewActivity.class, page).setup();
        assertEquals("http://127.0.0.1:8090/h5/vip", shadowOf(web(next.get())).getLastLoadedUrl());
        // The new page's title travels as the title extra next to its URL.
        assertEquals("会员", page.getStringExtra("title"));
        next.pause().stop().destroy();

        // With a device selected, onGetSrc sends the video URL to the cast status screen; Host's
        // teardown clears the selection.
        SystemManager.getInstance().setSelectedDevice(new StandInRenderer("客厅电视").getDevice());
        js.onGetSrc("http://127.0.0.1:8090/files/v.mp4");
        Intent cast = shadowOf(a).getNextStartedActivity();
        assertEquals(CastStatusActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/files/v.mp4", cast.getStringExtra("dlna_play_url"));

        // Logged out, getUserId asks for a login; that login reloads this page.
        assertEquals("", js.getUserId());
        Intent login = shadowOf(a).getNextStartedActivity();
        ActivityController<PhoneLoginActivity> l = Robolectric.buildActivity(PhoneLoginActivity.class, login).setup();
        ((EditText) l.get().findViewById(R.id.phone)).setText("13800000000");
        ((EditText) l.get().findViewById(R.id.verify_code)).setText("1234");
        // Loading about:blank first proves the later ASSISTANT load comes from the login.
        wv.loadUrl("about:blank");
        l.get().findViewById(R.id.login).performClick();
        Host.settle(1500);
        assertEquals(ASSISTANT, shadowOf(wv).getLastLoadedUrl());
        l.pause().stop().destroy();
        // Logged in, the page gets the user's id signed with an HMAC-SHA1 keyed by the timestamp's mask.
        Map<?, ?> user = new Gson().fromJson(js.getUserId(), Map.class);
        long ts = ((Number) user.get("timestamp")).longValue();
        // The id must match the session's user id, and the sign must match an HMAC over id and
        // timestamp in that order.
        assertEquals(UserSession.INSTANCE.getUserId(), user.get("id"));
        assertEquals(hmacSha1("id=" + user.get("id") + "&timestamp=" + ts, ts), user.get("sign"));
        // encrypt signs any content the same way with the timestamp it is given.
        assertEquals(hmacSha1("页面内容", 1700000001L), js.encrypt(1700000001L, "页面内容"));
        // The saved login is set to null so later tests start logged out.
        UserSession.saveLogin(null);

        c.pause().stop().destroy();
    }
}
