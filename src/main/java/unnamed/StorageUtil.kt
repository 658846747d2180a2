package unnamed

import com.app.StarsChinaTvApplication

/**
 * Free space on the storage the application caches downloads to.
 */
object StorageUtil {
    @JvmStatic
    fun isSpaceEnough(totalBytes: Long): Boolean {
        return StorageHelper.availableBytes(StarsChinaTvApplication.instance.storageRoot) > totalBytes
    }
}
