/*
 * Exercises PhoneLoginActivity against the Host server: the empty-phone and bad-code toasts, a
 * successful login, and a screen destroyed before the reply. A successful login must post a login
 * EventMessage carrying the launch code, set RESULT_OK and store the session. The test instance
 * subscribes itself to EventBus to capture that code in loginCode. restartAccount reruns the
 * application's private initAccount by reflection to check that a stored token is restored, or
 * cleared when the server refuses it. logOut runs before and after each test, so each test starts
 * and ends logged out.
 */
package com.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.app.StarsChinaTvApplication;
import com.app.test.Host;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.EventKeys;
import unnamed.EventMessage;
import unnamed.SharedPreferencesUtils;
import unnamed.UserSession;
import valtalio.cast.R;

/** Login with phone and code, and the stored login at the next start of the application. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {
    @Rule public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until a login event arrives, so null afterwards means no event was posted.
     */
    public Integer loginCode;

    @Before
    @After
    public void logOut() {
        UserSession.saveLogin(null);
    }

    @Subscribe
    public void onEvent(EventMessage<?> message) {
        if (EventKeys.INSTANCE.getLoginEvent().equals(message.tag)) loginCode = message.code;
    }

    @Test
    public void phoneAndCodeLogIn() throws Exception {
        // Launched from a plain activity with code 7, which the login event must carry back.
        PhoneLoginActivity.companion.launch(Robolectric.buildActivity(Activity.class).setup().get(), 7);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
        // Registered only around the clicks and unregistered in finally, so a failed assert cannot
        // leave this instance on the bus.
        EventBus.getDefault().register(this);
        try {
            login.findViewById(R.id.login).performClick();
            assertEquals("手机号不能为空，请输入", ShadowToast.getTextOfLatestToast());
            ((EditText) login.findViewById(R.id.phone)).setText("13800000002");
            login.findViewById(R.id.login).performClick();
            assertEquals("请输入正确的验证码。", ShadowToast.getTextOfLatestToast());
            ((EditText) login.findViewById(R.id.verify_code)).setText("1234");
            login.findViewById(R.id.login).performClick();
            // Gives the server's reply time to arrive and be handled.
            Host.settle(600);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(7), loginCode);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertTrue(UserSession.isLoggedIn());
        assertEquals("13800000002", UserSession.getMobile());
        // The login call is the next-to-last request the server recorded, with one more request
        // after it.
        Map<String, Object> sent = host.server.requests().get(host.server.requests().size() - 2);
        assertEquals("/ims/v1.0/user/login", sent.get("path"));
        assertEquals("13800000002", ((Map<?, ?>) sent.get("params")).get("open_id"));
    }

    @Test
    public void screenClosedBeforeReplyGetsNoCallback() throws Exception {
        ActivityController<PhoneLoginActivity> controller = Robolectric.buildActivity(PhoneLoginActivity.class).setup();
        PhoneLoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.phone)).setText("13800000004");
        ((EditText) login.findViewById(R.id.verify_code)).setText("1234");
        EventBus.getDefault().register(this);
        try {
            login.findViewById(R.id.login).performClick();
            // Destroyed right after the click, before settle lets the reply come back.
            controller.pause().stop().destroy();
            Host.settle(600);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNull(loginCode);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reruns the application's private initAccount on the running instance, as a restart of the
     * application would.
     */
    private void restartAccount() throws Exception {
        Method initAccount = StarsChinaTvApplication.class.getDeclaredMethod("initAccount");
        initAccount.setAccessible(true);
        initAccount.invoke(app);
    }

    @Test
    public void storedLoginSurvivesRestart() throws Exception {
        // Logs in through MineFragmentTest's helper, which stores a token and a nickname.
        com.app.mine.MineFragmentTest.logIn(app, "13800000003");
        String token = SharedPreferencesUtils.instance.getUserToken();
        String nickname = UserSession.getNickname();
        assertFalse(nickname.isEmpty());
        restartAccount();
        // The nickname is cleared at once and is filled again only after the server answers.
        assertEquals("", UserSession.getNickname());
        Host.settle(500);
        assertTrue(UserSession.isLoggedIn());
        assertEquals(nickname, UserSession.getNickname());
        assertEquals(token, SharedPreferencesUtils.instance.getUserToken());
    }

    @Test
    public void tokenTheServerRefusesLogsOut() throws Exception {
        // A token the server does not know; after restart it must bring the invalid-token toast, a
        // logged-out session and an empty stored token.
        UserSession.saveToken("unknown-token");
        restartAccount();
        Host.settle(500);
        assertEquals(app.getString(R.string.token_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.isLoggedIn());
        assertEquals("", SharedPreferencesUtils.instance.getUserToken());
    }
}
