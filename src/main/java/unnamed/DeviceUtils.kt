/*
 * Gathers device and network facts from Android system services and from one private preferences
 * file. The network checks all read the active NetworkInfo. getNetworkType reduces it to "WIFI",
 * "MOBILE" or "", and the wifi, mobile and 3gwap checks compare against that string. The
 * identifier getters return "" instead of null when the platform gives nothing, and getSsn also
 * returns "" when reading is refused.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The device's network state, operator and identifiers, and the distribution channel it was
 * installed from.
 */
object DeviceUtils {
    private const val PREFS = "device_info"
    private const val KEY_CHANNEL = "channel"

    @JvmStatic
    fun setChannel(context: Context, channel: String?) {
        // apply writes to disk in the background, but a getChannel that follows in the same
        // process already sees the value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CHANNEL, channel).apply()
    }

    @JvmStatic
    fun getChannel(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CHANNEL, "") ?: ""

    private fun activeNetwork(context: Context): NetworkInfo? =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = activeNetwork(context)?.isConnected == true

    /**
     * "WIFI" or "MOBILE" for a connected network of that kind, "" otherwise.
     */
    @JvmStatic
    fun getNetworkType(context: Context): String {
        val info = activeNetwork(context)
        return when {
            // A network that is still connecting gives "", and so does a connected network of any
            // type other than wifi or mobile.
            info == null || !info.isConnected -> ""
            info.type == ConnectivityManager.TYPE_WIFI -> "WIFI"
            info.type == ConnectivityManager.TYPE_MOBILE -> "MOBILE"
            else -> ""
        }
    }

    @JvmStatic
    fun isWifiConnected(context: Context): Boolean = "WIFI" == getNetworkType(context)

    @JvmStatic
    fun isMobileNetwork(context: Context): Boolean = "MOBILE" == getNetworkType(context)

    /**
     * A mobile connection through the "3gwap" access point.
     */
    @JvmStatic
    fun isWap3g(context: Context): Boolean =
        isMobileNetwork(context) && "3gwap".equals(activeNetwork(context)?.extraInfo, true)

    /**
     * The SIM operator's name from its MCC+MNC: "中国移动", "中国联通" or "中国电信", and "" for
     * any other or none.
     */
    @JvmStatic
    fun getOperatorName(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The code is matched whole, so any code not listed gives "".
        return when (tm.simOperator) {
            "46000", "46002", "46004", "46007", "46008" -> "中国移动"
            "46001", "46006", "46009" -> "中国联通"
            "46003", "46005", "46011" -> "中国电信"
            else -> ""
        }
    }

    /**
     * The first non-loopback address of the device's interfaces, IPv4 only when [useIPv4] is
     * true; null when there is none.
     */
    @JvmStatic
    fun getIp(context: Context, useIPv4: Boolean): String? {
        // getNetworkInterfaces returns null when the device has no interfaces.
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return null
        for (networkInterface in interfaces) {
            for (address in networkInterface.inetAddresses) {
                // With useIPv4 false, the first non-loopback address of any family is returned,
                // IPv6 included, in the enumeration's order.
                if (!address.isLoopbackAddress && (!useIPv4 || address is Inet4Address)) {
                    return address.hostAddress
                }
            }
        }
        return null
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getMacAddress(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // No connection info, or no MAC in it, gives "".
        return wifiManager.connectionInfo?.macAddress ?: ""
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun getAdid(context: Context?): String = if (context == null) "" else getDeviceId(context)

    /**
     * The SIM serial number, "" when it can't be read.
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    @JvmStatic
    fun getSsn(context: Context?): String {
        if (context == null) return ""
        // A SecurityException, thrown when the phone-state permission is missing, becomes "".
        return try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simSerialNumber ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getSn(): String = Build.SERIAL ?: ""

    @JvmStatic
    fun getUserAgent(context: Context): String = WebSettings.getDefaultUserAgent(context)
}
