/*
 * Feeds a RecyclerView from a list of ChannelType rows, with an optional header view that takes
 * adapter position 0. getItemViewType turns each position into the row's kind or a header marker,
 * and onCreateViewHolder inflates the matching data-binding layout. onBindViewHolder moves the
 * position back by one when a header exists and hands the row to ChannelViewHolder.bind. The
 * shared headerView field drives that offset in getItemCount, getItemViewType and onBindViewHolder
 * alike, so setting it moves every data row down one position.
 */
package unnamed

import android.app.Activity
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.databinding.ChannelGroupNavItemBinding
import com.app.databinding.ChannelGroupOneItemBinding
import com.app.databinding.ChannelGroupThreeItemBinding
import com.app.databinding.ChannelGroupTitleItemBinding
import com.app.databinding.ChannelGroupTwoItemBinding

import valtalio.cast.R

/**
 * Rows come from BaseRecyclerAdapter's getItem and getItemCount, and activity is the context for
 * every view model created in ChannelViewHolder.
 */
class ChannelGroupAdapter(private val activity: Activity, private val pageHashCode: Int)
    : BaseRecyclerAdapter<ChannelType>(activity) {

    /**
     * When non-null, this adds one position at index 0 and moves every data row down by one.
     */
    private var headerView: View? = null

    private var extras: Bundle? = null

    companion object {
        /**
         * getItemViewType returns this for position 0 when a header is set, and onCreateViewHolder
         * answers it with HeaderViewHolder.
         */
        private const val HEADER_VIEW_TYPE = 100
        /**
         * This is the fallback type for a missing row or a lookup that throws, and
         * onCreateViewHolder gives it an empty placeholder View.
         */
        private const val INVALID_VIEW_TYPE = -1
    }
 /**
  * Holds the layout position of the most recently bound channel holder, and stays -1 until the
  * first bind.
  */
 private var lastBoundPosition = INVALID_VIEW_TYPE
    /**
     * Each known kind inflates its own binding class without attaching it to parent, because
     * RecyclerView attaches it. All of them share ChannelViewHolder, which picks its behaviour
     * from the binding type at bind time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the row's kind, or HEADER_VIEW_TYPE for the header
        val holder: RecyclerView.ViewHolder?
        if (viewType == ChannelType.ONE_IMG) {
            val binding: ChannelGroupOneItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.channel_group_one_item, parent, false)
            holder = ChannelViewHolder(binding)
        } else if (viewType == ChannelType.TWO_IMG) {
            val binding: ChannelGroupTwoItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.channel_group_two_item, parent, false)
            holder = ChannelViewHolder(binding)
        } else if (viewType == ChannelType.THREE_IMG) {
            val binding: ChannelGroupThreeItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.channel_group_three_item, parent, false)
            holder = ChannelViewHolder(binding)
        } else if (viewType == ChannelType.TITLE) {
            val binding = DataBindingUtil.inflate<ChannelGroupTitleItemBinding>(LayoutInflater.from(parent.context), R.layout.channel_group_title_item, parent, false)
            holder = ChannelViewHolder(binding)
        } else if (viewType == HEADER_VIEW_TYPE) {
            // Wraps the single header view instance.
            holder = HeaderViewHolder(headerView)
        } else if (viewType == ChannelType.NAV_ICON) {
            val binding: ChannelGroupNavItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.channel_group_nav_item, parent, false)
            holder = ChannelViewHolder(binding)
        } else {
            // Any other type, including INVALID_VIEW_TYPE, gets a blank View so that position
            // still has a holder.
            val emptyView = View(activity)
            holder = HeaderViewHolder(emptyView)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var tempPosition = position
        // Position 0 is the header, which has nothing to bind.
        if (headerView != null && tempPosition == 0) {
            return
        }
        if (headerView != null) {
            // For example, with a header set, adapter position 4 maps to data index 3.
            tempPosition -= 1
        }
        val channelRow = getItem(tempPosition)
        // HeaderViewHolder placeholders and null rows are skipped.
        if (holder is ChannelViewHolder && channelRow != null) {
            lastBoundPosition = holder.layoutPosition
            holder.bind(channelRow, tempPosition)
        }
    }

    /**
     * Uses the same offset as onBindViewHolder: with a header, position 0 is HEADER_VIEW_TYPE and
     * position n reads the kind of row n-1.
     */
    override fun getItemViewType(position: Int): Int {
        var type = INVALID_VIEW_TYPE
        // If anything fails during the lookup, type stays INVALID_VIEW_TYPE.
        try {
            if (headerView == null) {
                val row = getItem(position)
                if (row != null) {
                    type = row.kind
                }
            } else if (position == 0) {
                type = HEADER_VIEW_TYPE
            } else {
                val row = getItem(position - 1)
                if (row != null) {
                    type = row.kind
                }
            }
        } catch (e: Exception) {
        }
        return type
    }

    override fun getItemCount(): Int {
        if (headerView == null) {
            return super.getItemCount()
        }
        // For example, 5 rows plus a header give 6 positions.
        return super.getItemCount() + 1
    }

    /**
     * Only stores the view and does not notify the adapter, so the new count is seen on the
     * adapter's next refresh.
     */
    fun setHeaderView(headerView: View) {
        this.headerView = headerView
    }

    inner class ChannelViewHolder(private var binding: ViewDataBinding) :
            RecyclerView.ViewHolder(binding.root) {

        /**
         * The view model is created on the first bind and kept on the binding, so a recycled
         * holder reuses it and only receives the new row.
         */
        fun bind(channelRow: ChannelType, position: Int) {
            if (binding is ChannelGroupOneItemBinding) {
                val viewBinding = binding as ChannelGroupOneItemBinding
                if (viewBinding.viewModel == null) {
                    viewBinding.viewModel = ChannelItemViewModel(activity)
                }
                // A row with no items leaves the one-image view model showing whatever it held
                // before.
                if (channelRow.items.size > 0) {
                    viewBinding.viewModel?.bind(channelRow.items[0] as BannerItem)
                }

            } else if (binding is ChannelGroupTwoItemBinding) {
                val viewBinding = binding as ChannelGroupTwoItemBinding
                if (viewBinding.viewModel == null) {
                    viewBinding.viewModel = ChannelGroupTwoViewModel(activity)
                }
                viewBinding.viewModel?.setChannelRow(channelRow)
            } else if (binding is ChannelGroupThreeItemBinding) {
                val viewBinding = binding as ChannelGroupThreeItemBinding
                if (viewBinding.viewModel == null) {
                    // The three-image layout is driven by the same view model class as the
                    // two-image one.
                    viewBinding.viewModel = ChannelGroupTwoViewModel(activity)
                }
                viewBinding.viewModel?.setChannelRow(channelRow)
            } else if (binding is ChannelGroupTitleItemBinding) {
                val viewBinding = binding as ChannelGroupTitleItemBinding
                if (viewBinding.viewModel == null) {
                    viewBinding.viewModel = ChannelGroupTitleViewModel(activity)
                }
                // The group index is the header-adjusted data index passed in from
                // onBindViewHolder.
                viewBinding.viewModel?.setGroupIndex(position)
                viewBinding.viewModel?.setChannelRow(channelRow)
            } else if (binding is ChannelGroupNavItemBinding) {
                val viewBinding = binding as ChannelGroupNavItemBinding
                if (viewBinding.viewModel == null) {
                    viewBinding.viewModel = ChannelGroupNavViewModel(activity)
                }
                viewBinding.viewModel?.bindChannelRow(channelRow)
            }
            // Applies the new view model data right away rather than on the next frame, so the row
            // is measured with its current content.
            binding.executePendingBindings()
        }

    }

    /**
     * Needs a non-null view, and is used both for the header and for the blank fallback.
     */
    inner class HeaderViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

    fun setExtras(bundle: Bundle?) {
        extras = bundle
    }

}
