package unnamed

import android.view.ViewGroup

/**
 * Small helpers on view trees.
 */
object ViewUtils {
    /**
     * Empties a container of the views put in it.
     */
    @JvmStatic
    fun clearChildren(group: ViewGroup) {
        group.removeAllViews()
    }
}
