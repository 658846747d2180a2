/*
 * Shows one privilege of a VIP package. bind registers the model's icon and name observables under
 * ids 0 and 1, then loads the icon URL into the drawee view and sets the name text; without a
 * model it leaves the views unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import valtalio.cast.R;

/**
 * Binding of R.layout.item_vip_privilege: one privilege of a package (viewModel): icon URL and
 * name.
 */
public class ItemVipPrivilegeBinding extends BaseBinding {
    private final SimpleDraweeView icon;
    private final TextView name;
    private VipContentViewModel viewModel;

    public ItemVipPrivilegeBinding(View root) {
        super(root, 2);
        icon = root.findViewById(R.id.vip_privilege_icon);
        name = root.findViewById(R.id.vip_privilege_name);
    }

    public VipContentViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(VipContentViewModel viewModel) {
        this.viewModel = viewModel;
        changed();
    }

    @Override
    protected void bind() {
        VipContentViewModel vm = viewModel;
        if (vm == null) {
            return;
        }
        updateRegistration(0, vm.getIcon());
        updateRegistration(1, vm.getName());
        // Given a string, the drawee fetches the image at that URI through Fresco.
        icon.setImageURI(vm.getIcon().get());
        name.setText(vm.getName().get());
    }
}
