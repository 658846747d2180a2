/*
 * Shows a ChannelGroupNavViewModel in the five fixed cells. bind registers the count at id 0, then
 * bindCells fills the first count cells from the item list, starting at id 1, and hides the rest.
 * Nothing is shown until setViewModel is called.
 */
package com.app.databinding;

import android.view.View;

import unnamed.ChannelGroupNavViewModel;
import valtalio.cast.R;

/** Binding of R.layout.channel_group_nav_item: a row of up to five nav icons. Variable viewModel. */
public class ChannelGroupNavItemBinding extends ItemCellBinding {
    private final View[] cells;
    private ChannelGroupNavViewModel viewModel;

    public ChannelGroupNavItemBinding(View root) {
        // 1 + 5·6 = 31 ids: 0 for the count and 1 to 30 for the five cells, six each.
        super(root, 1 + 5 * CELL_FIELDS);
        this.cells = new View[]{root.findViewById(R.id.nav_1), root.findViewById(R.id.nav_2),
                root.findViewById(R.id.nav_3), root.findViewById(R.id.nav_4), root.findViewById(R.id.nav_5)};
    }

    public ChannelGroupNavViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(ChannelGroupNavViewModel viewModel) {
        this.viewModel = viewModel;
        changed();
    }

    @Override
    protected void bind() {
        if (viewModel != null) {
            updateRegistration(0, viewModel.getCount());
            // bindCells reads items 0 to count - 1, so count must not exceed the item list's size.
            // A count above 5 fills all five cells.
            bindCells(1, cells, viewModel.getItems(), viewModel.getCount().get());
        }
    }
}
