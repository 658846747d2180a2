/*
 * Inflates the controller layout through data binding, shows its root as the content view, and
 * puts two objects into the binding: a view model built with this activity, and a controller built
 * around that same view model. The view model is registered in onCreate and unregistered in
 * onDestroy. onDestroy reads the view model back from the binding rather than from a field, so the
 * two calls pair up over the activity's life.
 */
package com.app.controller;

import android.app.Activity;
import android.os.Bundle;

import valtalio.cast.R;

import unnamed.ActivityControllerBinding;
import unnamed.ControllerViewModel;
import unnamed.SpeedOrBackController;
import android.databinding.DataBindingUtil;
import kotlin.jvm.internal.Intrinsics;

public final class ControllerActivity extends Activity {
    private ActivityControllerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and attachToRoot false. Its root only reaches the
        // window through setContentView below.
        this.binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_controller, null, false);
        Intrinsics.checkExpressionValueIsNotNull(this.binding, "DataBindingUtil.inflate(\u2026_controller, null, false)");
        if (this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        }
        setContentView(binding.getRoot());
        ControllerViewModel controllerViewModel = new ControllerViewModel(this);
        // The view model is registered before it is bound, so it is already active when the layout
        // first reads it.
        controllerViewModel.register();
        if (this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        }
        binding.setViewModel(controllerViewModel);
        // The controller wraps the same view model instance that the binding holds, so both act on
        // shared state.
        SpeedOrBackController speedOrBackController = new SpeedOrBackController(controllerViewModel);
        if (this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        }
        binding.setController(speedOrBackController);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        }
        ControllerViewModel viewModel = binding.getViewModel();

        // If no view model was ever set on the binding, unregister is skipped.
        if (viewModel != null) {
            viewModel.unregister();
        }
    }
}
