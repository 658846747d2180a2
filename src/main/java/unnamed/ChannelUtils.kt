package unnamed

import android.content.Context
import android.content.pm.PackageManager

/**
 * The distribution channel the build was made for, from the manifest's UMENG_CHANNEL meta-data.
 */
object ChannelUtils {
    @JvmStatic
    fun getChannelCode(context: Context): String? {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("UMENG_CHANNEL")?.toString()
    }
}
