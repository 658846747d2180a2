/*
 * Binds one VIP package to a list row and handles its pay button. bindItem copies the name,
 * description and both prices, each price prefixed with a yen sign, and picks the button drawable
 * from the user's VIP state; onPayClick relies on that bound item. A logged-in tap posts the
 * package duration on the default EventBus under the shared pay tag and opens PayActivity for a
 * result. A logged-out tap opens phone login.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;

import com.app.data.bean.VipPackageListBean;
import com.app.login.PhoneLoginActivity;
import com.app.mine.vip.VipActivity;
import com.app.pay.PayActivity;

import valtalio.cast.R;

import org.greenrobot.eventbus.EventBus;

public final class VipPackageItemViewModel {
    private ObservableInt payBtnRes;
    private ObservableText<String> itemName;
    private ObservableText<String> cashPrice;
    private ObservableText<String> discountPrice;
    private ObservableText<String> description;
    private ObservableBoolean isEnabled;
    private VipPackageListBean.VipPackageBean item;
    private final Activity mActivity;
    /**
     * Tag of the pay-click event, read elsewhere through Companion.getPayEventTag.
     */
    private static final String PAY_EVENT_TAG;
    public static final VipPackageItemViewModel.Companion Companion;

    public final ObservableText<String> getItemName() {
        return this.itemName;
    }

    public final ObservableText<String> getCashPrice() {
        return this.cashPrice;
    }

    public final ObservableText<String> getDiscountPrice() {
        return this.discountPrice;
    }

    public final ObservableText<String> getDescription() {
        return this.description;
    }

    public final ObservableBoolean getIsEnabled() {
        return this.isEnabled;
    }

    public final ObservableInt getPayBtnRes() {
        return this.payBtnRes;
    }

    public final void bindItem(VipPackageListBean.VipPackageBean item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.item = item;
        boolean enableBoolean = true;
        this.isEnabled.set(enableBoolean);
        String iName = item.getName();
        this.itemName.set(iName);
        // Prices are ints shown as "￥" followed by the number, so discount_cash 18 gives "￥18"; no
        // decimals are added.
        StringBuilder discountString = (new StringBuilder()).append("￥");
        int discountMonth = item.getDiscount_cash();
        String discountPrice = discountString.append(discountMonth).toString();
        this.discountPrice.set(discountPrice);
        StringBuilder cashString = (new StringBuilder()).append("￥");
        int cashMonth = item.getCash_price();
        String cash = cashString.append(cashMonth).toString();
        this.cashPrice.set(cash);
        String iDescription = item.getDescription();
        this.description.set(iDescription);
        UserSession accountInstance = UserSession.instance;
        boolean getVip = accountInstance.isVipUser();
        boolean vipTrue = true;
        // VIP users get vip_pay_btn and others vip_btn; the constructor's default is vip_pay_btn.
        if (getVip == vipTrue) {
            int ancestory = R.drawable.vip_pay_btn;
            this.payBtnRes.set(ancestory);
        } else {
            int vipbtnancestory = R.drawable.vip_btn;
            this.payBtnRes.set(vipbtnancestory);
        }
    }

    public final void onPayClick() {
        // Both the event and the Intent read this.item, which bindItem must have set; otherwise
        // the Intrinsics check throws.
        if (UserSession.instance.isLoggedIn()) {
            VipPackageItemViewModel.Companion instanceEvent = VipPackageItemViewModel.Companion;
            String payeventTAG = instanceEvent.getPayEventTag();
            VipPackageListBean.VipPackageBean pkgId = this.item;
            if (this.item == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mItem");
            }
            // The duration int travels as text, so 12 becomes "12".
            String clickModel = String.valueOf(pkgId.getDuration());
            EventBus instanceBus = EventBus.getDefault();
            EventMessage createEvent = new EventMessage(payeventTAG, clickModel);
            Object objectCreateEvent = createEvent;
            // Posting happens before PayActivity starts, so subscribers that run on the posting
            // thread handle the event before the launch.
            instanceBus.post(objectCreateEvent);
            Intent smallIntent = new Intent();
            VipPackageListBean.VipPackageBean skuId = this.item;
            if (this.item == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mItem");
            }
            int vipSkuId = skuId.getId();
            // PayActivity gets the package id as pay_source_id and a fixed order_type of 2, and
            // the result returns under VipActivity's activate request code.
            smallIntent.putExtra("pay_source_id", vipSkuId);
            int vipOrdertype = 2;
            smallIntent.putExtra("order_type", vipOrdertype);
            smallIntent.setClass((Context)this.mActivity, PayActivity.class);
            Activity pkgactive = this.mActivity;
            VipActivity.Companion companion = VipActivity.Companion;
            int vipcompany = companion.getRequestCodeActivate();
            pkgactive.startActivityForResult(smallIntent, vipcompany);
        }else {
            PhoneLoginActivity.companion.launch((Context)this.mActivity, 0);
        }
    }

    public VipPackageItemViewModel(Activity mActivity) {
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        this.mActivity = mActivity;
        // All text starts empty and the row starts enabled; item stays null until bindItem.
        this.description = new ObservableText<>("");
        boolean vipTrue = true;
        this.isEnabled = new ObservableBoolean(vipTrue);
        int pagBtnRes = R.drawable.vip_pay_btn;
        this.payBtnRes = new ObservableInt(pagBtnRes);
        this.discountPrice = new ObservableText<>("");
        this.cashPrice = new ObservableText<>("");
        this.itemName = new ObservableText<>("");
    }

    static {
        // The static block builds the only Companion instance and sets the tag; getPayEventTag
        // reads that static field.
        VipPackageItemViewModel.Companion companion = new VipPackageItemViewModel.Companion((DefaultConstructorMarker)null);
        Companion = companion;
        PAY_EVENT_TAG = "on_click_vip_pay";
    }

    public static final class Companion {
        public final String getPayEventTag() {
            return VipPackageItemViewModel.PAY_EVENT_TAG;
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
