package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tabbed fragment: a page with its own URL is a web page (ProductWebFragment with
 * "tabUrl"), any other a content page (PageFragment with "tabName" and the page id). Tabs stay
 * null until setTabs, which is how callers tell "not loaded yet" from "no pages".
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<MenuPage> tabs;
    private String moduleName;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public List<MenuPage> getTabs() {
        return this.tabs;
    }

    public void setTabs(List<MenuPage> tabs) {
        this.tabs = tabs == null ? null : new ArrayList<>(tabs);
    }

    @Override
    public int getCount() {
        return this.tabs == null ? 0 : this.tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabs.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        MenuPage page = this.tabs.get(position);
        Bundle args = new Bundle();
        Fragment fragment;
        if (!TextUtils.isEmpty(page.getUrl())) {
            args.putString("tabUrl", page.getUrl());
            fragment = new ProductWebFragment();
        } else {
            args.putString("tabName", page.getName());
            args.putInt(Constants.ParamKeys.INSTANCE.getId(), page.getId());
            fragment = new PageFragment();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        this.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The fragment shown at that position, or null when the pager holds none there. */
    public Fragment getCachedFragment(int position) {
        return this.fragments.get(position);
    }
}
