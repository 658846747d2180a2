/*
 * Holds the page list's views and toggles the progress bar and the empty view from the page view
 * model. bind registers loading and emptyVisible under ids 0 and 1 and maps each to VISIBLE or
 * GONE. Without a model, the views keep their state.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.customview.swipetoload.SwipeToLoadLayout;

import valtalio.cast.R;

/**
 * Binding of R.layout.fragment_page: the rows in a pull-to-refresh list, a progress bar while
 * viewModel.loading and an empty view while viewModel.emptyVisible. Variable viewModel.
 */
public class PageBinding extends BaseBinding {
    public final SwipeToLoadLayout swipeToLoadLayout;
    public final RecyclerView recyclerView;
    public final View progress;
    public final View emptyView;
    private PageViewModel viewModel;

    public PageBinding(View root) {
        // 2 matches the ids 0 and 1 used in bind.
        super(root, 2);
        this.swipeToLoadLayout = root.findViewById(R.id.swipe_to_load_layout);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.progress = root.findViewById(R.id.progress);
        this.emptyView = root.findViewById(R.id.empty_view);
    }

    public PageViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(PageViewModel viewModel) {
        this.viewModel = viewModel;
        changed();
    }

    @Override
    protected void bind() {
        if (viewModel == null) {
            return;
        }
        updateRegistration(0, viewModel.getLoading());
        updateRegistration(1, viewModel.getEmptyVisible());
        progress.setVisibility(viewModel.getLoading().get() ? View.VISIBLE : View.GONE);
        // The two flags are applied on their own, so when both are true the progress bar and the
        // empty view show together.
        emptyView.setVisibility(viewModel.getEmptyVisible().get() ? View.VISIBLE : View.GONE);
    }
}
