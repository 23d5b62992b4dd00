/*
 * Checks that DDShareActivity passes its intent to the registered dingAuthCallback exactly once.
 * The first launch delivers the code extra and finishes the activity, and the callback is then
 * cleared, so a second launch delivers nothing.
 */
package com.evrovik.ddshare

import android.content.Intent
import com.evrovik.auth.dingAuthCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DDShareActivityTest {

    @Test
    fun dingTalkAnswerGoesToTheWaitingSignInOnce() {
        val received = mutableListOf<Intent>()
        // Collects every intent delivered, so the count at the end shows how many reached the
        // callback.
        dingAuthCallback = { received += it }
        val answer = Intent().putExtra("code", "ding-code")
        val activity = Robolectric.buildActivity(DDShareActivity::class.java, answer).create().get()
        assertEquals("ding-code", received.single().getStringExtra("code"))
        assertTrue(activity.isFinishing)
        // A second answer finds no callback.
        assertNull(dingAuthCallback)
        // The same intent is sent again; received must still hold a single entry.
        Robolectric.buildActivity(DDShareActivity::class.java, answer).create()
        assertEquals(1, received.size)
    }
}
