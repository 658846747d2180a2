package unnamed

/**
 * A watched or stored video as the feed items read it (AbstractFeedItem(VideoEntry)).
 */
class VideoEntry(var contentId: Long? = null,
                 var contentType: Int = 0,
                 var itemId: Int = 0,
                 var title: String? = null,
                 var displayTitle: String? = null,
                 var thumbX: String? = null,
                 var thumbY: String? = null,
                 var recommend: String? = null)
