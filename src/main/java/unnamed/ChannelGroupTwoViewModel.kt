package unnamed

import android.app.Activity
import android.databinding.ObservableInt

/**
 * A row of two or three items (ChannelType.TWO_IMG / THREE_IMG): one ChannelItemViewModel a cell.
 * count is how many cells hold an item of the row.
 */
class ChannelGroupTwoViewModel(activity: Activity) {

    val items = listOf(ChannelItemViewModel(activity), ChannelItemViewModel(activity), ChannelItemViewModel(activity))

    val count = ObservableInt(0)

    fun setChannelRow(channelRow: ChannelType) {
        count.set(Math.min(channelRow.items.size, items.size))
        for (i in 0 until count.get()) {
            // The row kind picks each cell's image and subtitle (three in a row: thumb and score).
            items[i].setType(channelRow.kind)
            items[i].bind(channelRow.items[i])
        }
    }
}
