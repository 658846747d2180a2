/*
 * Binds the cast status screen to a DlnaViewModel. bind() registers six observables, then sets the
 * back button, the title, the message text and colour, the loading mark and the two channel rows
 * from their current values. A change to any of them runs bind() again, so the whole screen is
 * refreshed each time. The channel rows are nested bindings that take the view model's channel
 * models.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.app.databinding.ChannelGroupTwoItemBinding;

import valtalio.cast.R;

/**
 * Binding of R.layout.activity_cast_status: variable viewModel (DlnaViewModel). The title bar is
 * the view model's titleBar; the message is green once casting succeeded, red otherwise; the
 * two recommended channels are the included channel_group_two_item rows, bound to firstChannel and
 * secondChannel, with a loading mark shown until they arrive.
 */
public class ActivityCastStatusBinding extends BaseBinding {
    public final View btnBack;
    public final TextView title;
    public final TextView dlnaMessage;
    public final View channelLoading;
    public final ChannelGroupTwoItemBinding channelOne;
    public final ChannelGroupTwoItemBinding channelTwo;

    private DlnaViewModel viewModel;

    public ActivityCastStatusBinding(View root) {
        // Six local fields, 0 to 5, match the six updateRegistration calls in bind().
        super(root, 6);
        btnBack = root.findViewById(R.id.btn_back);
        title = root.findViewById(R.id.title);
        dlnaMessage = root.findViewById(R.id.dlna_message);
        channelLoading = root.findViewById(R.id.channel_loading);
        channelOne = new ChannelGroupTwoItemBinding(root.findViewById(R.id.channel_one));
        channelTwo = new ChannelGroupTwoItemBinding(root.findViewById(R.id.channel_two));
    }

    public void setViewModel(DlnaViewModel viewModel) {
        this.viewModel = viewModel;
        changed();
    }

    public DlnaViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void bind() {
        // Copied to a final local so the back button's lambda keeps the model it was bound with.
        final DlnaViewModel vm = viewModel;
        if (vm == null) {
            return;
        }
        updateRegistration(0, vm.getTitleBar().getTitle());
        updateRegistration(1, vm.getDlnaMessage());
        updateRegistration(2, vm.getDlnaConnected());
        updateRegistration(3, vm.getShowChannelOne());
        updateRegistration(4, vm.getShowChannelTwo());
        updateRegistration(5, vm.getShowChannelTwoPlaceholder());
        btnBack.setOnClickListener(v -> vm.getTitleBar().onBack(v));
        title.setText(vm.getTitleBar().getTitle().get());
        dlnaMessage.setText(vm.getDlnaMessage().get());
        dlnaMessage.setTextColor(vm.getDlnaConnected().get() ? Color.parseColor("#43A047") : Color.parseColor("#E53935"));
        // While showChannelOne is true, the loading mark shows and both channel rows are hidden.
        // The second row shows only when that flag is false and both showChannelTwo and
        // showChannelTwoPlaceholder are true.
        boolean loading = vm.getShowChannelOne().get();
        channelLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        channelOne.getRoot().setVisibility(loading ? View.GONE : View.VISIBLE);
        channelTwo.getRoot().setVisibility(!loading && vm.getShowChannelTwo().get()
                && vm.getShowChannelTwoPlaceholder().get() ? View.VISIBLE : View.GONE);
        // Compared by reference, so a rebind does not reset a nested binding that already holds
        // the same model.
        if (channelOne.getViewModel() != vm.getFirstChannel()) {
            channelOne.setViewModel(vm.getFirstChannel());
        }
        if (channelTwo.getViewModel() != vm.getSecondChannel()) {
            channelTwo.setViewModel(vm.getSecondChannel());
        }
    }
}
