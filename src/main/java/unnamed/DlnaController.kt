/*
 * Drives playback on a selected DLNA renderer and keeps a local copy of its state. Play, pause,
 * seek, volume and stop go to PlaybackCommand only when a device is selected, and their replies
 * arrive on a main-looper Handler. A self-rescheduling runnable, started by startPositionUpdates,
 * requests position info every 900 ms. Each reply is posted to EventBus as progress and also feeds
 * a zero-elapsed stop detector. State events received through EventBus set transportState and
 * start or pause MediaPlayerController's seek bar updates, and resetState clears every pending
 * handler post.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import com.lehoolive.dlna.core.MediaPlayerController
import com.lehoolive.dlna.core.PlaybackCommand
import com.lehoolive.dlna.core.SystemManager

import org.jupnp.support.contentdirectory.DIDLParser
import org.jupnp.support.model.DIDLContent
import org.jupnp.support.model.MediaInfo
import org.jupnp.support.model.PositionInfo
import org.jupnp.support.model.Res
import org.jupnp.support.model.TransportState
import org.jupnp.support.model.item.Item
import org.jupnp.support.model.item.Movie
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Lightweight DLNA controller.
 * - delegates direct device actions to PlaybackCommand
 * - manages polling (handler + runnable) and a small poll-based stop detector
 * - posts state changes and progress events to EventBus
 */
class DlnaController private constructor() {

    // --- state & helpers ------------------------------------------------------
    private var transportState: TransportState = TransportState.STOPPED
    /**
     * Set true by play, playNewItem and the PLAYING event, and set false by pause, the PAUSED and
     * STOPPED events and resetState.
     */
    private var playRequested: Boolean = false

    private var playing = false
    private var seeking = false

    /**
     * -1 means the renderer's volume is unknown, and volumeUp and volumeDown do nothing until a
     * GET_VOLUME_ACTION reply fills it in.
     */
    private var volume: Int = -1
    /**
     * Kept between polls: if parsing fails, the previous value stays and still drives the
     * zero-elapsed check, while the posted position falls back to 0.
     */
    private var elapsedSeconds: Int = 0
    private var durationSeconds: Int = 0

    // Treat more than 15 consecutive zero-elapsed polls as stopped (poll-based heuristic)
    private var zeroElapsedCount = 0

    /**
     * Bound to the main looper, so replies and the poll runnable all run on the main thread.
     * Declared before mediaPlayerController and positionRunnable, which use it.
     */
    private val handler = MessageHandler()

    private val mediaPlayerController = MediaPlayerController(handler)

    // polls position info periodically
    private val positionRunnable = object : Runnable {
        override fun run() {
            Log.i(TAG, "mGetPositionRunnable run")
            PlaybackCommand.getPositionInfo(handler)
            // Reschedules itself, so polling continues until the runnable is removed from the
            // handler. Each reply comes back as GET_POSITION_INFO_ACTION.
            handler.postDelayed(this, 900)
        }
    }

    init {
        // Registration happens when the lazy instance is first accessed, so state events posted
        // earlier are not seen.
        EventBusRegistry.register(this)
    }

    // --- messages from cling/playback -------------------------------------
    private inner class MessageHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // GET_VOLUME_ACTION
                PlaybackCommand.GET_VOLUME_ACTION -> {
                    // arg1 contains current volume
                    volume = msg.arg1
                    Log.i(TAG, "Execute GET_VOLUME_ACTION:$volume")
                }

                // position info result
                PlaybackCommand.GET_POSITION_INFO_ACTION -> {
                    // The cast assumes every position reply carries a non-null PositionInfo.
                    val pos = msg.obj as PositionInfo
                    val relTime = pos.relTime
                    val trackDuration = pos.trackDuration

                    // Starts at 0/0, and each field is overwritten only when its time string
                    // parses.
                    val playbackPosition = PlaybackPosition(0, 0)
                    try {
                        elapsedSeconds = pos.trackElapsedSeconds.toInt()
                        playbackPosition.currentPosition = elapsedSeconds
                    } catch (e: IllegalArgumentException) {
                        Log.e(TAG, "getTrackElapsedSeconds() e = ${e.message}")
                    }
                    try {
                        durationSeconds = pos.trackDurationSeconds.toInt()
                        playbackPosition.duration = durationSeconds
                    } catch (e: IllegalArgumentException) {
                        Log.e(TAG, "getTrackDurationSeconds() e = ${e.message}")
                    }

                    Log.d(
                        TAG,
                        "elapsedSeconds:$elapsedSeconds relTime $relTime || durationSeconds:$durationSeconds trackDuration $trackDuration || miIsSeeking : ${isSeeking()}"
                    )

                    // Poll-based stop detection
                    if (elapsedSeconds == 0) {
                        // The 16th zero reply in a row triggers the reset. At the 900 ms poll rate
                        // that is about 14.4 s, and refreshStatus replies also count toward it.
                        zeroElapsedCount++
                        if (zeroElapsedCount > 15) {
                            // The reset removes positionRunnable, which ends polling. The progress
                            // event below is still posted for this reply.
                            resetAndNotifyStopped()
                        }
                    } else {
                        zeroElapsedCount = 0
                    }

                    // when not seeking, push progress to UI
                    if (!isSeeking()) {
                        // Skipped while the user is seeking, so a dragged seek bar is not
                        // overwritten by renderer progress.
                        EventBus.getDefault().post(
                            EventMessage(
                                DlnaEvent.DLNA_ACTION_UPDATE_POSITION,
                                playbackPosition
                            )
                        )
                    }
                }

                // GET_MEDIA_INFO_ACTION
                PlaybackCommand.GET_MEDIA_INFO_ACTION -> {
                    (msg.obj as MediaInfo?)?.let { mediaInfo ->
                        Log.i(TAG, "Execute GET_MEDIA_INFO_ACTION:${mediaInfo.currentURI}")
                    }
                }

                // RESUME_SEEKBAR_ACTION
                PlaybackCommand.RESUME_SEEKBAR_ACTION -> {
                    Log.i(TAG, "Execute RESUME_SEEKBAR_ACTION:$volume")
                }
            }
        }
    }

    // --- seek & update helpers ------------------------------------------------
    fun isSeeking(): Boolean = seeking

    fun getTransportState(): TransportState = transportState

    /**
     * Fires three independent requests, each answered later through MessageHandler. The position
     * reply also advances the stop detector.
     */
    fun refreshStatus() {
        requestVolume()
        requestPositionInfo()
        requestMediaInfo()
    }

    /**
     * Create DIDL metadata and ask PlaybackCommand to play the new item.
     * `uri` - media URI (video url)
     * `title` - display name
     */
    fun playNewItem(uri: String, title: String) {
        val item = createItem(uri, title)
        // This is the uri passed in, read back from the resource built by createItem.
        val uriStr = item.firstResource.value

        val didlContent = DIDLContent()
        didlContent.addItem(item)
        val parser = DIDLParser()
        // If DIDL generation throws, metadata is null and the play request is still sent.
        val metadata = try {
            parser.generate(didlContent)
        } catch (e: Exception) {
            Log.e(TAG, "exception e ${e.message}")
            null
        }

        // Unlike play(), no selected-device check is made here. playRequested and the
        // PLAY_NEW_ITEM event are set and posted in every case.
        PlaybackCommand.playNewItem(uriStr, metadata)
        playRequested = true
        EventBus.getDefault().post(EventMessage<Any>(DlnaEvent.DLNA_ACTION_PLAY_NEW_ITEM))
    }

    private fun createItem(uri: String, title: String): Item {
        // The MIME type, size and "0:0:0" duration are fixed. Only the uri comes from the caller.
        val resource = Res(
            "video/mp4",
            5481761L,
            "0:0:0",
            null,
            uri
        )
        // The ids and creator are fixed, so only the title varies between items.
        return Movie("1234", "4567", title, "creator", resource)
    }

    fun removeHandlerCallbacks() {
        // Drops every pending post, including positionRunnable and any undelivered volume,
        // position or media-info replies.
        handler.removeCallbacksAndMessages(null)
    }

    fun play() {
        if (!hasSelectedDevice()) return
        playRequested = true
        PlaybackCommand.play()
        // Seek bar updates start at once instead of waiting for the PLAYING event. Position
        // polling is not started here.
        startSeekBarUpdates()
    }

    fun pause() {
        if (!hasSelectedDevice()) return
        playRequested = false
        PlaybackCommand.pause()
        stopSeekBarUpdates()
    }

    /**
     * seek to `seconds`.
     */
    fun seek(seconds: Int) {
        if (!hasSelectedDevice()) return
        val timeString = TimeUtils.instance.formatHms(seconds)
        // The reply is delivered to the handler, which has no case for a seek result in the shown
        // when-block.
        PlaybackCommand.seek(timeString, handler)
    }

    fun volumeUp() {
        if (!hasSelectedDevice() || volume == -1) return
        // Updated locally before the renderer confirms. For example, 98 becomes 103 and is clamped
        // to 100.
        volume += 5
        if (volume > 100) volume = 100
        PlaybackCommand.setVolume(volume)
    }

    fun volumeDown() {
        if (!hasSelectedDevice() || volume == -1) return
        // For example, 3 becomes -2 and is clamped to 0.
        volume -= 5
        if (volume < 0) volume = 0
        PlaybackCommand.setVolume(volume)
    }

    private fun requestVolume() {
        PlaybackCommand.getVolume(handler)
    }

    private fun requestPositionInfo() {
        PlaybackCommand.getPositionInfo(handler)
    }

    private fun requestMediaInfo() {
        PlaybackCommand.getMediaInfo(handler)
    }

    fun stop() {
        if (!hasSelectedDevice()) return
        // State is cleared before the stop command, so in-flight poll replies already queued are
        // discarded.
        resetState()
        PlaybackCommand.stop()
    }

    private fun resetState() {
        playRequested = false
        playing = false
        zeroElapsedCount = 0
        elapsedSeconds = 0
        durationSeconds = 0
        // Volume buttons stay inert until a new volume reply arrives, for example after
        // DLNA_ACTION_CHANGE_DEVICE or refreshStatus.
        volume = -1

        // transportState and seeking are left unchanged by this reset.
        removeHandlerCallbacks()
        handler.removeCallbacks(positionRunnable)
        stopSeekBarUpdates()
    }

    fun release() {
        resetState()
    }

    private fun resetAndNotifyStopped() {
        resetState()
        // Posted after the reset, so subscribers that query the controller see cleared values.
        EventBus.getDefault().post(EventMessage<Any>(DlnaEvent.DLNA_ACTION_PLAYBACK_ENDED))
    }

    private fun hasSelectedDevice(): Boolean {
        return SystemManager.getInstance().selectedDevice != null
    }

    // --- seek bar controls ----------------------------------------------------
    /**
     * Starts the 900 ms position poll (positionRunnable), dropping an earlier post first so only
     * one poll runs.
     */
    fun startPositionUpdates() {
        handler.removeCallbacks(positionRunnable)
        handler.post(positionRunnable)
    }

    fun startSeekBarUpdates() {
        try {
            // An interruption is only logged, and the caller continues as if updates had started.
            mediaPlayerController.startUpdateSeekBar()
        } catch (e: InterruptedException) {
            Log.e(TAG, "Interrupt update seekbar thread.")
        }
    }

    fun stopSeekBarUpdates() {
        try {
            mediaPlayerController.pauseUpdateSeekBar()
        } catch (e: InterruptedException) {
            Log.e(TAG, "Interrupt update seekbar thread.")
        }
    }

    fun setSeekingAndPauseUpdates(seeking: Boolean) {
        try {
            // Set before pausing, so progress events stop with the next poll reply. Pair it with
            // setSeekingAndStartUpdates(false) once the seek is issued.
            this.seeking = seeking
            mediaPlayerController.pauseUpdateSeekBar()
        } catch (e: InterruptedException) {
            Log.e(TAG, "Interrupt update seekbar thread.")
        }
    }

    fun setSeekingAndStartUpdates(seeking: Boolean) {
        try {
            this.seeking = seeking
            // Passing false here re-enables progress events from the position poll.
            mediaPlayerController.startUpdateSeekBar()
        } catch (e: InterruptedException) {
            Log.e(TAG, "Interrupt update seekbar thread.")
        }
    }

    // --- EventBus subscriber --------------------------------------------------
    @Subscribe
    fun onEventDLNAAction(msg: EventMessage<Any>) {
        val eventCode = msg.code

        if (eventCode == DlnaEvent.DLNA_ACTION_PLAYING) {
            Log.i(TAG, "state  DLNA_ACTION_PLAYING")
            playing = true
            playRequested = true

            mediaPlayerController.setCurrentState(TransportState.PLAYING)
            transportState = TransportState.PLAYING

            // While a drag is in progress, updates stay paused until setSeekingAndStartUpdates
            // resumes them.
            if (!seeking) startSeekBarUpdates()
        } else if (eventCode == DlnaEvent.DLNA_ACTION_PAUSED_PLAYBACK) {
            Log.i(TAG, "state  DLNA_ACTION_PAUSED_PLAYBACK")
            // The playing flag is left true on pause. Only STOPPED and resetState clear it.
            playRequested = false

            mediaPlayerController.setCurrentState(TransportState.PAUSED_PLAYBACK)
            transportState = TransportState.PAUSED_PLAYBACK

            stopSeekBarUpdates()
        } else if (eventCode == DlnaEvent.DLNA_ACTION_STOPPED) {
            Log.i(TAG, "state  DLNA_ACTION_STOPPED")
            playing = false
            playRequested = false

            mediaPlayerController.setCurrentState(TransportState.STOPPED)
            transportState = TransportState.STOPPED

            stopSeekBarUpdates()
        } else if (eventCode == DlnaEvent.DLNA_ACTION_CHANGE_DEVICE) {
            Log.i(TAG, "state  DLNA_ACTION_CHANGE_DEVICE")
            // Refreshes volume for the new renderer so the volume buttons work again. It is sent
            // without a selected-device check.
            PlaybackCommand.getVolume(handler)
        }
    }

    /**
     * The private constructor plus the lazy instance give one controller per process. Kotlin's
     * default lazy is synchronized, so concurrent first access creates only one.
     */
    companion object {
        val TAG: String = "DLNAControllerManager"

        // lazily created singleton
        val instance: DlnaController by lazy { DlnaController() }
    }
}
