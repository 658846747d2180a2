/*
 * Shows the about screen through a data-bound view model and offers a popup menu for switching the
 * server environment. showPopupMenu lists every AppConfig.Server entry. Picking one stores its
 * name in AppConfig and in shared preferences, then relaunches MainActivity in a fresh task. The
 * popup's dismiss callback is the shared no-op DismissListener.
 */
package com.app.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.app.base.activity.StatusActivity;
import com.app.main.MainActivity;

import valtalio.cast.R;

import unnamed.AppConfig;
import unnamed.ActivityAboutBinding;
import unnamed.AboutViewModel;
import unnamed.Logger;
import unnamed.SharedPreferencesUtils;
import android.databinding.DataBindingUtil;

/**
 * APP 关于页面
 */
public final class AboutActivity extends StatusActivity {
    private ActivityAboutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and then set as content, so the binding keeps the root that
        // showPopupMenu later searches for its anchor.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_about, null,
                false);
        setContentView(binding.getRoot());
        AboutViewModel viewModel = new AboutViewModel(this);
        binding.setViewModel(viewModel);
        viewModel.init();
    }

    public final void showPopupMenu() {
        // Anchored at the view with id text_right in this layout, so showPopupMenu must only run
        // after onCreate has set binding.
        PopupMenu popup = new PopupMenu(this, binding.getRoot().findViewById(R.id.text_right));
        Menu menu = popup.getMenu();
        int i = 0;
        for (AppConfig.Server e : AppConfig.Server.values()) {
            // Each item's order is the enum index i and its id is i+1. For example, the third
            // server gets id 3 and order 2.
            menu.add(0, i + 1, i, e.name() + ":" + e.getServerUrl());
            i++;
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                // The order maps straight back to the enum index, so the item with order 2 selects
                // values()[2]. Returning false leaves the click unconsumed.
                onItemChosen(AppConfig.Server.values()[item.getOrder()]);
                return false;
            }
        });
        popup.setOnDismissListener(DismissListener.INSTANCE);
        popup.show();
    }

    private void onItemChosen(AppConfig.Server environment) {
        AppConfig.INSTANCE.setServer(environment.name());
        SharedPreferencesUtils.instance.setServerName(environment.name());

        Intent intent = new Intent(this, MainActivity.class);
        // These flags clear the existing task, so MainActivity starts fresh as the only activity
        // after the switch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        Logger.log("devlog", "onDestroy ");
        super.onDestroy();
    }
}
