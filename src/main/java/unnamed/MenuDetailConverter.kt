package unnamed

import com.app.service.response.RspMenuDetail

/**
 * Turns a page's sections into rows: the row kind is the section's style.layout (1 title, 2 two in
 * a row, 3 three in a row, 5 one big image, 6 carousel, 7 nav icons), the header title its name,
 * the items its feeds by content_type (1 video, 2 film with overlay, 4 live); a feed without a
 * content type is a link, to a web page (http) or an app scheme.
 */
object MenuDetailConverter {

    fun toChannels(rspMenuDetail: RspMenuDetail?): ArrayList<ChannelType> {
        val rows = ArrayList<ChannelType>()
        for (section in rspMenuDetail?.data?.sections ?: emptyList()) {
            val layout = section.style?.layout ?: continue
            val row = ChannelType(layout)
            row.type = layout
            row.headerTitle = section.name ?: ""
            row.name = section.name ?: ""
            section.feeds?.forEach { row.items.add(toItem(it)) }
            rows.add(row)
        }
        return rows
    }

    private fun toItem(feed: RspMenuDetail.DataBean.SectionsBean.FeedsBean): BannerItem {
        val url = feed.url ?: ""
        return when {
            feed.content_type == 1 -> TaggedFeedItem(feed)
            feed.content_type == 2 -> OverlayFeedItem(feed)
            feed.content_type == 4 -> EpgFeedItem(feed)
            url.contains("://") && !url.startsWith("http") -> ThumbFeedItem(feed)
            else -> PlainFeedItem(feed)
        }
    }
}
