package unnamed

/**
 * Tags of the app's EventBus messages.
 */
object EventKeys {
    @JvmField
    val instance = this

    /** The signed-in user or its VIP state changed. */
    val userChangedEvent = "user_changed"

    /** The user info shown on the mine page must be read again from the session. */
    val refreshEvent = "refresh_user_info"

    /** A check-in went through: the mine page shows the session's new counters. */
    val checkInSuccessKey = refreshEvent

    /** A login finished; its code is the hash of the web view that asked for it. */
    val loginEvent = "login_success"

    /** MainActivity got an activity result. */
    val activityResult = "activity_result"

    /** Broadcast action for a user info refresh. */
    val actionName = "valtalio.cast.action.REFRESH_USER_INFO"

    /** A content page's sections arrived. */
    @JvmStatic
    fun successTag() = "page_load_success"

    /** A content page's sections could not be loaded. */
    @JvmStatic
    fun failureTag() = "page_load_failure"
}
