/*
 * Checks the current auth record against a freshly started auth framework: a write through the
 * provider is read back, a later write replaces it, and a delete clears both the cache and the
 * provider. A second test asks for the record off the main thread while the service connects, then
 * checks that a PERFORM_AUTH_ACTION broadcast is sent and that the worker gets the record once it
 * is written. A third test checks that a ViewModel's authScope is cancelled when the user id
 * changes and when its store is cleared.
 */
package com.evrovik.base.auth

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.authScope
import androidx.test.core.app.ApplicationProvider
import com.evrovik.base.auth.framework.PERFORM_AUTH_ACTION
import com.evrovik.base.auth.framework.authFrameworkInitializerPendingActions
import com.evrovik.base.auth.framework.currentAuthRecordUri
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.elnonia.common.Elnonia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CurrentAuthRecordTest {

    /**
     * Runs before every test, so each one begins with the provider set up and no current record.
     */
    @Before
    fun setUp() = startAuthFramework()

    @Test
    fun recordWrittenThroughProviderIsReadBackAndClearedOnSignOut() = runBlocking(Dispatchers.IO) {
        val first = authRecord("u1", "token1")
        setCurrentAuthRecord(first)
        assertEquals(first, getCurrentAuthRecord())

        // Signing in again as the same account stores the new token.
        val renewed = authRecord("u1", "token2")
        setCurrentAuthRecord(renewed)
        // Waits up to 30 seconds for the cached copy to equal renewed before reading it back.
        awaitCachedRecord(renewed)
        assertEquals(renewed, getCurrentAuthRecord())

        deleteCurrentAuthRecord()
        assertNull(tryGetCurrentAuthRecord())
        // A null cursor from the record URI shows that the delete reached the provider as well as
        // the cache.
        assertNull(Elnonia.applicationContext.contentResolver.query(currentAuthRecordUri(), null, null, null, null))
    }

    @Test
    fun recordAskedForOffTheMainThreadWhileTheAuthServiceConnectsIsAskedOfIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        fun asked() = shadowOf(app).broadcastIntents.any { it.action == PERFORM_AUTH_ACTION }
        var asking: Thread? = null
        // Runs as the service connects (on the main thread); meanwhile a worker asks for the record.
        authFrameworkInitializerPendingActions += {
            val queued = authFrameworkInitializerPendingActions.size
            asking = thread { runBlocking { getCurrentAuthRecord() } }
            val end = System.currentTimeMillis() + 30_000
            while (!asked() && authFrameworkInitializerPendingActions.size == queued && System.currentTimeMillis() < end) Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(asked())
        // The record the auth server stores reaches the worker.
        runBlocking(Dispatchers.IO) { setCurrentAuthRecord(authRecord("u1", "token1")) }
        asking!!.join(30_000)
        assertFalse(asking!!.isAlive)
    }

    class TestViewModel : ViewModel()

    @Test
    fun authScopeIsCancelledOnAccountChangeAndWithTheViewModel() {
        val store = ViewModelStore()
        val viewModel = ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = TestViewModel() as T
        }).get(TestViewModel::class.java)
        runBlocking(Dispatchers.IO) {
            setCurrentAuthRecord(authRecord("u1", "token1"))
            // getCurrentAuthRecord waits until a record is present, so the first job is launched
            // while u1 is current.
            getCurrentAuthRecord()
            val firstAccountJob = viewModel.authScope.launch { awaitCancellation() }

            setCurrentAuthRecord(authRecord("u2", "token2"))
            withTimeout(30_000) { firstAccountJob.join() }
            assertTrue(firstAccountJob.isCancelled)

            val secondAccountJob = viewModel.authScope.launch { awaitCancellation() }
            assertTrue(secondAccountJob.isActive)
            store.clear()
            withTimeout(30_000) { secondAccountJob.join() }
            assertTrue(secondAccountJob.isCancelled)
        }
    }
}
