/*
 * Wraps the user API calls for third-party login, profile update, avatar upload and profile fetch,
 * and keeps the resulting token and login in UserSession. Each network method builds an Observable
 * that runs on the IO scheduler and delivers on the main thread. The Observable passes through
 * bindLifecycle, so it ends at the owner's destroy, and reports through a DataCallback. The token
 * is read from UserSession on every use, so a call made after a login or saveLogin sees the newer
 * value. getLocalUserInfo answers from the session alone, without a request.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.app.service.response.RspUpload
import com.app.service.response.RspUser
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.RxActivity
import valtalio.cast.R
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.HttpException
import unnamed.Constants.ParamKeys.INSTANCE as ParamKeys

class LoginModel {

    /**
     * Which of context and lifecycle is set depends on the constructor that ran; bindLifecycle
     * picks the owner from these fields.
     */
    private var context: Context? = null
    private var lifecycle: RxActivity? = null
    private var lifecycleProvider: LifecycleProvider<FragmentEvent>? = null

    private val userService = ApiClient.retrofit().create(UserApi::class.java)

    constructor(lifecycle: RxActivity) {
        this.lifecycle = lifecycle
    }

    constructor(context: Context) {
        this.context = context
    }

    /**
     * Re-read from UserSession on each access rather than cached, so a token stored partway
     * through a chain is seen by later calls.
     */
    private val accessToken: String
        get() = UserSession.getToken()

    /**
     * 授权登录
     */
    fun loginWithOpenId(type: Int, openId: String, token: String, listener: DataCallback<LoginResult>) {
        val param = RequestParams()
        param.put(ParamKeys.provider, type)
        param.put(ParamKeys.openId, openId)
        param.put(ParamKeys.accessToken, token)
        param.put(ParamKeys.countryCode, "+86")

        val call =
            userService.login(param.toRequestBody())
                .flatMap(Function<RspUser, ObservableSource<RspUser>> { rspUser ->
                    if (rspUser.err_code != 0) {
                        // A non-zero err_code turns the reply into an error, so onError receives
                        // err_msg and no token is stored or profile fetched.
                        return@Function Observable.error(Throwable(rspUser.err_msg))
                    }

                    // Stored before the profile fetch, so accessToken already returns it; a null
                    // token leaves the old one in place.
                    storeToken(rspUser.data?.token)
                    val p = RequestParams()
                    // The fetch uses the new token directly, or an empty string when data or token
                    // is null. Its err_code is not checked here, so the listener gets
                    // LoginResult.fromUser of the reply either way, while cacheUserInfo saves only
                    // a successful one.
                    userService.fetchUserInfo(rspUser.data?.token ?: "", p.toMap())
                })
                .doOnNext(Consumer<RspUser> { user -> cacheUserInfo(user) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        bindLifecycle(call).subscribe({ user -> listener.onSuccess(LoginResult.fromUser(user)) }, { error -> listener.onError(error) })
    }

    /**
     * 用户信息更新
     */
    fun updateUser(param: RequestParams, listener: DataCallback<RspUser>) {

        // The reply reaches the session through cacheUserInfo before the listener sees it.
        val call = userService.updateUser(accessToken, param.toRequestBody())
            .doOnNext(Consumer<RspUser> { user -> cacheUserInfo(user) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindLifecycle(call).subscribe({ listener.onSuccess(it) }, { error -> listener.onError(error) })
    }

    /**
     * 上传头像
     *
     * @param imageBytes JPEG 图片数据
     */
    fun uploadAvatar(imageBytes: ByteArray, listener: DataCallback<LoginResult>) {

        // Assigned inside flatMap on the IO thread and read in the success callback, which runs
        // only after flatMap has emitted, so it holds the uploaded URL by then.
        var avatarUrl = ""

        val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), imageBytes)

        val filePart = MultipartBody.Part.createFormData("file", "blob.jpg", requestBody)
        val p = RequestParams()

        val call = userService.uploadFile(accessToken, p.toMap(), filePart)
            .flatMap(Function<RspUpload, ObservableSource<RspUser>> { rspUpload ->
                if (rspUpload.err_code != 0) {
                    // A failed upload ends the chain here, so no profile update is sent.
                    return@Function Observable.error(Throwable(rspUpload.err_msg))
                }
                avatarUrl = rspUpload.data
                val p1 = RequestParams()
                p1.put(ParamKeys.avatar, avatarUrl)
                // Only the avatar field is sent, and accessToken is read again at this point.
                userService.updateUser(accessToken, p1.toRequestBody())
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindLifecycle(call).subscribe(
            { user -> listener.onSuccess(buildResult(user, avatarUrl)) },
            { error -> listener.onError(error) })
    }

    private fun buildResult(rspUser: RspUser, token: String?): LoginResult {
        val login = LoginResult()
        login.errCode = rspUser.err_code
        login.token = token
        return login
    }

    /**
     * Synchronous: calls onSuccess at once with the values already in UserSession and never calls
     * onError.
     */
    fun getLocalUserInfo(listener: DataCallback<LoginResult>) {
        val result = LoginResult()
        result.setUserId(UserSession.getUserId())
        result.setOpenId(UserSession.getOpenId())
        result.setErrCode(UserSession.getErrCode())
        result.setMobile(UserSession.getMobile())
        result.setAvatar(UserSession.getAvatarUrl())
        result.setNickname(UserSession.getNickname())
        result.setAccessToken(UserSession.getAccessToken())

        listener.onSuccess(result)
    }

    /**
     * Checked in order: the activity from the constructor, then the fragment provider, then a
     * context that is an RxActivity; the returned observable ends at its destroy. With none of
     * these, the observable is returned unbound.
     */
    private fun <T> bindLifecycle(observable: Observable<T>): Observable<T> {
        if (lifecycle != null) {
            return observable.compose(lifecycle!!.bindUntilEvent<T>(ActivityEvent.DESTROY))
        } else if (lifecycleProvider != null) {
            return observable.compose(lifecycleProvider!!.bindUntilEvent<T>(FragmentEvent.DESTROY))
        } else if (context is RxActivity) {
            return observable.compose((context as RxActivity).bindUntilEvent<T>(ActivityEvent.DESTROY))
        }
        return observable
    }

    /**
     * Keeps the stored login: the user of the stored token is fetched into the session again (a
     * token the server no longer knows logs out). Without a token nothing is sent.
     */
    fun saveToken() {
        if (accessToken.isNotEmpty()) {
            fetchUserDetail()
        }
    }

    private fun storeToken(token: String?) {
        if (token != null) {
            UserSession.saveToken(token)
        }
    }

    /**
     * Saves only a successful reply with data whose mapped token is non-empty; anything else
     * leaves the session unchanged and raises no error.
     */
    private fun cacheUserInfo(user: RspUser) {
        Logger.log("LoginModel", "save")
        if (user.err_code == 0 && user.data != null) {
            val loginResult = LoginResult.fromUser(user)
            if (!TextUtils.isEmpty(loginResult.token)) {
                UserSession.saveLogin(loginResult)
            }
        }
    }

    /**
     * 获取用户信息
     */
    @JvmOverloads
    fun fetchUserDetail(listener: DataCallback<LoginResult>? = null) {
        val p = RequestParams()
        // With a null listener the call runs only for its effect on the session.
        val call =
            userService.fetchUserInfo(accessToken, p.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Only a successful reply with data replaces the stored login.
        bindLifecycle(call)
            .doOnNext { user -> if (user.err_code == 0 && user.data != null) UserSession.saveLogin(LoginResult.fromUser(user)) }
            .map { user -> LoginResult.fromUser(user) }
            .subscribe(
                { loginResult -> if (listener != null) listener.onSuccess(loginResult) },
                { error ->
                    if (error is HttpException) {
                        // HTTP 403 is treated as an invalid token: a toast is shown and the stored
                        // login is cleared. Other errors leave the session untouched.
                        if (error.code() == 403) {
                            ToastUtils.instance.showToast(R.string.token_invalid)
                            UserSession.saveLogin(null)
                        }
                    }
                    if (listener != null)
                        listener.onError(error)
                })
    }

}
