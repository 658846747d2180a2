package com.app.mine

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.trello.rxlifecycle2.components.support.RxFragment

import unnamed.FragmentMineBinding
import unnamed.MineViewModel
import valtalio.cast.R

/**
 * The "mine" tab: user info, check-in, play history and the entries of the user area, bound to a
 * MineViewModel. The page is read again each time it comes back to the front.
 */
class MineFragment : RxFragment() {

    private val viewModel = MineViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentMineBinding>(inflater, R.layout.fragment_mine, container, false)
        viewModel.init(this)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }

    override fun onDestroyView() {
        viewModel.unregisterEventBus()
        super.onDestroyView()
    }
}
