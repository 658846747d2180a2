package com.app.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import unnamed.BaseBinding;
import unnamed.ChannelItemViewModel;
import valtalio.cast.R;

/**
 * What the row bindings share: a cell shows one ChannelItemViewModel (image, text, hint, online
 * count, subtitle, VIP or limited-free badge; a layout may leave any of them out) and sends its
 * click to it. Each cell registers CELL_FIELDS observables.
 */
abstract class ItemCellBinding extends BaseBinding {
    static final int CELL_FIELDS = 6;

    ItemCellBinding(View root, int observableCount) {
        super(root, observableCount);
    }

    /** Shows the first count view models in the cells, hides the other cells. */
    protected final void bindCells(int firstId, View[] cells, List<ChannelItemViewModel> viewModels, int count) {
        for (int i = 0; i < cells.length; i++) {
            cells[i].setVisibility(i < count ? View.VISIBLE : View.INVISIBLE);
            if (i < count) {
                bindCell(firstId + i * CELL_FIELDS, cells[i], viewModels.get(i));
            }
        }
    }

    protected final void bindCell(int firstId, View cell, final ChannelItemViewModel viewModel) {
        updateRegistration(firstId, viewModel.getUrlLiveData());
        updateRegistration(firstId + 1, viewModel.getTextLiveData());
        updateRegistration(firstId + 2, viewModel.getHintLiveData());
        updateRegistration(firstId + 3, viewModel.getTitle());
        updateRegistration(firstId + 4, viewModel.getSubtitle());
        updateRegistration(firstId + 5, viewModel.getCountLiveData());
        SimpleDraweeView image = cell.findViewById(R.id.item_image);
        if (image != null) {
            image.setImageURI(viewModel.getUrlLiveData().get());
        }
        setText(cell, R.id.item_text, viewModel.getTextLiveData().get());
        setText(cell, R.id.item_hint, viewModel.getHintLiveData().get());
        setText(cell, R.id.item_online, viewModel.getTitle().get());
        setText(cell, R.id.item_subtitle, viewModel.getSubtitle().get());
        Integer access = viewModel.getCountLiveData().get();
        setText(cell, R.id.item_badge, access == null || access == 0 ? null
                : cell.getResources().getString(access == 1 ? R.string.vip_only : R.string.limited_free));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.onItemClick(v);
            }
        });
    }

    /** An empty text hides its view. */
    private static void setText(View cell, int id, CharSequence text) {
        TextView view = cell.findViewById(id);
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
