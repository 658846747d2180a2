/*
 * ListView adapter for VIP privilege content items. setItems swaps the list and notifies the view.
 * getView inflates each row with data binding the first time and keeps an
 * ItemVipPrivilegeViewHolder in the view's tag. Recycled rows take the holder back from that tag.
 * The holder creates one VipContentViewModel per binding and rebinds it to each item.
 */
package unnamed

import android.app.Activity
import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.app.data.bean.VipPackageListBean
import valtalio.cast.R

class PrivilegeAdapter(mActivity: Activity) : BaseAdapter() {

    private val activity = mActivity

    private var items: List<VipPackageListBean.VipPackageBean.VipContentBean>? = null

    fun setItems(list: List<VipPackageListBean.VipPackageBean.VipContentBean>?) {
        items = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        // With no list it returns null. An out-of-range position throws from List.get. getView
        // casts the result to non-null, which holds because getCount is 0 when there is no list.
        return if (items != null) items!!.get(position) else null
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var view : View
        if (convertView == null) {
            val binding = DataBindingUtil.inflate< ItemVipPrivilegeBinding>(LayoutInflater.from(parent.context), R.layout.item_vip_privilege, parent, false)
            view = binding.root
            val holder = ItemVipPrivilegeViewHolder(binding)
            // The holder goes into the tag so the convertView branch can find it when the row is
            // recycled.
            view.tag = holder
            holder.bind(getItem(position) as VipPackageListBean.VipPackageBean.VipContentBean)

        } else {
            view = convertView
            val holder = view.tag as ItemVipPrivilegeViewHolder
            holder.bind(getItem(position) as  VipPackageListBean.VipPackageBean.VipContentBean)
        }
        return view
    }

    inner class ItemVipPrivilegeViewHolder(mItemVipPrivilegeBinding: ItemVipPrivilegeBinding) {
        private var binding = mItemVipPrivilegeBinding

        fun bind(item: VipPackageListBean.VipPackageBean.VipContentBean) {
            // The view model is made once per binding and reused for each item the recycled row
            // shows.
            val viewModel = binding.viewModel ?: VipContentViewModel(activity).also {
                binding.viewModel = it
            }
            viewModel.run {
                bindContent(item)
            }
            // Applies the bound values now rather than on the next frame, so the row is drawn with
            // the current item.
            binding.executePendingBindings()
        }
    }

}
