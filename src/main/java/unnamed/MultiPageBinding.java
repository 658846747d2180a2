/*
 * Holds the tabbed page frame's views and shows the retry view and the category button as a
 * PagePresenter says. bind registers the two visibility flags under ids 0 and 1, sets each view
 * VISIBLE or GONE, and sends category clicks to the presenter. Without a presenter it changes
 * nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.customview.PagerSlidingTabStrip;

import valtalio.cast.R;

/** Binding of R.layout.fragment_multi_page: title container, tab strip, category button, pager, retry view. Variable presenter. */
public class MultiPageBinding extends BaseBinding {
    public final RelativeLayout titleContainer;
    public final PagerSlidingTabStrip tabStrip;
    public final View category;
    public final ViewPager viewPager;
    public final View retryView;
    private PagePresenter presenter;

    public MultiPageBinding(View root) {
        // 2 matches the two ids that bind registers.
        super(root, 2);
        this.titleContainer = root.findViewById(R.id.title_container);
        this.tabStrip = root.findViewById(R.id.tab_strip);
        this.category = root.findViewById(R.id.category);
        this.viewPager = root.findViewById(R.id.view_pager);
        this.retryView = root.findViewById(R.id.retry_view);
    }

    public PagePresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(PagePresenter presenter) {
        this.presenter = presenter;
        changed();
    }

    @Override
    protected void bind() {
        if (presenter == null) {
            return;
        }
        updateRegistration(0, presenter.getRetryVisible());
        updateRegistration(1, presenter.getCategoryVisible());
        retryView.setVisibility(presenter.getRetryVisible().get() ? View.VISIBLE : View.GONE);
        category.setVisibility(presenter.getCategoryVisible().get() ? View.VISIBLE : View.GONE);
        // Captured so a click goes to the presenter of this bind even if the field is replaced
        // later; each bind sets a new listener.
        final PagePresenter clicked = presenter;
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.onCategoryClick(v);
            }
        });
    }
}
