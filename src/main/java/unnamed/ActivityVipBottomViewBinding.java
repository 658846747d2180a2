/*
 * Binds the VIP page's footer. The agreement text comes from the view model's agreementText, the
 * only observable, registered as field 0. A tap on the agreement opens it through the same model.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import valtalio.cast.R;

/**
 * Binding of R.layout.activity_vip_bottom_view: the agreement link (viewModel; a tap opens the
 * agreement) and the privilege grid, which VipActivity fills.
 */
public class ActivityVipBottomViewBinding extends BaseBinding {
    public final GridView vipPrivilegeGridView;
    private final TextView agreement;
    private MembershipViewModel viewModel;

    public ActivityVipBottomViewBinding(View root) {
        super(root, 1);
        vipPrivilegeGridView = root.findViewById(R.id.vip_privilege_grid_view);
        agreement = root.findViewById(R.id.vip_agreement);
        // The listener reads the field at tap time, so a tap before setViewModel does nothing, and
        // a later model is used without rewiring.
        agreement.setOnClickListener(v -> {
            if (viewModel != null) viewModel.openAgreement();
        });
    }

    public void setViewModel(MembershipViewModel viewModel) {
        this.viewModel = viewModel;
        changed();
    }

    @Override
    protected void bind() {
        if (viewModel != null) {
            updateRegistration(0, viewModel.getAgreementText());
            agreement.setText(viewModel.getAgreementText().get());
        }
    }
}
