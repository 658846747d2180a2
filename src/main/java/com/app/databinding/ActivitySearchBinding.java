/*
 * Wires SearchViewModel and its HotSearchViewModel into the search screen. bind registers eight
 * observables (ids 0 to 7), then pushes visibilities, texts, listeners and fresh list adapters
 * into the views. Text flows back through the watcher set in the constructor, which writes each
 * edit into hint. Until setViewModel is called, bind returns at once and the views keep their
 * layout state.
 */
package com.app.databinding;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.service.response.RspHotSearch;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseBinding;
import unnamed.HotSearchViewModel;
import unnamed.SearchViewModel;
import valtalio.cast.R;

/**
 * Binding of R.layout.activity_search: variable viewModel (SearchViewModel) and its hot-search
 * model. The search box's text is two-way bound to viewModel.hint.
 */
public class ActivitySearchBinding extends BaseBinding {
    public final EditText etSearch;
    public final ImageView ivClear;
    public final TextView tvCancel;
    public final View llSuggest;
    public final View llHistory;
    public final TextView tvClearHistory;
    public final ListView lvHistory;
    public final View llHot;
    public final GridView gvHot;
    public final RecyclerView rvResult;
    private SearchViewModel viewModel;
    private TextWatcher boundWatcher;

    public ActivitySearchBinding(View root) {
        // 8 is the number of observable slots: the ids 0 to 7 that bind registers must stay below
        // it.
        super(root, 8);
        etSearch = root.findViewById(R.id.et_search);
        ivClear = root.findViewById(R.id.iv_clear);
        tvCancel = root.findViewById(R.id.tv_cancel);
        llSuggest = root.findViewById(R.id.ll_suggest);
        llHistory = root.findViewById(R.id.ll_history);
        tvClearHistory = root.findViewById(R.id.tv_clear_history);
        lvHistory = root.findViewById(R.id.lv_history);
        llHot = root.findViewById(R.id.ll_hot);
        gvHot = root.findViewById(R.id.gv_hot);
        rvResult = root.findViewById(R.id.rv_result);
        // This watcher lives for the binding's lifetime, unlike the view model's watcher that bind
        // swaps. Together with the equality check in bind, it keeps an edit from being written
        // back into the box it came from.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a view model is set are not recorded anywhere.
                if (viewModel != null) {
                    viewModel.getHint().setValue(s.toString());
                }
            }
        });
    }

    public void setViewModel(SearchViewModel viewModel) {
        this.viewModel = viewModel;
        changed();
    }

    @Override
    protected void bind() {
        SearchViewModel vm = viewModel;
        if (vm == null) {
            return;
        }
        HotSearchViewModel hot = vm.getHotSearchViewModel();
        updateRegistration(0, vm.getClearVisible());
        updateRegistration(1, vm.getCancelVisible());
        updateRegistration(2, vm.getCancelText());
        updateRegistration(3, vm.getHint());
        updateRegistration(4, hot.getKeywords());
        updateRegistration(5, hot.getHotSearchItems());
        updateRegistration(6, hot.getHasKeywords());
        updateRegistration(7, hot.getHasHotSearch());

        ivClear.setVisibility(vm.getClearVisible().get() ? View.VISIBLE : View.GONE);
        ivClear.setOnClickListener(vm.getActionClearClickListener());
        tvCancel.setVisibility(vm.getCancelVisible().get() ? View.VISIBLE : View.GONE);
        tvCancel.setText(vm.getCancelText().getValue());
        tvCancel.setOnClickListener(vm.getTvCancelClickListener());
        etSearch.setOnEditorActionListener(vm.getEditorActionListener());
        // The watcher is swapped only when the view model returns a different one, so repeated
        // binds do not stack copies of the same watcher on the box.
        if (boundWatcher != vm.getTextWatcher()) {
            etSearch.removeTextChangedListener(boundWatcher);
            boundWatcher = vm.getTextWatcher();
            etSearch.addTextChangedListener(boundWatcher);
        }
        String text = vm.getHint().getValue();
        // Text is set only when it differs from the box. Otherwise every rebind would re-fire both
        // watchers and jump the caret. For example, hint "abc" with an empty box sets the text and
        // puts the caret at 3.
        if (text != null && !text.equals(etSearch.getText().toString())) {
            etSearch.setText(text);
            etSearch.setSelection(text.length());
        }

        llHistory.setVisibility(hot.getHasKeywords().get() ? View.VISIBLE : View.GONE);
        tvClearHistory.setOnClickListener(hot.getOnClickListener());
        // The keywords are copied into a new list for a new adapter on every bind, so the list
        // view shows the values as of this bind.
        lvHistory.setAdapter(new ArrayAdapter<>(getRoot().getContext(), R.layout.item_search_keyword,
                new ArrayList<>(hot.getKeywords())));
        lvHistory.setOnItemLongClickListener(hot.getLongClickListener());
        llHot.setVisibility(hot.getHasHotSearch().get() ? View.VISIBLE : View.GONE);
        // The grid shows only the title of each hot-search item. Their order follows
        // getHotSearchItems.
        List<String> titles = new ArrayList<>();
        for (RspHotSearch.DataBean item : hot.getHotSearchItems()) {
            titles.add(item.getTitle());
        }
        gvHot.setAdapter(new ArrayAdapter<>(getRoot().getContext(), R.layout.item_search_keyword, titles));
    }
}
