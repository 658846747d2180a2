/*
 * Shows the nickname edit screen. It reads the current nickname from the launching intent and
 * binds a view model built from it to the inflated layout.
 */
package com.app.mine.editname;

import android.os.Bundle;

import com.app.base.activity.StatusActivity;

import valtalio.cast.R;

import unnamed.ActivityEditNickNameBinding;
import unnamed.NicknameEditViewModel;
import android.databinding.DataBindingUtil;

/**
 * 修改昵称页面
 */
public final class EditNickNameActivity extends StatusActivity {

    private ActivityEditNickNameBinding binding;

    private NicknameEditViewModel viewModel;

    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra key is spelled "nike_name", and callers must use the same key. It is read
        // before bindViewModel because the view model is built from it.
        nickName = getIntent().getStringExtra("nike_name");
        bindViewModel();
    }

    private void bindViewModel() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_nick_name);
        // A missing extra becomes an empty string, so the view model never receives null.
        viewModel = new NicknameEditViewModel(nickName != null ? nickName : "",
                this);
        binding.setViewModel(viewModel);
    }
}
