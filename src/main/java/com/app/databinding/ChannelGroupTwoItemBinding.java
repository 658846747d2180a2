/*
 * Shows up to two items from ChannelGroupTwoViewModel in two fixed cells. bind registers the count
 * at id 0, then bindCells fills the first count cells from id 1 and makes the rest INVISIBLE.
 * Before setViewModel, bind does nothing.
 */
package com.app.databinding;

import android.view.View;

import unnamed.ChannelGroupTwoViewModel;
import valtalio.cast.R;

/** Binding of R.layout.channel_group_two_item: 2 items in a row. Variable viewModel. */
public class ChannelGroupTwoItemBinding extends ItemCellBinding {
    private final View[] cells;
    private ChannelGroupTwoViewModel viewModel;

    public ChannelGroupTwoItemBinding(View root) {
        super(root, 1 + 2 * CELL_FIELDS);
        // 1 + 2·6 = 13 ids: 0 for the count, 1 to 6 for cell_1 and 7 to 12 for cell_2.
        this.cells = new View[]{root.findViewById(R.id.cell_1), root.findViewById(R.id.cell_2)};
    }

    public ChannelGroupTwoViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(ChannelGroupTwoViewModel viewModel) {
        this.viewModel = viewModel;
        changed();
    }

    @Override
    protected void bind() {
        if (viewModel != null) {
            updateRegistration(0, viewModel.getCount());
            bindCells(1, cells, viewModel.getItems(), viewModel.getCount().get());
        }
    }
}
