package unnamed

import android.app.Activity

/**
 * A view model for one item: the item itself and the text, hint, image URL and count its views
 * show.
 */
open class BaseViewModel(val activity: Activity) {

    val commandLiveData = LiveEvent<Any?>()

    val textLiveData = LiveEvent<String?>()

    val hintLiveData = LiveEvent<CharSequence?>()

    val urlLiveData = LiveEvent<String?>()

    val countLiveData = LiveEvent<Int>()

    fun setItem(item: Any?) {
        commandLiveData.value = item
    }

    open fun bind(item: BannerItem?) {
        setItem(item)
    }
}
