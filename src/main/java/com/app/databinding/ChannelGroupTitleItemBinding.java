/*
 * Shows a section title and a divider from ChannelGroupTitleViewModel. bind registers the title at
 * id 0 and the group index at id 1, matching the 2 slots given to super, then sets the text and
 * the divider's visibility. Nothing is shown until setViewModel is called.
 */
package com.app.databinding;

import android.view.View;
import android.widget.TextView;

import unnamed.BaseBinding;
import unnamed.ChannelGroupTitleViewModel;
import valtalio.cast.R;

/** Binding of R.layout.channel_group_title_item: a section title. Variable viewModel. */
public class ChannelGroupTitleItemBinding extends BaseBinding {
    public final TextView title;
    public final View divider;
    private ChannelGroupTitleViewModel viewModel;

    public ChannelGroupTitleItemBinding(View root) {
        super(root, 2);
        this.title = root.findViewById(R.id.title);
        this.divider = root.findViewById(R.id.divider);
    }

    public ChannelGroupTitleViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(ChannelGroupTitleViewModel viewModel) {
        this.viewModel = viewModel;
        changed();
    }

    @Override
    protected void bind() {
        if (viewModel != null) {
            updateRegistration(0, viewModel.getTitle());
            updateRegistration(1, viewModel.getGroupIndex());
            title.setText(viewModel.getTitle().get());
            // Only a group index above 0 shows the divider. Index 0, or any negative value,
            // removes it with GONE, so it takes no space.
            divider.setVisibility(viewModel.getGroupIndex().get() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
