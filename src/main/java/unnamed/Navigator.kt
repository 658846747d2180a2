package unnamed

import android.content.Context
import com.app.StarsChinaTvApplication

/**
 * Opens a content item for playing. Every form ends in the application's playChannel, with the
 * caller's name (source) as the play position.
 */
object Navigator {
    @JvmField
    val instance = this

    @JvmStatic
    fun getInstance() = this

    /** An item known only by its content info. */
    fun navigate(context: Context, info: ContentInfo?) {
        val channel = ChannelItem()
        channel.info = info
        StarsChinaTvApplication.application.playChannel(context, channel, "")
    }

    /** contentType has no field on ContentItem, so playChannel gets the id and the position. */
    fun navigate(context: Context, contentId: Int, contentType: Int, source: String, position: Int) {
        val content = ContentItem()
        content.itemId = contentId
        content.position = position
        StarsChinaTvApplication.application.playChannel(context, content, source)
    }

    @JvmStatic
    fun openVideo(context: Context, contentId: Int, contentType: Int, source: String, position: Int) =
        navigate(context, contentId, contentType, source, position)

    fun playVideo(context: Context, contentId: Int, contentType: Int, source: String, position: Int) =
        navigate(context, contentId, contentType, source, position)

    @JvmStatic
    fun open(context: Context, contentId: Int, contentType: Int, source: String, position: Int) =
        navigate(context, contentId, contentType, source, position)
}
