package unnamed

import android.app.Activity
import android.databinding.ObservableInt

/**
 * A title row (ChannelType.TITLE): the section's header title. Every title but the first row's
 * has a divider above it.
 */
class ChannelGroupTitleViewModel(activity: Activity) {

    val title = LiveEvent<String>("")

    val groupIndex = ObservableInt(0)

    fun setGroupIndex(index: Int) {
        groupIndex.set(index)
    }

    fun setChannelRow(channelRow: ChannelType) {
        title.value = channelRow.headerTitle
    }
}
