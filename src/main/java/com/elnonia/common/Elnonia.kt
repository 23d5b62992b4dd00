package com.elnonia.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Holds the application and the activity in front; install is called at start, later calls with
 * the same application change nothing.
 */
object Elnonia {

    private lateinit var application: Application
    private var currentActivity: WeakReference<Activity>? = null

    val applicationContext: Context
        get() = application

    /**
     * The activity last created or resumed and not yet destroyed; the application when there is
     * none.
     */
    val activityContext: Context
        get() = currentActivity?.get() ?: application

    @Synchronized
    fun install(application: Application) {
        if (this::application.isInitialized && this.application === application) return
        this.application = application
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivity = WeakReference(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = WeakReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity?.get() === activity) currentActivity = null
            }
        })
    }
}
