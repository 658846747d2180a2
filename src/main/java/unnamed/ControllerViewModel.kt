/*
 * Backs a remote-control screen for DLNA playback: bound observables show position, duration and
 * play state, and user actions are forwarded to the DlnaController singleton. Construction fills
 * in the device name, refreshes status and starts position updates. Playback state changes arrive
 * as EventBus events in onEventDLNA, which needs register before and unregister after. unregister
 * also removes the controller's handler callbacks. While the seek bar is dragged, bar updates
 * stop; on release a seek is sent and updates resume.
 */
package unnamed

import android.app.Activity
import android.databinding.ObservableBoolean
import android.databinding.ObservableInt
import android.util.Log
import android.widget.SeekBar
import com.lehoolive.dlna.core.SystemManager
import org.jupnp.model.ModelUtil
import org.jupnp.support.model.TransportState
import org.greenrobot.eventbus.Subscribe

class ControllerViewModel(
    private val activity: Activity
) {
    val tag: String = "ControllerViewModel"

    val positionText = LiveEvent("")

    val durationText = LiveEvent("")

    val playing = ObservableBoolean(false)

    val duration = ObservableInt(0)

    val progress = ObservableInt(0)

    val pauseVisible = ObservableBoolean(false)

    /**
     * Only user drags update positionText here; other progress changes come from position events.
     */
    val seekListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                positionText.value = TimeUtils.instance.formatSecondsAuto(seekBar.progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            Log.i(tag, "Start Seek")
            DlnaController.instance.stopSeekBarUpdates()
        }

        // The bar's progress is used as seconds, as the log line's time formatting shows.
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Seek
            val value = seekBar.progress
            Log.i(tag, "Seek to second:" + ModelUtil.toTimeString(value.toLong()))
            DlnaController.instance.seek(value)
            DlnaController.instance.startSeekBarUpdates()
        }
    }

    val deviceName = LiveEvent<String>()

    init {
        init()
        DlnaController.instance.refreshStatus()
        DlnaController.instance.startPositionUpdates()
    }

    fun close() {
        activity.finish()
    }

    fun next() {
        DlnaController.instance.volumeUp()
    }

    fun previous() {
        DlnaController.instance.volumeDown()
    }

    /**
     * Reads the transport state fresh each time. States other than PLAYING, PAUSED_PLAYBACK or
     * STOPPED do nothing. pauseVisible is set right away, before any event confirms the change.
     */
    fun togglePlayPause() {
        if (DlnaController.instance.getTransportState() === TransportState.PLAYING) {
            DlnaController.instance.pause()
            pauseVisible.set(false)
        } else if (DlnaController.instance.getTransportState() === TransportState.PAUSED_PLAYBACK || DlnaController.instance.getTransportState() === TransportState.STOPPED) {
            DlnaController.instance.play()
            pauseVisible.set(true)
        }
    }

    /**
     * Steps one second forward. An unknown duration (0) or a position already at the end is a
     * no-op, so with progress 59 and duration 60 one call moves to 60 and the next does nothing.
     */
    fun fastForward() {
        if (duration.get() == 0 || progress.get() == duration.get()) {
            return
        }
        try {
            DlnaController.instance.setSeekingAndPauseUpdates(true)
        } catch (e: InterruptedException) {
            Log.e(tag, "Interrupt update seekbar thread.")
        }
        progress.set(progress.get() + 1)
        positionText.value = TimeUtils.instance.formatSecondsAuto(progress.get())
        DlnaController.instance.seek(progress.get())
    }

    /**
     * Mirror of fastForward: steps one second back and stops at 0.
     */
    fun rewind() {
        if (duration.get() == 0 || progress.get() == 0) {
            return
        }
        try {
            DlnaController.instance.setSeekingAndPauseUpdates(true)
        } catch (e: InterruptedException) {
            Log.e(tag, "Interrupt update seekbar thread.")
        }
        progress.set(progress.get() - 1)
        positionText.value = TimeUtils.instance.formatSecondsAuto(progress.get())
        DlnaController.instance.seek(progress.get())
    }

    fun register() {
        EventBusRegistry.register(this)
    }

    fun unregister() {
        EventBusRegistry.unregister(this)
        DlnaController.instance.removeHandlerCallbacks()
    }

    fun showDeviceChooser() {
        DlnaSearchManager.instance.show(activity)
    }

    fun stop() {
        DlnaController.instance.stop()
        activity.finish()
    }

    private fun init() {
        updateDeviceName()
    }

    /**
     * With no selected device a fixed prompt string is shown instead of a name.
     */
    private fun updateDeviceName() {
        val device = SystemManager.getInstance().selectedDevice
        if (device != null) {
            deviceName.value = device.getDetails().getFriendlyName()
        } else {
            deviceName.value = "请选择设备"
        }
    }

    /**
     * Each matching branch returns, so one event triggers at most one action; codes that match no
     * branch are ignored. Device removal and connection loss both close the screen.
     */
    @Subscribe
    fun onEventDLNA(eventMessage: EventMessage<Any>) {
        val code = eventMessage.code
        if (code == DlnaEvent.deviceRemoved()) {
            activity.finish()
            return
        }
        if (code == DlnaEvent.connectionLost()) {
            activity.finish()
            return
        }
        if (code == DlnaEvent.positionUpdate()) {
            val obj = eventMessage.obj
            if (obj is PlaybackPosition) {
                // Positions with a zero duration are skipped, so playing stays false until a
                // position with a known duration arrives. Progress, duration and both texts are
                // then set from the same event.
                if (obj.getDuration() != 0) {
                    playing.set(true)
                    progress.set(obj.getCurrentPosition())
                    duration.set(obj.getDuration())
                    durationText.value = TimeUtils.instance.formatSecondsAuto(duration.get())
                    positionText.value = TimeUtils.instance.formatSecondsAuto(progress.get())
                }
            }
            return
        }
        if (code == DlnaEvent.playStarted()) {
            pauseVisible.set(true)
            return
        }
        if (code == DlnaEvent.paused()) {
            pauseVisible.set(false)
            return
        }
        if (code == DlnaEvent.stopped()) {
            pauseVisible.set(false)
            return
        }
    }
}
