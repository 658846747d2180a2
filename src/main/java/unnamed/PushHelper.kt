package unnamed

import android.content.Context
import com.xiaomi.mipush.sdk.MiPushClient

/**
 * Turns Xiaomi push on and off on Xiaomi devices (other devices use Getui, which the settings
 * screen switches itself).
 */
object PushHelper {
    @JvmStatic
    fun enablePush(context: Context) {
        if (ViewStateChecker.isXiaomi()) {
            MiPushClient.resumePush(context, null)
        }
    }

    @JvmStatic
    fun disablePush(context: Context) {
        if (ViewStateChecker.isXiaomi()) {
            MiPushClient.pausePush(context, null)
        }
    }
}
