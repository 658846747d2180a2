package unnamed

/**
 * The downloads a menu defines, by its key (a second-level menu's by both keys), which the main
 * screen merges into the stored ones. No menu in the tree defines any, so each list is empty.
 */
object DownloadFilter {
    @JvmField
    val instance = this

    fun filterByKey(key: String): List<DownloadData> = emptyList()

    fun filterByPair(firstKey: String, secondKey: String): List<DownloadData> = emptyList()

    /**
     * Adds to the list each menu download it doesn't hold yet (by id).
     */
    fun mergeInto(menuList: List<DownloadData>, list: List<DownloadData>) {
        val target = list as MutableList<DownloadData>
        for (bean in menuList) {
            if (target.none { it.id == bean.id }) {
                target.add(bean)
            }
        }
    }
}
