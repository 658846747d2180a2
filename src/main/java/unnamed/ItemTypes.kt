package unnamed

/**
 * Which image a cell shows for its row kind.
 */
object ItemTypes {
    const val TYPE_TWO_IN_A_ROW = ChannelType.TWO_IMG
    const val TYPE_THREE_IN_A_ROW = ChannelType.THREE_IMG

    /** The portrait thumb in three-in-a-row cells, the landscape cover in every other cell. */
    @JvmStatic
    fun typeText(item: BannerItem?, type: Int): String? {
        if (item == null) return null
        return if (type == TYPE_THREE_IN_A_ROW) item.thumb else item.cover
    }
}
