package unnamed

import okhttp3.OkHttpClient

/**
 * Holds the one HTTP client every API call goes through.
 */
abstract class BaseApi {
    companion object {
        val okHttpClient: OkHttpClient = OkHttpClient()
    }
}
