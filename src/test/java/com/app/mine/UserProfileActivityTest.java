/*
 * Covers UserProfileActivity and EditNickNameActivity for a user logged in before each test
 * through MineFragmentTest.logIn, after clearing any earlier login; logOut clears it again
 * afterwards. save types a name, taps save and waits, so a rule test can try one name after
 * another on the same editor.
 */
package com.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mine.editname.EditNickNameActivity;
import com.app.test.Host;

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

import unnamed.UserSession;
import valtalio.cast.R;

/** The profile page and its nickname editor, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    @Rule public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        UserSession.saveLogin(null);
        MineFragmentTest.logIn(app, "13800000004");
    }

    @After
    public void logOut() {
        UserSession.saveLogin(null);
    }

    private Activity save(Activity editor, String name) throws InterruptedException {
        ((EditText) editor.findViewById(R.id.name)).setText(name);
        editor.findViewById(R.id.save).performClick();
        Host.settle(300);
        return editor;
    }

    @Test
    public void nicknameEditedFromProfile() throws Exception {
        ActivityController<UserProfileActivity> profile = Robolectric.buildActivity(UserProfileActivity.class).setup();
        assertEquals("用户10001", ((TextView) profile.get().findViewById(R.id.nickname)).getText().toString());
        // Tapping the nickname row starts the editor with the current name under the nike_name
        // extra, which the editor copies into its field.
        profile.get().findViewById(R.id.layout_nickname).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("用户10001", intent.getStringExtra("nike_name"));
        Activity editor = Robolectric.buildActivity(EditNickNameActivity.class, intent).setup().get();
        assertEquals("用户10001", ((EditText) editor.findViewById(R.id.name)).getText().toString());

        save(editor, "小明");
        // A second wait beyond save's own, before checking the toast, the finished editor and the
        // nickname kept by UserSession.
        Host.settle(300);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        assertEquals("小明", UserSession.getNickname());
        // The update call is second to last among the recorded requests, so one more request
        // follows it.
        assertEquals("/ims/v1.0/user/update", host.server.requests().get(host.server.requests().size() - 2).get("path"));
        // Pausing and resuming the profile makes it show the new name without recreating the
        // activity.
        profile.pause().resume();
        assertEquals("小明", ((TextView) profile.get().findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void nicknameRules() throws Exception {
        Intent intent = new Intent(app, EditNickNameActivity.class).putExtra("nike_name", "abc");
        Activity editor = Robolectric.buildActivity(EditNickNameActivity.class, intent).setup().get();
        // These checks need no wait: the toast is already shown when performClick returns.
        editor.findViewById(R.id.clear).performClick();
        editor.findViewById(R.id.save).performClick();
        assertEquals("昵称为空哦！", ShadowToast.getTextOfLatestToast());
        // A name of only spaces fails the character rule, not the empty rule, so the empty check
        // sees the text untrimmed.
        save(editor, "   ");
        assertEquals("昵称只能由小写英文字母、中文、数字组成", ShadowToast.getTextOfLatestToast());
        save(editor, "Abc");
        assertEquals("昵称只能由小写英文字母、中文、数字组成", ShadowToast.getTextOfLatestToast());
        save(editor, "小 明!");
        assertEquals("昵称只能由小写英文字母、中文、数字组成", ShadowToast.getTextOfLatestToast());
        // Seventeen lowercase letters pass the character rule and fail only the length rule.
        save(editor, "abcdefghijklmnopq");
        assertEquals("昵称不可超过16个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        int sent = host.server.requests().size();
        // Saving abc, the name the editor opened with, finishes it without any new request
        // reaching the server.
        save(editor, "abc");
        assertTrue(editor.isFinishing());
        assertEquals(sent, host.server.requests().size());
    }
}
