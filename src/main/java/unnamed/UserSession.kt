package unnamed

/**
 * The signed-in user. The login token is kept in the preferences, so a login outlives a restart;
 * the rest comes from the last user reply and lives as long as the process. The session id is the
 * one the server gave with the config.
 */
object UserSession {
    @JvmField
    val instance = this

    private var login: LoginResult? = null
    private var userInfo: UserInfo? = null
    private var token: String? = null
    private var sessionId = ""

    @JvmStatic
    fun saveToken(token: String) {
        this.token = token
        SharedPreferencesUtils.instance.setUserToken(token)
    }

    @JvmStatic
    fun getToken(): String {
        return token ?: (SharedPreferencesUtils.instance.getUserToken() ?: "").also { token = it }
    }

    /**
     * The same stored login token as [getToken].
     */
    @JvmStatic
    fun getAccessToken(): String = getToken()

    @JvmStatic
    fun isLoggedIn(): Boolean = getToken().isNotEmpty()

    /**
     * Keeps a user reply as the signed-in user (and its token, when it carries one); null logs out.
     */
    @JvmStatic
    fun saveLogin(result: LoginResult?) {
        if (result == null) {
            clear()
            saveToken("")
            return
        }
        login = result
        if (!result.token.isNullOrEmpty()) {
            saveToken(result.token)
        }
        userInfo = UserInfo().apply {
            userId = result.userId
            nickname = result.nickname
            avatarUrl = result.avatar
            mobile = result.mobile
            vipType = result.vipType
            expireText = getExpireText()
            gold = result.gold
            checkinDays = result.checkinDays
            lastCheckin = result.lastCheckin
            todayGold = result.todayGold
        }
    }

    /**
     * Forgets the user; the stored token stays, for LoginModel.saveToken to fetch the user again.
     */
    @JvmStatic
    fun clear() {
        login = null
        userInfo = null
    }

    @JvmStatic
    fun getUserInfo(): UserInfo? = userInfo

    @JvmStatic
    fun setUserInfo(info: UserInfo) {
        userInfo = info
    }

    @JvmStatic
    fun getUserId(): String = login?.userId ?: ""

    @JvmStatic
    fun getOpenId(): String = login?.openId ?: ""

    @JvmStatic
    fun getErrCode(): Int = login?.errCode ?: 0

    @JvmStatic
    fun getMobile(): String = login?.mobile ?: ""

    @JvmStatic
    fun getAvatarUrl(): String = login?.avatar ?: ""

    @JvmStatic
    fun getNickname(): String = login?.nickname ?: ""

    @JvmStatic
    fun setNickname(nickname: String) {
        login?.nickname = nickname
        userInfo?.nickname = nickname
    }

    /**
     * 0 not a member, 1 membership expired, 2 member.
     */
    @JvmStatic
    fun getVipType(): Int = login?.vipType ?: 0

    /**
     * "yyyy-MM-dd HH:mm:ss", "" when there is none.
     */
    @JvmStatic
    fun getExpireDate(): String = login?.expireDate ?: ""

    /**
     * The day the membership ends ("yyyy-MM-dd"), "" when there is none.
     */
    @JvmStatic
    fun getExpireText(): String = getExpireDate().take(10)

    /**
     * A member: VIP type 2 with an expiry date, as the VIP page's header shows it.
     */
    @JvmStatic
    fun isVipUser(): Boolean = getVipType() == 2 && getExpireDate().isNotEmpty()

    /**
     * The gold as last known: from the user reply, then from each check-in.
     */
    @JvmStatic
    fun getGoldNum(): Int = userInfo?.gold ?: 0

    @JvmStatic
    fun getSessionId(): String = sessionId

    @JvmStatic
    fun setSessionId(id: String) {
        sessionId = id
    }
}
