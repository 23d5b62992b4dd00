/*
 * Keeps the signed-in AuthRecord for the process: a content provider at currentAuthRecordUri
 * stores it, and currentAuthRecordObservable caches it in memory and notifies observers.
 * getCurrentAuthRecord tries the cache, then the provider, and finally broadcasts a perform-auth
 * request to the package named in manifest meta-data, suspending until an observer sees a non-null
 * record. authContentObserver runs on a dedicated HandlerThread, re-queries the provider when the
 * record URI changes and pushes the result into the observable. deleteCurrentAuthRecord waits for
 * that push to report null. Token invalidation is handled through a list of suspend processors
 * whose built-in entry clears cookies, deletes the record and sends a local broadcast.
 */
package com.evrovik.base.auth.framework

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evrovik.base.tools.logd
import com.tencent.smtt.sdk.CookieManager
import com.elnonia.common.Elnonia
import com.elnonia.common.kotlin.renewable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

const val TOKEN_INVALIDATE_ACTION = "com.evrovik.base.auth.tokenInvalidate"

/**
 * A single preferences DataStore per process, created by the delegate; its entries are addressed
 * with keys from cachedMeKey.
 */
val Context.cachedMeDataStore: DataStore<Preferences> by preferencesDataStore("cachedMeDataStore")

/**
 * The uid itself is the key name, so each user gets a separate string entry.
 */
fun cachedMeKey(meUid: String): Preferences.Key<String> {
    return stringPreferencesKey(meUid)
}

private const val logCurrentAuthRecord = false

/**
 * Started on first access. Its looper backs the Handler of authContentObserver, so onChange runs
 * off the main thread.
 */
private val authWorkThread by lazy {
    HandlerThread(AUTH_TOOLS_WORK_THREAD).apply {
        start()
    }
}

val currentAuthRecordObservable = CurrentAuthRecordObservable()

/**
 * Read once from the application's "auth_server_package" meta-data. A missing value throws on
 * first access, which happens inside performAuth when the request intent is built.
 */
val authServerPackage by lazy {
    val applicationContext = Elnonia.applicationContext
    applicationContext.packageManager.getApplicationInfo(applicationContext.packageName, PackageManager.GET_META_DATA)
        .metaData.getString("auth_server_package") ?: throw Exception()
}

@SuppressLint("StaticFieldLeak")
val authContentObserver = object : ContentObserver(Handler(authWorkThread.looper)) {
    // Ignores URIs other than the current record's. A cursor with a row replaces the cached
    // record. A non-null but empty cursor leaves the cache unchanged. A null cursor sets the cache
    // to null, the value innerDeleteCurrentAuthRecord waits for.
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        if (uri != currentAuthRecordUri()) {
            return
        }
        val currentAuthRecordCursor = getCurrentAuthRecordCursor(Elnonia.applicationContext)
        if (currentAuthRecordCursor != null) {
            if (currentAuthRecordCursor.moveToFirst()) {
                currentAuthRecordObservable.value = currentAuthRecordCursor.toAuthRecord()
            }
            currentAuthRecordCursor.close()
        } else {
            currentAuthRecordObservable.value = null
        }
    }
}

private val currentAuthRecordMutex = Mutex()

const val AUTH_TOOLS_WORK_THREAD = "auth_tools_work_thread"

fun tokenInvalidateIntentFilter(): IntentFilter {
    return IntentFilter(TOKEN_INVALIDATE_ACTION)
}

fun tokenInvalidateIntent(): Intent {
    return Intent().apply {
        action = TOKEN_INVALIDATE_ACTION
    }
}

val tokenInvalidationLocker = Any()

/**
 * Writes are made under tokenInvalidationLocker. setCurrentAuthRecord sets it back to true after
 * storing a new record.
 */
@Volatile
var canProcessTokenInvalidation = true

/**
 * The first entry is added at construction, so the list is never empty unless it is unregistered.
 * That would need the same lambda instance, which is not exposed.
 */
val tokenInvalidationProcessors = mutableListOf<suspend () -> Unit>().apply {
    // 内部设置的
    add(suspend {
        CookieManager.getInstance().removeAllCookies { }
        deleteCurrentAuthRecord()
        LocalBroadcastManager.getInstance(Elnonia.applicationContext).sendBroadcast(tokenInvalidateIntent())
    })
}

fun registerTokenInvalidationProcessor(processor: suspend () -> Unit) {
    tokenInvalidationProcessors += processor
}

/**
 * Removal is by equality, so callers must pass the exact lambda instance they registered.
 */
fun unregisterTokenInvalidationProcessor(processor: suspend () -> Unit) {
    tokenInvalidationProcessors -= processor
}

/**
 * Ties each AuthScope to one record. When the observable changes to a different value, the
 * observer calls destroy on the handle renewable passes in and unregisters itself.
 */
val globalAuthScope by renewable {
    currentAuthRecordObservable.addObserver(object : CurrentAuthRecordObserver {
        override fun onChanged(oldValue: AuthRecord?, newValue: AuthRecord?) {
            if (newValue != oldValue) {
                it.destroy()
                currentAuthRecordObservable.remove(this)
            }
        }
    })
    AuthScope()
}

/**
 * Resolves in up to three steps: the in-memory cache, then a provider query, then a perform-auth
 * broadcast with a wait for a non-null record. That last step suspends until one arrives, however
 * long that takes. Throws at once on the main thread unless runOnMain is true.
 */
suspend fun getCurrentAuthRecord(context: Context = Elnonia.applicationContext, runOnMain: Boolean = false): AuthRecord {
    if (!runOnMain) {
        if (Looper.getMainLooper().thread.id == Thread.currentThread().id) {
            throw Exception("call getCurrentAuthRecord on main thread")
        }
    }
    val uuid: String? = null
    return withContext(Dispatchers.IO) {
        // The mutex is held across the whole wait, including the perform-auth round trip.
        // Concurrent callers therefore queue, and after the first one succeeds they find the
        // record in the cache.
        val lock = currentAuthRecordMutex.apply {
            lock()
        }
        try {
            suspendCoroutine<AuthRecord> { continuation ->
                // 有缓存
                val cachedAuthRecord = currentAuthRecordObservable.value
                if (cachedAuthRecord != null) {
                    continuation.resume(cachedAuthRecord)
                    return@suspendCoroutine
                }
                // 无缓存，从数据库中取
                val authRecord = getCurrentAuthRecordCursor(context)?.use { cursor ->
                    if (cursor.moveToFirst()) cursor.toAuthRecord() else null
                }
                if (authRecord != null) {
                    continuation.resume(authRecord)
                    // Filling the cache here makes the next call return at the first step without
                    // querying the provider.
                    currentAuthRecordObservable.value = authRecord
                    return@suspendCoroutine
                }
                // Register the observer before performAuth, so a record delivered in answer to the
                // request is not missed. It resumes on the first non-null value and then removes
                // itself; a cleared record (null) leaves it waiting.
                val resumed = AtomicBoolean()
                val observer = object : CurrentAuthRecordObserver {
                    override fun onChanged(oldValue: AuthRecord?, newValue: AuthRecord?) {
                        if (newValue != null) {
                            // The observer runs on the auth work thread while the recheck below
                            // runs on an IO thread. compareAndSet lets only one of them resume,
                            // since a second resume throws IllegalStateException.
                            if (resumed.compareAndSet(false, true)) continuation.resume(newValue)
                            currentAuthRecordObservable.remove(this)
                        }
                    }
                }
                currentAuthRecordObservable.addObserver(observer)
                // A record stored after the provider query and before the observer was added is
                // already cached, and no change will come for it.
                currentAuthRecordObservable.value?.let { stored ->
                    currentAuthRecordObservable.remove(observer)
                    if (resumed.compareAndSet(false, true)) continuation.resume(stored)
                    return@suspendCoroutine
                }
                // 没有就去请求
                performAuth(context, PerformAuthActionReason.GetCurrentAuthRecord)
            }.apply {
                uuid?.let {
                    logd("getCurrentAuthRecord $uuid return " + this)
                }
            }
        } finally {
            // Runs on success, exception or cancellation, so later callers are never left blocked
            // on the mutex.
            lock.unlock()
        }
    }
}

@Deprecated("use tryGetCurrentAuthRecord", ReplaceWith("tryGetCurrentAuthRecord"))
fun getCurrentAuthRecordOnMain(context: Context = Elnonia.applicationContext): AuthRecord {
    return runBlocking {
        getCurrentAuthRecord(context, true)
    }
}

/**
 * 尝试从缓存获取，可能拿不到（返回 null）
 */
fun tryGetCurrentAuthRecord(): AuthRecord? {
    // Does no IO and never waits. It returns null until something has filled the cache.
    return currentAuthRecordObservable.value
}

suspend fun setCurrentAuthRecord(authRecord: AuthRecord, context: Context = Elnonia.applicationContext) {
    withContext(Dispatchers.IO) {
        // The cache is not updated here. Only authContentObserver or a later getCurrentAuthRecord
        // call sets it.
        context.contentResolver.insert(currentAuthRecordUri(context), authRecord.toContentValues())

        synchronized(tokenInvalidationLocker) {
            canProcessTokenInvalidation = true
        }
    }
}

private suspend fun innerDeleteCurrentAuthRecord(context: Context = Elnonia.applicationContext) {
    suspendCoroutine { continuation ->
        currentAuthRecordObservable.addObserver(object : CurrentAuthRecordObserver {
            override fun onChanged(oldValue: AuthRecord?, newValue: AuthRecord?) {
                if (newValue == null) {
                    continuation.resume(Unit)
                    currentAuthRecordObservable.remove(this)
                }
            }
        })
        context.contentResolver.delete(currentAuthRecordUri(context), null, null)
    }
}

suspend fun deleteCurrentAuthRecord(context: Context = Elnonia.applicationContext) {
    withContext(Dispatchers.IO) {
        innerDeleteCurrentAuthRecord(context)
    }
}

private fun performAuth(context: Context, reason: PerformAuthActionReason) {
    // Sends an explicit broadcast to the auth server package, carrying the reason as an extra.
    val block = {
        with(
            Intent().apply {
                action = "com.evrovik.auth.action.PERFORM_AUTH"
                setPackage(authServerPackage)
                putExtra("com.evrovik.auth.action.REASON", reason)
            }
        ) {
            logd("$this")
            context.sendBroadcast(this)
        }
    }
    // While initializer actions are pending, queue the broadcast behind them so it is not sent
    // before the service connects. Otherwise send it at once. The check and the add hold the
    // set's lock, so the connection cannot take the set out between them.
    val queued = synchronized(authFrameworkInitializerPendingActions) {
        // Each call builds a new lambda, so add succeeds and queued reflects only whether actions
        // were already pending.
        authFrameworkInitializerPendingActions.isNotEmpty() && authFrameworkInitializerPendingActions.add(block)
    }
    if (!queued) {
        block()
    }
}

private fun getCurrentAuthRecordCursor(context: Context): Cursor? {
    // May return null. Callers treat a null cursor, like one without rows, as no stored record.
    return context.contentResolver.query(currentAuthRecordUri(context), null, null, null, null)
}
