package unnamed

/**
 * Records that a tip or banner was shown (exposure analytics); the record goes to the log.
 */
class ExposureTracker {
    fun track(type: Int, shown: Boolean) {
        Logger.i("ExposureTracker", "exposure type=$type shown=$shown")
    }
}
