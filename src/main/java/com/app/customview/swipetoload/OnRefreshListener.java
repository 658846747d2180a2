package com.app.customview.swipetoload;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Told when the user pulls a SwipeToLoadLayout down to refresh (onRefresh).
 */
public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
}
