package unnamed

/**
 * How the app was last brought up: 1 when the launcher screen started it.
 */
object AppStatus {
    @JvmStatic
    var status: Int = 0
}
