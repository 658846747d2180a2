package unnamed;

import com.app.service.response.RspUser;

import java.util.Map;

/**
 * Turns a bind response with a non-zero err_code into an error carrying err_msg. Otherwise it
 * chains to the user-info fetch with the session token.
 */
final class LoginRequestMapper<T, R> implements RxFunction {
    public static final LoginRequestMapper INSTANCE = new LoginRequestMapper<>();

    @Override
    public Object apply(Object o) {
        return this.apply((RspUser) o);
    }

    public final RxCall<RspUser> apply(RspUser user) {
        if(user.getErr_code() != 0) {
            return RxCall.error(new Throwable(user.getErr_msg()));
        } else {
            UserApi api = ApiClient.Companion.getInstance().create(UserApi.class);
            Map params = new RequestParams().toMap();
            return api.fetchUserInfo(UserSession.INSTANCE.getToken(), params);
        }
    }
}
