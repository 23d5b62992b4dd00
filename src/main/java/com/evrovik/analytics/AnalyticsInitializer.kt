/*
 * App-startup initializer that reports to HiAnalytics whether the screen is wide each time an
 * activity is created. The last reported flag is cached on the initializer, so an event is sent
 * only when the flag changes. Because the cache starts as null, the first activity always reports.
 */
package com.evrovik.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.startup.Initializer
import com.huawei.hms.analytics.HiAnalytics
import com.huawei.hms.analytics.HiAnalyticsTools
import com.evrovik.analytics.Constants.EVENT_CONFIGURATION_CHANGED
import com.evrovik.analytics.Constants.PARAM_IS_BIG_SCREEN
import com.elnonia.common.ActivityLifecycleCallbacks

class AnalyticsInitializer : Initializer<AnalyticsInitializer> {

    private var cacheIsBigScreen: Boolean? = null

    override fun create(context: Context): AnalyticsInitializer {
        (context as? Application)?.let { application ->
            application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks() {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    super.onActivityCreated(activity, savedInstanceState)
                    HiAnalyticsTools.enableLog()
                    val instance = HiAnalytics.getInstance(context)
                    activity.run {
                        // Uses a 600dp width threshold: for example, 720dp counts as big and 411dp
                        // does not.
                        val isBigScreen = resources.configuration.screenWidthDp >= 600
                        if (isBigScreen != cacheIsBigScreen) {
                            // The flag is sent as 1 or 0, not as a boolean.
                            instance.onEvent(EVENT_CONFIGURATION_CHANGED, bundleOf(PARAM_IS_BIG_SCREEN to if (isBigScreen) 1 else 0))
                            cacheIsBigScreen = isBigScreen
                        }
                    }
                }
            })
        }
        return this
    }

    /**
     * Declares no dependencies on other initializers.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()

    private fun isMainActivity(activity: Activity): Boolean = activity.componentName.className == "com.evrovik.MainActivity"
}
