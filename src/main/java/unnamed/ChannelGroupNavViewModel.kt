package unnamed

import android.app.Activity
import android.databinding.ObservableInt

/**
 * A row of nav icons (ChannelType.NAV_ICON): up to five icons, each with its caption, each opening
 * its link. count is how many icons the row has.
 */
class ChannelGroupNavViewModel(activity: Activity) {

    val items = List(5) { ChannelItemViewModel(activity) }

    val count = ObservableInt(0)

    fun bindChannelRow(channelRow: ChannelType) {
        count.set(Math.min(channelRow.items.size, items.size))
        for (i in 0 until count.get()) {
            items[i].bind(channelRow.items[i])
        }
    }
}
