package unnamed

import android.databinding.ObservableBoolean
import android.os.Bundle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PageViewModel {
    private val repository = PageRepository()

    val channelsLiveData = LiveEvent<ArrayList<ChannelRow>>()
    val loading = ObservableBoolean(false)
    val emptyVisible = ObservableBoolean(true)
    val refreshing = ObservableBoolean(false)

    private var arguments: Bundle? = null

    companion object {
        private var TAG = "PageViewModel"
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onEvent(event: EventMessage<ChannelRow>) {
        // Requests and replies are matched by this instance's hashCode, so replies meant for other
        // PageViewModels are ignored.
        if (hashCode() == event.code) {
            event.run {
                when (tag) {
                    EventKeys.successTag() -> {
                        channelsLiveData.value = list as ArrayList<ChannelRow>
                    }
                    EventKeys.failureTag() -> {
                        Logger.warn(TAG, "no basic data")
                    }
                }
            }
            refreshing.set(true)
            loading.set(false)
            // On failure the previous list stays, so the empty view only appears if nothing was
            // ever loaded.
            emptyVisible.set(ViewStateChecker.isEmpty(channelsLiveData.value))
        }
    }

    fun register() {
        EventBusRegistry.register(this)
    }

    fun unregister() {
        EventBusRegistry.unregister(this)
    }

    /**
     * Loads straight away, so register() must already have run or the reply is missed.
     */
    fun setArguments(arguments: Bundle?) {
        this.arguments = arguments
        loadData()
    }

    fun loadData() {
        refreshing.set(false)
        if (arguments == null) {
            // With no arguments, a failure is posted to itself. Through onEvent this clears
            // loading and updates the empty view.
            EventBus.getDefault().post(EventMessage<ChannelRow>(EventKeys.failureTag(), hashCode()))
            return
        }
        emptyVisible.set(false)
        loading.set(true)
        repository.load(hashCode(), arguments!!)
    }

}
