package unnamed

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The parameters of one API request, sent either as a JSON object body or as query parameters.
 */
class RequestParams {
    private val params = LinkedHashMap<String, Any>()

    fun put(key: String, value: Any) {
        params[key] = value
    }

    fun toMap(): Map<String, Any> = LinkedHashMap(params)

    fun toRequestBody(): RequestBody =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(params))
}
