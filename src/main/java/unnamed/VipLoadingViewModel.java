/*
 * Keeps three visibility flags and a progress drawable id for the VIP screen, and forwards load
 * requests to a VipModel. loadVipData and reloadVipData raise isContentVisible before delegating,
 * and setLoading later settles the flags so exactly one of them is true.
 */
package unnamed;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;

import valtalio.cast.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows or hides the list, progress and error views on the VIP screen. The flags name other views
 * than they drive (ActivityVipBinding): isContentVisible is the progress, isErrorVisible the list
 * and isLoadingVisible the error view, so setLoading(true) shows the list and false the error.
 * Call setVipModel before loadVipData or reloadVipData, which throw without it.
 */
public final class VipLoadingViewModel {
    private VipModel vipModel;
    private ObservableBoolean isContentVisible;
    private ObservableBoolean isErrorVisible;
    private ObservableBoolean isLoadingVisible;
    private ObservableInt loadingRes;

    public final ObservableBoolean getIsContentVisible() {
        return this.isContentVisible;
    }

    public final ObservableBoolean getIsLoadingVisible() {
        return this.isLoadingVisible;
    }

    public final ObservableBoolean getIsErrorVisible() {
        return this.isErrorVisible;
    }

    public final ObservableInt getLoadingRes() {
        return this.loadingRes;
    }

    public final void setVipModel(VipModel vipModel) {
        Intrinsics.checkParameterIsNotNull(vipModel, "vipModel");
        this.vipModel = vipModel;
    }

    /**
     * true leaves isErrorVisible as the only flag set; false leaves isLoadingVisible as the only
     * one. Both cases clear isContentVisible, which the load methods set.
     */
    public final void setLoading(boolean loaded) {
        if (loaded) {
            this.isErrorVisible.set(true);
            this.isContentVisible.set(false);
            this.isLoadingVisible.set(false);
        } else {
            this.isErrorVisible.set(false);
            this.isContentVisible.set(false);
            this.isLoadingVisible.set(true);
        }
    }

    /**
     * loadVip runs on every call; the user-specific loadVipUser runs only for a logged-in session.
     */
    public final void loadVipData() {
        this.isContentVisible.set(true);
        VipModel vipLoadingInstance = this.vipModel;
        if (this.vipModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mVipModel");
        }
        vipLoadingInstance.loadVip();
        if (UserSession.instance.isLoggedIn()) {
            VipModel vipLoadingUserInstance = this.vipModel;
            if (this.vipModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mVipModel");
            }
            vipLoadingUserInstance.loadVipUser();
        }
    }

    /**
     * Reloads only the user part and, unlike loadVipData, does not check login first.
     */
    public final void reloadVipData() {
        this.isContentVisible.set(true);
        VipModel reVipLoadingInstance = this.vipModel;
        if (this.vipModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mVipModel");
        }
        reVipLoadingInstance.loadVipUser();
    }


    public VipLoadingViewModel() {
        boolean hidden = false;
        // isContentVisible starts true and the other two false, the same flags a load method
        // leaves before setLoading is called.
        this.isContentVisible = new ObservableBoolean(true);
        this.isLoadingVisible = new ObservableBoolean(hidden);
        this.isErrorVisible = new ObservableBoolean(hidden);
        int loadingDrawable = R.drawable.loading_progress;
        this.loadingRes = new ObservableInt(loadingDrawable);
    }
}
