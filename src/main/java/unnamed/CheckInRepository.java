package unnamed;

import com.app.service.response.RspCheckIn;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user's daily check-in (POST /ims/v1.0/user/checkin). The answer arrives on the main
 * thread, and not after the fragment is destroyed.
 */
public final class CheckInRepository {
    private final RxFragment fragment;

    public CheckInRepository(RxFragment fragment) {
        this.fragment = fragment;
    }

    public final Observable<RspCheckIn> checkIn() {
        return ApiClient.retrofit().create(UserApi.class)
                .checkIn(UserSession.INSTANCE.getToken(), new RequestParams().toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.<RspCheckIn>bindUntilEvent(FragmentEvent.DESTROY));
    }
}
