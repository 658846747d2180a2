/*
 * Fills a search result row from its SearchResultViewModel: the title and hint text, the cover
 * image from a URL, and the play button's click, which goes to the view model. setViewModel stores
 * the model and calls changed(). bind() reads the values of the model's three LiveData into the
 * views.
 */
package com.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import unnamed.BaseBinding;
import unnamed.SearchResultViewModel;
import valtalio.cast.R;

/** Binding of R.layout.item_search_result: variable viewModel (SearchResultViewModel). */
public class ItemSearchResultBinding extends BaseBinding {
    public final SimpleDraweeView ivCover;
    public final TextView tvTitle;
    public final TextView tvHint;
    public final Button btnPlay;
    private SearchResultViewModel viewModel;

    public ItemSearchResultBinding(View root) {
        // bind registers three LiveData, under indices 0, 1 and 2, which is the count given here.
        super(root, 3);
        ivCover = root.findViewById(R.id.iv_cover);
        tvTitle = root.findViewById(R.id.tv_title);
        tvHint = root.findViewById(R.id.tv_hint);
        btnPlay = root.findViewById(R.id.btn_play);
    }

    public void setViewModel(SearchResultViewModel viewModel) {
        this.viewModel = viewModel;
        changed();
    }

    public SearchResultViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void bind() {
        final SearchResultViewModel vm = viewModel;
        // With no view model set, the views keep whatever they showed before.
        if (vm == null) {
            return;
        }
        updateRegistration(0, vm.getTextLiveData());
        updateRegistration(1, vm.getUrlLiveData());
        updateRegistration(2, vm.getHintLiveData());
        tvTitle.setText(vm.getTextLiveData().getValue());
        ivCover.setImageURI(vm.getUrlLiveData().getValue());
        tvHint.setText(vm.getHintLiveData().getValue());
        // The listener holds the model read when bind ran, so clicks reach a newly set model only
        // after bind runs again.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.onPlayClick(v);
            }
        });
    }
}
