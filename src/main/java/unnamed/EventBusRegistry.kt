package unnamed

import org.greenrobot.eventbus.EventBus

/**
 * Registers and unregisters subscribers on the default EventBus. Registering twice, or
 * unregistering what is not registered, does nothing.
 */
object EventBusRegistry {
    @JvmStatic
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }
}
