package com.app.customview.bottomtab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BottomTabItem;

/**
 * The main screen's bottom tab bar: one item per tab, an icon loaded from its URL (its placeholder
 * until then) over the tab name. The selected tab shows its selected icon and colour. A tap, or
 * setCurrentTab, selects a tab and tells the listener.
 */
public class BottomNavigationBar extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChange(int position);
    }

    private final List<BottomTabItem> items = new ArrayList<>();
    private OnTabChangeListener listener;
    private int currentTab = -1;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows these tabs, the first one selected, without telling the listener.
     */
    public void setBottomTabData(List<BottomTabItem> data) {
        removeAllViews();
        items.clear();
        items.addAll(data);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            SimpleDraweeView icon = new SimpleDraweeView(getContext());
            icon.getHierarchy().setPlaceholderImage(items.get(i).getIcon());
            int size = (int) (24 * density);
            tab.addView(icon, new LayoutParams(size, size));
            TextView name = new TextView(getContext());
            name.setText(items.get(i).getName());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tab.addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != currentTab) {
                        setCurrentTab(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showSelected(0);
    }

    /**
     * Selects the tab at position and tells the listener; a position out of range does nothing.
     */
    public void setCurrentTab(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        showSelected(position);
        if (listener != null) {
            listener.onTabChange(position);
        }
    }

    private void showSelected(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount() && i < items.size(); i++) {
            BottomTabItem item = items.get(i);
            boolean selected = i == position;
            LinearLayout tab = (LinearLayout) getChildAt(i);
            tab.setSelected(selected);
            String url = selected ? item.getSelectedUrl() : item.getUnselectedUrl();
            ((SimpleDraweeView) tab.getChildAt(0)).setImageURI(TextUtils.isEmpty(url) ? null : url);
            ((TextView) tab.getChildAt(1)).setTextColor(ContextCompat.getColor(getContext(),
                    selected ? item.getSelectedColorRes() : item.getNormalColorRes()));
        }
    }
}
