package unnamed

import android.app.Activity
import android.content.Context
import com.app.service.response.RspConfig
import com.app.util.UpdateManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * The app's config from the server (POST /cms/v1.0/config: the tab pages, the upgrade offer, the
 * session id) and the list of URL parts the web view intercepts (GET /cms/v1.0/resolution).
 */
class ConfigKeys private constructor() {

    /** The config kept from the last fetch that asked to keep it; null until then. */
    var config: RspConfig? = null
        private set

    var interceptUrls: List<String?>? = null
        private set

    val manager: ConfigKeys
        get() = this

    val sessionId: String
        get() = UserSession.getSessionId()

    private val requests = CompositeDisposable()

    /**
     * Fetches and keeps the config and the intercept list; the callback, if any, gets the config.
     */
    fun init(context: Context, callback: DataCallback<RspConfig>?) {
        fetch(true, callback)
        requests.add(ApiClient.retrofit().create(ResolutionApi::class.java)
            .fetchResolution(RequestParams().toMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ interceptUrls = it.data }, { Logger.w("ConfigKeys", "resolution: $it") }))
    }

    /**
     * Fetches the config. With [keep] it becomes the app's config, its session id the session's,
     * and the config event is posted; either way the callback gets it.
     */
    fun fetchConfig(activity: Activity, keep: Boolean, callback: DataCallback<RspConfig>) {
        fetch(keep, callback)
    }

    /**
     * Fetches the config and hands its upgrade offer to UpdateManager.
     */
    fun checkUpdate(activity: Activity, forceUpdate: Boolean, callback: DataCallback<RspConfig>) {
        fetch(false, object : DataCallback<RspConfig> {
            override fun onSuccess(data: RspConfig) {
                UpdateManager.instance.checkUpdate(activity, forceUpdate, data.data?.upgrade)
                callback.onSuccess(data)
            }

            override fun onError(throwable: Throwable) {
                callback.onError(throwable)
            }
        })
    }

    /**
     * Drops the requests still running; their callbacks are not called.
     */
    fun release() {
        requests.clear()
    }

    private fun fetch(keep: Boolean, callback: DataCallback<RspConfig>?) {
        // The server offers an upgrade by the version sent.
        val params = RequestParams()
        params.put(Constants.ParamKeys.INSTANCE.appVersion, AppConfig.version)
        requests.add(ApiClient.retrofit().create(ConfigApi::class.java)
            .fetchConfig(params.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rsp ->
                if (keep) {
                    config = rsp
                    UserSession.setSessionId(rsp.data?.session_id ?: "")
                    EventBus.getDefault().post(EventMessage<RspConfig>(getConfigEventTag(), rsp))
                }
                callback?.onSuccess(rsp)
            }, { error -> callback?.onError(error) }))
    }

    companion object {
        val instance = ConfigKeys()

        @JvmStatic
        fun getUpdater(): ConfigKeys = instance

        @JvmStatic
        fun getConfigEventTag(): String = "config_updated"
    }
}
