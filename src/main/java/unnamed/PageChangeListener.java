/*
 * Page listener with three empty callbacks; LivePageFragment.setupAdapter attaches it to the
 * pager, where it reacts to no page events.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    PageChangeListener() {
    }

    @Override
    public void onPageScrolled(
        int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
