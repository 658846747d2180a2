/*
 * Binds one ChannelItemViewModel onto the layout's root, which serves as the only cell. Ids 0 to 5
 * are its CELL_FIELDS observables, and a click on the root goes to the view model. Before
 * setViewModel, bind does nothing.
 */
package com.app.databinding;

import android.view.View;

import unnamed.ChannelItemViewModel;

/** Binding of R.layout.channel_group_one_item: one big item. Variable viewModel. */
public class ChannelGroupOneItemBinding extends ItemCellBinding {
    private ChannelItemViewModel viewModel;

    public ChannelGroupOneItemBinding(View root) {
        super(root, CELL_FIELDS);
    }

    public ChannelItemViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(ChannelItemViewModel viewModel) {
        this.viewModel = viewModel;
        changed();
    }

    @Override
    protected void bind() {
        if (viewModel != null) {
            bindCell(0, getRoot(), viewModel);
        }
    }
}
