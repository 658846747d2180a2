package unnamed

/**
 * Facts about this install that other parts read.
 */
object AppInfo {
    var channel: String = ""
}
