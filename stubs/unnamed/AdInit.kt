// Stand-in for the ad SDK's start (not to be had here): no ads are loaded.
package unnamed

import android.content.Context

object AdInit {

    fun init(context: Context) {
    }
}
