/*
 * Opens MainActivity, switches to the mine tab and checks what its entries start, first logged out
 * and then logged in. logOut runs before each test and again in close, so every test starts and
 * ends with no saved login; close also ends the controller that openMineTab created. logIn is
 * static because UserProfileActivityTest logs in through it as well, and tap clicks a view, waits
 * with Host.settle and returns the next started intent.
 */
package com.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.StarsChinaTvApplication;
import com.app.controller.ControllerActivity;
import com.app.login.PhoneLoginActivity;
import com.app.main.MainActivity;
import com.app.test.Host;
import com.app.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.DataCallback;
import unnamed.LoginModel;
import unnamed.LoginResult;
import unnamed.UserSession;
import valtalio.cast.R;

/** The mine tab of the main screen, logged out and logged in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Rule public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openMineTab; stays null in a test that never opens the tab, which close checks before
     * ending it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void logOut() {
        UserSession.saveLogin(null);
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        logOut();
    }

    /** Logs in through the app's login model, as the login screen does. */
    public static void logIn(Application app, String phone) throws InterruptedException {
        // An error callback fails the test with AssertionError; the success result is ignored, and
        // the login is seen later only through the app's state.
        new LoginModel(app).loginWithOpenId(1, phone, "1234", new DataCallback<LoginResult>() {
            @Override public void onSuccess(LoginResult data) { }
            @Override public void onError(Throwable t) { throw new AssertionError(t); }
        });
        Host.settle(600);
    }

    private void openMineTab() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Host.settle(800);
        ViewGroup bar = main.findViewById(R.id.bottom_navigation_bar);
        // The tab is found by its label, not its index, so it does not depend on where the config
        // places it.
        for (int i = 0; i < bar.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) bar.getChildAt(i);
            if ("我的".contentEquals(((TextView) tab.getChildAt(1)).getText())) tab.performClick();
        }
        Host.settle(400);
    }

    private Intent tap(int id) throws InterruptedException {
        main.findViewById(id).performClick();
        Host.settle(300);
        // Null when the click started no activity; the update tap ignores the result.
        return shadowOf(app).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutEveryEntryOpensItsTarget() throws Exception {
        openMineTab();
        assertEquals("请登录", text(R.id.nickname));
        assertEquals(PhoneLoginActivity.class.getName(), tap(R.id.user_info).getComponent().getClassName());
        assertEquals(PhoneLoginActivity.class.getName(), tap(R.id.check_in_button).getComponent().getClassName());
        assertEquals(PhoneLoginActivity.class.getName(), tap(R.id.entry_message).getComponent().getClassName());
        assertEquals(ControllerActivity.class.getName(), tap(R.id.entry_help).getComponent().getClassName());
        assertEquals("mqqopensdkapi", tap(R.id.entry_qq).getData().getScheme());
        Intent feedback = tap(R.id.entry_feedback);
        assertEquals(AppConfig.INSTANCE.getFeedbackUrl(), feedback.getStringExtra(WebViewActivity.Companion.getExtraUrlKey()));

        tap(R.id.entry_update);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals("软件更新提示", title.getText().toString());
        // Confirming the update dialog downloads the file from the server; afterwards a
        // finished-download notification with the logo icon is posted and an ACTION_VIEW install
        // intent for the apk is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Host.settle(800);
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("下载完成", done.tickerText.toString());
        assertEquals(R.drawable.logo, done.icon);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().getPath().endsWith("/update-2.1.0.apk"));    }

    @Test
    public void loggedInShowsUserHistoryAndChecksIn() throws Exception {
        logIn(app, "13800000001");
        // play_history is emptied first so only the two rows inserted here are shown; each row
        // binds i to its first and last placeholder and a name built from i to the middle one.
        StarsChinaTvApplication.Companion.getDatabase(app).getDb().execSQL("DELETE FROM play_history");
        for (int i = 1; i <= 2; i++) {
            StarsChinaTvApplication.Companion.getDatabase(app).getDb().execSQL(
                    "INSERT INTO play_history VALUES (?, 1, ?, '', ?)", new Object[]{i, "节目" + i, i});
        }
        openMineTab();
        assertEquals("用户10001", text(R.id.nickname));
        assertEquals("金币：0", text(R.id.gold_num));
        LinearLayout history = main.findViewById(R.id.play_history);
        assertEquals(2, history.getChildCount());
        // Row i = 2, inserted last, is shown first.
        assertEquals("节目2", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("签到+5", text(R.id.check_in_button));

        tap(R.id.check_in_button);
        assertEquals(app.getString(R.string.check_in_succeed), ShadowToast.getTextOfLatestToast());
        // Checking in adds 5 coins: the count goes from 0 to 5, the streak text reports one day
        // and the button is disabled.
        assertEquals("金币5，已连续签到1天", text(R.id.check_in_text));
        assertEquals("金币：5", text(R.id.gold_num));
        assertFalse(main.findViewById(R.id.check_in_button).isEnabled());
        // Checked in today already (on the server): its own toast.
        main.findViewById(R.id.check_in_button).callOnClick();
        Host.settle(300);
        assertEquals(app.getString(R.string.check_in_already), ShadowToast.getTextOfLatestToast());

        // Logged in, user_info opens UserProfileActivity and the message entry the message URL,
        // where logged out both went to PhoneLoginActivity.
        assertEquals(UserProfileActivity.class.getName(), tap(R.id.user_info).getComponent().getClassName());
        Intent message = tap(R.id.entry_message);
        assertEquals(AppConfig.INSTANCE.getMessageUrl(), message.getStringExtra(WebViewActivity.Companion.getExtraUrlKey()));
    }
}
