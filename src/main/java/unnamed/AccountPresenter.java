package unnamed;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;

/**
 * An account form of an activity: the phone number and verification code the layout fills in,
 * toasts, and the outcome of submit (a reply with err_code 0 succeeds).
 */
public abstract class AccountPresenter {
    private final RxActivity activity;
    private final ObservableText<String> phone = new ObservableText<>("");
    private final ObservableText<String> verifyCode = new ObservableText<>("");

    public AccountPresenter(RxActivity activity) {
        this.activity = activity;
    }

    public abstract void submit();

    public final ObservableText<String> getPhone() {
        return phone;
    }

    public final ObservableText<String> getVerifyCode() {
        return verifyCode;
    }

    public final LifecycleProvider<ActivityEvent> getLifecycleProvider() {
        return activity;
    }

    public void showToast(String text) {
        ToastUtils.instance.showToast(text);
    }

    public void onBindResult(LoginResult result) {
        if (result.getErrCode() == 0) {
            showSuccess();
        } else {
            showFailure();
        }
    }

    protected abstract void showSuccess();

    protected abstract void showFailure();
}
