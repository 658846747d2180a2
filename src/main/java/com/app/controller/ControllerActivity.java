package com.app.controller;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import valtalio.cast.R;

import unnamed.ActivityControllerBinding;
import unnamed.ControllerViewModel;
import unnamed.SpeedOrBackController;
import unnamed.Intrinsics;
import android.databinding.DataBindingUtil;

/**
 * Hosts the controller screen. The view model is created here and reached again in onDestroy only
 * through the binding.
 */
public final class ControllerActivity extends Activity {
    private ActivityControllerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding binding1 = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_controller, null, false);
        Intrinsics.a(binding1, "DataBindingUtil.inflate(\u2026_controller, null, false)");
        this.binding = (ActivityControllerBinding) binding1;
        if (this.binding == null) {
            Intrinsics.b("mBinding");
        }
        setContentView(binding.getRoot());
        ControllerViewModel controllerViewModel = new ControllerViewModel(this);
        controllerViewModel.register();
        if (this.binding == null) {
            Intrinsics.b("mBinding");
        }
        binding.setViewModel(controllerViewModel);
        // The controller wraps the same view model instance that is bound to the layout.
        SpeedOrBackController speedOrBackController = new SpeedOrBackController(controllerViewModel);
        if (this.binding == null) {
            Intrinsics.b("mBinding");
        }
        binding.setController(speedOrBackController);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityControllerBinding binding1 = this.binding;
        if (binding1 == null) {
            Intrinsics.b("mBinding");
        }
        // The view model is read back from the binding, so setViewModel in onCreate must stay.
        // unregister() then pairs with the register() call made in onCreate.
        ControllerViewModel viewModel = binding1.getViewModel();

        if (viewModel != null) {
            viewModel.unregister();
        }
    }
}
