package com.evrovik.start

import android.view.View
import com.evrovik.MainActivity
import com.evrovik.R
import com.evrovik.WelcomeActivity
import com.evrovik.auth.AuthActivity
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.anonymousUrlObservable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/**
 * The start path through the real activities, against the stand-in server. Each test is a class of its
 * own: the app keeps process-wide state (the auth work thread, the record cache) that only a new
 * process, here a new JVM, starts afresh.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
abstract class StartTestBase {

    protected val server = StandInServer()
    protected lateinit var url: String
    protected val driver by lazy { StartDriver() }

    @Before
    fun setUp() {
        url = server.start("stubs/server/seed.json")
        driver.startApplication(url)
        driver.clearStoredRecord()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }
}
