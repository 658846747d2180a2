package unnamed

/**
 * The check-in state the check-in button shows: the last check-in ("yyyy-MM-dd'T'HH:mm:ssZ"), the
 * days in a row, the gold and the reward of the next check-in.
 */
class CheckInInfo {
    var lastCheckin: String? = null
    var checkinDays: Int = 0
    var gold: Int = 0
    var rewardGold: Int = 0
}
