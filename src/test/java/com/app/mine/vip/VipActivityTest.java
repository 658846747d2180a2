/*
 * Opens VipActivity from the mine tab and checks its rows, the login and pay flows, the member
 * state a paid or unpaid order leaves, and the loading and error views. Every activity opened
 * through open is tracked and destroyed in reset, which also clears the login and puts
 * BackendServer.clock back on the system clock after a test moves it 91 days ahead. login and pay
 * drive PhoneLoginActivity and PayActivity themselves, and receiveResult hands the pay result back
 * so the page refreshes from the server.
 */
package com.app.mine.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.app.login.PhoneLoginActivity;
import com.app.main.MainActivity;
import com.app.pay.PayActivity;
import com.app.test.Host;
import com.app.webview.WebViewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.net.BindException;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer;
import unnamed.AppConfig;
import unnamed.UserSession;
import valtalio.cast.R;

/** The VIP page from the mine tab: packages and the user's state, a pay attempt, loading states. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class VipActivityTest {
    @Rule public final Host host = new Host();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void reset() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        UserSession.saveLogin(null);
        // The clock is static on BackendServer, so a moved clock would carry into later tests.
        BackendServer.clock = Clock.systemDefaultZone();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // No wait here, unlike openVip; callers settle themselves.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private VipActivity openVip() throws Exception {
        VipActivity vip = open(VipActivity.class, new Intent(RuntimeEnvironment.getApplication(), VipActivity.class));
        Host.settle(1500);
        return vip;
    }

    private static View row(VipActivity vip, int position) {
        RecyclerView list = vip.findViewById(R.id.swipe_target);
        // findViewHolderForAdapterPosition yields null for rows not laid out; the tall screen
        // qualifier on the class keeps all six rows these tests read on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Tapping the header opens the login screen; logs in with a phone number there. */
    private void login(VipActivity vip) throws Exception {
        // Position 0 is the header row; logged out, tapping it starts PhoneLoginActivity, which
        // the test opens itself and fills with a phone number and code.
        row(vip, 0).performClick();
        Intent intent = shadowOf(vip).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity login = open(PhoneLoginActivity.class, intent);
        ((TextView) login.findViewById(R.id.phone)).setText("13800000009");
        ((TextView) login.findViewById(R.id.verify_code)).setText("2468");
        login.findViewById(R.id.login).performClick();
        Host.settle(1500);
    }

    /** Taps the pay button of a package row and runs the pay screen it starts. */
    private ShadowActivity.IntentForResult pay(VipActivity vip, int position) throws Exception {
        // The pay button starts PayActivity for a result. The test runs that screen and expects it
        // to finish on its own with the pay cancel code; the returned record lets the caller
        // deliver that result back.
        row(vip, position).findViewById(R.id.vip_pay).performClick();
        ShadowActivity.IntentForResult started = shadowOf(vip).getNextStartedActivityForResult();
        Activity pay = open(PayActivity.class, started.intent);
        Host.settle(1500);
        assertTrue(pay.isFinishing());
        assertEquals(PayActivity.Companion.getPayCancelCode(), shadowOf(pay).getResultCode());
        return started;
    }

    private String lastOrderId() {
        String id = null;
        for (Map<String, Object> r : host.server.requests()) {
            // Keeps the order_id of the last order-status request, or null with no such request;
            // String.valueOf turns a missing order_id into the text null.
            if ("/ims/v1.0/user/order/status".equals(r.get("path"))) id = String.valueOf(((Map<?, ?>) r.get("params")).get("order_id"));
        }
        return id;
    }

    @Test
    public void fromTheMineTabThePageShowsTheStandInsPackagesAndAsksLogin() throws Exception {
        Activity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Host.settle(1500);
        ViewGroup bar = main.findViewById(R.id.bottom_navigation_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) bar.getChildAt(i);
            if ("我的".contentEquals(((TextView) tab.getChildAt(1)).getText())) tab.performClick();
        }
        Host.settle(500);
        main.findViewById(R.id.entry_vip).performClick();
        // entry_vip starts VipActivity for a result, and that intent opens the page here.
        VipActivity vip = open(VipActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        Host.settle(1500);

        assertEquals("我的VIP会员", text(vip.getWindow().getDecorView(), R.id.title_text));
        assertEquals("请登录", text(row(vip, 0), R.id.vip_user_name));
        assertEquals("登录后可同步VIP特权", text(row(vip, 0), R.id.vip_login_hint));
        RecyclerView list = vip.findViewById(R.id.swipe_target);
        // One header row, four package rows and one footer row.
        assertEquals(1 + 4 + 1, list.getAdapter().getItemCount());
        View first = row(vip, 1);
        // The first package row's name, discount price, cash price and description, joined with
        // spaces.
        assertEquals("连续包月 ￥15 ￥25 每月自动续费，可随时取消", text(first, R.id.vip_item_name) + " "
                + text(first, R.id.vip_discount_price) + " " + text(first, R.id.vip_cash_price) + " " + text(first, R.id.vip_description));
        assertEquals("年度会员", text(row(vip, 4), R.id.vip_item_name));
        View footer = row(vip, 5);
        assertEquals("《会员服务协议》", text(footer, R.id.vip_agreement));
        GridView grid = footer.findViewById(R.id.vip_privilege_grid_view);
        // Six privilege cells, the last at index 5.
        assertEquals(6, grid.getChildCount());
        assertEquals("专属客服", text(grid.getChildAt(5), R.id.vip_privilege_name));
        footer.findViewById(R.id.vip_agreement).performClick();
        Intent agreement = shadowOf(vip).getNextStartedActivity();
        assertEquals("会员协议", agreement.getStringExtra(WebViewActivity.Companion.getExtraTitleKey()));
        assertEquals(AppConfig.INSTANCE.getProtocolUrl(), agreement.getStringExtra(WebViewActivity.Companion.getExtraUrlKey()));

        // Logged out, a pay button opens the login screen, not the pay screen.
        first.findViewById(R.id.vip_pay).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payEndsUnpaidAndTheUserStaysNoMember() throws Exception {
        VipActivity vip = openVip();
        login(vip);
        assertEquals("您目前还不是会员哦", text(row(vip, 0), R.id.vip_login_hint));

        ShadowActivity.IntentForResult started = pay(vip, 3);
        // Row 3 is the third package; its pay intent carries pay_source_id 3 and order_type 2.
        assertEquals(3, started.intent.getIntExtra("pay_source_id", 0));
        assertEquals(2, started.intent.getIntExtra("order_type", 0));
        int before = host.server.requests().size();
        // Even a cancelled payment makes the page fetch user info: it is the first request sent
        // after the result arrives, and the user stays no member.
        shadowOf(vip).receiveResult(started.intent, PayActivity.Companion.getPayCancelCode(), null);
        Host.settle(1500);

        assertEquals("/ims/v1.0/user/info", host.server.requests().get(before).get("path"));
        assertEquals("您目前还不是会员哦", text(row(vip, 0), R.id.vip_login_hint));
        assertEquals(View.GONE, row(vip, 0).findViewById(R.id.vip_icon).getVisibility());
    }

    @Test
    public void aPaidOrderShowsMemberUntilItsDateThenExpired() throws Exception {
        VipActivity vip = openVip();
        login(vip);
        ShadowActivity.IntentForResult started = pay(vip, 3);
        // Marking the latest order paid on the server before delivering the same cancel code shows
        // the member state comes from the refreshed user info, not from the result code.
        host.server.markPaid(lastOrderId());
        shadowOf(vip).receiveResult(started.intent, PayActivity.Companion.getPayCancelCode(), null);
        Host.settle(1500);

        View head = row(vip, 0);
        assertEquals(View.VISIBLE, head.findViewById(R.id.vip_icon).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.vip_logged_in).getVisibility());
        // The expiry shown is 90 days after today by the server's clock.
        assertEquals("VIP有效期：" + LocalDate.now(BackendServer.clock).plusDays(90),
                text(head, R.id.vip_label) + text(head, R.id.vip_expire_text));

        // 91 days ahead is one day past the expiry; another result delivery refreshes the header,
        // which head still points at, to the expired hint.
        BackendServer.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(91));
        shadowOf(vip).receiveResult(started.intent, PayActivity.Companion.getPayCancelCode(), null);
        Host.settle(1500);
        assertEquals(View.GONE, head.findViewById(R.id.vip_icon).getVisibility());
        assertEquals("您的会员已过期", text(head, R.id.vip_login_hint));
    }

    /** The stopped stand-in lets go of its port a moment later. */
    private static BackendServer restart() throws Exception {
        // Tries the bind on port 8090 up to 101 times, 50 ms apart, and rethrows the last
        // BindException; any other failure leaves at once.
        for (int i = 0; ; i++) {
            try {
                return BackendServer.start(8090);
            } catch (BindException e) {
                if (i == 100) throw e;
                Thread.sleep(50);
            }
        }
    }

    private static void assertShown(VipActivity vip, boolean list, boolean loading, boolean error) {
        // The list is hidden with INVISIBLE, the loading and error views with GONE.
        assertEquals(list ? View.VISIBLE : View.INVISIBLE, vip.findViewById(R.id.swipe_target).getVisibility());
        assertEquals(loading ? View.VISIBLE : View.GONE, vip.findViewById(R.id.vip_loading).getVisibility());
        assertEquals(error ? View.VISIBLE : View.GONE, vip.findViewById(R.id.vip_error).getVisibility());
    }

    @Test
    public void progressWhileLoadingThenTheListOrTheErrorViewThatRetries() throws Exception {
        VipActivity vip;
        // The stand-in answers nothing while the test holds it: the page is still loading.
        synchronized (host.server) {
            // The page is opened and checked while this thread holds the server's monitor; after
            // the block the request can be answered and settling shows the list.
            vip = open(VipActivity.class, new Intent(RuntimeEnvironment.getApplication(), VipActivity.class));
            assertShown(vip, false, true, false);
        }
        Host.settle(1500);
        assertShown(vip, true, false, false);

        host.server.stop();
        // With the server stopped, a freshly opened page shows only the error view.
        vip = openVip();
        assertShown(vip, false, false, true);
        // The restarted server replaces host.server, so later reads through the rule see it;
        // tapping the error view retries and fills all six rows.
        host.server = restart();
        vip.findViewById(R.id.vip_error).performClick();
        Host.settle(1500);
        assertShown(vip, true, false, false);
        assertEquals(6, ((RecyclerView) vip.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }
}
