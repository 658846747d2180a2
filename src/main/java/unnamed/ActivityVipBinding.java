package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valtalio.cast.R;

/**
 * Binding of R.layout.activity_vip: the title bar (viewTitleViewModel: title, back) and the VIP
 * page's list, loading view and error view (vipViewModel; a tap on the error view loads again).
 */
public class ActivityVipBinding extends BaseBinding {
    private final TextView titleText;
    private final View swipeTarget;
    private final ImageView vipLoading;
    private final View vipError;
    private VipLoadingViewModel vipViewModel;
    private ViewTitleViewModel viewTitleViewModel;

    public ActivityVipBinding(View root) {
        super(root, 5);
        titleText = root.findViewById(R.id.title_text);
        swipeTarget = root.findViewById(R.id.swipe_target);
        vipLoading = root.findViewById(R.id.vip_loading);
        vipError = root.findViewById(R.id.vip_error);
        root.findViewById(R.id.title_back).setOnClickListener(v -> {
            if (viewTitleViewModel != null) viewTitleViewModel.onBack(v);
        });
        vipError.setOnClickListener(v -> {
            if (vipViewModel != null) vipViewModel.loadVipData();
        });
    }

    public void setVipViewModel(VipLoadingViewModel vipViewModel) {
        this.vipViewModel = vipViewModel;
        changed();
    }

    public void setViewTitleViewModel(ViewTitleViewModel viewTitleViewModel) {
        this.viewTitleViewModel = viewTitleViewModel;
        changed();
    }

    @Override
    protected void bind() {
        if (viewTitleViewModel != null) {
            updateRegistration(0, viewTitleViewModel.getTitle());
            titleText.setText(viewTitleViewModel.getTitle().get());
        }
        VipLoadingViewModel vm = vipViewModel;
        if (vm != null) {
            updateRegistration(1, vm.getIsContentVisible());
            updateRegistration(2, vm.getIsLoadingVisible());
            updateRegistration(3, vm.getIsErrorVisible());
            updateRegistration(4, vm.getLoadingRes());
            // The view model's flags name other views than they show: "error" is the list,
            // "content" the progress image and "loading" the error view.
            swipeTarget.setVisibility(vm.getIsErrorVisible().get() ? View.VISIBLE : View.INVISIBLE);
            vipLoading.setVisibility(vm.getIsContentVisible().get() ? View.VISIBLE : View.GONE);
            vipLoading.setImageResource(vm.getLoadingRes().get());
            vipError.setVisibility(vm.getIsLoadingVisible().get() ? View.VISIBLE : View.GONE);
        }
    }
}
