/*
 * Works out foreground and background from a count of started activities, kept by the one
 * ActivityLifecycleCallbacks that onCreate registers. Each dispatch runs over a copy of its list,
 * so a callback or listener may add or remove others while being called. The copy is taken as the
 * event arrives, so an observer added during a dispatch first hears the next event. tabBeans and
 * the two menu keys are plain shared state with no lifecycle logic.
 */
package com.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.app.data.bean.BottomTabBean

/**
 * The application base: hands the activity lifecycle to the callbacks added with
 * [addActivityCallback], and tells [AppStateListener]s when the app comes to the foreground (the
 * first activity starts) or goes to the background (the last one stops). The listeners hear it
 * after the activity callbacks.
 */
open class BaseApplication : Application() {

    interface ActivityCallback {
        fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)
        fun onActivityStarted(activity: Activity)
        fun onActivityResumed(activity: Activity)
        fun onActivityPaused(activity: Activity)
        fun onActivityStopped(activity: Activity)
        fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?)
        fun onActivityDestroyed(activity: Activity)
    }

    interface AppStateListener {
        fun onEnterForeground(app: Application)
        fun onEnterBackground(app: Application)
    }

    /**
     * Unlike appStateListeners, adding here does no duplicate check, so a callback added twice
     * hears every event twice.
     */
    private val activityCallbacks = ArrayList<ActivityCallback>()
    private val appStateListeners = ArrayList<AppStateListener>()
    /**
     * Counts activities between onStart and onStop. For example, A starts (0 to 1, foreground), B
     * starts (1 to 2), A stops (2 to 1), B stops (1 to 0, background). Switching between two
     * activities of the app therefore never reports background.
     */
    private var startedActivities = 0

    /** The tabs of the menu levels and their keys. */
    val tabBeans = ArrayList<BottomTabBean>()
    var firstMenuKey = ""
    var secondMenuKey = ""

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // toList() iterates a snapshot, so a callback that changes activityCallbacks
                // during dispatch causes no ConcurrentModificationException.
                activityCallbacks.toList().forEach { it.onActivityCreated(activity, savedInstanceState) }
            }

            override fun onActivityStarted(activity: Activity) {
                activityCallbacks.toList().forEach { it.onActivityStarted(activity) }
                // The post-increment tests the old value, so only the 0-to-1 step fires
                // onEnterForeground, and only after every activity callback has seen
                // onActivityStarted.
                if (startedActivities++ == 0) {
                    appStateListeners.toList().forEach { it.onEnterForeground(this@BaseApplication) }
                }
            }

            override fun onActivityResumed(activity: Activity) {
                activityCallbacks.toList().forEach { it.onActivityResumed(activity) }
            }

            override fun onActivityPaused(activity: Activity) {
                activityCallbacks.toList().forEach { it.onActivityPaused(activity) }
            }

            override fun onActivityStopped(activity: Activity) {
                activityCallbacks.toList().forEach { it.onActivityStopped(activity) }
                // The > 0 guard keeps an unmatched stop from driving the count below zero. Only
                // the 1-to-0 step fires onEnterBackground.
                if (startedActivities > 0 && --startedActivities == 0) {
                    appStateListeners.toList().forEach { it.onEnterBackground(this@BaseApplication) }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                activityCallbacks.toList().forEach { it.onActivitySaveInstanceState(activity, outState) }
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityCallbacks.toList().forEach { it.onActivityDestroyed(activity) }
            }
        })
    }

    fun addActivityCallback(callback: ActivityCallback) {
        activityCallbacks.add(callback)
    }

    fun addAppStateListener(listener: AppStateListener) {
        // Duplicates are ignored, so each listener hears each transition once. Removal matches by
        // equals.
        if (!appStateListeners.contains(listener)) {
            appStateListeners.add(listener)
        }
    }

    fun removeAppStateListener(listener: AppStateListener) {
        appStateListeners.remove(listener)
    }
}
