/*
 * Shows up to three items from the view model in three fixed cells. bind registers the count at id
 * 0 and passes the cells to bindCells starting at id 1. Cells at or past the count turn INVISIBLE,
 * so they keep their place in the row.
 */
package com.app.databinding;

import android.view.View;

import unnamed.ChannelGroupTwoViewModel;
import valtalio.cast.R;

/** Binding of R.layout.channel_group_three_item: 3 items in a row. Variable viewModel. */
public class ChannelGroupThreeItemBinding extends ItemCellBinding {
    private final View[] cells;
    private ChannelGroupTwoViewModel viewModel;

    public ChannelGroupThreeItemBinding(View root) {
        // 1 + 3·6 = 19 ids: 0 for the count, then 1 to 6, 7 to 12 and 13 to 18 for the three
        // cells. For example, count 2 binds the first two cells and hides the third.
        super(root, 1 + 3 * CELL_FIELDS);
        this.cells = new View[]{root.findViewById(R.id.cell_1), root.findViewById(R.id.cell_2), root.findViewById(R.id.cell_3)};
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
