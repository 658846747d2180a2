/*
 * Holds the display state of one list cell bound to a BannerItem and handles taps on it. bind
 * passes the item to setItem, then takes one of two paths: AbstractFeedItem goes through
 * bindChannel and any other non-null item through bindVod. Both paths read layoutType to pick the
 * text and hint, so setType must run before bind. updateSubtitle reads the current item from
 * commandLiveData. onItemClick dispatches on the item's subtype to a web view, the Navigator or
 * the SchemeHandler.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.databinding.ObservableBoolean
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import com.app.webview.WebViewActivity
import valtalio.cast.R

class ChannelItemViewModel(activity: Activity) : BaseViewModel(activity) {

    val title = LiveEvent<String>()

    val subtitle = LiveEvent<CharSequence>()

    /**
     * Starts as two-in-a-row and is read only while binding, so changing it after bind leaves the
     * shown text as it was until the item is bound again.
     */
    val layoutType = LiveEvent(ItemTypes.TYPE_TWO_IN_A_ROW)

    val checked = ObservableBoolean(false)

    val expanded = ObservableBoolean(false)

    val icon = LiveEvent<Drawable>()

    fun setType(type: Int) {
        layoutType.value = type
    }

    /**
     * Clears the subtitle first, so an item that is not a TaggedFeedItem, or one that fails, ends
     * with an empty subtitle. Three-in-a-row cells show the score; other layouts show the overlay
     * text.
     */
    fun updateSubtitle() {
        subtitle.value = ""
        if (commandLiveData.value == null) return
        // Any exception is logged and swallowed, and the subtitle keeps the empty value set above.
        try {
            val item = commandLiveData.value
            if (item is TaggedFeedItem) {
                if (layoutType.value != null && layoutType.value == ItemTypes.TYPE_THREE_IN_A_ROW) {
                    val sizeSpan = RelativeSizeSpan(0.7f)
                    val styleSpan: StyleSpan = StyleSpan(Typeface.BOLD)
                    val score: String = item.score
                    val scoreStr: String = item.score + "分"
                    val spannableString = SpannableString(scoreStr)
                    // With score "8.5", scoreStr has length 4: the suffix at 3..4 is drawn at 0.7
                    // size, and the digits at 0..3 are bold.
                    spannableString.setSpan(sizeSpan, score.length, scoreStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(styleSpan, 0, score.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    subtitle.value = spannableString
                } else if (item.overlay.contains("全")) {
                    // Every occurrence of the marker character is replaced by the longer phrase;
                    // an overlay without it is shown unchanged.
                    subtitle.setValue(item.overlay.replace("全", "更新至"))
                } else subtitle.setValue(item.overlay)
            }
        } catch (e: Exception) {
            Logger.instance.error(TAG, "setRecommendType error!")
        }
    }

    /**
     * A null item is still passed to setItem, but bindItem then changes no field, so the previous
     * values stay.
     */
    override fun bind(item: BannerItem?) {
        setItem(item)
        bindItem(item)
    }

    private fun bindItem(item: BannerItem?) {
        // AbstractFeedItem is tested first; every other non-null item is bound as a plain
        // BannerItem.
        if (item is AbstractFeedItem) {
            bindChannel(item)
        } else if (item != null) {
            bindVod(item)
        }
    }

    /**
     * Resets the flags, icon, count, subtitle and title so that nothing left from a previously
     * bound item shows.
     */
    private fun bindVod(item: BannerItem) {
        textLiveData.setValue(item.getTitle())
        hintLiveData.setValue(item.getSubtitle())
        checked.set(false)
        urlLiveData.setValue(item.getUrl())
        icon.setValue(null)
        expanded.set(false)
        countLiveData.setValue(0)
        subtitle.value = ""
        title.value = null

        // three-in-a-row items show no hint
        if (layoutType.value != null && layoutType.value == ItemTypes.TYPE_THREE_IN_A_ROW) {
            urlLiveData.setValue(ItemTypes.typeText(item, ItemTypes.TYPE_THREE_IN_A_ROW))
            hintLiveData.setValue("")
        } else {
            urlLiveData.setValue(ItemTypes.typeText(item, ItemTypes.TYPE_TWO_IN_A_ROW))
        }
    }

    /**
     * Unlike the vod path, the count holds accessType and the title holds onlineCount.
     */
    protected fun bindChannel(channel: AbstractFeedItem?) {
        if (channel == null) return
        expanded.set(false)
        icon.setValue(null)
        checked.set(false)
        textLiveData.setValue(channel.title)
        hintLiveData.setValue(channel.getSubtitle())
        countLiveData.setValue(channel.accessType)
        title.value = channel.onlineCount
        if (layoutType.value != null && layoutType.value == ItemTypes.TYPE_THREE_IN_A_ROW) {
            urlLiveData.setValue(ItemTypes.typeText(channel, ItemTypes.TYPE_THREE_IN_A_ROW))
            hintLiveData.setValue("")
        } else urlLiveData.setValue(ItemTypes.typeText(channel, ItemTypes.TYPE_TWO_IN_A_ROW))
        // Runs last so the subtitle matches the layoutType already applied above.
        updateSubtitle()
    }

    /**
     * Branches are tested in this order, so an item matching more than one type takes the first;
     * items of no listed type are ignored.
     */
    fun onItemClick(view: View) {
        val item: BannerItem? = commandLiveData.value as BannerItem?
        if (item != null) {
            if (item is PlainFeedItem) {
                val url: String = item.url
                // An empty URL shows a toast and opens nothing.
                if (url.length == 0) {
                    ToastUtils.instance.showToast(R.string.illegal_params)
                    return
                }
                val intent = Intent(activity, WebViewActivity::class.java).apply {
                    // NEW_TASK lets the activity be started from the context held here.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(WebViewActivity.extraUrlKey, url)
                    putExtra(WebViewActivity.extraTitleKey, item.title)
                }
                activity.startActivity(intent)
            } else if (item is OverlayFeedItem) {
                val info = item.getInfo()
                Navigator.getInstance().navigate(activity, info)
            } else if (item is AbstractFeedItem) {
                // Passes a fixed source label and 0 alongside the content id and type.
                Navigator.getInstance().navigate(activity, item.getContentId(), item.contentType, "频道列表", 0)
            } else if (item is ThumbFeedItem) {
                SchemeHandler.instance.handleUri(item.url)
            }
        }
    }

    companion object {
        val TAG = "ChannelItemViewModel"
    }
}
