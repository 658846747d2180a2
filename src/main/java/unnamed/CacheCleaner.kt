package unnamed

import com.facebook.drawee.backends.pipeline.Fresco

/**
 * Clears the image pipeline's memory and disk caches.
 */
object CacheCleaner {
    @JvmField
    val instance = this

    fun clearAll() {
        Fresco.getImagePipeline().clearCaches()
    }
}
