package unnamed

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import com.facebook.drawee.backends.pipeline.Fresco

/**
 * Image loading set-up, after Fresco is initialized: Fresco's memory caches are given back when
 * the system runs low on memory.
 */
object ImageConfig {
    @JvmStatic
    fun init(context: Context) {
        context.applicationContext.registerComponentCallbacks(object : ComponentCallbacks2 {
            override fun onTrimMemory(level: Int) {
                if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                    Fresco.getImagePipeline().clearMemoryCaches()
                }
            }

            override fun onLowMemory() {
                Fresco.getImagePipeline().clearMemoryCaches()
            }

            override fun onConfigurationChanged(newConfig: Configuration) {
            }
        })
    }
}
