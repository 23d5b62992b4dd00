/*
 * Builds an authenticated and an anonymous Retrofit and runs suspend requests on
 * Dispatchers.Default against cached service proxies. Each request takes the single
 * callFactorySemaphore permit and installs a URL-rewriting hook and a permit-release callback on
 * the shared CallFactoryImp. It then gets or creates the service and runs the caller's block.
 * Bodies typed as Response are parsed here: a 401 code runs the token-invalidation processors
 * once, and any code other than 200 or a missing one becomes an ApiException. Observers on the
 * auth record and the anonymous URL destroy a Retrofit's renewable and clear its service cache
 * when their value changes.
 */
package com.evrovik.base.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.CurrentAuthRecordObserver
import com.evrovik.base.auth.framework.canProcessTokenInvalidation
import com.evrovik.base.auth.framework.currentAuthRecordObservable
import com.evrovik.base.auth.framework.tokenInvalidationLocker
import com.evrovik.base.auth.framework.tokenInvalidationProcessors
import com.evrovik.base.tools.logd
import com.elnonia.common.CopyOnWriteHashMap
import com.elnonia.common.kotlin.Renewable
import com.elnonia.common.kotlin.renewable
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Service proxies for the authenticated Retrofit, keyed by interface class; request fills it
 * lazily and the observer from createRetrofitByAuthRecord empties it.
 */
internal val authApiServices = CopyOnWriteHashMap<Class<*>, Any>()

/**
 * The matching cache for the anonymous Retrofit, emptied by both anonymous observers.
 */
internal val anonymousApiServices = CopyOnWriteHashMap<Class<*>, Any>()

internal val debugTrustManager by lazy { createDebugTrustManager() }
private val debugSSLSocketFactory: SSLSocketFactory by lazy { createDebugSSLSocketFactory() }
private val debugHostnameVerifier: HostnameVerifier by lazy { createDebugHostnameVerifier() }

/**
 * One permit, so only one request at a time owns the shared call factory's hooks.
 */
internal val callFactorySemaphore = Semaphore(1)
private val authRetrofit by renewable(AuthRetrofitCreator)
val anonymousUrlObservable = AnonymousUrlObservable()
/**
 * The lambda receives the renewable itself so createAnonymousRetrofit can hand it to the observers
 * that destroy it.
 */
private val anonymousRetrofit by renewable { createAnonymousRetrofit(it) }

private val networkExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}

/**
 * Interceptors run in the order added: BASIC logging, then ProgressInterceptor, then whatever
 * callers add, such as AnonymousInterceptor.
 */
internal fun baseOkHttpBuilder(): OkHttpClient.Builder {
    val OkHttpBuilder = OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .apply {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            addInterceptor(loggingInterceptor)
        }
        .addInterceptor(ProgressInterceptor())
    return OkHttpBuilder
}

/**
 * With one permit, releasing only when none is available keeps the count from going above one; the
 * lock stops two releaseIfAcquired calls from both seeing zero and both releasing.
 */
internal fun Semaphore.releaseIfAcquired() = synchronized(this) {
    if (availablePermits == 0) {
        release()
    }
}

suspend fun <T : Any, R> anonymousRequest(
    servicesClass: KClass<T>, baseUrl: String = "", url: String = "",
    func: suspend T.(T) -> R
): R = withContext(Dispatchers.Default + networkExceptionHandler) {
    // Both public entry points pass url before baseUrl because the private overload declares them
    // in that order.
    request(servicesClass, anonymousRetrofit, anonymousApiServices, url, baseUrl, func)
}

suspend fun <T : Any, R> request(
    servicesClass: KClass<T>, baseUrl: String = "", url: String = "",
    func: suspend T.(T) -> R
): R = withContext(Dispatchers.Default + networkExceptionHandler) {
    request(servicesClass, authRetrofit, authApiServices, url, baseUrl, func)
}

private suspend fun <T : Any, R> request(
    servicesClass: KClass<T>, retrofit: Retrofit, services: CopyOnWriteHashMap<Class<*>, Any>,
    url: String = "", baseUrl: String = "", func: suspend T.(T) -> R
): R {
    // One permit serialises every request because rebuildRequest lives on the shared call factory.
    // The permit is held until this request's call is created, or until func ends if it creates
    // none; either way this request releases its own permit once, never a later request's.
    callFactorySemaphore.acquire()
    val holdsPermit = AtomicBoolean(true)
    val releasePermit = { if (holdsPermit.getAndSet(false)) callFactorySemaphore.releaseIfAcquired() }
    logd("callFactoryLock " + Thread.currentThread().name)
    return try {
        // The cast needs a Retrofit built with CallFactoryImp, as createAnonymousRetrofit builds
        // it; any other call factory throws ClassCastException here.
        val callFactory = retrofit
            .callFactory()
        // Swap in the per-call base URL or full URL before the request is sent
        (callFactory as CallFactoryImp).rebuildRequest = { request ->
            var newRequest = request
            if (baseUrl.isNotEmpty()) {
                // The new base takes over the old base's trailing slash so the joined path keeps
                // its separator. For example, an old base ending in "/" and baseUrl "v2" gives
                // "v2/", which replaces the old base inside the request URL.
                val oldBaseUrlEndsWithSlash = retrofit.baseUrl().toString().endsWith("/")
                val newBaseUrl = when {
                    baseUrl.endsWith("/") -> if (oldBaseUrlEndsWithSlash) baseUrl else baseUrl.substring(
                        0,
                        baseUrl.length
                    )
                    oldBaseUrlEndsWithSlash -> "${baseUrl}/"
                    else -> baseUrl
                }
                // After this swap, a non-empty url replaces the whole URL, so it overrides
                // baseUrl.
                newRequest = newRequest.newBuilder().url(
                    newRequest.url.toString().replace(
                        retrofit.baseUrl().toString(), newBaseUrl
                    )
                ).build()
            }
            if (url.isNotEmpty()) newRequest.newBuilder().url(url).build() else newRequest
        }
        // The next request overwrites both hooks, and it cannot start until this request's permit
        // is released.
        callFactory.releasePermit = releasePermit
        // Each interface class gets one proxy, created while the permit is held and reused until
        // that Retrofit's observer clears the map.
        val service = (services[servicesClass.java] ?: retrofit
            .create(servicesClass.java)
            .apply { services[servicesClass.java] = this }) as T
        func.invoke(service, service)
    } finally {
        // Releases the permit here only when no call of this request has released it already.
        releasePermit()
    }
}

/**
 * Handles only Response return types; returning null for any other type lets Retrofit fall through
 * to GsonConverterFactory.
 */
private val responseConverterFactory = object : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *>? {

        if (type != Response::class.java) {
            return null
        }

        return Converter<ResponseBody, Response> { value ->
            val map = value.use {
                // Gson reads JSON numbers in this map as Double; optInt still turns 401.0 into
                // 401, and a missing code reads as -1 and counts as success.
                Gson().fromJson<Map<String, Any>>(
                    InputStreamReader(it.byteStream()), object : TypeToken<Map<String, Any>>() {}.type
                )
            }
            val json = JSONObject(map)
            val code = json.optInt("code", -1)
            // After the processors run, a 401 still reaches the check below and throws
            // ApiException.
            if (code == 401) {
                // The lock and the flag make concurrent 401 responses run the processors once;
                // setCurrentAuthRecord lets them run again for the next record.
                synchronized(tokenInvalidationLocker) {
                    if (canProcessTokenInvalidation) {
                        canProcessTokenInvalidation = false
                        tokenInvalidationProcessors.forEach {
                            // Each processor runs to completion in turn, blocking this thread
                            // while the lock is held.
                            runBlocking { it() }
                        }
                    }
                }
            }
            // For example, code 500 with message "busy" throws ApiException(500, "code: 500,
            // busy").
            if (code != 200 && code != -1) {
                val errorMsg = json.optString("message", "")
                throw ApiException(code, "code: $code, $errorMsg")
            }
            Response().apply {
                _json = json
                // _data is set only when "data" is a JSON object; if it is missing or not an
                // object, _data keeps Response's default.
                json.optJSONObject("data")?.let {
                    _data = it
                }
            }
        }
    }
}

/**
 * responseConverterFactory comes first so it claims Response types before Gson's factory, which
 * accepts every type.
 */
internal fun retrofitBuilder() = Retrofit.Builder()
    .addConverterFactory(responseConverterFactory)
    .addConverterFactory(GsonConverterFactory.create())

internal inline fun createRetrofitByAuthRecord(
    renewable: Renewable<Retrofit>, services: CopyOnWriteHashMap<Class<*>, Any>,
    crossinline func: () -> Retrofit
): Retrofit {
    // Fires only when a non-null record is replaced by a different value, null included. Setting
    // the first record after null destroys nothing, and the observer unregisters itself once it
    // fires.
    currentAuthRecordObservable.addObserver(object : CurrentAuthRecordObserver {
        override fun onChanged(oldValue: AuthRecord?, newValue: AuthRecord?) {
            if (oldValue != null && newValue != oldValue) {
                renewable.destroy()
                logd("old authRetrofit destroy")
                services.clear()
                currentAuthRecordObservable.remove(this)
            }
        }
    })
    return func.invoke()
}

/**
 * The anonymous Retrofit goes to anonymousUrlObservable's URL with the signature headers only. It
 * is dropped when that URL changes or when the auth record is cleared.
 */
private fun createAnonymousRetrofit(renewable: Renewable<Retrofit>): Retrofit {
    anonymousUrlObservable.addObserver(AnonymousRetrofitUrlObserver(renewable))
    currentAuthRecordObservable.addObserver(AnonymousRetrofitAuthObserver(renewable))
    val client = baseOkHttpBuilder()
        .addInterceptor(AnonymousInterceptor())
        .build()
    // The base URL is read once, at build time. CallFactoryImp wraps the same client so request
    // can install its hooks on it.
    return retrofitBuilder()
        .baseUrl(anonymousUrlObservable.value)
        .client(client)
        .callFactory(CallFactoryImp(client)).build()
}

/**
 * For debug builds only: trusts every certificate and every host name.
 */
private fun createDebugTrustManager(): X509TrustManager = object : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}

private fun createDebugSSLSocketFactory(): SSLSocketFactory =
    SSLContext.getInstance("TLS").apply { init(null, arrayOf(debugTrustManager), SecureRandom()) }.socketFactory

private fun createDebugHostnameVerifier() = HostnameVerifier { _, _ -> true }
