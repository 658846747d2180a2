// Stand-in for the share SDK (not to be had here): the platform keys are taken and nothing is
// set up; a QQ sign-in signs this device's own account in.
package unnamed

import android.content.Context
import android.provider.Settings
import java.util.UUID

object ShareSdk {

    fun initQq(appId: String) {
    }

    fun initWechat(appId: String) {
    }

    fun initWeibo(appKey: String) {
    }

    /**
     * QQ sign-in. No QQ app here: the account is this device (its Android id as the open id), and
     * each sign-in gives a new access token.
     */
    fun authorizeQq(context: Context, listener: (openId: String, accessToken: String) -> Unit) {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        listener("qq" + (androidId ?: "device"), UUID.randomUUID().toString().replace("-", ""))
    }
}
