/*
 * Binds the VIP page's header to a UserInfoViewModel. bind() registers its eight observables as
 * fields 0 to 7 and sets the name, VIP icon, login hint, logged-in block, VIP label and expiry
 * text from them. A change to any one of them reruns bind(), which sets every view again. The
 * whole header is one tap target that calls the model's onLoginClick.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import valtalio.cast.R;

/**
 * Binding of R.layout.activity_vip_head_view: the user's name and VIP state (viewModel); a tap
 * on the header asks a logged-out user to log in.
 */
public class ActivityVipHeadViewBinding extends BaseBinding {
    private final TextView userName;
    private final View vipIcon;
    private final TextView loginHint;
    private final View loggedIn;
    private final TextView vipLabel;
    private final TextView vipExpireText;
    private UserInfoViewModel viewModel;

    public ActivityVipHeadViewBinding(View root) {
        super(root, 8);
        userName = root.findViewById(R.id.vip_user_name);
        vipIcon = root.findViewById(R.id.vip_icon);
        loginHint = root.findViewById(R.id.vip_login_hint);
        loggedIn = root.findViewById(R.id.vip_logged_in);
        vipLabel = root.findViewById(R.id.vip_label);
        vipExpireText = root.findViewById(R.id.vip_expire_text);
        // Set once, on the root. The model is read at tap time, so a tap before setViewModel is
        // dropped.
        root.setOnClickListener(v -> {
            if (viewModel != null) viewModel.onLoginClick();
        });
    }

    public void setViewModel(UserInfoViewModel viewModel) {
        this.viewModel = viewModel;
        changed();
    }

    @Override
    protected void bind() {
        UserInfoViewModel vm = viewModel;
        if (vm == null) {
            return;
        }
        updateRegistration(0, vm.getUserNameText());
        updateRegistration(1, vm.getIsVipIconVisible());
        updateRegistration(2, vm.getLoginHint());
        updateRegistration(3, vm.getIsLoginVisible());
        updateRegistration(4, vm.getIsLoggedInVisible());
        updateRegistration(5, vm.getVipLabel());
        updateRegistration(6, vm.getIsVipLabelVisible());
        updateRegistration(7, vm.getVipExpireText());
        userName.setText(vm.getUserNameText().get());
        vipIcon.setVisibility(vm.getIsVipIconVisible().get() ? View.VISIBLE : View.GONE);
        loginHint.setText(vm.getLoginHint().get());
        loginHint.setVisibility(vm.getIsLoginVisible().get() ? View.VISIBLE : View.GONE);
        loggedIn.setVisibility(vm.getIsLoggedInVisible().get() ? View.VISIBLE : View.GONE);
        vipLabel.setText(vm.getVipLabel().get());
        vipLabel.setVisibility(vm.getIsVipLabelVisible().get() ? View.VISIBLE : View.GONE);
        // The expiry text has no visibility flag here; it shows whatever text the model holds.
        vipExpireText.setText(vm.getVipExpireText().get());
    }
}
