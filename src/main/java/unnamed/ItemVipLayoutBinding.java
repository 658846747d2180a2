/*
 * Shows one VIP package row and forwards taps on its pay image to the package's view model. The
 * constructor finds the five views and sets the pay listener once. setViewModel swaps the model
 * and calls changed(). bind registers the six observables under ids 0 to 5 and copies their values
 * into the views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valtalio.cast.R;

/**
 * Binding of R.layout.item_vip_layout: one VIP package (viewModel): name, prices, description and
 * the pay button.
 */
public class ItemVipLayoutBinding extends BaseBinding {
    private final TextView itemName;
    private final TextView discountPrice;
    private final TextView cashPrice;
    private final TextView description;
    private final ImageView pay;
    private VipPackageItemViewModel viewModel;

    public ItemVipLayoutBinding(View root) {
        // 6 matches the ids 0 to 5 registered in bind.
        super(root, 6);
        itemName = root.findViewById(R.id.vip_item_name);
        discountPrice = root.findViewById(R.id.vip_discount_price);
        cashPrice = root.findViewById(R.id.vip_cash_price);
        description = root.findViewById(R.id.vip_description);
        pay = root.findViewById(R.id.vip_pay);
        // Reads the field at click time, so this one listener follows every later setViewModel;
        // taps before a model is set do nothing.
        pay.setOnClickListener(v -> {
            if (viewModel != null) viewModel.onPayClick();
        });
    }

    public VipPackageItemViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(VipPackageItemViewModel viewModel) {
        this.viewModel = viewModel;
        changed();
    }

    @Override
    protected void bind() {
        VipPackageItemViewModel vm = viewModel;
        if (vm == null) {
            return;
        }
        updateRegistration(0, vm.getItemName());
        updateRegistration(1, vm.getDiscountPrice());
        updateRegistration(2, vm.getCashPrice());
        updateRegistration(3, vm.getDescription());
        updateRegistration(4, vm.getPayBtnRes());
        updateRegistration(5, vm.getIsEnabled());
        itemName.setText(vm.getItemName().get());
        discountPrice.setText(vm.getDiscountPrice().get());
        cashPrice.setText(vm.getCashPrice().get());
        description.setText(vm.getDescription().get());
        // The model holds a drawable resource id here, not an image URL.
        pay.setImageResource(vm.getPayBtnRes().get());
        // A disabled image does not run its click listener, so onPayClick is not reached.
        pay.setEnabled(vm.getIsEnabled().get());
    }
}
