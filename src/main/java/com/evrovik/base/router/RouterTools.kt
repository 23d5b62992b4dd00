package com.evrovik.base.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.fragment.findNavController
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

const val SCHEME = "evrovik"

// Host is read from the "router_host" meta-data entry of the application manifest
val routerHost by lazy {
    val application = Elnonia.applicationContext
    // A missing "router_host" entry throws here, on first access of routerHost, not at startup.
    application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData
        .getString("router_host") ?: throw Exception()
}

private fun deepLinkUri(path: String, args: Map<String, Any> = mapOf()): Uri {
    val query = if (args.isNotEmpty()) {
        args.map { "${it.key}=${Uri.encode(it.value.toString())}" }.joinToString(separator = "&", prefix = "?")
    } else {
        ""
    }
    return Uri.parse("${SCHEME}://${routerHost}${path}${query}")
}

fun deepLinkRequest(path: String, args: Map<String, Any> = mapOf(), mimeType: String = "")
        : NavDeepLinkRequest {
    val builder = NavDeepLinkRequest.Builder.fromUri(deepLinkUri(path, args))
        .setAction(Intent.ACTION_VIEW)
    // An empty mimeType means no type is set on the request.
    if (mimeType.isNotEmpty()) {
        builder.setMimeType(mimeType)
    }
    return builder.build()
}

/**
 * Opens the deep link of path and args in this app; configIntent may add extras, options are the
 * activity options (e.g. a shared-element transition).
 */
fun navigateDeepLink(
    path: String,
    args: Map<String, Any> = mapOf(),
    configIntent: (Intent) -> Unit = {},
    options: Bundle? = null,
    context: Context = Elnonia.activityContext
) {
    // setPackage keeps the intent from resolving to other apps' activities.
    val intent = Intent(Intent.ACTION_VIEW, deepLinkUri(path, args)).setPackage(context.packageName)
    configIntent(intent)
    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent, options)
}

private val Context.routerDataStore: DataStore<Preferences> by preferencesDataStore(name = "router")

private val routerDestinationKey = stringPreferencesKey("routerDestination")

fun saveCurrentDestination(destination: RouterDestination?, context: Context = Elnonia.applicationContext) {
    // Blocks the calling thread until the DataStore edit has been committed.
    runBlocking {
        context.routerDataStore.edit { preferences ->
            if (destination != null) {
                preferences[routerDestinationKey] = destination.toString()
            } else {
                // Clearing the key makes getSavedRouterDestination return null afterwards.
                preferences.remove(routerDestinationKey)
            }
        }
    }
}

fun getSavedRouterDestination(context: Context = Elnonia.applicationContext) : RouterDestination? {
    return runBlocking {
        // firstOrNull takes only the current snapshot; a missing key yields null and skips
        // fromString.
        context.routerDataStore.data.map {
            it[routerDestinationKey]
        }.firstOrNull()?.let {
            RouterDestination.fromString(it)
        }
    }
}

fun Fragment.restoreDestination() {
    val savedDestination = getSavedRouterDestination(requireContext())
    if (savedDestination != null) {
        // Only DEEPLINK destinations are restored; every other type is left untouched.
        when(savedDestination.type) {
            RouterDestinationType.DEEPLINK -> {
                with(Parser(ParserData(JsonDsl(), savedDestination.data))) {
                    compareTo("uri") { value ->
                        if (value is String) {
                            val uri = Uri.parse(value)
                            findNavController().navigate(uri)
                        }
                    }
                }
            }
            else -> {}
        }
    }
}

private val routerDestinationStrategyKey = intPreferencesKey("routerDestinationStrategy")

/**
 * Emits null until a strategy has been saved, then again on every change to the store.
 */
fun getRestoreDestinationStrategy(context: Context = Elnonia.applicationContext) : Flow<Int?> =
    context.routerDataStore.data.map {
            it[routerDestinationStrategyKey]
    }

suspend fun setRestoreDestinationStrategy(
    strategy: RestoreDestinationStrategy,
    context: Context = Elnonia.applicationContext
) {
    context.routerDataStore.edit {
        // The enum ordinal is stored, so reordering RestoreDestinationStrategy constants changes
        // what saved values mean.
        it[routerDestinationStrategyKey] = strategy.ordinal
    }
}
