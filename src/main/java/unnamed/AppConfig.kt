package unnamed

import com.app.StarsChinaTvApplication
import valtalio.cast.R

/**
 * Where the app's server and web pages are. Each server's URL is a string resource; the one in use
 * is picked by name (the About screen's server menu stores the name).
 */
object AppConfig {

    enum class Server(private val urlRes: Int) {
        ONLINE(R.string.server_online),
        TEST(R.string.server_test);

        fun getServerUrl(): String = AppResources.instance.getString(urlRes)
    }

    private var current = Server.ONLINE

    /**
     * Picks the server of that name; an unknown or empty name picks the first one.
     */
    @JvmStatic
    fun setServer(name: String?) {
        current = Server.values().firstOrNull { it.name == name } ?: Server.ONLINE
    }

    @JvmStatic
    fun getServer(): Server = current

    val serverUrl: String
        get() = current.getServerUrl()

    val feedbackUrl: String
        get() = AppResources.instance.getString(R.string.url_feedback)

    val assistantUrl: String
        get() = AppResources.instance.getString(R.string.url_assistant)

    val protocolUrl: String
        get() = AppResources.instance.getString(R.string.url_protocol)

    val vipUrl: String
        get() = AppResources.instance.getString(R.string.url_vip)

    val messageUrl: String
        get() = AppResources.instance.getString(R.string.url_message)

    /**
     * The app's version name.
     */
    val version: String
        get() = PhoNetInfo.getAppVersion(StarsChinaTvApplication.application) ?: ""

    val apiKey = "YOUR_API_KEY"

    /**
     * The key of the QQ service group.
     */
    val secret = "YOUR_QQ_GROUP_KEY"
}
