package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.search.SearchActivity;

import java.util.List;

import valtalio.cast.R;

/**
 * The home tab: the home page's child pages, one pager page each under a tab strip, as
 * MultiPageFragment shows pages.
 */
public final class HomePageFragment extends MultiPageFragment {

    @Override
    protected void onPagesLoaded(List<MenuPage> pages) {
        setupAdapter(TabNavigator.Companion.getHomeTabKey());
        TabPagerAdapter adapter = getPagerAdapter();
        if (adapter != null) {
            adapter.setTabs(pages);
            adapter.notifyDataSetChanged();
        }
        MultiPageBinding layout = getBinding();
        if (layout != null && layout.tabStrip != null && layout.viewPager != null) {
            layout.tabStrip.setViewPager(layout.viewPager);
        }
    }

    /**
     * The search entry beside the tab strip opens the search screen.
     */
    @Override
    protected void onSetupTabs() {
        View search = getBinding().getRoot().findViewById(R.id.search);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }

    /**
     * A web page in front goes back in its own history, as on the live tab.
     */
    @Override
    protected boolean onFragmentBackPressed(Fragment fragment) {
        return fragment instanceof ProductWebFragment && ((ProductWebFragment) fragment).handleBackPressed();
    }

    /**
     * True when the page in front used the back key.
     */
    public boolean isBackHandled() {
        return handleBackPressed();
    }
}
