/*
 * Binds a phone account: doLogin checks the phone and verification code, then posts a bind
 * request. LoginRequestMapper turns a successful bind into a user-info fetch. The fetched user is
 * saved to UserSession when valid, then passed to onBindResult. The request runs on the io
 * scheduler with results observed on the main thread, and is dropped when the activity is
 * destroyed.
 */
package unnamed;

import android.text.TextUtils;

import com.app.service.response.RspUser;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class LoginPresenter extends AccountPresenter {
    /**
     * AccountPresenter supplies the phone and code fields, toasts and lifecycle provider used
     * below.
     */
    public LoginPresenter(RxActivity activity) {
        super(activity);
        Intrinsics.checkParameterIsNotNull(activity, "activity");
    }

    @Override
    public void submit() {
        this.doLogin();
    }

    private final void doLogin() {
        if(TextUtils.isEmpty(this.getPhone().get())) {
            // Toast text: "Phone number cannot be empty, please enter it."
            this.showToast("手机号不能为空，请输入");
        } else if(TextUtils.isEmpty(this.getVerifyCode().get())) {
            // Toast text: "Please enter the correct verification code."
            this.showToast("请输入正确的验证码。");
        } else {
            RequestParams request = new RequestParams();
            // Sends provider 1, country code +86, the phone as open id and the verification code
            // as access token.
            request.put(Constants.ParamKeys.INSTANCE.getProvider(), 1);
            request.put(Constants.ParamKeys.INSTANCE.getCountryCode(), "+86");
            request.put(Constants.ParamKeys.INSTANCE.getOpenId(), this.getPhone().get());
            request.put(Constants.ParamKeys.INSTANCE.getAccessToken(), this.getVerifyCode().get());
            ApiClient.retrofit()
                .create(UserApi.class)
                .bindAccount(UserSession.INSTANCE.getToken(), request.toRequestBody())
                .flatMap((Function)LoginRequestMapper.INSTANCE)
                .doOnNext((Consumer)(new Consumer<RspUser>() {
                    @Override
                    public final void accept(RspUser data) {
                        LoginPresenter presenter = LoginPresenter.this;
                        Intrinsics.checkExpressionValueIsNotNull(data, "data");
                        LoginPresenter.handleUser(presenter, data);
                    }
                })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer)this.getLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY)).subscribe((Consumer)(new Consumer<RspUser>() {
                @Override
                public final void accept(RspUser t) {
                    LoginPresenter.this.onBindResult(LoginResult.fromUser(t));
                }
            }), (Consumer)(new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable t) {
                    // Every error, including a nonzero bind err_code, ends in the failure toast.
                    LoginPresenter.this.showFailure();
                }
            }));
        }
    }

    private final void saveUser(RspUser user) {
        // Saves only when err_code is 0 and data is non-null; other responses are not stored.
        if(user.getErr_code() == 0 && user.getData() != null) {
            UserSession.INSTANCE.saveLogin(LoginResult.fromUser(user));
        }

    }

    @Override
    protected void showSuccess() {
        // "Bind succeeded."
        this.showToast("绑定成功");
    }

    @Override
    protected void showFailure() {
        // "Bind failed."
        this.showToast("绑定失败");
    }

    /**
     * Static bridge that lets the anonymous Consumer call the private saveUser.
     */
    public static final void handleUser(LoginPresenter presenter, RspUser user) {
        presenter.saveUser(user);
    }
}
