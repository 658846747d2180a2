/*
 * Computes HMAC-SHA1 signatures as uppercase hex and gives access to a native secret routine. The
 * object's init loads the "encrypt" library before generateSecret can be called.
 */
package com.app.util

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object EncryptUtil {

    /**
     *  签名算法
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeyException::class)
    fun hmacSha1(data: String, key: String): String {
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        val keySpec = SecretKeySpec(keyBytes, "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(keySpec)
        val textBytes = data.toByteArray(Charsets.UTF_8)
        return bytesToHex(mac.doFinal(textBytes))
    }

    /**
     * Each byte is masked to 0..255 and padded to two digits: 0x0A becomes "0A" and -1 becomes
     * "FF". A null or empty array gives "".
     */
    fun bytesToHex(bytes: ByteArray?): String {
        val sb = StringBuilder()
        var index = 0
        while (bytes != null && index < bytes.size) {
            val hex = Integer.toHexString(bytes[index].toInt() and 0xFF)
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
            index++
        }
        return sb.toString().uppercase()
    }

    external fun generateSecret(s: Long): Long

    fun shiftMask(s: Long): Long {
        // The shift amount is s modulo 64. For negative s that remainder is negative, and Kotlin's
        // shl uses only the low six bits of the amount.
        return (s shl (s % 64).toInt()) and 1085102592571150095L
    }

    init {
        System.loadLibrary("encrypt")
    }

}
