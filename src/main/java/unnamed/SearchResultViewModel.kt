/*
 * View model for one search result row. bindItem stores the feed item in commandLiveData and sets
 * the title, type text and hint from it. onPlayClick reads the item back to open the video,
 * labelled with the search-result source.
 */
package unnamed

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import valtalio.cast.R

class SearchResultViewModel(activity: Activity) : BaseViewModel(activity) {
    val layoutType = LiveEvent<Int>(2)

    fun bindItem(feedItem: AbstractFeedItem?) {
        commandLiveData.value = feedItem
        updateTitle(feedItem)
    }

    fun onPlayClick(view: View) {
        // This assumes an item is bound; with none the cast fails on click.
        Navigator.openVideo(activity, (commandLiveData.value as AbstractFeedItem).contentId, (commandLiveData.value as AbstractFeedItem).contentType, "搜索结果", 0)
    }

    private fun updateTitle(feedItem: AbstractFeedItem?) {
        textLiveData.setValue(feedItem?.title)
        urlLiveData.setValue(ItemTypes.typeText(feedItem, ItemTypes.TYPE_TWO_IN_A_ROW))
        // The hint is cleared first, so a reused row does not keep an earlier item's "playing"
        // line.
        hintLiveData.value = ""
        if(feedItem is EpgFeedItem) {
            if(!TextUtils.isEmpty(feedItem.epgTitle)) {
                val hint =
                    SpannableStringBuilder(AppResources.instance.getString(R.string.playing) + feedItem.epgTitle)
                // Colours characters 0 to 4, which covers only the "playing" prefix when that
                // string is four characters long. For example, a prefix of four characters plus
                // epgTitle "News" colours just the prefix.
                hint.setSpan(
                    ForegroundColorSpan(AppResources.instance.getColor(R.color.tab_text_selected)),
                    0,
                    4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                hintLiveData.setValue(hint)
            }
        }
    }

}
