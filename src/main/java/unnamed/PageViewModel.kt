/*
 * Loads channel rows for one page through PageRepository and gets the result back over EventBus.
 * Replies are matched to this instance by its hashCode, which travels as the event code. start
 * registers and stop unregisters. loadData either posts a failure event at once when no arguments
 * are stored, or sets the loading flags and asks the repository to load. onEvent publishes the
 * rows on success and logs on failure. In both cases it ends loading and sets emptyVisible from
 * whatever rows are held.
 */
package unnamed

import android.databinding.ObservableBoolean
import android.os.Bundle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PageViewModel {
    private val repository = PageRepository()

    val channelRows = LiveEvent<ArrayList<ChannelType>>()
    val loading = ObservableBoolean(false)
    val emptyVisible = ObservableBoolean(true)
    val loadFinished = ObservableBoolean(false)

    private var arguments: Bundle? = null

    companion object {
        private var TAG = "PageViewModel"
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onEvent(event: EventMessage<ChannelType>) {
        // Events with another instance's code are ignored, so several pages can share the bus.
        if (hashCode() == event.code) {
            event.run {
                when (tag) {
                    EventKeys.successTag() -> {
                        channelRows.value = list as ArrayList<ChannelType>
                    }
                    EventKeys.failureTag() -> {
                        Logger.warn(TAG, "no basic data")
                    }
                }
            }
            loadFinished.set(true)
            loading.set(false)
            // After a failure, channelRows keeps its last value, so emptiness reflects the
            // previous successful load.
            emptyVisible.set(ViewStateChecker.isEmpty(channelRows.value))
        }
    }

    fun start() {
        EventBusRegistry.register(this)
    }

    fun stop() {
        EventBusRegistry.unregister(this)
    }

    /**
     * Loads straight away, so start() must already have run or the reply is missed.
     */
    fun loadData(arguments: Bundle?) {
        this.arguments = arguments
        loadData()
    }

    /**
     * Reuses the stored arguments, so a reload needs no new Bundle.
     */
    fun loadData() {
        loadFinished.set(false)
        if (arguments == null) {
            EventBus.getDefault().post(EventMessage<ChannelType>(EventKeys.failureTag(), hashCode()))
            return
        }
        emptyVisible.set(false)
        loading.set(true)
        repository.load(hashCode(), arguments!!)
    }

}
