/*
 * Checks two helpers from the common package under Robolectric: a renewable holder that keeps one
 * instance until it is destroyed, and an event live data that hands each later event to each
 * observer once.
 */
package com.elnonia.common

import android.os.Looper
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.renewable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonTest {

    /**
     * counter is the holder itself, so the test can call destroy on it, while value reads through
     * it by delegation.
     */
    private val counter = renewable { Any() }
    private val value by counter

    @Test
    fun renewableCreatesOnceUntilDestroyed() {
        val first = value
        assertSame(first, value)
        counter.destroy()
        // After destroy, the next read runs the factory again and gets a new Any.
        assertNotSame(first, value)
    }

    @Test
    fun eventLiveDataDeliversEachEventOnce() {
        val event = EventLiveData<String>()
        val early = mutableListOf<String>()
        event.observeForever { early += it }
        event.update("a")
        // An observer added after an event does not get it.
        val late = mutableListOf<String>()
        event.observeForever { late += it }
        // Updates from other threads arrive on the main thread, none merged away.
        Thread { event.update("b"); event.update("c") }.apply { start(); join() }
        // Idling the main looper runs the posted deliveries of "b" and "c" before the asserts read
        // the lists.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a", "b", "c"), early)
        assertEquals(listOf("b", "c"), late)
    }
}
