package unnamed;

import android.app.Activity;

import com.app.data.bean.VipPackageListBean;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the VIP page's data and posts each result on the EventBus: the package list (tags in
 * eventKeys) and the user's VIP state, read again from the server into UserSession (then
 * EventKeys' userChangedEvent).
 */
public final class VipModel {
    public static final Tags eventKeys = new Tags();
    private final Activity activity;

    public static final class Tags {
        public final String getVipListSuccess() {
            return "vip_list_success";
        }

        public final String getVipListError() {
            return "vip_list_error";
        }
    }

    public VipModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts loading the packages.
     */
    public final void init() {
        loadVip();
    }

    public final void refreshUserVip() {
        loadVipUser();
    }

    /**
     * GET /ims/v1.0/package/list; the list, or the error tag for a failed call or a non-zero
     * err_code.
     */
    public final void loadVip() {
        ApiClient.retrofit().create(VipPackageApi.class)
                .fetchVipPackages(ApiClient.Companion.getCookie(), new RequestParams().toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getErr_code() == 0) {
                        post(new EventMessage<VipPackageListBean.VipPackageBean>(eventKeys.getVipListSuccess(), bean.getData()));
                    } else {
                        post(new EventMessage<VipPackageListBean.VipPackageBean>(eventKeys.getVipListError()));
                    }
                }, error -> post(new EventMessage<VipPackageListBean.VipPackageBean>(eventKeys.getVipListError())));
    }

    /**
     * Reads the user (and so the VIP state) from the server into UserSession; success or not,
     * the page then shows the session's state.
     */
    public final void loadVipUser() {
        new LoginModel(activity).fetchUserDetail(new DataCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                post(new EventMessage<Object>(EventKeys.INSTANCE.getUserChangedEvent()));
            }

            @Override
            public void onError(Throwable throwable) {
                post(new EventMessage<Object>(EventKeys.INSTANCE.getUserChangedEvent()));
            }
        });
    }

    private static void post(EventMessage<?> message) {
        EventBus.getDefault().post(message);
    }
}
