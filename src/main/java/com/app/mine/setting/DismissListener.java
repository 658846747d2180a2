/*
 * Shared stateless popup dismiss listener, used through INSTANCE, whose onDismiss does nothing.
 */
package com.app.mine.setting;

import android.widget.PopupMenu;

final class DismissListener implements PopupMenu.OnDismissListener {
    public static final DismissListener INSTANCE = new DismissListener();

    DismissListener() {
    }

    public final void onDismiss(PopupMenu menu) {
    }
}
