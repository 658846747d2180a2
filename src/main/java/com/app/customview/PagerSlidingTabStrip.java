/*
 * Turns the pager's adapter into a row of TextView tabs and keeps the row in step with paging.
 * setViewPager attaches the page and adapter listeners, watch keeps the data observer on the
 * current adapter, and notifyDataSetChanged rebuilds the tabs. onPageScrolled records the position
 * and fraction that onDraw uses to place the indicator. onPageSelected records the settled page
 * that updateTabStyles colours. No tabs appear until setViewPager has been called with a pager
 * that has an adapter.
 */
package com.app.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs over a ViewPager, one per page, titled by the adapter's page titles: a
 * tap selects the page, the selected tab has its own text colour and an indicator line under it
 * that follows the pager's scrolling. It follows the pager's adapter, and the adapter's data.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The scroll view's only child. Every child it holds is a TextView, which updateTabStyles
     * relies on when it casts.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private PagerAdapter adapter;
    /**
     * currentPosition and currentPositionOffset follow the drag frame by frame. selectedPosition
     * changes only on onPageSelected, so during a swipe the indicator moves while the text colour
     * stays on the old tab.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private final int underlineHeight;
    private final int dividerPadding;
    private int tabPadding;
    private int textSize;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private boolean shouldExpand;
    private boolean textAllCaps = true;
    private Typeface typeface;
    private int typefaceStyle = Typeface.BOLD;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            // positionOffset runs from 0 up to 1 as the pager moves from page position toward page
            // position + 1.
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // The tab width scales the fraction to pixels. For example, a 200 px tab at offset
                // 0.5 scrolls the strip 100 px past that tab's centred spot.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            // The observer moves from the old adapter to the new one, and the tabs are rebuilt for
            // the new pages.
            watch(newAdapter);
            notifyDataSetChanged();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport lets the MATCH_PARENT container stretch to the strip's width, which the
        // weighted tabs of shouldExpand need. setWillNotDraw(false) is needed because a ViewGroup
        // skips onDraw by default, and then no indicator, underline or dividers would appear.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(this.tabsContainer);
        // The dp and sp defaults are converted to pixels once, here. The setters take pixel values
        // directly.
        this.indicatorHeight = dp(8);
        this.underlineHeight = dp(2);
        this.dividerPadding = dp(12);
        this.tabPadding = dp(24);
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        // The old pager is detached first, so it no longer drives this strip after a switch.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(this.pageListener);
            this.pager.removeOnAdapterChangeListener(this.adapterListener);
        }
        this.pager = pager;
        // pager must not be null: it is dereferenced here with no check.
        pager.addOnPageChangeListener(this.pageListener);
        pager.addOnAdapterChangeListener(this.adapterListener);
        watch(pager.getAdapter());
        notifyDataSetChanged();
    }

    private void watch(PagerAdapter newAdapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataObserver);
        }
        this.adapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(this.dataObserver);
        }
    }

    /** Builds one tab per page of the pager's adapter. */
    public void notifyDataSetChanged() {
        this.tabsContainer.removeAllViews();
        // A missing adapter gives zero tabs, leaving an empty row.
        int count = this.adapter == null ? 0 : this.adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(this.adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the pager field when it fires, so after setViewPager
                    // switches pagers, old tabs, which are rebuilt anyway, would drive the new
                    // pager.
                    pager.setCurrentItem(position);
                }
            });
            this.tabsContainer.addView(tab);
        }
        // The positions are re-synced to the pager's current item and the offset is cleared, so
        // after a rebuild the indicator and the selected colour sit on the same tab.
        this.currentPosition = this.selectedPosition = this.pager == null ? 0 : this.pager.getCurrentItem();
        this.currentPositionOffset = 0f;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < this.tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) this.tabsContainer.getChildAt(i);
            // With shouldExpand, zero width and weight 1 share the row equally among the tabs.
            // Otherwise each tab is as wide as its text plus tabPadding, and the row can scroll.
            tab.setLayoutParams(this.shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(this.tabPadding, 0, this.tabPadding, 0);
            // The size is applied in px because textSize holds pixels, whether converted in the
            // constructor or given to setTextSize.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            tab.setTypeface(this.typeface, this.typefaceStyle);
            tab.setAllCaps(this.textAllCaps);
            tab.setTextColor(i == this.selectedPosition ? this.selectedTextColor : this.textColor);
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        View tab = this.tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab plus its offset. For example, with tab left 600, tab width 200 and
            // strip width 1000, the strip scrolls to 600 - 400 = 200. Math.max stops tabs near the
            // start from asking for a negative scroll.
            scrollTo(Math.max(0, tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = this.tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        // Math.min keeps the index on the last tab when currentPosition is past the end after the
        // data shrank.
        View current = this.tabsContainer.getChildAt(Math.min(this.currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // Between two pages the indicator slides from one tab to the next.
        if (this.currentPositionOffset > 0f && this.currentPosition < count - 1) {
            View next = this.tabsContainer.getChildAt(this.currentPosition + 1);
            // Interpolates linearly toward the next tab. For example, at offset 0.25 with current
            // left 0 and next left 200, left becomes 0.25·200 + 0.75·0 = 50.
            left = this.currentPositionOffset * next.getLeft() + (1f - this.currentPositionOffset) * left;
            right = this.currentPositionOffset * next.getRight() + (1f - this.currentPositionOffset) * right;
        }
        this.rectPaint.setColor(this.indicatorColor);
        // The indicator is bottom-aligned. The full-width underline is drawn after it, so it
        // paints over the indicator's bottom underlineHeight pixels.
        canvas.drawRect(left, height - this.indicatorHeight, right, height, this.rectPaint);
        this.rectPaint.setColor(this.underlineColor);
        canvas.drawRect(0, height - this.underlineHeight, this.tabsContainer.getWidth(), height, this.rectPaint);
        this.dividerPaint.setColor(this.dividerColor);
        // count - 1 dividers go at the right edge of every tab but the last, inset by
        // dividerPadding at top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = this.tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), this.dividerPadding, tab.getRight(), height - this.dividerPadding, this.dividerPaint);
        }
    }

    /**
     * Setters that change only drawing call invalidate. Setters that change the tab views go
     * through updateTabStyles, which restyles every tab and then invalidates.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }
}
