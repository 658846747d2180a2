/*
 * Hosts a tab strip and a ViewPager of child pages described by the MenuPage in its arguments. The
 * binding is created once and kept, so later onCreateView calls reattach the same views and reload
 * pages. loadPages reports the number of child pages to the binding's PagePresenter, and onRetry
 * asks the presenter to retry before reloading. Subclasses hook in through createPresenter,
 * onSetupTabs, onPagesLoaded, onModuleSet and onFragmentBackPressed, and call setupAdapter to fill
 * the ViewPager.
 */
package unnamed;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Typeface;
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
        // A kept root may still belong to the container of the last view; it is removed from
        // there, because a view with a parent cannot be added again. Pages are reloaded only when
        // such a parent was found.
        if (this.binding != null) {
            View root;
            ViewParent viewParent = (binding == null || (root = binding.getRoot()) == null) ? null : root.getParent();
            ViewGroup parent = (ViewGroup) viewParent;
            if (parent != null) {
                parent.removeView(binding != null ? binding.getRoot() : null);
                loadPages();
            }
        } else {
            // Inflated with no parent and not attached; the fragment manager attaches the returned
            // root.
            this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_multi_page, null, false);
            if (binding != null) {
                // The presenter must be set before loadPages, which reports the page count to it;
                // without it the count is dropped.
                binding.setPresenter(createPresenter());
            }
            initListeners();
            loadPages();
        }
        if (binding != null) {
            return binding.getRoot();
        }
        return null;
    }

    protected PagePresenter createPresenter() {
        return new PagePresenter();
    }

    protected void onSetupTabs() {
    }

    /**
     * Each step re-reads binding.tabStrip and skips the setting when binding or the strip is null.
     * The strip gets no underline or divider, a height-5 indicator in the theme color, normal-case
     * plain text, and the theme color for the selected tab.
     */
    protected void setupTabStrip() {
        PagerSlidingTabStrip tabStrip;
        if (!(binding == null || (tabStrip = binding.tabStrip) == null)) {
            tabStrip.setUnderlineColor(Color.TRANSPARENT);
        }
        if (!(binding == null || (tabStrip = binding.tabStrip) == null)) {
            tabStrip.setIndicatorColor(AppResources.instance.getColor(R.color.theme_color));
        }
        if (!(binding == null || (tabStrip = binding.tabStrip) == null)) {
            tabStrip.setIndicatorHeight(5);
        }
        if (!(binding == null || (tabStrip = binding.tabStrip) == null)) {
            tabStrip.setAllCaps(false);
        }
        if (!(binding == null || (tabStrip = binding.tabStrip) == null)) {
            tabStrip.setDividerColor(Color.TRANSPARENT);
        }
        if (!(binding == null || (tabStrip = binding.tabStrip) == null)) {
            tabStrip.setTypeface(null, Typeface.NORMAL);
        }
        if (!(binding == null || (tabStrip = binding.tabStrip) == null)) {
            tabStrip.setTextColor(AppResources.instance.getColor(R.color.second_text_bg));
        }
        if (!(binding == null || (tabStrip = binding.tabStrip) == null)) {
            tabStrip.setSelectedTextColor(AppResources.instance.getColor(R.color.theme_color));
        }
    }

    /**
     * Wires the retry view to onRetry, then lets subclasses add tabs before the strip is styled.
     */
    protected void initListeners() {
        View view;
        if (!(binding == null || (view = binding.retryView) == null)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MultiPageFragment.this.onRetry();
                }
            });
        }
        onSetupTabs();
        setupTabStrip();
    }

    /**
     * With no arguments or a MenuPage with no children, the presenter gets 0; otherwise
     * onPagesLoaded receives the children first and the presenter then gets their count, e.g. 3
     * children give setPageCount(3).
     */
    protected void loadPages() {
        PagePresenter presenter;
        if (getArguments() == null) {
            if (binding != null && (presenter = binding.getPresenter()) != null) {
                presenter.setPageCount(0);
                return;
            }
            return;
        }
        Bundle arguments = getArguments();
        MenuPage menuPage = (MenuPage) (arguments != null ? arguments.getSerializable(TabNavigator.Companion.getModuleBeanKey()) : null);
        ArrayList<MenuPage> children = menuPage != null ? menuPage.getChildren() : null;
        if (children == null || children.isEmpty()) {
            if (binding != null && (presenter = binding.getPresenter()) != null) {
                presenter.setPageCount(0);
                return;
            }
            return;
        }
        onPagesLoaded(children);
        if (binding != null && (presenter = binding.getPresenter()) != null) {
            presenter.setPageCount(children.size());
        }
    }

    protected void onRetry() {
        PagePresenter presenter;
        if (!(binding == null || (presenter = binding.getPresenter()) == null)) {
            presenter.retry();
        }
        loadPages();
    }

    protected void onModuleSet(String moduleName) {
    }

    protected void onPagesLoaded(List<MenuPage> pages) {
    }

    /**
     * Uses the child fragment manager so the page fragments are nested under this fragment; a new
     * adapter replaces any earlier one on each call.
     */
    protected void setupAdapter(String moduleName) {
        ViewPager viewPager;
        FragmentManager childFragmentManager = getChildFragmentManager();
        this.pagerAdapter = new TabPagerAdapter(childFragmentManager);
        if (pagerAdapter != null) {
            pagerAdapter.setModuleName(moduleName);
        }
        if (!(binding == null || (viewPager = binding.viewPager) == null)) {
            viewPager.setAdapter(this.pagerAdapter);
        }
    }

    /**
     * Returns true only when the ViewPager and adapter exist, the current item has a cached
     * fragment, and onFragmentBackPressed returns true for it; the default hook returns false.
     */
    public final boolean handleBackPressed() {
        if ((binding != null ? binding.viewPager : null) == null || this.pagerAdapter == null) {
            return false;
        }
        Fragment fragment = null;
        ViewPager viewPager = binding != null ? binding.viewPager : null;
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (pagerAdapter != null) {
                fragment = pagerAdapter.getCachedFragment(currentItem);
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
        if (viewCache != null) {
            viewCache.clear();
        }
    }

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
