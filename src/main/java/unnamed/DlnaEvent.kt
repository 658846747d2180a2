package unnamed

/**
 * Codes of the DLNA events carried by EventMessage.code. The relay in MainActivity turns the DLNA
 * library's broadcasts into the first four; the other names read the same codes.
 */
object DlnaEvent {
    const val DLNA_ACTION_PLAYING = 1001
    const val DLNA_ACTION_PAUSED_PLAYBACK = 1002
    const val DLNA_ACTION_STOPPED = 1003
    const val DLNA_ACTION_CHANGE_DEVICE = 1004
    const val DLNA_ACTION_UPDATE_POSITION = 1005
    const val DLNA_ACTION_PLAY_NEW_ITEM = 1006
    const val DLNA_ACTION_PLAYBACK_ENDED = 1007
    /** A renderer was chosen in the device list: a device change. */
    const val EVENT = DLNA_ACTION_CHANGE_DEVICE
    const val DLNA_ACTION_DEVICE_REMOVED = 1009
    const val DLNA_ACTION_CONNECTION_LOST = 1010

    val playing = DLNA_ACTION_PLAYING
    val pausedPlayback = DLNA_ACTION_PAUSED_PLAYBACK
    val stopped = DLNA_ACTION_STOPPED
    val changeDevice = DLNA_ACTION_CHANGE_DEVICE
    val connectedCode = DLNA_ACTION_PLAY_NEW_ITEM
    val disconnectedCode = DLNA_ACTION_CONNECTION_LOST

    fun playStarted() = DLNA_ACTION_PLAYING
    fun paused() = DLNA_ACTION_PAUSED_PLAYBACK
    fun stopped() = DLNA_ACTION_STOPPED
    fun positionUpdate() = DLNA_ACTION_UPDATE_POSITION
    fun deviceRemoved() = DLNA_ACTION_DEVICE_REMOVED
    fun connectionLost() = DLNA_ACTION_CONNECTION_LOST
}
