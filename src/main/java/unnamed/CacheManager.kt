package unnamed

import com.app.StarsChinaTvApplication
import java.io.File

/**
 * The download cache directories: made on the storage the application chose, when it starts.
 */
object CacheManager {
    @JvmField
    val instance = this

    /**
     * Makes the download directories of the chosen storage and of the fallback one.
     */
    fun start() {
        ensureDir(StarsChinaTvApplication.application.cacheDirPath)
        ensureDir(StarsChinaTvApplication.application.cacheDirPathFallback)
    }

    /**
     * Nothing is held between start and stop.
     */
    fun stop() {
    }

    /**
     * Makes the directory and its parents when missing; an empty path is skipped.
     */
    @JvmStatic
    fun ensureDir(path: String?) {
        if (!path.isNullOrEmpty()) {
            File(path).mkdirs()
        }
    }
}
