/*
 * Shows DLNA cast status and starts casting the URL given in the launch intent. onCreate binds a
 * DlnaViewModel, loads its data and registers it on the event bus. It then reads the URL and title
 * extras and passes them to the DlnaController singleton. onDestroy unregisters the view model
 * from the event bus.
 */
package com.app.mine.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.app.base.activity.StatusActivity;

import valtalio.cast.R;

import unnamed.ActivityCastStatusBinding;
import unnamed.DlnaController;
import unnamed.Constants;
import unnamed.DlnaViewModel;
import android.databinding.DataBindingUtil;

/**
 * DLNA 投屏状态页面
 */
public final class CastStatusActivity extends StatusActivity {

    private static final String TAG = CastStatusActivity.class.getSimpleName();
    private ActivityCastStatusBinding binding;
    private String castUrl;
    private String castName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding =
                DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_cast_status, null,
                        false);
        setContentView(this.binding.getRoot());
        DlnaViewModel viewModel = new DlnaViewModel(this);
        this.binding.setViewModel(viewModel);
        viewModel.loadData();
        viewModel.registerEventBus();

        // Must run before startCast, which reads castName from the field rather than from a
        // parameter.
        readIntentExtras();
        // 开启投屏
        startCast(castUrl);
    }

    private void startCast(String castUrl) {
        // A null or empty URL never reaches the controller. Instead the user sees a toast and the
        // view model's DLNA state is set to false.
        if (TextUtils.isEmpty(castUrl)) {
            Toast.makeText(CastStatusActivity.this, R.string.dlna_project_url_error,
                    Toast.LENGTH_SHORT).show();
            DlnaViewModel vm = binding.getViewModel();
            if (vm != null) {
                vm.setDlnaState(false);
            }
        } else {
            DlnaController.Companion.getInstance().playNewItem(castUrl, castName);
        }
    }

    /**
     * 取出Activity启动的参数
     */
    private void readIntentExtras() {
        castUrl = getIntent().getStringExtra(Constants.DlnaKeys.INSTANCE.getDlnaPlayUrl());
        castName = getIntent().getStringExtra(Constants.DlnaKeys.INSTANCE.getDlnaPlayTitle());
    }

    /**
     * 页面销毁的时候回调
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in onCreate. The null check covers a binding that holds no
        // view model.
        DlnaViewModel vm = binding.getViewModel();
        if (vm != null) {
            vm.unregisterEventBus();
        }
    }

}
