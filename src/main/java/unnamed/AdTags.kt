package unnamed

/**
 * Tags of the ad events a content page listens for.
 */
class AdTags {
    companion object {
        fun getPageAdTag(): String = "page_ad"

        fun getFocusAdTag(): String = "focus_ad"
    }
}
