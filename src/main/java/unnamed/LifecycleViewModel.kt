package unnamed

/**
 * A view model its screen tells when it starts and stops.
 */
open class LifecycleViewModel {
    open fun onStart() {
    }

    open fun onStop() {
    }
}
