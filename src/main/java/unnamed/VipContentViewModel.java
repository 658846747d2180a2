/*
 * Holds the icon URL and display name of one VIP content product for binding; bindContent stores
 * the bean and copies its product's icon and name into the two observables.
 */
package unnamed;

import android.app.Activity;

import com.app.data.bean.VipPackageListBean;
import kotlin.jvm.internal.Intrinsics;

public final class VipContentViewModel {
    private ObservableText<String> icon;
    private ObservableText<String> name;
    private final Activity activity;
    private VipPackageListBean.VipPackageBean.VipContentBean vipContent;

    public final ObservableText<String> getIcon() {
        return this.icon;
    }

    public final ObservableText<String> getName() {
        return this.name;
    }

    /**
     * A bean without a product sets both observables to null, replacing the empty strings the
     * constructor put there; each later bindContent overwrites the earlier values.
     */
    public final void bindContent(VipPackageListBean.VipPackageBean.VipContentBean vipContentBean) {
        Intrinsics.checkParameterIsNotNull(vipContentBean, "vipContentBean");
        this.vipContent = vipContentBean;
        ObservableText<String> observableText = this.icon;
        VipPackageListBean.VipPackageBean.VipContentBean vipContent = this.vipContent;
        String productName = null;
        String iconUrl = null;
        if (vipContent != null) {
            VipPackageListBean.VipPackageBean.VipContentBean.ProductBean productBean = vipContent.getProduct();
            if (productBean != null) {
                iconUrl = productBean.getIcon();

            }
        }
        observableText.set(iconUrl);
        ObservableText<String> observableText2 = this.name;
        VipPackageListBean.VipPackageBean.VipContentBean vipContent2 = this.vipContent;
        if (vipContent2 != null) {
            VipPackageListBean.VipPackageBean.VipContentBean.ProductBean productBean2 = vipContent2.getProduct();
            if (productBean2 != null) {
                productName = productBean2.getName();
            }
        }
        observableText2.set(productName);


    }

    public final void release() {
    }

    public VipContentViewModel(Activity mActivity) {
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        this.activity = mActivity;
        // Start as empty strings so bindings have a non-null value before bindContent runs.
        this.icon = new ObservableText<>("");
        this.name = new ObservableText<>("");
    }
}
