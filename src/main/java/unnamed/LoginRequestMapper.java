/*
 * Stream step between the bind and user-info requests: a nonzero bind err_code becomes an error
 * carrying err_msg, and a zero code starts fetchUserInfo with the session token and empty params.
 */
package unnamed;

import com.app.service.response.RspUser;

import java.util.Map;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class LoginRequestMapper<T, R> implements Function {
    public static final LoginRequestMapper INSTANCE = new LoginRequestMapper<>();

    @Override
    public Object apply(Object o) {
        return this.apply((RspUser) o);
    }

    public final Observable<RspUser> apply(RspUser user) {
        if(user.getErr_code() != 0) {
            return Observable.error(new Throwable(user.getErr_msg()));
        } else {
            UserApi api = ApiClient.retrofit().create(UserApi.class);
            Map params = new RequestParams().toMap();
            return api.fetchUserInfo(UserSession.INSTANCE.getToken(), params);
        }
    }
}
