package unnamed

/**
 * What the mine page and check-in show of a user: name, avatar, VIP state, gold and check-in
 * counters.
 */
class UserInfo {
    var userId: String? = null
    var sessionId: String? = null
    var nickname: String? = null
    var avatarUrl: String? = null
    var mobile: String? = null
    var vipType: Int = 0
    var expireText: String? = null
    var goldNum: Int = 0
    var gold: Int = 0
    var checkinDays: Int = 0
    var lastCheckin: String? = null
    var todayGold: Int = 0
    var tomorrowGold: Int = 0
}
