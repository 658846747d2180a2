package unnamed;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.app.customview.PagerSlidingTabStrip;

import valtalio.cast.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base fragment hosting tabbed child pages described by a MenuPage in its arguments. Subclasses
 * hook in through createPresenter, onSetupTabs, onPagesLoaded, onModuleSet and
 * onFragmentBackPressed.
 */
public class MultiPageFragment extends Fragment {

    public static final Companion Companion = new Companion();

    private MultiPageBinding binding;

    private TabPagerAdapter pagerAdapter;

    private HashMap viewCache;

    protected final MultiPageBinding getBinding() {
        return this.binding;
    }

    protected final TabPagerAdapter getPagerAdapter() {
        return this.pagerAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding outlives the view. Its root must be detached from the old parent before
        // being returned again, because a View with a parent cannot be added elsewhere. Pages
        // reload here only when the root was still attached.
        if (this.binding != null) {
            MultiPageBinding multiPageBinding = this.binding;
            View root;
            ViewParent parent2 = (multiPageBinding == null || (root = multiPageBinding.getRoot()) == null) ? null : root.getParent();
            ViewGroup parent = (ViewGroup) parent2;
            if (parent != null) {
                MultiPageBinding multiPageBinding2 = this.binding;
                parent.removeView(multiPageBinding2 != null ? multiPageBinding2.getRoot() : null);
                loadPages();
            }
        } else {
            // Inflated with no parent and without attaching. The fragment container adds the
            // returned root.
            this.binding = (MultiPageBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_multi_page, null, false);
            MultiPageBinding multiPageBinding3 = this.binding;
            if (multiPageBinding3 != null) {
                // The presenter must exist before loadPages, which reports the page count to it.
                multiPageBinding3.setPresenter(createPresenter());
            }
            // Listeners and tab styling are set up before the first loadPages.
            initListeners();
            loadPages();
        }
        MultiPageBinding multiPageBinding4 = this.binding;
        if (multiPageBinding4 != null) {
            return multiPageBinding4.getRoot();
        }
        return null;
    }

    protected PagePresenter createPresenter() {
        return new PagePresenter();
    }

    protected void onSetupTabs() {
    }

    protected void setupTabStrip() {
        PagerSlidingTabStrip pagerSlidingTabStrip;
        PagerSlidingTabStrip pagerSlidingTabStrip2;
        PagerSlidingTabStrip pagerSlidingTabStrip3;
        PagerSlidingTabStrip pagerSlidingTabStrip4;
        PagerSlidingTabStrip pagerSlidingTabStrip5;
        PagerSlidingTabStrip pagerSlidingTabStrip6;
        PagerSlidingTabStrip pagerSlidingTabStrip7;
        PagerSlidingTabStrip pagerSlidingTabStrip8;
        MultiPageBinding multiPageBinding = this.binding;
        if (!(multiPageBinding == null || (pagerSlidingTabStrip7 = multiPageBinding.tabStrip) == null)) {
            // Color 0 is fully transparent, so the underline and divider are hidden.
            pagerSlidingTabStrip7.setUnderlineColor(0);
        }
        MultiPageBinding multiPageBinding2 = this.binding;
        if (!(multiPageBinding2 == null || (pagerSlidingTabStrip6 = multiPageBinding2.tabStrip) == null)) {
            pagerSlidingTabStrip6.setIndicatorColor(AppResources.instance.getColor(R.color.theme_color));
        }
        MultiPageBinding multiPageBinding3 = this.binding;
        if (!(multiPageBinding3 == null || (pagerSlidingTabStrip5 = multiPageBinding3.tabStrip) == null)) {
            pagerSlidingTabStrip5.setIndicatorHeight(5);
        }
        MultiPageBinding multiPageBinding4 = this.binding;
        if (!(multiPageBinding4 == null || (pagerSlidingTabStrip4 = multiPageBinding4.tabStrip) == null)) {
            pagerSlidingTabStrip4.setAllCaps(false);
        }
        MultiPageBinding multiPageBinding5 = this.binding;
        if (!(multiPageBinding5 == null || (pagerSlidingTabStrip3 = multiPageBinding5.tabStrip) == null)) {
            pagerSlidingTabStrip3.setDividerColor(0);
        }
        MultiPageBinding multiPageBinding6 = this.binding;
        if (!(multiPageBinding6 == null || (pagerSlidingTabStrip2 = multiPageBinding6.tabStrip) == null)) {
            pagerSlidingTabStrip2.setTypeface(null, 0);
        }
        MultiPageBinding multiPageBinding7 = this.binding;
        if (!(multiPageBinding7 == null || (pagerSlidingTabStrip = multiPageBinding7.tabStrip) == null)) {
            pagerSlidingTabStrip.setTextColor(AppResources.instance.getColor(R.color.second_text_bg));
        }
        MultiPageBinding multiPageBinding8 = this.binding;
        if (!(multiPageBinding8 == null || (pagerSlidingTabStrip8 = multiPageBinding8.tabStrip) == null)) {
            pagerSlidingTabStrip8.setSelectedTextColor(AppResources.instance.getColor(R.color.theme_color));
        }
    }

    protected void initListeners() {
        View view;
        MultiPageBinding multiPageBinding = this.binding;
        if (!(multiPageBinding == null || (view = multiPageBinding.retryView) == null)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MultiPageFragment.this.onRetry();
                }
            });
        }
        // onSetupTabs runs first, so a subclass's tab setup is in place before the shared styling
        // is applied.
        onSetupTabs();
        setupTabStrip();
    }

    /**
     * Page count is 0 when there are no arguments, no MenuPage under the navigator key, or no
     * children. Otherwise onPagesLoaded runs before the count is set to children.size().
     */
    protected void loadPages() {
        PagePresenter k;
        PagePresenter k2;
        PagePresenter k3;
        if (getArguments() == null) {
            MultiPageBinding multiPageBinding = this.binding;
            if (multiPageBinding != null && (k2 = multiPageBinding.getPresenter()) != null) {
                k2.setPageCount(0);
                return;
            }
            return;
        }
        Bundle arguments = getArguments();
        MenuPage menuPage = (MenuPage) (arguments != null ? arguments.getSerializable(TabNavigator.Companion.getModuleBeanKey()) : null);
        ArrayList<MenuPage> children = menuPage != null ? menuPage.getChildren() : null;
        if (children == null || children.isEmpty()) {
            MultiPageBinding multiPageBinding2 = this.binding;
            if (multiPageBinding2 != null && (k = multiPageBinding2.getPresenter()) != null) {
                k.setPageCount(0);
                return;
            }
            return;
        }
        onPagesLoaded(children);
        MultiPageBinding multiPageBinding3 = this.binding;
        if (multiPageBinding3 != null && (k3 = multiPageBinding3.getPresenter()) != null) {
            k3.setPageCount(children.size());
        }
    }

    /**
     * The presenter is told to retry before the pages are read again.
     */
    protected void onRetry() {
        PagePresenter k;
        MultiPageBinding multiPageBinding = this.binding;
        if (!(multiPageBinding == null || (k = multiPageBinding.getPresenter()) == null)) {
            k.retry();
        }
        loadPages();
    }

    protected void onModuleSet(String moduleName) {
    }

    protected void onPagesLoaded(List<MenuPage> pages) {
    }

    /**
     * Uses the child fragment manager, so page fragments are nested in this one. Each call
     * replaces the previous adapter.
     */
    protected void setupAdapter(String moduleName) {
        ViewPager viewPager;
        FragmentManager childFragmentManager = getChildFragmentManager();
        this.pagerAdapter = new TabPagerAdapter(childFragmentManager);
        TabPagerAdapter tabPagerAdapter = this.pagerAdapter;
        if (tabPagerAdapter != null) {
            tabPagerAdapter.setModuleName(moduleName);
        }
        MultiPageBinding multiPageBinding = this.binding;
        if (!(multiPageBinding == null || (viewPager = multiPageBinding.viewPager) == null)) {
            viewPager.setAdapter(this.pagerAdapter);
        }
    }

    /**
     * Back handling goes to the fragment cached for the current page. Returns false when there is
     * no pager, no adapter, or no cached fragment at that position.
     */
    public final boolean handleBackPressed() {
        MultiPageBinding multiPageBinding = this.binding;
        if ((multiPageBinding != null ? multiPageBinding.viewPager : null) == null || this.pagerAdapter == null) {
            return false;
        }
        MultiPageBinding multiPageBinding2 = this.binding;
        Fragment fragment = null;
        ViewPager viewPager = multiPageBinding2 != null ? multiPageBinding2.viewPager : null;
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            TabPagerAdapter tabPagerAdapter = this.pagerAdapter;
            if (tabPagerAdapter != null) {
                fragment = tabPagerAdapter.getCachedFragment(currentItem);
            }
            if (fragment != null) {
                return onFragmentBackPressed(fragment);
            }
            return false;
        }
        return false;
    }

    protected boolean onFragmentBackPressed(Fragment fragment) {
        return false;
    }

    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Only viewCache is cleared here; the binding is kept for the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
