/*
 * Exercises the request and anonymousRequest helpers under Robolectric against a MockWebServer,
 * using the one-method Retrofit interface TestServices. Before each test, setUp starts the server
 * and the auth framework; signIn then makes the server the record's base URL. The tests cover the
 * auth and signature headers and the team_id query, per-request use of anonymousUrlObservable, how
 * response envelopes map to ApiException and when a 401 clears the record, the
 * callFactorySemaphore permit across overlapping requests, and releaseIfAcquired called from many
 * threads at once.
 */
package com.evrovik.base.network

import com.evrovik.base.auth.authRecord
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.GET
import java.util.concurrent.Callable
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class NetworkRequestTest {

    interface TestServices {
        /**
         * The path is relative, so it resolves against whichever base URL the helper uses.
         */
        @GET("api/test/item")
        suspend fun item(): Response
    }

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        startAuthFramework()
    }

    @After
    fun tearDown() = server.close()

    /**
     * Returns only once the new record is cached, so the next request already carries the new
     * token.
     */
    private fun signIn(token: String) = runBlocking(Dispatchers.IO) {
        val record = authRecord("u1", token, server.url("/").toString())
        setCurrentAuthRecord(record)
        awaitCachedRecord(record)
    }

    private fun respond(body: String) = server.enqueue(MockResponse(body = body))

    private fun requestItem() = runBlocking { request(TestServices::class) { item() } }

    @Test
    fun authenticatedRequestGoesToRecordBaseUrlWithAuthHeaders() {
        signIn("token1")
        respond("""{"code":200,"data":{"name":"item1"}}""")

        assertEquals("item1", requestItem().data.getString("name"))
        val recorded = server.takeRequest()
        // The request helper appends team_id=team1 as a query parameter to the path.
        assertEquals("/api/test/item?team_id=team1", recorded.target)
        assertEquals("Bearer token1", recorded.headers["Authorization"])
        assertEquals("token1", recorded.headers["access-token"])
        // Only the length of the signature is checked: 8 characters.
        assertEquals(8, recorded.headers["signature"]!!.length)
    }

    @Test
    fun anonymousRequestGoesToAnonymousUrl() {
        MockWebServer().use { other ->
            other.start()
            for (target in listOf(server, other)) {
                // Points the anonymous URL at each server in turn, so the second request checks
                // that the value is read for every request and not kept from the first.
                anonymousUrlObservable.value = target.url("/").toString()
                target.enqueue(MockResponse(body = """{"code":200}"""))
                runBlocking { anonymousRequest(TestServices::class) { item() } }
                val recorded = target.takeRequest()
                assertEquals("/api/test/item", recorded.target)
                assertNull(recorded.headers["Authorization"])
                assertEquals(8, recorded.headers["signature"]!!.length)
            }
        }
    }

    /**
     * If no exception is thrown, fail raises an AssertionError; that is not an ApiException, so it
     * passes through the catch and fails the test.
     */
    private fun assertApiError(code: Int) = try {
        requestItem()
        fail("no ApiException")
    } catch (e: ApiException) {
        assertEquals(code, e.code)
    }

    @Test
    fun envelopeErrors() {
        signIn("token1")
        // No code counts as success, with empty data when there is none.
        respond("""{"message":"ok"}""")
        // With no data in the envelope, data is an empty object of length 0.
        assertEquals(0, requestItem().data.length())

        respond("""{"code":403,"message":"forbidden"}""")
        assertApiError(403)
        // A 403 error leaves the signed-in record in place.
        assertEquals("token1", tryGetCurrentAuthRecord()?.assessToken)

        // A 401 clears the record, again after signing in anew.
        for (token in listOf("token2", "token3")) {
            // The second pass shows that the record is cleared again after a fresh sign-in, not
            // just the first time.
            signIn(token)
            respond("""{"code":401,"message":"expired"}""")
            assertApiError(401)
            assertNull(tryGetCurrentAuthRecord())
        }
    }

    @Test
    fun aRequestKeepsItsPermitWhenAnEarlierRequestEnds() {
        signIn("token1")
        respond("""{"code":200}""")
        runBlocking {
            val called = CompletableDeferred<Unit>()
            // called completes only after item() has returned. The 200 ms delay then keeps the
            // first block running while the second request starts.
            val first = launch(Dispatchers.IO) { request(TestServices::class) { item(); called.complete(Unit); delay(200) } }
            called.await()
            // The second request starts once the first has created its call, and keeps its permit when the first ends.
            request(TestServices::class) {
                first.join()
                // After the first request has ended, no permit is free while the second block
                // still runs, so the second kept its permit.
                assertEquals(0, callFactorySemaphore.availablePermits)
            }
        }
    }

    @Test
    fun permitIsReleasedOnceWhenReleasedFromThreadsAtOnce() {
        val threads = Executors.newFixedThreadPool(4)
        // Repeated 200 times to make it more likely that the four releases really overlap.
        repeat(200) {
            // A kotlinx Semaphore with one permit, already taken; check throws if tryAcquire
            // fails.
            val permit = Semaphore(1).apply { check(tryAcquire()) }
            val start = CyclicBarrier(4)
            // The CyclicBarrier lines up all four tasks so they call releaseIfAcquired together. A
            // second release would make the kotlinx Semaphore throw IllegalStateException, and
            // get() rethrows it as an ExecutionException that fails the test.
            threads.invokeAll(List(4) { Callable { start.await(); permit.releaseIfAcquired() } }).forEach { it.get() }
        }
        threads.shutdown()
    }
}
