/*
 * RecyclerView adapter, through BaseItemAdapter, for VIP packages shown with item_vip_layout.
 * onCreateViewHolder builds a data-bound VipItemViewHolder for that layout's view type and leaves
 * any other type to the base class. convert passes each package to the holder's bind. bind reuses
 * the binding's VipPackageItemViewModel or creates one, then applies the bindings at once.
 */
package unnamed

import android.app.Activity
import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import com.app.data.bean.VipPackageListBean
import valtalio.cast.R

class VipAdapter(list: List<VipPackageListBean.VipPackageBean>?, mActivity: Activity) :
    BaseItemAdapter<VipPackageListBean.VipPackageBean, VideoViewHolder>(R.layout.item_vip_layout, list) {

    private val activity = mActivity

    override fun convert(helper: VideoViewHolder, item: VipPackageListBean.VipPackageBean) {
        bindBean(helper, item)
    }

    private fun bindBean(helper: VideoViewHolder, bean: VipPackageListBean.VipPackageBean) {
        // Every holder created in onCreateViewHolder is a VipItemViewHolder, which this cast relies
        // on.
        val holder = helper as VipItemViewHolder
        holder.bind(bean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        // The view type is compared with the layout id and then used as the layout to inflate.
        if (viewType != R.layout.item_vip_layout) return super.onCreateViewHolder(parent, viewType)
        val binding = DataBindingUtil.inflate<ItemVipLayoutBinding>(LayoutInflater.from(context), viewType, parent, false)
        return VipItemViewHolder(binding)
    }

    inner class VipItemViewHolder(itemVipLayoutBinding: ItemVipLayoutBinding) :
        VideoViewHolder(itemVipLayoutBinding.root) {
        private var binding = itemVipLayoutBinding

        fun bind(item: VipPackageListBean.VipPackageBean) {
            // One view model per binding, reused as the holder is recycled across packages.
            val viewModel = binding.viewModel ?: VipPackageItemViewModel(activity).also {
                binding.viewModel = it
            }
            viewModel.run {
                bindItem(item)
            }
            binding.executePendingBindings()
        }
    }

}
