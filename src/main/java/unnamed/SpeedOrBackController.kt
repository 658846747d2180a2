package unnamed

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View

/**
 * Press-and-hold for the controller screen's rewind and fast-forward buttons: a press steps one
 * second at once, holding repeats the step every REPEAT_MS, and the release ends the seeking state
 * so position updates resume.
 */
class SpeedOrBackController(private val viewModel: ControllerViewModel) {

    companion object {
        private const val REPEAT_MS = 300L
    }

    private val handler = Handler(Looper.getMainLooper())

    val rewindListener: View.OnTouchListener = HoldListener { viewModel.rewind() }

    val fastForwardListener: View.OnTouchListener = HoldListener { viewModel.fastForward() }

    private inner class HoldListener(private val step: () -> Unit) : View.OnTouchListener {
        private val repeat = object : Runnable {
            override fun run() {
                step()
                handler.postDelayed(this, REPEAT_MS)
            }
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    v.isPressed = true
                    handler.removeCallbacks(repeat)
                    repeat.run()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.isPressed = false
                    handler.removeCallbacks(repeat)
                    DlnaController.instance.setSeekingAndStartUpdates(false)
                }
            }
            return true
        }
    }
}
