package unnamed

import com.app.util.EncryptUtil

/**
 * Signatures for the web pages' JS bridge, made with EncryptUtil's HMAC-SHA1 keyed by the
 * timestamp's mask, the way the bridge's getUserId signs its map.
 */
object SignHelper {
    /**
     * The string a map is signed as: its entries sorted by key, "k1=v1&k2=v2".
     */
    fun buildSignString(params: Map<String, Any?>): String =
        params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }

    /**
     * The signature of [content] for the timestamp [ts] (seconds).
     */
    fun encrypt(ts: Long, content: String): String =
        EncryptUtil.hmacSha1(content, EncryptUtil.shiftMask(ts).toString())
}
