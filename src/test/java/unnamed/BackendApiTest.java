package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.service.response.RspConfig;
import com.app.service.response.RspUser;
import com.app.test.Host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import valtalio.cast.R;

/** The app's Retrofit interfaces against the stand-in backend, as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {
    @Rule public final Host host = new Host();

    private final Retrofit retrofit = ApiClient.retrofit();

    private String login(String openId) {
        RequestParams params = new RequestParams();
        params.put("provider", 1);
        params.put("open_id", openId);
        params.put("access_token", "1234");
        RspUser user = retrofit.create(UserApi.class).login(params.toRequestBody()).blockingFirst();
        assertEquals(0, user.getErr_code());
        return user.getData().getToken();
    }

    @Test
    public void configGivesTabPagesAndAPageIdGivesItsRows() {
        RspConfig config = retrofit.create(ConfigApi.class).fetchConfig(new RequestParams().toRequestBody()).blockingFirst();
        Set<String> aliases = new HashSet<>();
        for (RspConfig.DataBean.PagesBean page : config.getData().getPages()) aliases.add(page.getAlias());
        assertTrue(aliases.containsAll(java.util.Arrays.asList("home", "stream", "mine")));

        Object rows = retrofit.create(MenuApi.class)
                .fetchPage(Collections.singletonMap("id", (Object) 100)).map(ChannelMapper.INSTANCE).blockingFirst();
        Set<Integer> kinds = new HashSet<>();
        for (ChannelType row : (ArrayList<ChannelType>) rows) kinds.add(row.getType());
        assertTrue(kinds.toString(), kinds.containsAll(java.util.Arrays.asList(1, 2, 3, 5, 6, 7)));
    }

    @Test
    public void loginGivesATokenThatReadsTheSameUserAndChecksInOnceADay() {
        String token = login("13800000001");
        UserApi api = retrofit.create(UserApi.class);
        RspUser info = api.fetchUserInfo(token, new RequestParams().toMap()).blockingFirst();
        assertEquals("13800000001", info.getData().getOpen_id());

        assertFalse(api.checkIn(token, new RequestParams().toMap()).blockingFirst().getData().getAlready_checkin());
        assertTrue(api.checkIn(token, new RequestParams().toMap()).blockingFirst().getData().getAlready_checkin());
    }

    @Test
    public void anUnknownTokenTakesTheAppsForbiddenPath() throws Exception {
        UserSession.saveToken("no-such-token");
        new LoginModel(org.robolectric.RuntimeEnvironment.getApplication()).fetchUserDetail();
        Host.settle(800);
        assertEquals(host.server.requests().get(0).get("path"), "/ims/v1.0/user/info");
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.token_invalid),
                ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.isLoggedIn());
    }
}
