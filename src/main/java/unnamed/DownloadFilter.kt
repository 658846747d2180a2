package unnamed

import java.io.File

/**
 * The stored downloads of a menu: those whose file lies in a folder named by the menu's key (a
 * second-level menu's folder sits in its first-level menu's).
 */
object DownloadFilter {
    @JvmField
    val instance = this

    fun filterByKey(key: String): List<DownloadData> {
        val folder = File.separator + key + File.separator
        return DownloadStore.queryAll().filter { it.filePath.contains(folder) }
    }

    fun filterByPair(firstKey: String, secondKey: String): List<DownloadData> {
        return filterByKey(firstKey + File.separator + secondKey)
    }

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
