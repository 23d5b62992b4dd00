/*
 * Runs the analytics initializer on the application, then creates activities under two screen
 * sizes and reads what was logged under the analytics tag. An event is expected only when an
 * activity is created at a size other than the last one reported.
 */
package com.evrovik.analytics

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsInitializerTest {

    private fun reported() = ShadowLog.getLogsForTag("HiAnalytics").map { it.msg }

    @Test
    fun screenSizeIsReportedOnFirstActivityAndOnEachChange() {
        AnalyticsInitializer().create(ApplicationProvider.getApplicationContext<Application>())
        // At 411dp wide the first activity reports isBigScreen=0 and the second adds nothing; at
        // 800dp the first reports 1 and the second again adds nothing.
        RuntimeEnvironment.setQualifiers("w411dp-h891dp")
        Robolectric.buildActivity(Activity::class.java).create()
        Robolectric.buildActivity(Activity::class.java).create()
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp")
        Robolectric.buildActivity(Activity::class.java).create()
        Robolectric.buildActivity(Activity::class.java).create()
        assertEquals(
            listOf(
                "onEvent configurationChanged Bundle[{isBigScreen=0}]",
                "onEvent configurationChanged Bundle[{isBigScreen=1}]"
            ),
            reported()
        )
    }
}
